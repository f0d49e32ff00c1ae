package com.calvero.sdk.model.response;

/**
 * The code and msg that every reply of the screens' own OkHttp calls carries. ReplyBean adds an
 * object data to it; the few beans whose data is a plain number or flag add their own, so that an
 * absent value reads 0 / false.
 */
public class CodeMsgBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
