/*
 * Stand-in for OkGo's Callback (com.lzy.okgo.callback): what a request reports to.
 * Here: convertResponse turns the OkHttp reply into T off the main thread; onSuccess / onError
 * are then called on the main thread.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
