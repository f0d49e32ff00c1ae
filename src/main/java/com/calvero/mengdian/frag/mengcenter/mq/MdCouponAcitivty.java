/*
 * Builds the coupon screen once in onCreate. One pager adapter pairs each fragment with its tab
 * title by index, and the tab bar mirrors the pager.
 */
package com.calvero.mengdian.frag.mengcenter.mq;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.calvero.mengdian.R;
import com.calvero.mengdian.task.frag.TaskFragmentAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * My coupons, opened from the me tab's my5_mq: three tabs over a pager, unused coupons
 * (CouponAFragment), used ones (CouponBFragment) and task coupons (CouponCFragment).
 */
public class MdCouponAcitivty extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md_coupon);
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        ViewPager viewpager = findViewById(R.id.viewpager);
        // A limit of 2 keeps all three pages alive, so switching tabs does not rebuild a list.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(new TaskFragmentAdapter(getSupportFragmentManager(),
                new ArrayList<Fragment>(Arrays.asList(new CouponAFragment(), new CouponBFragment(), new CouponCFragment())),
                new String[]{"未使用", "已使用", "任务券"}));
        TabLayout tab_layout = findViewById(R.id.tab_layout);
        // Tabs are created from the adapter's page titles, so the fragment list and the title
        // array above must keep the same order and length.
        tab_layout.setupWithViewPager(viewpager);
    }
}
