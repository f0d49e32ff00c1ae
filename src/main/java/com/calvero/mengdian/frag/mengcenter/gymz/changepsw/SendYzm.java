package com.calvero.mengdian.frag.mengcenter.gymz.changepsw;

/**
 * Reply of /api/sms/sendRevisePwdCode: code and msg.
 */
public class SendYzm {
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
