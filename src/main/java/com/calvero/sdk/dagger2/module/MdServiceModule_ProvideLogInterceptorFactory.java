/*
 * Exposes the RequestInterceptor as the generic okhttp Interceptor binding.
 * MdServiceModule.provideLogInterceptor returns its argument unchanged, so get() yields whatever
 * logInterceptorProvider supplies. That value becomes the log argument of provideOkHttpClient,
 * which installs it only when the build type is "debug". proxyProvideLogInterceptor does the same
 * for an instance passed in directly.
 */
package com.calvero.sdk.dagger2.module;

import com.calvero.sdk.net.RequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class MdServiceModule_ProvideLogInterceptorFactory implements Factory<Interceptor> {
  private final MdServiceModule module;

  private final Provider<RequestInterceptor> logInterceptorProvider;

  public MdServiceModule_ProvideLogInterceptorFactory(
      MdServiceModule module, Provider<RequestInterceptor> logInterceptorProvider) {
    this.module = module;
    this.logInterceptorProvider = logInterceptorProvider;
  }

  @Override
  public Interceptor get() {
    // The provider is resolved on each call, and a null coming back through the module raises a
    // NullPointerException with the shown message.
    return Preconditions.checkNotNull(
        module.provideLogInterceptor(logInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MdServiceModule_ProvideLogInterceptorFactory create(
      MdServiceModule module, Provider<RequestInterceptor> logInterceptorProvider) {
    return new MdServiceModule_ProvideLogInterceptorFactory(module, logInterceptorProvider);
  }

  public static Interceptor proxyProvideLogInterceptor(
      MdServiceModule instance, RequestInterceptor logInterceptor) {
    return Preconditions.checkNotNull(
        instance.provideLogInterceptor(logInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
