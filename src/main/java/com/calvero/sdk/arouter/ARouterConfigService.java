/*
 * Cross-module service contract, looked up through ARouter, that supplies a base URL and a build
 * type string.
 */
package com.calvero.sdk.arouter;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * <p>Description:配置跨模块服务</p>
 */

public interface ARouterConfigService extends IProvider {
    String getUrl();
    String getBuildType();
}
