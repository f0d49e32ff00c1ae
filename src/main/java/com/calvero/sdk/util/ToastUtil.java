/*
 * Shows toasts with the application context and skips null or empty text. The most recent toast is
 * kept in a static field, written by whichever thread displays it. The one-argument overload uses
 * Toast.LENGTH_SHORT.
 */
package com.calvero.sdk.util;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.calvero.sdk.MdApp;

public class ToastUtil {

    private static Toast mToast = null;

    // Off the main thread the toast is posted to the main-thread handler
    public static void showToast(String text, int duration) {
        if (!TextUtils.isEmpty(text)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Each call makes a new Toast; the previous one in mToast is replaced without
                // being cancelled.
                mToast = Toast.makeText(MdApp.getApp(), text, duration);
                mToast.show();
            } else {
                MdApp.getMdComponent().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mToast = Toast.makeText(MdApp.getApp(), text,
                                duration);
                        mToast.show();
                    }
                });
            }
        }
    }

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }


}
