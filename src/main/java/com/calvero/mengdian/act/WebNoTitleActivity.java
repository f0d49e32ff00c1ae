/*
 * Supplies, through getLayoutId, the layout of a web page shown without a title bar; the other
 * setup hooks it overrides have empty bodies, so it adds nothing beyond the layout.
 */
package com.calvero.mengdian.act;

import com.calvero.mengdian.R;
import com.calvero.mengdian.view.X5WebView;
import com.calvero.sdk.base.BaseActivity;

/**
 * A web page without a title bar; WebNoTitleActivity_ViewBinding binds mWebDetail.
 */
public class WebNoTitleActivity extends BaseActivity {
    X5WebView mWebDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_no_title;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}
