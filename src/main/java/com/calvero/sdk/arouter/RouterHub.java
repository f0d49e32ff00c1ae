/*
 * Holds ARouter route path strings shared across modules, here one path for the server URL.
 */
package com.calvero.sdk.arouter;

/**
 * <p>Description:跨模块路由中心</p>
 */

public interface RouterHub {

    String Arouter_SERVER_URL = "/server/url";

}
