package com.calvero.mengdian.frag.mengcenter.gymz.changepsw;

/**
 * Reply of /api/login/revisePwd: code and msg.
 */
public class PassWordMessageBean {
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
