/*
 * Returns the module's GsonConfig callback, which MdModule.provideGson later applies to its
 * GsonBuilder. get() and proxyGetGsonConfig() both reject null with a NullPointerException, so a
 * builder without gsonConfig fails here, before any Gson is built. create() is simply a static
 * constructor.
 */
package com.calvero.sdk.dagger2.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MdConfigModule_GetGsonConfigFactory
    implements Factory<MdModule.GsonConfig> {
  private final MdConfigModule module;

  public MdConfigModule_GetGsonConfigFactory(MdConfigModule module) {
    this.module = module;
  }

  @Override
  public MdModule.GsonConfig get() {
    return Preconditions.checkNotNull(
        module.getGsonConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MdConfigModule_GetGsonConfigFactory create(MdConfigModule module) {
    return new MdConfigModule_GetGsonConfigFactory(module);
  }

  public static MdModule.GsonConfig proxyGetGsonConfig(MdConfigModule instance) {
    return Preconditions.checkNotNull(
        instance.getGsonConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
