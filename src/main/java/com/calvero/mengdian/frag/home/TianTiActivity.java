package com.calvero.mengdian.frag.home;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.calvero.mengdian.R;

/**
 * Ladder page, opened from the ladder ranking screen (TianTiJiangLiActivity): a title and a back
 * button.
 */
public class TianTiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        ((TextView) findViewById(R.id.tiantitext)).setText("天梯");
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
    }
}
