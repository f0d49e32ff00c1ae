package com.calvero.mengdian.task.frag;

/**
 * 接单/完成任务的结果 (acceptTask, confirmTask)
 */
public class ReceTaskBean {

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
