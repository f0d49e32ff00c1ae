/*
 * Fetches the user record with a token-carrying POST each time the screen resumes and shows its
 * balance. The OkHttp callback parses the reply with Gson off the main thread, then switches to
 * the UI thread to either send a rejected session to login or fill tv_balance.
 */
package com.calvero.mengdian.frag.mengcenter.mengdou;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.mengdian.frag.mengcenter.gymz.UserDataBean;
import com.calvero.sdk.MdApp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Balance screen, opened from the me tab's yue_ll and mengdoull: shows userBalance from
 * /api/user/queryUser (reloaded whenever the screen comes back) and opens RechargeActivity.
 */
public class BalanceActivity extends AppCompatActivity {
    private TextView tv_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        tv_balance = findViewById(R.id.tv_balance);
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        findViewById(R.id.tv_recharge).setOnClickListener(v ->
                startActivity(new Intent(BalanceActivity.this, RechargeActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs here rather than in onCreate so that a balance changed on RechargeActivity shows on
        // return.
        getBalance();
    }

    private void getBalance() {
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        // The "" + token concatenation sends a null token as the text "null", because OkHttp's
        // addHeader rejects a null value.
        Request request = new Request.Builder()
                .addHeader("token", "" + token)
                .post(new FormBody.Builder().build())
                .url(new ARouterConfig().getUrl() + "/api/user/queryUser")
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    return;
                }
                // string() reads the whole body once, and the parsed bean is then captured by the
                // UI-thread block.
                UserDataBean userData = new Gson().fromJson(response.body().string(), UserDataBean.class);
                if (userData == null) {
                    return;
                }
                response.body().close();
                // OkHttp callbacks run off the main thread, so the toast, the activity start and
                // the view update are posted to it.
                runOnUiThread(() -> {
                    // Code 101 marks a rejected token: the server's msg is shown and login opens.
                    if (userData.getCode() == 101) {
                        Toast.makeText(BalanceActivity.this, userData.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(BalanceActivity.this, LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from
                        // login cannot return to this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else if (userData.getData() != null) {
                        // A reply with another code and no data leaves the balance as it was.
                        tv_balance.setText(userData.getData().getUserBalance());
                    }
                });
            }
        });
    }
}
