/*
 * Waiting dialog that shows one line of text and ignores touches outside it. buildText can run
 * before or after the view exists. onDialogCreated binds the TextView, falls back to a default
 * string resource when no text was set, and then displays the text.
 */
package com.calvero.sdk.dialog;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvero.sdk.R;
import com.calvero.sdk.base.BaseActivity;
import com.calvero.sdk.base.BaseDialog;

public class WaitingDialog extends BaseDialog {

    private TextView tvTitle;

    private String text;

    public WaitingDialog(@NonNull BaseActivity activity) {
        super(activity, R.style.res_dialog_waiting);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.res_dialog_waiting;
    }

    @Override
    protected void onDialogCreated(View root) {
        tvTitle = (TextView) root.findViewById(R.id.tv_title);
        setCanceledOnTouchOutside(false);

        if (TextUtils.isEmpty(text)) {
            text = activity.getResources().getString(R.string.res_default_waiting);
        }
        setContent();
    }
    public WaitingDialog buildText(String text) {
        this.text = text;
        // While the dialog is not showing, the text is only stored, and onDialogCreated applies it
        // later.
        if (isShowing()) {
            setContent();
        }
        return this;
    }

    @Override
    public WaitingDialog buildCancelable(boolean cancelable) {
        super.buildCancelable(cancelable);
        return this;
    }

    private void setContent() {
        tvTitle.setText(text);
    }
}
