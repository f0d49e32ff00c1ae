/*
 * Shows the message thread for one task and lets the user post to it. The task id arrives as the
 * "idsss" extra. initView wires the buttons and calls selectMessageList. That method posts the id
 * with the session token and, on the UI thread, rebuilds the list, scrolls to the last entry and
 * fills the header from the reply's top image, phone, name and identity. sendLeavingMessage posts
 * the typed text for the same id; once the server answers, it clears the box and calls
 * selectMessageList again, so what is shown always comes from a fresh server read. A reply code of
 * 101 from either request sends the user to LoginActivity.
 */
package com.calvero.mengdian.task.frag;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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

public class LeavingActivity extends AppCompatActivity {
    private ImageView iv_left, messagebtn, userhead,sendbtn;
    private TextView tv_right, tiantitext, usertype, userphone, phone_lianxi,tv_open_task, publicpreson;
    private RecyclerView listmessage;
    /**
     * Messages from the latest read that had a list. It is written on the OkHttp callback thread
     * and read in the UI runnable posted just after, so it keeps the previous list when a new
     * reply has none.
     */
    private List<LeavingDataBean.DataBean.ListBean> list;
    private LeavingListAdapter leavingListAdapter;
    /**
     * Task id for this screen, sent as aboutId when posting and as taskId when reading.
     */
    private String id;
    private EditText sendcount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaving);
        initView();
    }
    private void initView() {
        tv_open_task= findViewById(R.id.tv_open_task);
        iv_left = findViewById(R.id.iv_left);
        tv_right = findViewById(R.id.tv_right);
        tiantitext = findViewById(R.id.tiantitext);
        messagebtn = findViewById(R.id.messagebtn);
        userhead = findViewById(R.id.userhead);
        usertype = findViewById(R.id.usertype);
        userphone = findViewById(R.id.userphone);
        phone_lianxi = findViewById(R.id.phone_lianxi);
        listmessage = findViewById(R.id.listmessage);
        sendcount = findViewById(R.id.sendcount);
        sendbtn = findViewById(R.id.sendbtn);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sendbtn.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLeavingMessage();
            }
        });
        publicpreson=findViewById(R.id.publicpreson);
        // If the extra is missing this is null, and the later ""+id then sends the text "null".
        id  =getIntent().getStringExtra("idsss");
        new CountDownTimer(1000 * 60*10, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
            }
        }.start();
        // The first read runs only after every view is bound, because the reply handler writes
        // into them. Later reads follow only a send the server answered.
        selectMessageList(id);
        tv_open_task.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With FROM set to this name the screen just closes; otherwise a detail screen is
                // started for the same task.
                if ("TaskDetailsActivitAy".equals(getIntent().getStringExtra("FROM"))) {
                    finish();
                }else {
                    // "list" carries the task id and "SHOW" is true. Both keys must match what
                    // TaskDetailsActivitAy reads.
                    Intent intent = new Intent(LeavingActivity.this,TaskDetailsActivitAy.class);
                    intent.putExtra("list", id);
                    intent.putExtra("SHOW",true);
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Posts the typed text for the current task. Only a zero-length box is refused, so a message
     * of spaces is sent. The request is queued and the method returns at once; the reply is
     * handled on OkHttp's worker thread and all view work is handed to runOnUiThread.
     */
    private void sendLeavingMessage() {

        if (sendcount.getText().toString().length()==0){
            Toast.makeText(LeavingActivity.this,"留言不能为空",Toast.LENGTH_SHORT).show();
        }else {
            ARouterConfig config=new ARouterConfig();
            // Read on each send rather than kept in a field; ""+token puts the text "null" in the
            // header when there is no token.
            String token = MdApp.getMdComponent().getUserInfo().getToken();
            OkHttpClient client=new OkHttpClient();
            FormBody body=new FormBody.Builder()
                    .add("aboutId",""+id)
                    .add("leavingMsg",sendcount.getText().toString())
                    .build();
            final Request request= new Request.Builder()
                    .addHeader("token",""+token)
                    .post(body)
                    .url(config.getUrl()+"/api/task/addLeaving")
                    .build();

            Call call=client.newCall(request);
            // onFailure does nothing, so a network error leaves the typed text in place and shows
            // no message.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole body into memory and can be called only once per
                    // response.
                    String result = response.body().string();

                    // An empty or unreadable reply is dropped, as a failure is.
                    final TaskDetailsBean replyBean = CodeMsgBean.read(result, TaskDetailsBean.class);
                    if (replyBean == null) {
                        return;
                    }
                    // On code 101 the server's msg is shown and LoginActivity starts; every other
                    // code counts as a successful post.
                    if (replyBean.getCode() == 101) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LeavingActivity.this,replyBean.getMsg(),Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(LeavingActivity.this, LoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                // this screen and those below it are finished and Back from the
                                // login screen cannot return here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing the box and then re-reading makes the new message
                                // appear only as the server returns it, not from the local text.
                                sendcount.setText("");
                                selectMessageList(id);
                            }
                        });
                        response.body().close();
                    }
                }
            });
        }
    }

    /**
     * Reads the thread for dataId and redraws the screen from it. It is called on create and after
     * each answered send. Each call builds its own client and request, and the result reaches the
     * views only through runOnUiThread.
     */
    private void selectMessageList(String dataId) {

        ARouterConfig config=new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient client=new OkHttpClient();
        FormBody body=new FormBody.Builder()
                .add("taskId",""+dataId)
                .build();
        final Request request= new Request.Builder()
                .addHeader("token",""+token)
                .post(body)
                .url(config.getUrl()+"/api/task/queryLeavingInfo")
                .build();

        Call call=client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                // An empty or unreadable reply is dropped, as a failure is.
                final LeavingDataBean leavingBean = CodeMsgBean.read(result, LeavingDataBean.class);
                if (leavingBean == null) {
                    return;
                }
                // Code 101 is handled the same way as in sendLeavingMessage.
                if (leavingBean.getCode() == 101) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(LeavingActivity.this,leavingBean.getMsg(),Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(LeavingActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Only a reply with data and a list replaces the field; otherwise the previous
                    // list stays.
                    if (leavingBean != null && leavingBean.getData() != null && leavingBean.getData().getList() != null) {
                        list = leavingBean.getData().getList();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may be gone by now; Glide refuses a destroyed one.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            // The listener is replaced on each reload so it always uses the latest
                            // reply. ACTION_DIAL opens the dialer with the number and needs no
                            // permission.
                            phone_lianxi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (leavingBean.getData()!=null && !TextUtils.isEmpty(leavingBean.getData().getTopPhone())){
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_DIAL);
                                        intent.setData(Uri.parse("tel:" + leavingBean.getData().getTopPhone()));
                                        startActivity(intent);
                                    }else {
                                        Toast.makeText(LeavingActivity.this,"号码已经失效",Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                            // The header is filled inside this check too, so a reply without a
                            // list leaves both the old list and the old header on screen.
                            if (list != null) {
                                // A new adapter is built on every read instead of updating the old
                                // one. Scrolling to getItemCount() - 1 then shows the last entry;
                                // for example, 5 messages scroll to position 4.
                                leavingListAdapter = new LeavingListAdapter(LeavingActivity.this,
                                        list);
                                // One span laid out vertically gives a plain single-column list.
                                StaggeredGridLayoutManager manager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                                listmessage.setLayoutManager(manager1);
                                listmessage.setAdapter(leavingListAdapter);
                                listmessage.scrollToPosition(leavingListAdapter.getItemCount() - 1);
                                if (leavingBean != null && leavingBean.getData() != null) {
                                    Glide.with(LeavingActivity.this).load(leavingBean.getData().getTopImg()).into(userhead);
                                    // The ""+ prefix turns each value into text, so a null field
                                    // shows as "null".
                                    userphone.setText(""+leavingBean.getData().getTopPhone());
                                    usertype.setText(""+leavingBean.getData().getTopName());
                                    publicpreson.setText(""+leavingBean.getData().getTopIdentity());
                                }
                            }



                        }
                    });
                    response.body().close();
                }
            }
        });
    }


}
