/*
 * Receives WeChat payment results. In onCreate and in onNewIntent, the SDK api object parses the
 * incoming intent and calls back onReq or onResp on this activity. onReq only logs the request.
 * onResp shows a toast for the result, opens the recharge screen and finishes this activity.
 */
package com.calvero.mengdian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calvero.mengdian.frag.mengcenter.mengdou.App;
import com.calvero.mengdian.frag.mengcenter.mengdou.RechargeActivity;
import com.calvero.sdk.util.ToastUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
    private IWXAPI api;
    private final String TAG = "WXPayEntryActivity";

    protected String getTitleText() {
        return null;
    }


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews(savedInstanceState);
	}

	/**
	 * This is the only place api is assigned, and onNewIntent dereferences it, so onCreate runs it
	 * before any new intent arrives. The app id is the one the payment registered (App.appId).
	 */
	protected void initViews(Bundle savedInstanceState) {
    	api = WXAPIFactory.createWXAPI(this, App.appId);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest delivery, so later reads see this
		// intent rather than the one that created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.i(TAG, "onReq: " + req.toString());
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i(TAG, "onResp: ");
		Log.i(TAG, "onPayFinish,errCode=" + resp.errCode);
		
		// Only codes 0 and -1 show a toast. Any other code shows nothing but still reaches the
		// navigation below.
		if(resp.errCode == 0){// 操作成功
			ToastUtil.showToast("成功");
		}else if(resp.errCode == -1){// 操作失败
			ToastUtil.showToast("失败");
		}
		// Every response, whatever its code, ends by starting RechargeActivity and finishing this
		// activity.
		Intent intent = new Intent(this, RechargeActivity.class);
		startActivity(intent);
		finish();
	}
}
