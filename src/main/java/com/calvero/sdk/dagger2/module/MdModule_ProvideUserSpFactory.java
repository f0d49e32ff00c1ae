/*
 * Exposes the user SharedPreferences returned by MdModule.provideUserSp, which opens the
 * common_user file in private mode. get() asks the module each time and stores nothing itself.
 * Both get() and proxyProvideUserSp() throw a NullPointerException if the module returns null.
 */
package com.calvero.sdk.dagger2.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MdModule_ProvideUserSpFactory
    implements Factory<SharedPreferences> {
  private final MdModule module;

  public MdModule_ProvideUserSpFactory(MdModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.provideUserSp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MdModule_ProvideUserSpFactory create(MdModule module) {
    return new MdModule_ProvideUserSpFactory(module);
  }

  public static SharedPreferences proxyProvideUserSp(MdModule instance) {
    return Preconditions.checkNotNull(
        instance.provideUserSp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
