package com.calvero.mengdian.act.register;

/**
 * Reply of api/login/register.
 */
public class RegisterMessageCode {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
