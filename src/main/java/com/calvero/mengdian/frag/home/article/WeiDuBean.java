package com.calvero.mengdian.frag.home.article;

/**
 * Reply of /api/msg/queryNewNotice: data is true when there are unread notices.
 */
public class WeiDuBean {
    private int code;
    private String msg;
    private boolean data;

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

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
