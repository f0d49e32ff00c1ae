package com.calvero.sdk.listener;

import android.view.View;

import com.calvero.sdk.util.NoDoubleClickListener;

/**
 * The same repeated-tap guard as NoDoubleClickListener, under the name KtCommon uses.
 */
public abstract class NoRepeatClickListener extends NoDoubleClickListener {
    @Override
    public void onNoDoubleClick(View view) {
        onNoRepeatClick(view);
    }

    public abstract void onNoRepeatClick(View v);
}
