/*
 * An activity that only inflates the activity_leaving_adapter layout; it holds no state, loads no
 * data and handles no input.
 */
package com.calvero.mengdian.task.frag;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calvero.mengdian.R;

public class LeavingAdapter extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaving_adapter);
    }

}
