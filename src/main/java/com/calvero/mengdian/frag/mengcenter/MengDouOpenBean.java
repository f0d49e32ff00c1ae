package com.calvero.mengdian.frag.mengcenter;

/**
 * Reply of /api/basic/getMengdouOpen: data.mengdouOpen is 1 when the feature is open.
 */
public class MengDouOpenBean {
    private int code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of getMengdouOpen.
     */
    public static class DataBean {
        private int mengdouOpen;

        public int getMengdouOpen() {
            return mengdouOpen;
        }

        public void setMengdouOpen(int mengdouOpen) {
            this.mengdouOpen = mengdouOpen;
        }
    }
}
