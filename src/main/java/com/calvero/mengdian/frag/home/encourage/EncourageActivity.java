package com.calvero.mengdian.frag.home.encourage;

import com.calvero.mengdian.act.TitleOnlyActivity;

/**
 * Daily article page, opened from the home tab's "查看更多" (HomeFrag): a title and a back button.
 */
public class EncourageActivity extends TitleOnlyActivity {

    public EncourageActivity() {
        super("每日鸡汤");
    }
}
