/*
 * Fills the address form from intent extras, lets the user toggle the default flag and choose one
 * of two range buttons, and on submit posts the form with the stored token. The type field is read
 * with two meanings in turn. It first holds the list tab type, which decides whether the range row
 * is shown. It is then overwritten with the range by the button click at the end of initView. The
 * server reply closes the screen unless it carries code 101, which sends the user to login
 * instead.
 */
package com.calvero.mengdian.frag.mengcenter.cydzgl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.sdk.MdApp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Edits one saved address. Its fields arrive as extras from CommonlyUsedAddressActivity, and a
 * submit posts them to editAddress and closes the screen. AddAddRessAcitivity is this form started
 * with extra "addtype" instead, and its submit posts to addAddress.
 */
public class EditAddRessActivity extends AppCompatActivity {

    private ImageView iv_left;
    private TextView tv_right;
    private TextView tiantitext;
    private TextView submit_btn;
    private TextView userSchool;
    private LinearLayout ll_type;
    /**
     * Starts from the TYPE extra, then holds the range sent as rangeType: the two range buttons set
     * it, addAddress_school1 0 and addAddress_school2 1.
     */
    private int type = 0;
    private TextView addAddress_school1;
    private TextView addAddress_school2;
    private int addtype;
    private ImageView setdefault;
    /**
     * Default flag sent as isDefault, where 1 means default and 0 means not; it is seeded from the
     * setdefaultInt extra and flipped by the setdefault icon.
     */
    private int setdefaultInt = 0;
    /**
     * Values copied from the extras to prefill the form; addressId is not editable and is sent
     * back unchanged in the form.
     */
    private String addressId;
    private String addressText;
    private String addressDoor;
    private String contactUserName;
    private String contactPhone;

