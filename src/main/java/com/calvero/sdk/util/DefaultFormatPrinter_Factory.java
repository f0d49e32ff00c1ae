/*
 * Stateless factory for DefaultFormatPrinter: create returns one shared factory, and each get
 * builds a new printer with no dependencies.
 */
package com.calvero.sdk.util;

import dagger.internal.Factory;

public final class DefaultFormatPrinter_Factory implements Factory<DefaultFormatPrinter> {
  private static final DefaultFormatPrinter_Factory INSTANCE = new DefaultFormatPrinter_Factory();

  @Override
  public DefaultFormatPrinter get() {
    return new DefaultFormatPrinter();
  }

  public static DefaultFormatPrinter_Factory create() {
    return INSTANCE;
  }
}
