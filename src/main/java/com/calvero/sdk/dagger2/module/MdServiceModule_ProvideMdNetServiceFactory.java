/*
 * Creates the MdNetService API from the Retrofit provider's instance via provideMdNetService,
 * which asks Retrofit for an implementation of the MdNetService interface. The Retrofit lookup
 * happens inside get(), not in the constructor. Like the other factories, it holds no cached
 * instance and rejects a null with a NullPointerException. proxyProvideMdNetService accepts a
 * Retrofit directly.
 */
package com.calvero.sdk.dagger2.module;

import com.calvero.sdk.model.service.MdNetService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MdServiceModule_ProvideMdNetServiceFactory
    implements Factory<MdNetService> {
  private final MdServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public MdServiceModule_ProvideMdNetServiceFactory(
      MdServiceModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MdNetService get() {
    return Preconditions.checkNotNull(
        module.provideMdNetService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MdServiceModule_ProvideMdNetServiceFactory create(
      MdServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new MdServiceModule_ProvideMdNetServiceFactory(module, retrofitProvider);
  }

  public static MdNetService proxyProvideMdNetService(
      MdServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideMdNetService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
