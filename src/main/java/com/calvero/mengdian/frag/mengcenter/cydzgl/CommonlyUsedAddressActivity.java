/*
 * Lists the user's saved addresses in two tabs, fetching each tab's list from queryAddressList
 * with addressType 2 or 1 and showing it in its own RecyclerView. The types field holds the
 * selected tab and is shared by the tab clicks, the add button and onResume. onResume refetches,
 * so changes made on the add or edit screens appear on return. Each successful fetch builds a
 * fresh AddRessDataAdapter on the main thread, whose edit callback opens EditAddRessActivity with
 * the row's fields. When this screen was started with a TYPE extra, picking a row returns that row
 * as JSON to the caller and closes the screen.
 */
package com.calvero.mengdian.frag.mengcenter.cydzgl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.sdk.MdApp;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CommonlyUsedAddressActivity extends AppCompatActivity {

    private TextView tiantitext;
    private TextView addressId, addressll2;
    private TextView addressll1;
    private View view_1, view_2;
    /**
     * Selected tab's addressType: 2 for the addressll1 tab, whose list is in taks_recview2, and 1
     * for the addressll2 tab, whose list is in taks_recview1; it starts at 2.
     */
    private int types = 2;
    private RecyclerView taks_recview1;
    private RecyclerView taks_recview2;


    private ImageView iv_left;
    private TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonly_used_address);
        initView();
    }

    private void initView() {
        iv_left = findViewById(R.id.iv_left);


        tv_right = findViewById(R.id.tv_right);
        tiantitext = findViewById(R.id.tiantitext);
        addressId = findViewById(R.id.addressId);
        addressll1 = findViewById(R.id.addressll1);
        addressll2 = findViewById(R.id.addressll2);
        view_1 = findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        taks_recview1 = findViewById(R.id.taks_recview1);
        taks_recview2 = findViewById(R.id.taks_recview2);

        // Fetches the starting tab as soon as the views are found; onResume and the delayed tab
        // click below fetch again, and each reply simply replaces the adapter of its list.
        getTaskAddress(types);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        addressId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommonlyUsedAddressActivity.this, AddAddRessAcitivity.class);
                // The add screen receives the current tab's addressType as "addtype", which
                // EditAddRessActivity uses to pick the addAddress endpoint and the addressType it
                // sends.
                intent.putExtra("addtype", types);
                startActivity(intent);
            }
        });

        addressll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab click sets types, recolours the tab text and underline, swaps which
                // RecyclerView is visible and refetches that type, so types and the visible list
                // stay in step.
                types = 2;
                addressll1.setTextColor(Color.parseColor("#00d8c7"));
                addressll2.setTextColor(Color.parseColor("#333333"));
                view_1.setBackgroundDrawable(getResources().getDrawable(R.color.text_green));
                view_2.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                taks_recview2.setVisibility(View.VISIBLE);
                taks_recview1.setVisibility(View.GONE);
                getTaskAddress(types);

            }
        });
        addressll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                types = 1;
                addressll1.setTextColor(Color.parseColor("#333333"));
                addressll2.setTextColor(Color.parseColor("#00d8c7"));
                view_1.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                view_2.setBackgroundDrawable(getResources().getDrawable(R.color.text_green));
                taks_recview1.setVisibility(View.VISIBLE);
                taks_recview2.setVisibility(View.GONE);
                getTaskAddress(types);
            }
        });

        // Runs about 200 ms later on the main thread and picks the starting tab by simulating its
        // click. A TYPE extra of 1 opens the addressll2 tab (type 1); a missing TYPE or any other
        // value opens addressll1 (type 2).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getIntent().hasExtra("TYPE") && getIntent().getIntExtra("TYPE", 2) == 1) {
                    addressll2.callOnClick();
                } else {
                    addressll1.callOnClick();
                }
            }
        }, 200);
    }

    /**
     * Posts addressType, with the stored token as a header, to queryAddressList as an asynchronous
     * OkHttp call. The callback runs off the main thread, so every view change goes through
     * runOnUiThread. The type parameter, not the types field, picks the target RecyclerView, so a
     * reply arriving after the tab changed still lands in its own list.
     */
    private void getTaskAddress(final int type) {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder().add("addressType", type + "").build();
        Request request = new Request.Builder().addHeader("token", token + "").post(formBody).url(aRouterConfig.getUrl() + "/api/address/queryAddressList").build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply, like a network failure in onFailure, leaves the currently shown
                // list as it is.
                if (!response.isSuccessful()) {
                    return;
                }
                String result = response.body().string();
                final GetAddRessBean getAddRessBean = new Gson().fromJson(result, GetAddRessBean.class);
                if (getAddRessBean != null) {
                    // Code 101 shows the server message and restarts at LoginActivity with a
                    // cleared task, which removes this screen from the back stack.
                    if (getAddRessBean.getCode() == 101) {
                        runOnUiThread(() -> {
                            Toast.makeText(CommonlyUsedAddressActivity.this, getAddRessBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(CommonlyUsedAddressActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        });
                        return;
                    }
                    // A reply missing data or its list leaves the current adapter in place.
                    if (getAddRessBean.getData() != null && getAddRessBean.getData().getList() != null) {
                        final List<GetAddRessBean.DataBean.ListBean> list = getAddRessBean.getData().getList();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AddRessDataAdapter adapter = new AddRessDataAdapter(CommonlyUsedAddressActivity.this, list);
                                // A single-column vertical staggered grid, which lays rows out as
                                // a plain vertical list.
                                StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                                if (type == 2) {
                                    taks_recview2.setLayoutManager(manager);
                                    taks_recview2.setAdapter(adapter);
                                } else {
                                    taks_recview1.setLayoutManager(manager);
                                    taks_recview1.setAdapter(adapter);
                                }
                                // The position comes from the adapter and indexes this same list.
                                // The extras are the ones EditAddRessActivity reads, and TYPE
                                // carries the tab type so the editor hides its range row when that
                                // type is 1.
                                adapter.setAddRess(new AddRessDataAdapter.EditAddRess() {
                                    @Override
                                    public void SetAddRess(int position) {
                                        Intent intent = new Intent(CommonlyUsedAddressActivity.this, EditAddRessActivity.class);
                                        intent.putExtra("TYPE", type);
                                        intent.putExtra("addressId", list.get(position).getAddressId());
                                        intent.putExtra("addressText", list.get(position).getSchoolName());
                                        intent.putExtra("addressDoor", list.get(position).getSpecificAddress());
                                        intent.putExtra("contactUserName", list.get(position).getContactUserName() + "");
                                        intent.putExtra("contactPhone", list.get(position).getContactPhone() + "");
                                        intent.putExtra("setdefaultInt", list.get(position).getIsDefault());
                                        intent.putExtra("rangeType", list.get(position).getRangeType());
                                        startActivity(intent);
                                    }
                                });

                                /*
                                 * 设置点击事件
                                 * */
                                if (getIntent().hasExtra("TYPE")) {
                                    // A picked row ends the screen only when it was started with a
                                    // TYPE extra, returning RESULT_OK with the row as JSON under
                                    // "ADDRESS"; without TYPE, rows can only be edited.
                                    adapter.setGetAddBean(new AddRessDataAdapter.getAddBean() {
                                        @Override
                                        public void getAddBean(GetAddRessBean.DataBean.ListBean bean) {
                                            Intent i = new Intent();
                                            i.putExtra("ADDRESS", new Gson().toJson(bean));
                                            CommonlyUsedAddressActivity.this.setResult(RESULT_OK, i);
                                            CommonlyUsedAddressActivity.this.finish();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
                response.body().close();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the selected tab whenever the screen comes back to the foreground, for example
        // after EditAddRessActivity finishes, so saved changes appear.
        getTaskAddress(types);
    }
}
