/*
 * Base for dialogs built from a subclass layout. onCreate inflates getLayoutId into rootView, sets
 * it as the content and passes it to onDialogCreated for setup. The one- and two-argument
 * constructors both end in the themed one with the res_dialog style.
 */
package com.calvero.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.calvero.sdk.R;

public abstract class BaseDialog extends Dialog {
    protected View rootView;
    protected Context activity;

    public BaseDialog(@NonNull Context context) {
        this(context, false);
    }

    /**
     * With disableInputMode set, the soft keyboard stays hidden when the dialog window opens. The
     * window exists here because the themed constructor has already run.
     */
    public BaseDialog(Context context, boolean disableInputMode) {
        this(context, R.style.res_dialog);
        if (disableInputMode) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    public BaseDialog(@NonNull Context activity, @StyleRes int themeResId) {
        super(activity,themeResId);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        rootView = getContentLayoutView();
        setContentView(rootView);
        onDialogCreated(rootView);
    }

    public View getContentLayoutView() {
        // The layout is inflated with a null parent, so the layout_ attributes on the root element
        // of the layout file are not applied.
        return LayoutInflater.from(activity).inflate(getLayoutId(), null);
    }

    protected abstract int getLayoutId();

    protected abstract void onDialogCreated(View view);

    /**
     * Both build methods return this so they can be chained.
     */
    public BaseDialog buildCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public BaseDialog buildCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

}
