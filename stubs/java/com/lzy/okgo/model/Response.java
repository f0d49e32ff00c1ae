/*
 * Stand-in for OkGo's Response (com.lzy.okgo.model): the result handed to a callback.
 * Here: body() is the converted reply (the text for StringCallback), null after a failure.
 */
package com.lzy.okgo.model;

public class Response<T> {

    private T body;

    public static <T> Response<T> success(T body) {
        Response<T> r = new Response<>();
        r.body = body;
        return r;
    }

    public static <T> Response<T> error() {
        return new Response<>();
    }

    public T body() {
        return body;
    }
}
