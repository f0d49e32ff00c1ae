package com.calvero.mengdian.frag.mengcenter.jzgl;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.calvero.mengdian.R;

/**
 * Part-time job screen, opened from the me tab's my2_jzgl (shown to part-time users): a title and a back button.
 */
public class PartTimeJobActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        ((TextView) findViewById(R.id.tiantitext)).setText("兼职管理");
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
    }
}
