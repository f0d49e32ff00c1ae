/*
 * Shows one story with its author, reading count and comments, and lets the user like, unlike and
 * post comments. initView reads the gushiId extra, starts the story request and then binds the
 * views. The reply is parsed into the storyBean field, which fills the header and rebuilds the
 * comment list on the UI thread. Like, unlike and a successful comment post all call initView
 * again, which refetches the whole story and rebinds every view, so initView also serves as the
 * screen's refresh. Each request sends the token as a header and treats code 101 as a signal to
 * open LoginActivity in a cleared task.
 */
package com.calvero.mengdian.frag.Shop.past.pastitem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PastItemActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_left;
    private TextView tv_right;
    private TextView tiantitext;
    private TextView tv_count;
    private ImageView gushixq_userhead;
    private TextView gushixq_username;
    private TextView gushixq_usercount;
    private RecyclerView reccomment;
    /**
     * Shared state. getUserData clears and refills this same list object on each reply, and the
     * adapter and the like callbacks index into it by position, so adapter positions and list
     * indexes stay the same.
     */
    private List<PasiItemBean.DataBean.CommentListBean> commentList = new ArrayList<>();
    /**
     * The last parsed story reply. It is written on the OkHttp thread and read on the UI thread,
     * both by the render step and by onClick to find the comment target.
     */
    private PasiItemBean storyBean;
    private EditText pinglunet;
    private ImageView sendpinglun;
    private String position;
    private TextView renshu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_item);
        // initView does all the setup and is called again after comment actions to refresh the
        // screen.
        initView();
    }

    private void initView() {
        // A missing extra gives null, which the form below sends as the text null because of the
        // "" + prefix.
        String storyStandId = getIntent().getStringExtra("gushiId");
        Log.e("---position", "onCreate:" + storyStandId);


        // The request starts before findViewById runs. This works because its UI update is posted
        // with runOnUiThread and cannot run until this method and onCreate have returned on the
        // main thread.
        getUserData(storyStandId);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tiantitext = (TextView) findViewById(R.id.tiantitext);
        renshu = (TextView) findViewById(R.id.renshu);
        tv_count = (TextView) findViewById(R.id.tv_count);
        // On a refresh through initView, these setters run again and replace the earlier listeners
        // rather than adding more.
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gushixq_userhead = (ImageView) findViewById(R.id.gushixq_userhead);
        gushixq_userhead.setOnClickListener(this);
        gushixq_username = (TextView) findViewById(R.id.gushixq_username);
        gushixq_username.setOnClickListener(this);
        gushixq_usercount = (TextView) findViewById(R.id.gushixq_usercount);
        gushixq_usercount.setOnClickListener(this);
        reccomment = (RecyclerView) findViewById(R.id.reccomment);
        // reccomment, pinglunet and the header views are registered, but onClick has a case only
        // for sendpinglun, so taps on them do nothing here.
        reccomment.setOnClickListener(this);
        pinglunet = (EditText) findViewById(R.id.pinglunet);
        pinglunet.setOnClickListener(this);
        sendpinglun = (ImageView) findViewById(R.id.sendpinglun);
        sendpinglun.setOnClickListener(this);
    }

    private void getUserData(String storyStandId) {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();

        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .add("storyStandId", "" + storyStandId)
                .build();


        // The token travels in a header, and the story id travels as the storyStandId form field.
        Request request = new Request.Builder()
                .addHeader("token", token)
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/story/getStoryInfo")
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                // An error page or an empty body carries no story; the last one loaded stays.
                if (!response.isSuccessful() || result.isEmpty()) {
                    return;
                }
                // The result is stored in the field before the code check, so a 101 reply also
                // replaces the bean that onClick later reads.
                storyBean = new Gson().fromJson(result, PasiItemBean.class);

                // Code 101 opens the login screen with NEW_TASK and CLEAR_TASK, which drops this
                // screen and the rest of the task.
                if (storyBean.getCode() == 101) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PastItemActivity.this, storyBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(PastItemActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An incomplete reply leaves the previous screen contents unchanged
                            // instead of clearing them; a closed screen is left alone.
                            if (isFinishing() || isDestroyed() || storyBean == null || storyBean.getData() == null || storyBean.getData().getStoryInfo() == null) {
                                return;
                            }
                            Glide.with(PastItemActivity.this).load(storyBean.getData().getStoryInfo().getHeadImg()).into(gushixq_userhead);//头像
                            gushixq_username.setText(storyBean.getData().getStoryInfo().getPenName());//名字
                            gushixq_usercount.setText(storyBean.getData().getStoryInfo().getContent());//内容
                            // The "" + turns the number into text; a bare int passed to setText
                            // would be taken as a string resource id.
                            renshu.setText("" + storyBean.getData().getStoryInfo().getReadingVolume());//阅读人数
                            // The total is joined to a fixed suffix; a commentTotal of 3, for
                            // example, shows as 3 followed by that suffix.
                            tv_count.setText(storyBean.getData().getStoryInfo().getCommentTotal() + "条评论");

                            // Cleared and refilled in place, so the list stays the object the
                            // callbacks index. A null comment list leaves it empty.
                            commentList.clear();
                            if (storyBean.getData().getCommentList() != null) {
                                commentList.addAll(storyBean.getData().getCommentList());
                            }


                            // A new adapter is built on each load, so no notify call is needed;
                            // setting it redraws the list from the first row.
                            PastItemAdapter adapter = new PastItemAdapter(PastItemActivity.this, commentList);
                            Log.e("---commentList", "run: " + commentList.toString());
                            // One span in vertical orientation lays the comments out as a single
                            // column.
                            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                            reccomment.setLayoutManager(manager);

                            reccomment.setAdapter(adapter);

                            // The adapter reports the tapped row position, and it becomes a
                            // commentId by reading commentList at that index. The list must not
                            // change between drawing a row and tapping it.
                            adapter.setDianZan(new PastItemAdapter.DianZan() {
                                @Override
                                public void SetDianZan(int position) {
                                    DianZan(commentList.get(position).getCommentId());
                                }
                            });

                            adapter.setQx(new PastItemAdapter.QuXiaoZan() {
                                @Override
                                public void SetQx(int position) {
                                    QxDianZan(commentList.get(position).getCommentId());
                                }
                            });

                        }
                    });
                    // Only the non-101 path closes the response; the body text was already
                    // consumed by string() above.
                    response.body().close();
                }
            }
        });
    }

    /**
     * Cancels a like on one comment. Every reply code except 101 triggers initView, whether the
     * cancel succeeded or not, so the refetched story shows the server's current state.
     */
    private void QxDianZan(String commentId) {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();

        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .add("commentId", "" + commentId)
                .build();


        Request request = new Request.Builder()
                .addHeader("token", token)
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/story/goodCommentCancel")
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                // A bad status or an empty body ends here with no message.
                if (!response.isSuccessful() || result.isEmpty()) {
                    return;
                }
                final QuXiaoZanBean cancelBean = new Gson().fromJson(result, QuXiaoZanBean.class);

                if (cancelBean.getCode() == 101) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PastItemActivity.this, cancelBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(PastItemActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                } else {

                    Log.e("---pinglunss", "quxiao: " + cancelBean.getCode());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // initView refetches the story and rebinds views and listeners from
                            // scratch, which replaces the adapter and its callbacks.
                            initView();
                        }
                    });
                    response.body().close();
                }
            }
        });
    }

    /**
     * Likes one comment through goodComment, with the same flow as QxDianZan, including the
     * refresh on every code except 101.
     */
    private void DianZan(String id) {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();

        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .add("commentId", "" + id)
                .build();


        Request request = new Request.Builder()
                .addHeader("token", token)
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/story/goodComment")
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                if (!response.isSuccessful() || result.isEmpty()) {
                    return;
                }
                // Parsed only after the empty check, so Gson is never handed an empty reply.
                final PingLunBeans likeBean = new Gson().fromJson(result, PingLunBeans.class);

                if (likeBean.getCode() == 101) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PastItemActivity.this, likeBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(PastItemActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                } else {

                    Log.e("---pinglunss", "onResponse: " + likeBean.getCode());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                    response.body().close();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // sendpinglun is the only id handled; the other registered views reach no case.
        switch (v.getId()) {
            case R.id.sendpinglun:
                // Uses the storyStandId from the last loaded reply, not the intent extra, so a tap
                // before any story has loaded does nothing.
                if (storyBean == null || storyBean.getData() == null || storyBean.getData().getStoryInfo() == null) {
                    break;
                }
                // The input text is read at tap time. SendPingLun does the blank check before
                // anything is sent.
                SendPingLun(pinglunet.getText().toString(), storyBean.getData().getStoryInfo().getStoryStandId());
                Log.e("----data", "onClick: ");
                break;
        }
    }

    /**
     * Posts the comment with the story id as aboutId. On success the screen refreshes and the
     * input is cleared; any other code except 101 only shows the server's msg.
     */
    private void SendPingLun(String text, String storyStandId) {
        // trim makes text made only of spaces count as empty, and the null test covers a caller
        // passing null; either case shows a toast and sends nothing.
        if (text == null || text.trim().length() == 0) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }

        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();

        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .add("aboutId", "" + storyStandId)
                .add("content", "" + text)
                .build();


        Request request = new Request.Builder()
                .addHeader("token", token)
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/story/publishComment")
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                // A bad status or an empty body ends silently, and the typed text stays in the
                // field.
                if (!response.isSuccessful() || result.isEmpty()) {
                    return;
                }
                final SendPingLunBean commentBean = new Gson().fromJson(result, SendPingLunBean.class);

                if (commentBean.getCode() == 101) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PastItemActivity.this, commentBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(PastItemActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                } else {

                    if (commentBean.getCode() == Constant.Status.STATUS_SUCCESS) {
                        // initView starts the refetch before the toast and the clearing of the
                        // input, so the new comment appears only when that second request returns.
                        runOnUiThread(() -> {
                            initView();
                            Toast.makeText(PastItemActivity.this, commentBean.getMsg(), Toast.LENGTH_SHORT).show();
                            pinglunet.setText("");
                        });
                    } else {
                        // Other codes keep the typed text so the user can retry, and show the
                        // server's msg.
                        runOnUiThread(() -> {
                            Toast.makeText(PastItemActivity.this, commentBean.getMsg(), Toast.LENGTH_SHORT).show();
                        });
                    }


                    Log.e("---sendpinglun", "onResponse: " + commentBean.getCode());

                    // Reached only on the non-101 path, after either branch has been posted to the
                    // UI thread.
                    response.body().close();
                }
            }
        });
    }
}
