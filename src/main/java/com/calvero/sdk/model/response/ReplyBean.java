package com.calvero.sdk.model.response;

/**
 * The {code, msg, data} reply that the screens' own OkHttp calls parse with Gson; each reply bean
 * extends it with the type of its data. (Retrofit's calls read the same shape as BaseResponse.)
 */
public class ReplyBean<T> extends CodeMsgBean {
    private T data;

    public T getData() {
        return data;
    }
}
