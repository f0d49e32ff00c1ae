/*
 * Assembles the OkHttpClient binding by resolving four providers and passing their values to
 * MdServiceModule.provideOkHttpClient in this order: Application, OkHttpConfig, GlobalHttpHandler
 * and Interceptor. The Interceptor argument is received as log, which provideOkHttpClient adds
 * only when the module's build type is "debug". create() mirrors the constructor, and
 * proxyProvideOkHttpClient takes values that are already resolved.
 */
package com.calvero.sdk.dagger2.module;

import android.app.Application;

import com.calvero.sdk.net.GlobalHttpHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class MdServiceModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final MdServiceModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<MdServiceModule.OkHttpConfig> configProvider;

  private final Provider<GlobalHttpHandler> handlerProvider;

  private final Provider<Interceptor> interceptorProvider;

  public MdServiceModule_ProvideOkHttpClientFactory(
      MdServiceModule module,
      Provider<Application> applicationProvider,
      Provider<MdServiceModule.OkHttpConfig> configProvider,
      Provider<GlobalHttpHandler> handlerProvider,
      Provider<Interceptor> interceptorProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.configProvider = configProvider;
    this.handlerProvider = handlerProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // All four values are fetched again on every get(), and each get() builds a separate client
    // with its own Cache pointing at the same http directory, since the factory keeps nothing
    // between calls.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(
            applicationProvider.get(),
            configProvider.get(),
            handlerProvider.get(),
            interceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MdServiceModule_ProvideOkHttpClientFactory create(
      MdServiceModule module,
      Provider<Application> applicationProvider,
      Provider<MdServiceModule.OkHttpConfig> configProvider,
      Provider<GlobalHttpHandler> handlerProvider,
      Provider<Interceptor> interceptorProvider) {
    return new MdServiceModule_ProvideOkHttpClientFactory(
        module, applicationProvider, configProvider, handlerProvider, interceptorProvider);
  }

  public static OkHttpClient proxyProvideOkHttpClient(
      MdServiceModule instance,
      Application application,
      MdServiceModule.OkHttpConfig config,
      GlobalHttpHandler handler,
      Interceptor log) {
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient(application, config, handler, log),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
