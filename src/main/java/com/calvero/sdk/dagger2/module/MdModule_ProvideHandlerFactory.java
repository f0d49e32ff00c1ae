/*
 * Supplies the main-looper Handler through MdModule.provideHandler. The factory holds no instance,
 * so every get() produces a new Handler. A null result would be rejected with a
 * NullPointerException, and proxyProvideHandler does the same for a module passed in directly.
 */
package com.calvero.sdk.dagger2.module;

import android.os.Handler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MdModule_ProvideHandlerFactory implements Factory<Handler> {
  private final MdModule module;

  public MdModule_ProvideHandlerFactory(MdModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    return Preconditions.checkNotNull(
        module.provideHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MdModule_ProvideHandlerFactory create(MdModule module) {
    return new MdModule_ProvideHandlerFactory(module);
  }

  public static Handler proxyProvideHandler(MdModule instance) {
    return Preconditions.checkNotNull(
        instance.provideHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
