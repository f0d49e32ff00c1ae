package com.calvero.mengdian.frag.mengcenter.mrwls;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.calvero.mengdian.R;

/**
 * Task screen opened from the me tab's my4_mrwls: a title and a back button.
 */
public class MdTaskAcitivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        ((TextView) findViewById(R.id.tiantitext)).setText("我的任务");
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
    }
}
