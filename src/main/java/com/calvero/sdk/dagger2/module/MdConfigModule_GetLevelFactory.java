/*
 * Hands the module's RequestInterceptor.Level to the graph through getLevel(). The factory keeps
 * no copy and reads the module on every get(). Both get() and proxyGetLevel() reject a null result
 * with a NullPointerException, so a level must be set on the builder before anything that depends
 * on it is resolved.
 */
package com.calvero.sdk.dagger2.module;

import com.calvero.sdk.net.RequestInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MdConfigModule_GetLevelFactory
    implements Factory<RequestInterceptor.Level> {
  private final MdConfigModule module;

  public MdConfigModule_GetLevelFactory(MdConfigModule module) {
    this.module = module;
  }

  @Override
  public RequestInterceptor.Level get() {
    return Preconditions.checkNotNull(
        module.getLevel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MdConfigModule_GetLevelFactory create(MdConfigModule module) {
    return new MdConfigModule_GetLevelFactory(module);
  }

  public static RequestInterceptor.Level proxyGetLevel(MdConfigModule instance) {
    return Preconditions.checkNotNull(
        instance.getLevel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
