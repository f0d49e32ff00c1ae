package com.calvero.sdk.util;

import timber.log.Timber;

/**
 * Writes what RequestInterceptor sees to the log.
 */
public class DefaultFormatPrinter {
    public void print(String title, String text) {
        Timber.d("%s\n%s", title, text);
    }
}
