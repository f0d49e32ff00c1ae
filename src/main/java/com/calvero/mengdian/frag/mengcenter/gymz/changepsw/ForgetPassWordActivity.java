/*
 * Lets a user reset a password by phone: first an SMS code is requested, then the phone, code and
 * new password are posted to the server. Each request gets a new OkHttpClient and runs
 * asynchronously through enqueue. Its callback parses the JSON reply with Gson off the main
 * thread, then uses runOnUiThread for every toast, screen change or view update. After a
 * successful send, the get-code text is disabled during a 60-second countdown. The views must be
 * bound by ButterKnife in onCreate before any click handler reads them.
 */
package com.calvero.mengdian.frag.mengcenter.gymz.changepsw;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.sdk.user.Constant;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ForgetPassWordActivity extends AppCompatActivity {
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    /**
     * Also shows the resend countdown: the timer started in getCode rewrites its text and enabled
     * state.
     */
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.et_new_pass)
    EditText mEtNewPass;
    @BindView(R.id.iv_show_pass)
    ImageView mIvShowPass;
    @BindView(R.id.btn_submit)
    TextView mBtnSubmit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_word);
        // Binding must come after setContentView, because ButterKnife finds the annotated ids in
        // the inflated layout; until then the view fields are null.
        ButterKnife.bind(this);
    }

    /**
     * The new-password and code fields are registered here but have no case below, so clicks on
     * them fall through the switch and do nothing.
     */
    @OnClick({R.id.iv_left, R.id.et_new_pass, R.id.iv_show_pass, R.id.et_code, R.id.tv_get_code, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_show_pass:
                // Any input type other than the masked one becomes masked with the icon deselected.
                // From then on the field alternates between masked and plain text, and the icon's
                // selected state tracks which one is set.
                if (mEtNewPass.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mEtNewPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mIvShowPass.setSelected(false);
                } else {
                    mEtNewPass.setInputType(InputType.TYPE_CLASS_TEXT);
                    mIvShowPass.setSelected(true);
                }
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_submit:
                submitNewPass();
                break;
        }

    }
    /**
     * Checks phone, code and new password in that order and stops at the first empty one with a
     * toast. Only the length is checked, so a value made of spaces passes. Otherwise it posts the
     * fields userPhone, random and newPassWord to the revise-password path.
     */
    private void submitNewPass() {
        String phone = mEtPhone.getText().toString();
        String code = mEtCode.getText().toString();
        String newPass = mEtNewPass.getText().toString();
        if (phone.length() == 0) {
            showToast("请输入电话号");
        } else if (code.length() == 0) {
            showToast("请输入验证码");
        } else if (newPass.length() == 0) {
            showToast("请输入新密码");
        } else {
            ARouterConfig aRouterConfig = new ARouterConfig();
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody body = new FormBody.Builder()
                    .add("userPhone", phone)
                    .add("random", code)
                    .add("newPassWord", newPass)
                    .build();
            Request request = new Request.Builder()
                    .post(body)
                    .url(aRouterConfig.getUrl() + "/api/login/revisePwd")
                    .build();
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-2xx status ends the callback without any toast, so the user sees
                    // nothing.
                    if (!response.isSuccessful()) {
                        return;
                    }
                    // string() reads the whole body at once, and the body can be read only once,
                    // so the JSON is kept in a local for parsing.
                    String json = response.body().string();
                    PassWordMessageBean passWordMessageBean = new Gson().fromJson(json, PassWordMessageBean.class);
                    // Gson returns null for an empty body, and this check stops the callback in
                    // that case.
                    if (passWordMessageBean == null) {
                        return;
                    }
                    // Code 101 is handled apart from every other code: the server message is shown
                    // and the login screen opens.
                    if (passWordMessageBean.getCode() == 101) {
                        // OkHttp calls onResponse on a background thread, so the toast and
                        // activity start are posted to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ForgetPassWordActivity.this, passWordMessageBean.getMsg(), Toast.LENGTH_SHORT).show();
                                // CLEAR_TASK with NEW_TASK starts login as the root of a new task
                                // and removes this screen and everything under it.
                                startActivity(new Intent(ForgetPassWordActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                        Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        });
                    } else {
                        // On success, the message is shown and this screen finishes, going back to
                        // the previous one. Any other code only shows the server message and
                        // leaves the form filled in.
                        if (passWordMessageBean.getCode() == Constant.Status.STATUS_SUCCESS) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(passWordMessageBean.getMsg());
                                    finish();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(passWordMessageBean.getMsg());
                                }
                            });
                        }
                        response.body().close();
                    }
                }
            });
        }

    }
    /**
     * Only the phone field is checked here; the code and new password are not needed to request an
     * SMS.
     */
    private void getCode() {
        String phone = mEtPhone.getText().toString();
        if (phone.length() == 0) {
            showToast("请输入电话号");
        } else {
            ARouterConfig aRouterConfig = new ARouterConfig();
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody body = new FormBody.Builder()
                    .add("userPhone", phone)
                    .build();
            Request request = new Request.Builder()
                    .post(body)
                    .url(aRouterConfig.getUrl() + "/api/sms/sendRevisePwdCode")
                    .build();
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    String json = response.body().string();
                    SendYzm sendYzm = new Gson().fromJson(json, SendYzm.class);
                    if (sendYzm == null) {
                        return;
                    }
                    // Logs the returned status code at error level, whatever that code is.
                    Log.e("---sendMessAge", "onResponse: " + sendYzm.getCode());
                    response.body().close();
                    // Status 101 here goes to the login screen the same way as in submitNewPass.
                    if (sendYzm.getCode() == 101) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ForgetPassWordActivity.this, sendYzm.getMsg(), Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(ForgetPassWordActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                        Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        });
                    } else if (sendYzm.getCode() == Constant.Status.STATUS_SUCCESS) {
                        runOnUiThread(() -> {
                            // Counts down 60000 ms in 1000 ms ticks. Each tick shows the whole
                            // seconds left, so 45500 ms remaining shows 45 before the suffix.
                            CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    mTvGetCode.setText(millisUntilFinished / 1000 + "秒后重发");
                                    // The text is disabled on each tick, so it stays disabled
                                    // until onFinish turns it back on.
                                    mTvGetCode.setEnabled(false);
                                }

                                @Override
                                public void onFinish() {
                                    // After the countdown, the original label comes back and a new
                                    // request can be sent.
                                    mTvGetCode.setText("点击获取");
                                    mTvGetCode.setEnabled(true);
                                }
                            };
                            countDownTimer.start();
                        });
                    } else {
                        // Any other status only shows the server message, with no countdown, so
                        // the get-code text stays enabled.
                        runOnUiThread(() -> Toast.makeText(ForgetPassWordActivity.this, sendYzm.getMsg(), Toast.LENGTH_SHORT).show());
                    }
                }
            });
        }
    }



    /**
     * Uses this activity as the context. It must run on the main thread, which the callbacks
     * ensure with runOnUiThread.
     */
    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
}
