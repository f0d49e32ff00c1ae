package com.calvero.mengdian.act;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.calvero.mengdian.R;

/**
 * A plain screen: the title its subclass gives, and a back button that closes it.
 */
public abstract class TitleOnlyActivity extends AppCompatActivity {

    private final String title;

    protected TitleOnlyActivity(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        ((TextView) findViewById(R.id.tiantitext)).setText(title);
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
    }
}
