package com.calvero.mengdian.frag.mengcenter.mrwls;

import com.calvero.mengdian.act.TitleOnlyActivity;

/**
 * Task screen opened from the me tab's my4_mrwls: a title and a back button.
 */
public class MdTaskAcitivity extends TitleOnlyActivity {

    public MdTaskAcitivity() {
        super("我的任务");
    }
}
