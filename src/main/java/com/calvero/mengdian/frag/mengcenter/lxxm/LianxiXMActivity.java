package com.calvero.mengdian.frag.mengcenter.lxxm;

import com.calvero.mengdian.act.TitleOnlyActivity;

/**
 * Contact screen opened from the me tab's my7_lxxm: a title and a back button.
 */
public class LianxiXMActivity extends TitleOnlyActivity {

    public LianxiXMActivity() {
        super("联系我们");
    }
}
