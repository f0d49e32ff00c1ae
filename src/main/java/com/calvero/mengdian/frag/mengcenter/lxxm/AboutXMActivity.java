package com.calvero.mengdian.frag.mengcenter.lxxm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.calvero.mengdian.R;

/**
 * About screen opened from the me tab's my10_gymd: a title and a back button.
 */
public class AboutXMActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        ((TextView) findViewById(R.id.tiantitext)).setText("关于我们");
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
    }
}
