/*
 * Shows the activity_modify_add_ress layout and nothing more; it reads no extras and sends no
 * requests.
 */
package com.calvero.mengdian.frag.mengcenter.cydzgl;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calvero.mengdian.R;

public class ModifyAddRessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_add_ress);

    }
}
