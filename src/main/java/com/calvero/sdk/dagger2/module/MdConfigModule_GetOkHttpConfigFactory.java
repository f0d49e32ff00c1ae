/*
 * Exposes the OkHttpConfig callback that MdServiceModule.provideOkHttpClient runs after applying
 * its own defaults. get() reads it from the module on each call, and get() and
 * proxyGetOkHttpConfig() both throw a NullPointerException if the builder never set it. Because of
 * that check, building the OkHttpClient fails when the callback is missing.
 */
package com.calvero.sdk.dagger2.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MdConfigModule_GetOkHttpConfigFactory
    implements Factory<MdServiceModule.OkHttpConfig> {
  private final MdConfigModule module;

  public MdConfigModule_GetOkHttpConfigFactory(MdConfigModule module) {
    this.module = module;
  }

  @Override
  public MdServiceModule.OkHttpConfig get() {
    return Preconditions.checkNotNull(
        module.getOkHttpConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MdConfigModule_GetOkHttpConfigFactory create(MdConfigModule module) {
    return new MdConfigModule_GetOkHttpConfigFactory(module);
  }

  public static MdServiceModule.OkHttpConfig proxyGetOkHttpConfig(MdConfigModule instance) {
    return Preconditions.checkNotNull(
        instance.getOkHttpConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
