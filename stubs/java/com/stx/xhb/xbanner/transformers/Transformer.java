/*
 * Stand-in for XBanner's Transformer (com.stx.xhb.xbanner.transformers): names of page change
 * effects. Here: Default (plain slide) and Alpha (pages fade as they slide), each a ViewPager
 * PageTransformer that XBanner.setPageTransformer applies.
 */
package com.stx.xhb.xbanner.transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

public enum Transformer implements ViewPager.PageTransformer {
    Default {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(1f);
        }
    },
    Alpha {
        @Override
        public void transformPage(View page, float position) {
            page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
        }
    }
}
