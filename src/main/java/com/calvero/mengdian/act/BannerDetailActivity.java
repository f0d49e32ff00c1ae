package com.calvero.mengdian.act;

import android.view.View;

import com.calvero.mengdian.R;
import com.calvero.sdk.base.BaseActivity;

/**
 * Banner detail page, opened by a tap on a home banner (HomeFrag). The tap passes no extras, so
 * the page shows its title and a back button.
 */
public class BannerDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_banner_detail;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
