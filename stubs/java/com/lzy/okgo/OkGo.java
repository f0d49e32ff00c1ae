/*
 * Stand-in for OkGo (com.lzy.okgo), an HTTP helper over OkHttp. Here: the entry point.
 * init(Application) must run first (the app's Application does it); it builds the shared
 * OkHttpClient and the main-thread Handler. post(url) starts a PostRequest that really sends
 * through that OkHttpClient and answers its callback on the main thread.
 */
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient okHttpClient;
    private Handler delivery;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        okHttpClient = new OkHttpClient();
        delivery = new Handler(Looper.getMainLooper());
        return this;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            throw new IllegalStateException("call OkGo.getInstance().init(application) first");
        }
        return okHttpClient;
    }

    /** The Handler that delivers callbacks on the main thread. */
    public Handler getDelivery() {
        if (delivery == null) {
            throw new IllegalStateException("call OkGo.getInstance().init(application) first");
        }
        return delivery;
    }
}
