/*
 * Shows a task's description, hoped-for time and required sex, and lets the user accept the task.
 * onCreate binds the views and getDetails posts the intent's task id to queryTaskInfo. The reply
 * is parsed with Gson, and any failure (network error, bad JSON, empty reply, non-success code or
 * missing data) becomes a toast that finishes the screen. On success the submit button is wired to
 * acceptTask when the task can still be accepted. acceptTask posts the id from the reply to
 * acceptTask, then on success posts QiangTaskSuccessBean on EventBus and closes. Code 101 from
 * either request opens LoginActivity on a cleared task stack.
 */
package com.calvero.mengdian.task.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvero.sdk.model.response.CodeMsgBean;
import com.google.gson.JsonSyntaxException;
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

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is the click listener for both the back arrow and the submit button, but onClick
 * acts only on the back arrow until getDetails gives the button its own listener.
 */
public class TaskDetailsActivity1 extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvLeft;
    private TextView mTvTaskdescribe;
    private TextView mTvTips;
    private TextView mTvSex;
    private TextView mTvReceivehopetime;
    private Button mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details_activit_1);

        initView();

        Intent intent = getIntent();
        // Kept only as a local. The accept request later uses the task id returned in the reply,
        // not this one.
        String taskId = intent.getStringExtra("list");

        getDetails(taskId);
    }

    private void getDetails(String taskId) {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("taskId", "" + taskId)
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .addHeader("token", token)
                .url(aRouterConfig.getUrl() + "/api/task/queryTaskInfo")
                .build();
        // Callbacks run on an OkHttp background thread, so each view or toast change is posted to
        // the UI thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Shows the error and closes the screen, so the user never sees a half-filled
                // detail page.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TaskDetailsActivity1.this, "获取任务详情失败，请重试！", Toast.LENGTH_SHORT).show();

                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();

                // An unreadable reply is handled as a failure; an empty one is null.
                final TaskDetailsBean detailsBean;
                try {
                    detailsBean = new Gson().fromJson(result, TaskDetailsBean.class);
                } catch (JsonSyntaxException e) {
                    // A malformed body is routed through onFailure, so it gets the same
                    // toast-and-finish handling as a network error.
                    onFailure(call, new IOException(e));
                    return;
                }

                // Code 101 is tested before the success check and takes the user to the login
                // screen.
                if (detailsBean != null && detailsBean.getCode() == 101) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TaskDetailsActivity1.this, detailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(TaskDetailsActivity1.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Fills the views only when all three hold: the reply parsed, the code equals
                    // STATUS_SUCCESS, and data is present. Any other code, or a null bean or null
                    // data, ends in the failure toast and finish.
                    if (detailsBean != null &&
                            detailsBean.getCode() == Constant.Status.STATUS_SUCCESS &&
                            detailsBean.getData() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTvTaskdescribe.setText(detailsBean.getData().getTaskDescribe());
                                mTvReceivehopetime.setText(detailsBean.getData().getReceiveHopeTime());

                                //需要接单者性别（0-不限,1-男,2-女）
                                if (detailsBean.getData().getNeedSex() == 0) {
                                    mTvSex.setText("不限");
                                } else if (detailsBean.getData().getNeedSex() == 1) {
                                    mTvSex.setText("限小哥哥");
                                } else if (detailsBean.getData().getNeedSex() == 2) {
                                    mTvSex.setText("限小姐姐");
                                }

                                //是否可以接受任务 true-是 false-否
                                if (detailsBean.getData().isAccept()) {
                                    mBtnSubmit.setText("点击接受");
                                    // This replaces the activity-wide listener that initView set
                                    // on the button, so from here on a tap calls acceptTask.
                                    mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            acceptTask(detailsBean.getData().getTaskId());
                                        }
                                    });
                                } else {
                                    // In this case the button keeps the activity listener, and
                                    // since onClick ignores btn_submit, tapping it does nothing.
                                    mBtnSubmit.setText("已接受");
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TaskDetailsActivity1.this, "获取任务详情失败，请重试！", Toast.LENGTH_SHORT).show();

                                finish();
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Same request shape as getDetails but aimed at acceptTask. The reply is parsed with
     * CodeMsgBean.read into ReceTaskBean, a null result counts as failure, and the result is
     * applied on the UI thread.
     */
    private void acceptTask(String taskId) {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("taskId", "" + taskId)
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .addHeader("token", token)
                .url(aRouterConfig.getUrl() + "/api/task/acceptTask")
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike a details failure, this keeps the screen open so the user can tap accept
                // again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TaskDetailsActivity1.this, "接受任务失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();

                // An empty or unreadable reply is handled as a failure.
                final ReceTaskBean bean = CodeMsgBean.read(result, ReceTaskBean.class);
                // A null bean is sent to onFailure, so the user gets the retry toast instead of
                // silence.
                if (bean == null) {
                    onFailure(call, new IOException("empty or unreadable reply"));
                    return;
                }

                if (bean.getCode() == 101) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TaskDetailsActivity1.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(TaskDetailsActivity1.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The server message is toasted either way. Only STATUS_SUCCESS also
                            // notifies subscribers and closes the screen, while any other code
                            // leaves it open.
                            if (bean.getCode() == Constant.Status.STATUS_SUCCESS) {
                                Toast.makeText(TaskDetailsActivity1.this, bean.getMsg(), Toast.LENGTH_SHORT).show();

                                //EventBus发送接受任务成功的事件通知
                                EventBus.getDefault().post(new QiangTaskSuccessBean());

                                finish();
                            } else {
                                Toast.makeText(TaskDetailsActivity1.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Looks up the views and registers this activity as the click listener. It runs before
     * getDetails, because the response handler writes to these fields.
     */
    private void initView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvLeft.setOnClickListener(this);

        mTvTaskdescribe = (TextView) findViewById(R.id.tv_taskdescribe);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvReceivehopetime = (TextView) findViewById(R.id.tv_receivehopetime);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
    }

    /**
     * Only the back arrow is handled. Every other id, including the submit button before it is
     * rewired, falls through to default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }
}
