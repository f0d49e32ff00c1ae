package com.calvero.mengdian.frag.center.xiexin;

/**
 * Reply of /api/letters/sendLetter: code and msg.
 */
public class SendCodeBean {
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
