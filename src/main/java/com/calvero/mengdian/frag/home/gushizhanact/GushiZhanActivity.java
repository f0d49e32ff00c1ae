/*
 * Builds a hub screen on BaseActivity: getLayoutId supplies the layout, and initView wires its
 * three taps. The back icon closes the screen, the ranking label opens RanKingActivityRanking, and
 * the send label opens SendStoryActivity. The remaining hooks are empty.
 */
package com.calvero.mengdian.frag.home.gushizhanact;

import android.content.Intent;
import android.view.View;

import com.calvero.mengdian.R;
import com.calvero.sdk.base.BaseActivity;

/**
 * Story battle page, opened from the home tab (HomeFrag's startgsz): the way to this week's
 * story ranking and to sending a story.
 */
public class GushiZhanActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gushi_zhan;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        // findViewById returns null when the layout lacks the id, and this call then throws, so
        // these ids must stay in activity_gushi_zhan.
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_ranking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the next screen with no extras; this screen stays on the back stack
                // beneath it.
                startActivity(new Intent(GushiZhanActivity.this, RanKingActivityRanking.class));
            }
        });
        findViewById(R.id.tv_send_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GushiZhanActivity.this, SendStoryActivity.class));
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
