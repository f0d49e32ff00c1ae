/*
 * Returns the RetrofitConfig callback that provideRetrofit runs after setting the client, base URL
 * and adapters. Each get() reads the module afresh. Both get() and proxyGetRetrofitConfig() reject
 * null with a NullPointerException, so the builder must be given a retrofitConfig, even a no-op,
 * before Retrofit can be resolved.
 */
package com.calvero.sdk.dagger2.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MdConfigModule_GetRetrofitConfigFactory
    implements Factory<MdServiceModule.RetrofitConfig> {
  private final MdConfigModule module;

  public MdConfigModule_GetRetrofitConfigFactory(MdConfigModule module) {
    this.module = module;
  }

  @Override
  public MdServiceModule.RetrofitConfig get() {
    return Preconditions.checkNotNull(
        module.getRetrofitConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MdConfigModule_GetRetrofitConfigFactory create(MdConfigModule module) {
    return new MdConfigModule_GetRetrofitConfigFactory(module);
  }

  public static MdServiceModule.RetrofitConfig proxyGetRetrofitConfig(MdConfigModule instance) {
    return Preconditions.checkNotNull(
        instance.getRetrofitConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
