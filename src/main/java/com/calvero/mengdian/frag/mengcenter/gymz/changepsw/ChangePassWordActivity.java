/*
 * Shows a password-change screen with two modes: type 1 checks the old password and shows layout
 * ll1, and type 2 uses an SMS code and shows ll2. Tapping one of the two mode images sets type,
 * swaps which layout is visible and swaps the highlight drawables. The submit button reads type
 * and calls the matching request method, and getyzm requests an SMS code. Each request builds its
 * own OkHttpClient and posts a form to the base URL from ARouterConfig plus a fixed path.
 * Responses are handled on OkHttp's background thread, and every Toast, view change or activity
 * start goes through runOnUiThread.
 */
package com.calvero.mengdian.frag.mengcenter.gymz.changepsw;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.sdk.MdApp;
import com.calvero.sdk.user.Constant;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ChangePassWordActivity extends AppCompatActivity {


    /**
     * View references are only valid after initView runs, which needs the layout inflated first.
     */
    private ImageView iv_left,
            tpswimage,
            tphoneimage,
            showxmm1,
            shouxinmm2;
    private EditText jiumima1,
            xinmm1,
            xinmm2,
            yzm2;
    private TextView tv_right,
            tiantitext,
            submitbtn,
            getyzm;
    private LinearLayout ll1,
            ll2;

    //1密码修改2短信修改
    private int type = 1;
    /**
     * Starts at 1, so pressing submit before tapping either mode image takes the old-password
     * path.
     */
    private int myType = 0;
    private int type2 = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, because findViewById searches the inflated
        // layout and would return null without it.
        setContentView(R.layout.activity_change_pass_word);
        initView();
    }

    private void initView() {
        iv_left = findViewById(R.id.iv_left);
        tv_right = findViewById(R.id.tv_right);
        tiantitext = findViewById(R.id.tiantitext);
        tpswimage = findViewById(R.id.tpswimage);
        tphoneimage = findViewById(R.id.tphoneimage);
        jiumima1 = findViewById(R.id.jiumima1);
        xinmm1 = findViewById(R.id.xinmm1);
        showxmm1 = findViewById(R.id.showxmm1);
        xinmm2 = findViewById(R.id.xinmm2);
        shouxinmm2 = findViewById(R.id.shouxinmm2);
        yzm2 = findViewById(R.id.yzm2);
        getyzm = findViewById(R.id.getyzm);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        // The back arrow just closes this screen and leaves the previous activity in place.
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Selecting old-password mode sets type to 1, which the submit listener reads. The
        // zhang_xz image is loaded into the selected icon and zhang_wx into the other one.
        tpswimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                ll1.setVisibility(View.VISIBLE);
                ll2.setVisibility(View.GONE);
                Glide.with(ChangePassWordActivity.this).load(R.mipmap.zhang_xz).into(tpswimage);
                Glide.with(ChangePassWordActivity.this).load(R.mipmap.zhang_wx).into(tphoneimage);
            }
        });
        // Mirror of the handler above: type becomes 2, ll2 is shown and the highlight images are
        // swapped.
        tphoneimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                ll2.setVisibility(View.VISIBLE);
                ll1.setVisibility(View.GONE);
                Glide.with(ChangePassWordActivity.this).load(R.mipmap.zhang_wx).into(tpswimage);
                Glide.with(ChangePassWordActivity.this).load(R.mipmap.zhang_xz).into(tphoneimage);
            }
        });
        // submitbtn is looked up here, before its listener is attached below. Setting a listener
        // on a still-null field would throw.
        submitbtn = findViewById(R.id.submitbtn);
        // Each tap sends a new SMS-code request. The countdown that disables this button starts
        // only after the server replies with success.
        getyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subMitSendYzm();
            }
        });
        // The row container and its eye icon both toggle the same field, so tapping either one
        // flips the mask.
        findViewById(R.id.ll_show_pass).setOnClickListener(v -> showOrhidPass());
        showxmm1.setOnClickListener(v -> showOrhidPass());
        // type only takes the values 1 or 2 in this class, so exactly one submit path runs per
        // tap.
        submitbtn.setOnClickListener(v -> {
            if (type == 1) {
                subMitPassWord();
            }
            if (type == 2) {
                YzmChangePassWord();
            }
        });

        // Second toggle pair, for the SMS-mode new-password field. It works like the pair above.
        findViewById(R.id.ll_show_pass_2).setOnClickListener(v->showOrhidPass2());
        findViewById(R.id.shouxinmm2).setOnClickListener(v->showOrhidPass2());
    }


    /**
     * TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD is the masked state. Any other
     * input type counts as shown, so the else branch masks the text again. A selected showxmm1
     * means the text is visible.
     */
    private void showOrhidPass() {
        if (xinmm1.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            xinmm1.setInputType(InputType.TYPE_CLASS_TEXT);
            showxmm1.setSelected(true);
        } else {
            xinmm1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            showxmm1.setSelected(false);
        }
    }

    /**
     * Same toggle as showOrhidPass, applied to xinmm2 with shouxinmm2 as its selected-state icon.
     */
    private void showOrhidPass2() {
        if (xinmm2.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            xinmm2.setInputType(InputType.TYPE_CLASS_TEXT);
            shouxinmm2.setSelected(true);
        } else {
            xinmm2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            shouxinmm2.setSelected(false);
        }
    }

    /**
     * Resets the password with an SMS code. It sends the logged-in phone, the code typed in yzm2
     * and the new password from xinmm2 to revisePwd, with no token header.
     */
    private void YzmChangePassWord() {
        final ARouterConfig aRouterConfig = new ARouterConfig();

        MdApp.getMdComponent().getUserInfo().getToken();
        // The phone comes from the cached login info rather than user input. The "" + prefix turns
        // a null phone into the text null.
        String userPhone = MdApp.getMdComponent().getUserInfo().getLoginInfo().getUserPhone();
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("userPhone", "" + userPhone)
                .add("random", yzm2.getText().toString())
                .add("newPassWord", xinmm2.getText().toString())
                .build();
        Request request = new Request
                .Builder()
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/login/revisePwd")
                .build();

        // enqueue runs the callback on an OkHttp worker thread, which is why every UI action below
        // is posted through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status returns before the body is read, so no message is shown in that
                // case.
                if (!response.isSuccessful()) {
                    return;
                }
                // string() reads the whole body into memory and can be called only once per
                // response.
                String result = response.body().string();
                // Gson returns null for an empty body, which the check below catches before any
                // getCode call.
                PassWordMessageBean passWordMessageBean = new Gson().fromJson(result, PassWordMessageBean.class);
                if (passWordMessageBean == null) {
                    return;
                }
                // Code 101 shows the server's message and reopens LoginActivity. NEW_TASK together
                // with CLEAR_TASK empties the back stack, so Back cannot return to this screen.
                if (passWordMessageBean.getCode() == 101) {
                    runOnUiThread(() -> {
                        Toast.makeText(ChangePassWordActivity.this, passWordMessageBean.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ChangePassWordActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });
                } else {
                    // On success the user goes back to LoginActivity and the "sharetoken" entry is
                    // removed from the "data" preferences.
                    if (passWordMessageBean.getCode() == Constant.Status.STATUS_SUCCESS) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ChangePassWordActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(ChangePassWordActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                                // commit() writes synchronously on the UI thread and returns a
                                // boolean result that is not checked here.
                                SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.remove("sharetoken");
                                edit.commit();
                            }
                        });
                    } else {
                        // Any code other than 101 or success just shows a generic failure toast
                        // and leaves the form as it is.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ChangePassWordActivity.this, "修改失败!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    response.body().close();
                }

            }
        });
    }

    //    发送短信验证码
    private void subMitSendYzm() {
        // Requests an SMS code for the logged-in phone. Only the phone is posted, with no token
        // header.
        final ARouterConfig aRouterConfig = new ARouterConfig();
        MdApp.getMdComponent().getUserInfo().getToken();
        String userPhone = MdApp.getMdComponent().getUserInfo().getLoginInfo().getUserPhone();
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("userPhone", "" + userPhone)
                .build();
        Request request = new Request
                .Builder()
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/sms/sendRevisePwdCode")
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    return;
                }
                String result = response.body().string();
                SendYzm sendYzm = new Gson().fromJson(result, SendYzm.class);
                if (sendYzm == null) {
                    return;
                }
                Log.e("---sendMessAge", "onResponse: " + sendYzm.getCode());
                // Closing the body after parsing is harmless, because the result string has
                // already been read into memory.
                response.body().close();

                // Code 101 is handled the same way as in the two password requests: the server
                // message is shown and the login screen opens on a cleared task.
                if (sendYzm.getCode() == 101) {
                    runOnUiThread(() -> {
                        Toast.makeText(ChangePassWordActivity.this, sendYzm.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ChangePassWordActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });
                } else if (sendYzm.getCode() == Constant.Status.STATUS_SUCCESS) {

                    // The timer is built inside runOnUiThread because CountDownTimer delivers its
                    // callbacks through a Handler on the creating thread, and onTick changes
                    // views.
                    runOnUiThread(() -> {
                        // Counts 60000 ms in steps of 1000 ms. For example, with 59999 ms left the
                        // integer division gives 59, so the label reads "59秒后重发".
                        CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                getyzm.setText(millisUntilFinished / 1000 + "秒后重发");
                                // The first tick fires right after start(), so the button is
                                // disabled almost at once. Calling setEnabled(false) again on
                                // later ticks changes nothing.
                                getyzm.setEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                // When the countdown ends, the original label is restored and the
                                // button is re-enabled, allowing another request.
                                getyzm.setText("点击获取");
                                getyzm.setEnabled(true);
                            }
                        };
                        countDownTimer.start();
                    });

                }

            }
        });
    }

    //    提交修改密码
    private void subMitPassWord() {
        // Changes the password using the old one. It is the only request here that sends the login
        // token, passed as a "token" header. The old password comes from jiumima1 and the new one
        // from xinmm1.
        final ARouterConfig aRouterConfig = new ARouterConfig();
        String mToken = MdApp.getMdComponent().getUserInfo().getToken();
        String userPhone = MdApp.getMdComponent().getUserInfo().getLoginInfo().getUserPhone();
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("userPhone", "" + userPhone)
                .add("userPassword", jiumima1.getText().toString())
                .add("newPassWord", xinmm1.getText().toString())
                .build();
        Request request = new Request
                .Builder()
                .addHeader("token", "" + mToken)
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/login/revisePwdOld")
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    return;
                }
                // The body is parsed the same way as in YzmChangePassWord: it is read once, and an
                // empty body makes Gson return null.
                String result = response.body().string();
                ChangePassWordBean changePassWordBean = new Gson().fromJson(result, ChangePassWordBean.class);
                if (changePassWordBean == null) {
                    return;
                }
                // Code 101 shows the server text and opens a fresh login task, as in the SMS reset
                // path.
                if (changePassWordBean.getCode() == 101) {
                    runOnUiThread(() -> {
                        Toast.makeText(ChangePassWordActivity.this, changePassWordBean.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ChangePassWordActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });
                } else {
                    // Success follows the same steps as the SMS reset: a toast, the login screen
                    // with a cleared task, and removal of "sharetoken".
                    if (changePassWordBean.getCode() == Constant.Status.STATUS_SUCCESS) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ChangePassWordActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(ChangePassWordActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                                SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = sharedPreferences.edit();
                                edit.remove("sharetoken");
                                edit.commit();
                            }
                        });
                    } else {
                        // Every other code shows the generic failure toast. The entered passwords
                        // stay in the fields so the user can edit them.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ChangePassWordActivity.this, "修改失败!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    response.body().close();
                }

            }
        });
    }

}
