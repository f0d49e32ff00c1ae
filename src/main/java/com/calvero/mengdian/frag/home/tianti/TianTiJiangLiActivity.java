/*
 * Shows the task ranking screen: the ranked users in a list, plus the current user's own rank,
 * name and avatar. onCreate binds the views and starts one POST of the stored token to the ranking
 * endpoint. The reply arrives on an OkHttp background thread and is parsed there, and every view
 * change is posted back to the main thread. Code 101 in the reply sends the user to the login
 * screen instead, while rankingList carries the parsed list from the network thread to the UI
 * runnable.
 */
package com.calvero.mengdian.frag.home.tianti;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.mengdian.frag.home.TianTiActivity;
import com.calvero.sdk.MdApp;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TianTiJiangLiActivity extends AppCompatActivity {

    private ImageView iv_left;
    private TextView tv_right;
    private TextView tiantitext;
    private RecyclerView tiantilv;
    private ListViewTianTiAdapter adapter;
    /**
     * Written on the network thread before the UI runnable is posted, so the runnable reads the
     * list from the same reply.
     */
    private List<TianTiPaiHangBean.DataBean.ListBean> rankingList;
    private TextView myPaiHang;
    private ImageView tiantimyhead;
    private TextView myName;
    private TextView shifoushangbang;
    private List<TianTiPaiHangBean.DataBean.ListBean> list3;
    private LinearLayout jianglitv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tian_ti_jiang_li);
        initView();
    }

    private void initView() {
        iv_left = findViewById(R.id.iv_left);
        tv_right = findViewById(R.id.tv_right);
        tiantitext = findViewById(R.id.tiantitext);
        tiantilv = findViewById(R.id.tiantilv);
        myPaiHang = findViewById(R.id.mypaihang);
        tiantimyhead = findViewById(R.id.tiantimyhead);
        myName = findViewById(R.id.mynametianti);
        shifoushangbang = findViewById(R.id.shifoushangbang);
        jianglitv = findViewById(R.id.jianglitiantitv);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The reward panel opens TianTiActivity on top of this screen.
        jianglitv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TianTiJiangLiActivity.this, TianTiActivity.class);
                startActivity(intent);
            }
        });
        // Runs last so every view field is bound before the reply can reach any of them.
        getData();
    }

    private void getData() {
        ARouterConfig aRouterConfig=new ARouterConfig();
        // The token comes from the app-wide user info and is sent in the form body under the name
        // token.
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient=new OkHttpClient();
        final FormBody formBody=new FormBody.Builder()
                .add("token",token)
                .build();
        Request request=new Request.Builder()
                .post(formBody)
                .url(aRouterConfig.getUrl()+"/api/user/queryUserTaskRanking/")
                .build();
        Call call=okHttpClient.newCall(request);
        // enqueue returns at once and the callbacks run on an OkHttp worker thread, which is why
        // views are only touched inside runOnUiThread.
        call.enqueue(new Callback() {
            // On a network error nothing is shown, and the screen keeps the values its layout set.
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body in one go, and the body cannot be read a second
                // time after this.
                final String result=response.body().string();
                Log.e("---randing", "onResponse: "+result );
                // An error page or an empty body carries no ranking to show.
                if (!response.isSuccessful() || result.isEmpty()) {
                    return;
                }
                Gson gson=new Gson();
                // Malformed JSON makes fromJson throw out of this callback, so nothing below runs.
                TianTiPaiHangBean tianTiBean = gson.fromJson(result, TianTiPaiHangBean.class);
                // Code 101 shows the server's message and opens LoginActivity. NEW_TASK with
                // CLEAR_TASK empties the task, so pressing back cannot return to this screen.
                if (tianTiBean.getCode()==101){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TianTiJiangLiActivity.this, tianTiBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(TianTiJiangLiActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                }else {
                    // Without data, rankingList keeps whatever it held before, which is null on
                    // the first load.
                    if (tianTiBean.getData()!=null){
                        rankingList = tianTiBean.getData().getList();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing to show without ranking data, or once the screen is closed
                            if (isFinishing() || isDestroyed() || tianTiBean.getData()==null){
                                return;
                            }
                            adapter=new ListViewTianTiAdapter(TianTiJiangLiActivity.this,rankingList);
                            // One span in the vertical direction lays the rows out as a plain
                            // single-column list.
                            StaggeredGridLayoutManager manager=new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                            tiantilv.setLayoutManager(manager);
                            tiantilv.setAdapter(adapter);
                            // The user's own rank reads as 第12名 for a rank of 12.
                            myPaiHang.setText("第"+tianTiBean.getData().getMyRanking()+"名");
                            myName.setText(tianTiBean.getData().getUserNickName());
                            Glide.with(TianTiJiangLiActivity.this).load(tianTiBean.getData().getUserHeadImg())
                                    .into(tiantimyhead);
                            // A rank of 20 or better shows the on-list message. For example, 20
                            // shows it, while 21 leaves the text as the layout set it.
                            if (tianTiBean.getData().getMyRanking()<=20){
                                shifoushangbang.setText("已上榜,继续努力!!");
                            }
                        }
                    });
                    // The body was already read into result, so closing it here only releases the
                    // connection.
                    response.body().close();
                }
            }
        });
    }
}
