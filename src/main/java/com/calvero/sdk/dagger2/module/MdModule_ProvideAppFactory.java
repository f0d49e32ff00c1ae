/*
 * Dagger factory for the Application. get() asks MdModule.provideApp on each call and throws
 * NullPointerException with the shown message if that returns null, and create() wraps a module.
 */
package com.calvero.sdk.dagger2.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MdModule_ProvideAppFactory implements Factory<Application> {
  private final MdModule module;

  public MdModule_ProvideAppFactory(MdModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(
        module.provideApp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MdModule_ProvideAppFactory create(MdModule module) {
    return new MdModule_ProvideAppFactory(module);
  }
}
