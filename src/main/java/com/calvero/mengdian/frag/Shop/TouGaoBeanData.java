package com.calvero.mengdian.frag.Shop;

/**
 * Reply of /api/story/submitStory: code 0 = submitted.
 */
public class TouGaoBeanData {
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
