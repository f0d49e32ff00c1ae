/*
 * Stand-in for XBanner (com.stx.xhb.xbanner): an image carousel. Here: setData(models, tips)
 * (re)builds a ViewPager with one ImageView page per model and a title line showing the tip of
 * the current page; each page is handed to the app's XBannerAdapter.loadBanner(banner, view,
 * position), which loads the image and sets the page's click. setPageTransformer applies the
 * page effect. Pages change by swiping (no timed autoplay here).
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.List;

public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, View view, int position);
    }

    private XBannerAdapter mAdapter;
    private ViewPager mViewPager;
    private Transformer mTransformer;

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmAdapter(XBannerAdapter adapter) {
        mAdapter = adapter;
    }

    public void setData(final List<?> models, final List<String> tips) {
        removeAllViews();
        mViewPager = new ViewPager(getContext());
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final TextView tipView = new TextView(getContext());
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0x66000000);
        tipView.setPadding(16, 8, 16, 8);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return models == null ? 0 : models.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(imageView);
                if (mAdapter != null) mAdapter.loadBanner(XBanner.this, imageView, position);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(tipView, tips, position);
            }
        });
        showTip(tipView, tips, 0);
        if (mTransformer != null) mViewPager.setPageTransformer(true, mTransformer);
    }

    private void showTip(TextView tipView, List<String> tips, int position) {
        boolean has = tips != null && position < tips.size();
        tipView.setText(has ? tips.get(position) : "");
        tipView.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    public void setPageTransformer(Transformer transformer) {
        mTransformer = transformer;
        if (mViewPager != null) mViewPager.setPageTransformer(true, transformer);
    }

    /** The speed of the page change animation; only a look, so it is accepted and not used. */
    public void setPageChangeDuration(int duration) {
    }
}
