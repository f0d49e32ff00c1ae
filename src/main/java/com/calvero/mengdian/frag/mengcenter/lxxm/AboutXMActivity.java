package com.calvero.mengdian.frag.mengcenter.lxxm;

import com.calvero.mengdian.act.TitleOnlyActivity;

/**
 * About screen opened from the me tab's my10_gymd: a title and a back button.
 */
public class AboutXMActivity extends TitleOnlyActivity {

    public AboutXMActivity() {
        super("关于我们");
    }
}
