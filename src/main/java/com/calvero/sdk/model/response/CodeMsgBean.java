package com.calvero.sdk.model.response;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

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

    /** The reply bean a body holds, or null when the body is empty or no JSON (an error page). */
    public static <T> T read(String body, Class<T> type) {
        try {
            return new Gson().fromJson(body, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
