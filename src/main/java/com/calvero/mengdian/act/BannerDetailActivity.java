package com.calvero.mengdian.act;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.calvero.mengdian.R;

/**
 * Banner detail page, opened by a tap on a home banner (HomeFrag), which passes no extras: a title
 * and a back button.
 */
public class BannerDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        ((TextView) findViewById(R.id.tiantitext)).setText("详情");
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
    }
}
