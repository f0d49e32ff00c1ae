package com.calvero.mengdian.frag.mengcenter.mengdou;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.calvero.mengdian.R;

/**
 * Opened by RechargeActivity's rightbtn: a title and a back button.
 */
public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        ((TextView) findViewById(R.id.tiantitext)).setText("明细");
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
    }
}
