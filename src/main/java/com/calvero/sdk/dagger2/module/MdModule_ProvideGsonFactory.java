/*
 * Builds the Gson binding: each get() resolves the Application and GsonConfig providers and passes
 * both to MdModule.provideGson. The providers are consulted only when get() runs, not when the
 * factory is created. proxyProvideGson takes the two values directly for callers that already hold
 * them. A null Gson from the module is rejected with a NullPointerException.
 */
package com.calvero.sdk.dagger2.module;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MdModule_ProvideGsonFactory implements Factory<Gson> {
  private final MdModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<MdModule.GsonConfig> gsonConfigProvider;

  public MdModule_ProvideGsonFactory(
      MdModule module,
      Provider<Application> applicationProvider,
      Provider<MdModule.GsonConfig> gsonConfigProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.gsonConfigProvider = gsonConfigProvider;
  }

  @Override
  public Gson get() {
    // The factory keeps no cache: every get() fetches both dependencies again and builds a new
    // Gson.
    return Preconditions.checkNotNull(
        module.provideGson(applicationProvider.get(), gsonConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MdModule_ProvideGsonFactory create(
      MdModule module,
      Provider<Application> applicationProvider,
      Provider<MdModule.GsonConfig> gsonConfigProvider) {
    return new MdModule_ProvideGsonFactory(module, applicationProvider, gsonConfigProvider);
  }

  public static Gson proxyProvideGson(
      MdModule instance, Application application, MdModule.GsonConfig gsonConfig) {
    return Preconditions.checkNotNull(
        instance.provideGson(application, gsonConfig),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
