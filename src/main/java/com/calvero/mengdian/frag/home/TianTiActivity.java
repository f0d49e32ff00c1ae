package com.calvero.mengdian.frag.home;

import com.calvero.mengdian.act.TitleOnlyActivity;

/**
 * Ladder page, opened from the ladder ranking screen (TianTiJiangLiActivity): a title and a back
 * button.
 */
public class TianTiActivity extends TitleOnlyActivity {

    public TianTiActivity() {
        super("天梯");
    }
}
