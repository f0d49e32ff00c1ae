/*
 * Opens a screen that only inflates the activity_my_dizhi_acitivity layout in onCreate and adds no
 * other behavior.
 */
package com.calvero.mengdian.frag.center.xiexin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calvero.mengdian.R;

public class MyDizhiAcitivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dizhi_acitivity);
    }
}
