package com.calvero.mengdian.frag.mengcenter.mengdou;

/**
 * Holds the WeChat app id that RechargeActivity.payWechat registers.
 */
public class App {
    public static String appId;
}
