/*
 * Builds a RequestInterceptor on each get() call from three providers: the global HTTP handler,
 * the log printer and the log level. create() is a static way to get a factory over the same three
 * providers. Every get() asks each provider afresh, so whether the parts are shared or new is up
 * to those providers.
 */
package com.calvero.sdk.net;

import com.calvero.sdk.util.DefaultFormatPrinter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestInterceptor_Factory implements Factory<RequestInterceptor> {
  private final Provider<GlobalHttpHandler> handlerProvider;
  private final Provider<DefaultFormatPrinter> printerProvider;
  private final Provider<RequestInterceptor.Level> levelProvider;

  public RequestInterceptor_Factory(Provider<GlobalHttpHandler> handlerProvider,
      Provider<DefaultFormatPrinter> printerProvider, Provider<RequestInterceptor.Level> levelProvider) {
    this.handlerProvider = handlerProvider;
    this.printerProvider = printerProvider;
    this.levelProvider = levelProvider;
  }

  @Override
  public RequestInterceptor get() {
    // Arguments reach the constructor in handler, printer, level order.
    return new RequestInterceptor(handlerProvider.get(), printerProvider.get(), levelProvider.get());
  }

  public static RequestInterceptor_Factory create(Provider<GlobalHttpHandler> handlerProvider,
      Provider<DefaultFormatPrinter> printerProvider, Provider<RequestInterceptor.Level> levelProvider) {
    return new RequestInterceptor_Factory(handlerProvider, printerProvider, levelProvider);
  }
}
