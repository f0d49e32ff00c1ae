package com.calvero.mengdian.frag.home.article;

/**
 * Reply of /api/msg/clearMsg: code 0 = cleared.
 */
public class DelectMessageBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
