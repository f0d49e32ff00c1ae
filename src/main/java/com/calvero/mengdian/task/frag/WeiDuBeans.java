package com.calvero.mengdian.task.frag;

/**
 * 退款处理/取消任务的结果 (handleCancelTask, cancelTask)
 */
public class WeiDuBeans {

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
