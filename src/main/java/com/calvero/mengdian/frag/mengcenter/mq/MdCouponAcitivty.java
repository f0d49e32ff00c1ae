package com.calvero.mengdian.frag.mengcenter.mq;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.calvero.mengdian.R;

/**
 * My coupons, opened from the me tab's my5_mq: three tabs over a pager, unused coupons
 * (CouponAFragment), used ones (CouponBFragment) and task coupons (CouponCFragment).
 */
public class MdCouponAcitivty extends AppCompatActivity {
    private final String[] titles = {"未使用", "已使用", "任务券"};
    private final Fragment[] fragments = {new CouponAFragment(), new CouponBFragment(), new CouponCFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md_coupon);
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        ViewPager viewpager = findViewById(R.id.viewpager);
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tab_layout = findViewById(R.id.tab_layout);
        tab_layout.setupWithViewPager(viewpager);
    }
}
