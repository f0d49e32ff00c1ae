package com.calvero.mengdian.frag.mengcenter.jzgl;

import com.calvero.mengdian.act.TitleOnlyActivity;

/**
 * Part-time job screen, opened from the me tab's my2_jzgl (shown to part-time users): a title and a back button.
 */
public class PartTimeJobActivity extends TitleOnlyActivity {

    public PartTimeJobActivity() {
        super("兼职管理");
    }
}
