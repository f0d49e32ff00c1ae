package com.calvero.mengdian.frag.home.encourage;

import android.view.View;

import com.calvero.mengdian.R;
import com.calvero.sdk.base.BaseActivity;

/**
 * Daily article page, opened from the home tab's "查看更多" (HomeFrag): its title and a back button.
 */
public class EncourageActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_encourage;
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
