package com.calvero.mengdian.frag.mengcenter.mengdou;

import com.calvero.mengdian.act.TitleOnlyActivity;

/**
 * Opened by RechargeActivity's rightbtn: a title and a back button.
 */
public class Main2Activity extends TitleOnlyActivity {

    public Main2Activity() {
        super("明细");
    }
}
