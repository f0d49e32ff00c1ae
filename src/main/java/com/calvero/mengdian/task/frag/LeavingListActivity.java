/*
 * Lists the user's message threads, one row per task. The list is fetched in onResume, so it is
 * read again each time the screen returns to the front, for example after a thread opened from it
 * is closed. The reply is drawn by LeavingRecyclerViewAdapter. Its Jk callback passes a row's task
 * id to LeavingActivity as the "idsss" extra. Code 101 sends the user to LoginActivity with a
 * cleared back stack.
 */
package com.calvero.mengdian.task.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvero.sdk.model.response.CodeMsgBean;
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

public class LeavingListActivity extends AppCompatActivity {
    private ImageView iv_left, messagebtn;
    private TextView tv_right,tiantitext;
    private RecyclerView rec_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaving_list);
        initView();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so rec_list is already bound when the first request is
        // made. Because the fetch lives here, the request repeats on every return to this screen.
        queryLeavingList();
    }

    private void initView() {
        iv_left = findViewById(R.id.iv_left);
        tv_right = findViewById(R.id.tv_right);
        tiantitext = findViewById(R.id.tiantitext);
        messagebtn = findViewById(R.id.messagebtn);
        rec_list = findViewById(R.id.rec_list);

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts an empty form with the token header and draws the reply. Each call builds its own
     * client; the method returns at once and the reply is handled on OkHttp's worker thread.
     */
    private void queryLeavingList() {
            ARouterConfig config=new ARouterConfig();
            String token = MdApp.getMdComponent().getUserInfo().getToken();
            OkHttpClient client=new OkHttpClient();
            // No fields are sent; the token header is the request's only input.
            FormBody body=new FormBody.Builder()
                    .build();

            final Request request= new Request.Builder()
                    .addHeader("token",""+token)
                    .post(body)
                    .url(config.getUrl()+"/api/task/queryLeavingList")
                    .build();

            Call call=client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    // An empty or unreadable reply is null and shows nothing.
                    final LeavingRecyclerViewBean leavingListBean = CodeMsgBean.read(result, LeavingRecyclerViewBean.class);
                    // The null check has to come first. A null reply falls to the else branch,
                    // where the inner check draws nothing.
                    if (leavingListBean != null && leavingListBean.getCode() == 101) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LeavingListActivity.this,leavingListBean.getMsg(),Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(LeavingListActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        });

                    }else {

                        // Each read that has a list builds a new adapter and layout manager,
                        // replacing the previous ones, so the scroll position is not kept across
                        // resumes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (leavingListBean!=null && leavingListBean.getData()!=null && leavingListBean.getData().getList()!=null){
                                    List<LeavingRecyclerViewBean.DataBean.ListBean> list=leavingListBean.getData().getList();
                                    LeavingRecyclerViewAdapter adapter=new LeavingRecyclerViewAdapter(LeavingListActivity.this,list);
                                    StaggeredGridLayoutManager manager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
                                    rec_list.setLayoutManager(manager);
                                    rec_list.setAdapter(adapter);
                                    // The adapter calls this callback without a null check.
                                    // Setting it right after setAdapter is in time, because no row
                                    // can be tapped until this runnable has finished on the UI
                                    // thread.
                                    adapter.setJk(new LeavingRecyclerViewAdapter.Jk() {
                                        @Override
                                        public void SetData(String data) {
                                            Intent intent=new Intent(LeavingListActivity.this,LeavingActivity.class);
                                            // The key must match the one LeavingActivity reads in
                                            // initView.
                                            intent.putExtra("idsss",data);
                                            startActivity(intent);
                                        }
                                    });
                                }

                            }
                        });
                        response.body().close();
                    }
                }
            });
        }
}
