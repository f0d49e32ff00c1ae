/*
 * Supplies the base HttpUrl to the graph by calling getBaseUrl() on the module it was given. Both
 * get() and the static proxyGetBaseUrl() throw a NullPointerException with the shown message on a
 * null result, so a module built without a baseUrl fails on first lookup instead of handing null
 * to Retrofit setup.
 */
package com.calvero.sdk.dagger2.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.HttpUrl;

public final class MdConfigModule_GetBaseUrlFactory implements Factory<HttpUrl> {
  private final MdConfigModule module;

  public MdConfigModule_GetBaseUrlFactory(MdConfigModule module) {
    this.module = module;
  }

  @Override
  public HttpUrl get() {
    return Preconditions.checkNotNull(
        module.getBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MdConfigModule_GetBaseUrlFactory create(MdConfigModule module) {
    return new MdConfigModule_GetBaseUrlFactory(module);
  }

  public static HttpUrl proxyGetBaseUrl(MdConfigModule instance) {
    return Preconditions.checkNotNull(
        instance.getBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
