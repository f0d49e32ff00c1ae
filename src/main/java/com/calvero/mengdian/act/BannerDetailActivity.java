package com.calvero.mengdian.act;

/**
 * Banner detail page, opened by a tap on a home banner (HomeFrag), which passes no extras: a title
 * and a back button.
 */
public class BannerDetailActivity extends TitleOnlyActivity {

    public BannerDetailActivity() {
        super("详情");
    }
}
