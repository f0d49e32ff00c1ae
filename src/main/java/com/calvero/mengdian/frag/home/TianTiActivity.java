package com.calvero.mengdian.frag.home;

import android.view.View;

import com.calvero.mengdian.R;
import com.calvero.sdk.base.BaseActivity;

/**
 * Ladder page, opened from the ladder ranking screen (TianTiJiangLiActivity): its title and a back
 * button.
 */
public class TianTiActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tian_ti;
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
