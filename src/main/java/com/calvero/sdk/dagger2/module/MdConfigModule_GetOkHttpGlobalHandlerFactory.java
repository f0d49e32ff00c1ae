/*
 * Supplies the GlobalHttpHandler whose onRequestBefore is wrapped in an interceptor by
 * provideOkHttpClient, so it sees each outgoing request. The value comes straight from
 * getOkHttpGlobalHandler() on every call. get() and proxyGetOkHttpGlobalHandler() both turn a null
 * into a NullPointerException with the shown message, so a handler is required even when it would
 * change nothing.
 */
package com.calvero.sdk.dagger2.module;

import com.calvero.sdk.net.GlobalHttpHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MdConfigModule_GetOkHttpGlobalHandlerFactory
    implements Factory<GlobalHttpHandler> {
  private final MdConfigModule module;

  public MdConfigModule_GetOkHttpGlobalHandlerFactory(MdConfigModule module) {
    this.module = module;
  }

  @Override
  public GlobalHttpHandler get() {
    return Preconditions.checkNotNull(
        module.getOkHttpGlobalHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MdConfigModule_GetOkHttpGlobalHandlerFactory create(MdConfigModule module) {
    return new MdConfigModule_GetOkHttpGlobalHandlerFactory(module);
  }

  public static GlobalHttpHandler proxyGetOkHttpGlobalHandler(MdConfigModule instance) {
    return Preconditions.checkNotNull(
        instance.getOkHttpGlobalHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