    private EditText addaddress_username;
    private EditText addAddress_userphone;
    private EditText addAddress_userschool;
    private EditText addAddress_useraddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_add_ress);
        initView();
    }

    private void initView() {
        iv_left = findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right = findViewById(R.id.tv_right);
        tiantitext = findViewById(R.id.tiantitext);


        ll_type = findViewById(R.id.ll_type);
        userSchool = findViewById(R.id.userSchool);
        addAddress_school1 = findViewById(R.id.addAddress_school1);
        addAddress_school2 = findViewById(R.id.addAddress_school2);
        setdefault = findViewById(R.id.setdefault);
        addaddress_username = findViewById(R.id.addaddress_username);
        addAddress_userphone = findViewById(R.id.addAddress_userphone);
        addAddress_userschool = findViewById(R.id.addAddress_userschool);
        addAddress_useraddress = findViewById(R.id.addAddress_useraddress);

        Intent intent = getIntent();
        // When TYPE is absent it defaults to addtype (the add screen's addressType), else 1, which
        // hides ll_type below.
        type = intent.getIntExtra("TYPE", intent.getIntExtra("addtype", 1));
        addressId = intent.getStringExtra("addressId");
        addressText = intent.getStringExtra("addressText");
        addressDoor = intent.getStringExtra("addressDoor");
        contactUserName = intent.getStringExtra("contactUserName");
        contactPhone = intent.getStringExtra("contactPhone");
        setdefaultInt = intent.getIntExtra("setdefaultInt", 0);

        userSchool.setText(addressText);
        addaddress_username.setText(contactUserName);
        addAddress_userphone.setText(contactPhone);
        addAddress_useraddress.setText(addressDoor);

        Log.e("---addressNames", "initView: "+addressText);
        Log.e("---addressNames", "initView: "+contactPhone);
        Log.e("---addressNames", "initView: "+addressDoor);
        // This check must run before the range button click at the end of initView, which
        // overwrites type with 0 or 1. For example, TYPE 2 with rangeType 1 shows ll_type and then
        // sends rangeType 1, while TYPE 1 hides ll_type but still sends the row's range.
        if (type == 1) {
            ll_type.setVisibility(View.GONE);
        } else {
            ll_type.setVisibility(View.VISIBLE);
        }

        submit_btn = findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditAddRessData();
            }
        });
        // Each tap flips setdefaultInt between 0 and 1 and swaps the icon to match, zhang_xz for 1
        // and zhang_wx for 0, the same mapping used for the starting image just below.
        setdefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setdefaultInt == 1) {
                    setdefaultInt = 0;
                    setdefault.setImageResource(R.mipmap.zhang_wx);
                } else {
                    setdefaultInt = 1;
                    setdefault.setImageResource(R.mipmap.zhang_xz);
                }
            }
        });
        if (setdefaultInt == 0) {
            setdefault.setImageResource(R.mipmap.zhang_wx);
        } else {
            setdefault.setImageResource(R.mipmap.zhang_xz);
        }


        // The two range buttons exclude each other: each sets type to its own range, highlights
        // itself and greys the other, so the rangeType sent always matches the highlighted button.
        addAddress_school1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                addAddress_school1.setTextColor(Color.parseColor("#00d8c7"));
                addAddress_school1.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_green_gray_rectangle_tran_5));
                addAddress_school2.setTextColor(Color.parseColor("#999999"));
                addAddress_school2.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_gray_rectangle_tran_5));
            }
        });
        addAddress_school2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                addAddress_school2.setTextColor(Color.parseColor("#00d8c7"));
                addAddress_school2.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_green_gray_rectangle_tran_5));
                addAddress_school1.setTextColor(Color.parseColor("#999999"));
                addAddress_school1.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_gray_rectangle_tran_5));
            }
        });
        // The row's range (extra "rangeType"; 0 for a new address) starts selected.
        (intent.getIntExtra("rangeType", 0) == 1 ? addAddress_school2 : addAddress_school1).callOnClick();
    }

    /**
     * Reads the edit fields at submit time, so the text as last typed is what gets sent; rangeType
     * is the type field as the range buttons last left it.
     */
    private void EditAddRessData() {

        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder form = new FormBody.Builder()
                .add("addressId", "" + addressId)
                .add("rangeType", "" + type)
                .add("specificAddress", addAddress_useraddress.getText().toString())
                .add("contactPhone", addAddress_userphone.getText().toString())
                .add("contactUserName", addaddress_username.getText().toString())
                .add("isDefault", "" + setdefaultInt);
        // Started as AddAddRessAcitivity (extra "addtype", no addressId) the same form creates an
        // address of that addressType instead of editing one.
        boolean add = getIntent().hasExtra("addtype");
        if (add) {
            // The default of 2 is never used here, because this branch runs only when the addtype
            // extra exists, so the caller's value is always sent.
            form.add("addressType", "" + getIntent().getIntExtra("addtype", 2));
        }
        FormBody formBody = form.build();
        Request request = new Request.Builder()
                .addHeader("token", token + "")
                .post(formBody)
                .url(aRouterConfig.getUrl() + (add ? "/api/address/addAddress" : "/api/address/editAddress"))
                .build();
        // The callback runs off the main thread; the finish and the login redirect are posted with
        // runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            // A network failure does nothing, leaving the form open with the entered values so it
            // can be submitted again.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply or a null parse result also leaves the form open without a
                // message.
                if (!response.isSuccessful()) {
                    return;
                }
                String result = response.body().string();
                final AddAddRessBean addAddRessBean = new Gson().fromJson(result, AddAddRessBean.class);
                if (addAddRessBean == null) {
                    return;
                }
                // Code 101 sends the user to LoginActivity with a cleared task. Every other code,
                // whether success or not, closes the form, after which
                // CommonlyUsedAddressActivity's onResume reloads its list.
                if (addAddRessBean.getCode() == 101) {
                    runOnUiThread(() -> {
                        Toast.makeText(EditAddRessActivity.this, addAddRessBean.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(EditAddRessActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    response.body().close();
                }

            }
        });


    }
}
