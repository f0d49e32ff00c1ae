package com.calvero.mengdian.frag.home.encourage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.calvero.mengdian.R;

/**
 * Daily article page, opened from the home tab's "查看更多" (HomeFrag): a title and a back button.
 */
public class EncourageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        ((TextView) findViewById(R.id.tiantitext)).setText("每日鸡汤");
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
    }
}
