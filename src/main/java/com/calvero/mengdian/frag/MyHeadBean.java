package com.calvero.mengdian.frag;

/**
 * Reply of the image uploads (headImgUpload, headBackImgUpload, studentImgUpload, idCardImgUpload,
 * idCardImgBackUpload): data is the URL of the stored image.
 */
public class MyHeadBean {
    private int code;
    private String msg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
