package com.calvero.mengdian.frag.Shop.past.pastitem;

/**
 * Reply of /api/story/publishComment: code 0 = posted.
 */
public class SendPingLunBean {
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
