package com.calvero.mengdian.frag.mengcenter.lxxm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.calvero.mengdian.R;

/**
 * Contact screen opened from the me tab's my7_lxxm: a title and a back button.
 */
public class LianxiXMActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        ((TextView) findViewById(R.id.tiantitext)).setText("联系我们");
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
    }
}
