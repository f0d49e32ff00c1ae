package com.calvero.mengdian.frag.mengcenter.cydzgl;

/**
 * Reply of /api/address/editAddress and /api/address/addAddress: code and msg.
 */
public class AddAddRessBean {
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
