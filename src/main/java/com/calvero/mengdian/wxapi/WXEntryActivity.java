/*
 * Implements the WeChat SDK event handler with both callbacks left empty, so any request or
 * response delivered to it is ignored.
 */
package com.calvero.mengdian.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity implements IWXAPIEventHandler {

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
	}
}
