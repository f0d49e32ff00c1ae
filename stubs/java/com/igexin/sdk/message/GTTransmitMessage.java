/*
 * Stand-in for the Getui push SDK's GTTransmitMessage (com.igexin.sdk.message): a pushed
 * message. No push server exists here, so a new message carries nothing: getAppid() is null.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private String appid;

    public String getAppid() {
        return appid;
    }
}
