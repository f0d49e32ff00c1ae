/*
 * Shows the weekly story-battle popularity ranking in a one-column list. initView first installs a
 * RanKingRAdapter over a list that holds only a blank entry, so the header row and its close image
 * appear before any data arrives. It then calls getData, which posts page 1 to the ranking
 * endpoint with the user token. On a usable reply, getData builds a new adapter over the server
 * list, with the same blank entry put in front at index 0, where the adapter draws its header. A
 * reply code of 101 opens the login screen instead.
 */
package com.calvero.mengdian.frag.home.gushizhanact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.sdk.MdApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//故事戦排行榜
public class RanKingActivityRanking extends AppCompatActivity {

    private RecyclerView rankingrec;
    private ImageView iv_left;
    private TextView tv_right;
    private TextView tiantitext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ran_king_ranking);
        initView();
    }

    private void initView() {
        // Makes the status bar translucent, so the layout can extend beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        iv_left= (ImageView) findViewById(R.id.iv_left);
        tv_right= (TextView) findViewById(R.id.tv_right);

        tiantitext= (TextView) findViewById(R.id.tiantitext);

        rankingrec= (RecyclerView) findViewById(R.id.rankingrec);
        List<RanKing_Bean.DataBean.ListBean> list=new ArrayList<>();
        // RanKingRAdapter always draws position 0 as the header, so a blank entry fills that slot
        // until the real list is loaded.
        list.add(0,new RanKing_Bean.DataBean.ListBean());
        RanKingRAdapter adapter=new RanKingRAdapter(RanKingActivityRanking.this,list);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rankingrec.setLayoutManager(manager);
        rankingrec.setAdapter(adapter);

        // Tapping the header's left image calls Guanbia, which closes this screen.
        adapter.setGuanbi(new RanKingRAdapter.Guanbi() {
            @Override
            public void Guanbia() {
                finish();
            }
        });
        getData();
    }

    private void getData(){
        ARouterConfig aRouterConfig=new ARouterConfig();
        // The token is sent as a request header, and concatenating it with an empty string sends
        // the text "null" if there is no token.
        String token= MdApp.getMdComponent().getUserInfo().getToken();

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("pageCode", "" + 1)
                .build();
        Request request = new Request.Builder()
                .addHeader("token",""+token)
                .post(formBody)
                .url(aRouterConfig.getUrl()+"/api/story/queryPopularityByNowWeek")
                .build();
        // enqueue runs the call off the main thread, so every view change in the callback has to
        // go through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // An error page or an empty body carries no ranking to show.
                if (!response.isSuccessful() || result.isEmpty()) {
                    return;
                }
                final RanKing_Bean rankingBean = new Gson().fromJson(result,RanKing_Bean.class);
                // Code 101 ends the session: the server msg is shown and LoginActivity starts with
                // NEW_TASK and CLEAR_TASK, so the existing task, this screen included, is dropped.
                if (rankingBean.getCode()==101){
                    runOnUiThread(() -> {
                        Toast.makeText(RanKingActivityRanking.this,rankingBean.getMsg(),Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(RanKingActivityRanking.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });
                }else {
                    if (rankingBean.getData()!=null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A missing or empty list keeps the header-only adapter set up in
                                // initView.
                                if (rankingBean.getData().getList()!=null && rankingBean.getData().getList().size()!=0){
                                    List<RanKing_Bean.DataBean.ListBean> list=rankingBean.getData().getList();
                                    // Shifts every server entry down by one, so the first-ranked
                                    // entry lands at position 1, where the adapter draws the
                                    // first-place medal. A 10-entry reply becomes 11 rows.
                                    list.add(0,new RanKing_Bean.DataBean.ListBean());
                                    // A fresh adapter replaces the initial one, so the close
                                    // callback has to be set on it again.
                                    RanKingRAdapter adapter=new RanKingRAdapter(RanKingActivityRanking.this,list);
                                    StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                                    rankingrec.setLayoutManager(manager);
                                    rankingrec.setAdapter(adapter);
                                    adapter.setGuanbi(new RanKingRAdapter.Guanbi() {
                                        @Override
                                        public void Guanbia() {
                                            finish();
                                        }
                                    });
                                }

                            }
                        });
                    }
                    response.body().close();
                }
            }
        });

    }

}
