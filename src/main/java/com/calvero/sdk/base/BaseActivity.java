/*
 * Base for the app's activities. onCreate styles the status bar, inflates the subclass layout,
 * binds views with ButterKnife and registers with ActivityManager. It then calls the abstract
 * hooks in the order init, initView, initData, initListener. RxJava subscriptions registered
 * through addDisposable are gathered in one CompositeDisposable that onDestroy disposes. A single
 * WaitingDialog is shared by the showDialog overloads and hideDialog, and they post to the UI
 * thread when called from another thread.
 */
package com.calvero.sdk.base;

import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.calvero.sdk.R;
import com.calvero.sdk.dialog.WaitingDialog;
import com.calvero.sdk.util.ActivityManager;
import com.calvero.sdk.util.CommonTools;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public abstract class BaseActivity extends AppCompatActivity {

    protected WaitingDialog dialog;

    private CompositeDisposable mCompositeDisposable;//订阅事件管理类

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any subclass whose simple name contains "LoginActivity" finishes at once when it is not
        // the root of its task, and it skips all setup below.
        if (!isTaskRoot() && getClass().getSimpleName().contains("LoginActivity")) {
            finish();
            return;
        }
        CommonTools.MIUISetStatusBar(this.getWindow(), true);
        CommonTools.FlymeSetStatusBarMode(this.getWindow(), true);
        // From API 23 the light-status-bar flag gives dark icons. On API 21 and 22, which lack
        // that flag, the bar is coloured text_green instead. Below 21 neither branch runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.text_green));
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏（一定要放在setContentView之前）
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        //添加activity到容器
        ActivityManager.getInstance().addActivity(this);
        // The disposable container must exist before the hooks run, because addDisposable silently
        // drops anything added while the field is null.
        initDisposables();
        init();
        initView();
        initData();
        initListener();
    }

    /**
     * A new container is made only when none exists or the old one has been disposed.
     */
    private void initDisposables() {
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
    }

    //接收通用消息
    public void onReceiveMessage(HashMap<String, Object> obj) {

    }

    //接收通用消息
    public void onReceiveBundle(Bundle bundle) {

    }

    protected abstract int getLayoutId();

    protected abstract void init();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * 释放资源防止内存泄露
     */
    @Override
    protected void onDestroy() {
        // After disposal the field is null, so later addDisposable calls are ignored rather than
        // tracked.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * 功能描述: 绑定订阅
     *
     * @param disposable
     */
    protected void addDisposable(Disposable disposable) {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * 功能描述: 显示等待对话框
     */
    public void showDialog(@StringRes int msg, boolean cancelable) {
        // Resolves the string resource, then delegates to the String overload.
        showDialog(getResources().getString(msg), cancelable);
    }

    public void showDialog(String msg) {
        showDialog(msg, false);
    }

    public void showDialog() {
        // Passes a null message and makes the dialog non-cancelable.
        showDialog(null);
    }

    public void hideDialog() {
        if (dialog != null) {
            // Dismissal runs directly on the main thread and is posted from any other thread. The
            // posted run reads dialog at execution time, not when it was posted, and skips it when
            // an earlier dismissal has already cleared it.
            if (isMainThread()) {
                dialog.dismiss();
                dialog = null;
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                    }
                });
            }
        }
    }

    /**
     * A thread without a Looper gets null from myLooper, which never equals the main looper.
     */
    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public void showDialog(String msg, boolean cancelable) {
        // The dialog is built lazily and reused. Because hideDialog clears the field, the next
        // show after a hide builds a fresh one.
        if (dialog == null) {
            dialog = new WaitingDialog(this);
        }
        // Cancelable state and text are set on the calling thread even when showing is posted to
        // the UI thread.
        dialog.setCancelable(cancelable);
        dialog.buildText(msg);
        if (isMainThread()) {
            dialog.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A dismissal on the main thread may have cleared it before this runs.
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            });
        }
    }

}
