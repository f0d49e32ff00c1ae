/*
 * Lists earlier stories in a vertical RecyclerView and opens PastItemActivity for a tapped entry.
 * onCreate binds the layout and calls initView, which wires the back button and starts
 * getPastDataBean. That request posts page 1 with the user token, and on the UI thread it builds a
 * PastReViewAdapter whose Jk callback turns a row position into a story id extra. A response code
 * of 101 instead restarts at LoginActivity in a cleared task.
 */
package com.calvero.mengdian.frag.Shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.mengdian.frag.Shop.past.PastDataBean;
import com.calvero.mengdian.frag.Shop.past.pastitem.PastItemActivity;
import com.calvero.sdk.MdApp;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PastReViewActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView pastrerecycler;
    private ImageView iv_left;
    private TextView tv_right;
    private TextView tiantitext;
    private ImageView pastreviewimageid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_re_view);
        initView();
    }

    private void initView() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tiantitext = (TextView) findViewById(R.id.tiantitext);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        pastreviewimageid = (ImageView) findViewById(R.id.pastreviewimageid);
        // Clicks on this image go to this activity's onClick, whose body is empty.
        pastreviewimageid.setOnClickListener(this);


        pastrerecycler = (RecyclerView) findViewById(R.id.pastrerecycler);


        // The request starts once per onCreate; nothing here reloads the list later.
        getPastDataBean();
    }

    /**
     * 获取以往的数据
     */
    private void getPastDataBean() {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Only the first page is requested: pageCode is fixed at 1 and no further pages are
        // fetched.
        FormBody formBody = new FormBody.Builder()
                .add("pageCode", 1 + "")

                .build();
        Request request = new Request.Builder()
                .addHeader("token", token)
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/story/queryBeforeNowWeekList")
                .build();

        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        // An error page or an empty body carries no list to show.
                        if (!response.isSuccessful() || result.isEmpty()) {
                            return;
                        }

                        final PastDataBean pastBean = new Gson().fromJson(result, PastDataBean.class);


                        // Code 101 is checked before any data is used; the login redirect clears
                        // the task, so this screen is gone afterwards.
                        if (pastBean.getCode() == 101) {
                            //跳转溢出登录页面,并清空任务栈
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(PastReViewActivity.this, pastBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(PastReViewActivity.this, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });


                        } else {
                            // The raw JSON is logged for every response that is not 101, before
                            // the list is built.
                            Log.e("---past", "onResponse: " + result);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An error code comes without data: its msg is shown instead.
                                    if (pastBean.getData() == null) {
                                        Toast.makeText(PastReViewActivity.this, pastBean.getMsg(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    final List<PastDataBean.DataBean.ListBean> list = pastBean.getData().getList();
                                    final PastReViewAdapter pastReViewAdapter = new PastReViewAdapter(PastReViewActivity.this, list);
                                    LinearLayoutManager manager = new LinearLayoutManager(PastReViewActivity.this, OrientationHelper.VERTICAL, false);
                                    //回调
                                    pastReViewAdapter.setJk(new PastReViewAdapter.Jk() {
                                        @Override
                                        public void SetJk(int position) {
                                            Intent intent=new Intent(PastReViewActivity.this, PastItemActivity.class);
                                            // storyStandId + "" puts the id in as a String extra
                                            // named gushiId, not as a number.
                                            intent.putExtra("gushiId",list.get(position).getStoryStandId()+"");
                                            startActivity(intent);
                                        }
                                    });


                                    // The callback is attached before the adapter is set, so no
                                    // row can be clicked while jk is still null.
                                    pastrerecycler.setLayoutManager(manager);
                                    pastrerecycler.setAdapter(pastReViewAdapter);

                                }
                            });


                            response.body().close();

                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
    }
}
