/*
 * Stand-in for OkGo's HttpUtils (com.lzy.okgo.utils). Here: runOnUiThread posts a Runnable to
 * the Android main thread (used by the app from OkHttp worker threads).
 */
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

public class HttpUtils {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
