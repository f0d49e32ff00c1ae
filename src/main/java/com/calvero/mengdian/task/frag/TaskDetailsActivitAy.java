/*
 * Shows one task's details, lets the user grab an "other" task, and opens the message screen.
 * onCreate reads the task id and the "SHOW" flag from the intent, binds the views, then getDetails
 * posts the id with the session token to queryTaskInfo on an OkHttp background thread. The parsed
 * reply is applied to the views on the UI thread: task type text, publisher avatar and name,
 * hoped-for time, commission, description, address rows, required sex and message-entry
 * visibility. Confirming the grab dialog calls qiangdan, which posts to acceptTask and closes the
 * screen on success. A reply with code 101 from either request clears the task stack and opens
 * LoginActivity.
 */
package com.calvero.mengdian.task.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.calvero.sdk.model.response.CodeMsgBean;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.mengdian.task.dialog.OpenTaskDialog;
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

public class TaskDetailsActivitAy extends AppCompatActivity {

    private TextView tv_right;
    private ImageView iv_left;
    private TextView tiantitext;
    private ImageView messagebtn;
    private TextView tasktype;
    private ImageView userhead;
    private TextView username;
    private TextView publictime;
    private TextView publicmoney;
    private TextView starttime;
    private TextView taskcount;
    private TextView taskdetails;
    private LinearLayout ll_kdgs,ll_rw_addr,ll_sh_addr;
    /**
     * Set from the "list" extra in onCreate, then read later by qiangdan and by the message-entry
     * click, so both rely on onCreate having run first.
     */
    String taskId;
    private TextView qiangda;
    /**
     * Read from the intent once, then used both before the request and again when the details
     * arrive, where it can only hide the message entry, never force it on.
     */
    boolean show_liuyan=false;
    private TextView taksaddress;
    private TextView songdadizhi;
    private TextView liuyan;
    private TextView mTvSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_details_activit_ay);
        // Must come before the visibility step below, because liuyan is null until initView has
        // looked it up.
        initView();
        Intent intent = getIntent();
        taskId = intent.getStringExtra("list");
        // If the "SHOW" extra is missing it defaults to true, so the message entry stays visible
        // until the response arrives.
        show_liuyan=intent.getBooleanExtra("SHOW",true);
        if (show_liuyan){
            liuyan.setVisibility(View.VISIBLE);
        }else {
            liuyan.setVisibility(View.GONE);
        }

        // The request runs asynchronously, so the views keep their layout values until the reply
        // is applied.
        getDetails(taskId);
    }



    /**
     * Builds a one-off client and a form POST holding only taskId, with the session token as a
     * "token" header. The reply is parsed into TaskDetailsBean and handled on the UI thread. A
     * failed call or a null bean leaves the screen as it is.
     */
    private void getDetails(String taskId) {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();
        // String concatenation turns a null taskId into the text "null" rather than throwing.
        FormBody formBody = new FormBody.Builder().add("taskId", "" + taskId).build();
        Request request = new Request.Builder().post(formBody).addHeader("token", token).url(aRouterConfig.getUrl() + "/api/task/queryTaskInfo").build();
        // OkHttp runs these callbacks on a background thread, which is why every view change below
        // goes through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The response body can be read only once, so the text is kept in result.
                String result = response.body().string();

                // An unreadable reply, like an empty one, shows nothing.
                final TaskDetailsBean detailsBean = CodeMsgBean.read(result, TaskDetailsBean.class);


                // Code 101 is checked before anything else and takes the user to the login screen
                // instead of showing details.
                if (detailsBean != null && detailsBean.getCode() == 101) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TaskDetailsActivitAy.this, detailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(TaskDetailsActivitAy.this, LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes this activity and
                            // everything under it, so LoginActivity becomes the only screen and
                            // Back cannot return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Any code other than 101 that comes with non-null data is rendered. No
                    // separate success check is made here.
                    if (detailsBean != null) {
                        if (detailsBean.getData() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The screen may be gone by now; Glide refuses a destroyed one.
                                    if (isFinishing() || isDestroyed()) {
                                        return;
                                    }
                                    //任务类型 1-快递 2-取餐 3-其它
                                    switch (detailsBean.getData().getTaskType()) {
                                        case 1:
                                            //快递
                                            tasktype.setText("快递任务");
                                            break;
                                        case 2:
                                            //取餐
                                            tasktype.setText("取餐任务");
                                            break;
                                        case 3:
                                            tasktype.setText("其它任务");
                                            // The grab button is made visible and wired only for
                                            // type 3 with taskStatus 0. In every other case its
                                            // visibility stays as the layout set it.
                                            if (detailsBean.getData().getTaskStatus() == 0) {
                                                qiangda.setVisibility(View.VISIBLE);
                                                qiangda.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        OpenTaskDialog dialog=new OpenTaskDialog(TaskDetailsActivitAy.this,"确认抢单么 ");
                                                        dialog.show();

                                                        // Only the dialog's confirm button is wired here.
                                                        // Pressing it closes the dialog first and then sends
                                                        // the grab request through qiangdan.
                                                        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                dialog.dismiss();
                                                                qiangdan();
                                                            }
                                                        });

                                                    }
                                                });
                                            }
                                            break;
                                    }

                                    // Loads the publisher's avatar from its URL into userhead,
                                    // cropped to a circle.
                                    Glide.with(TaskDetailsActivitAy.this)
                                            .load(detailsBean.getData().getCreateUserImg())
                                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                            .into(userhead);


                                    //发布者昵称
                                    username.setText("" + detailsBean.getData().getCreateUserName());
                                    //期望到达时间
                                    starttime.setText(detailsBean.getData().getReceiveHopeTime());
                                    // Commission is an int, and setText(int) would treat it as a
                                    // string resource id, so it is concatenated into text first.
                                    // For example, 5 shows as "5".
                                    publicmoney.setText("" + detailsBean.getData().getCommission());
                                    //任务描述
                                    taskcount.setText("" + detailsBean.getData().getTaskDescribe());

                                    // Type 1 shows the courier-company, task-address and
                                    // delivery-address rows and fills the company. Type 2 hides
                                    // only the company row. Type 3 hides all three. Any other type
                                    // leaves the layout's visibility.
                                    if (detailsBean.getData().getTaskType()==1){//快递
                                        ll_kdgs.setVisibility(View.VISIBLE);
                                        ll_rw_addr.setVisibility(View.VISIBLE);
                                        ll_sh_addr.setVisibility(View.VISIBLE);
                                        taskdetails.setText(null==detailsBean.getData().getExpressCompany()?"":detailsBean.getData().getExpressCompany());

                                    }else if (detailsBean.getData().getTaskType()==2){//取餐
                                        ll_kdgs.setVisibility(View.GONE);
                                        ll_rw_addr.setVisibility(View.VISIBLE);
                                        ll_sh_addr.setVisibility(View.VISIBLE);
                                    }else if (detailsBean.getData().getTaskType()==3){//其它
                                        ll_kdgs.setVisibility(View.GONE);
                                        ll_rw_addr.setVisibility(View.GONE);
                                        ll_sh_addr.setVisibility(View.GONE);

                                    }


                                    // Null addresses become empty text, so an earlier value never
                                    // lingers and nothing shows "null".
                                    taksaddress.setText(null==detailsBean.getData().getReceiveAddress()?"":detailsBean.getData().getReceiveAddress());
                                    songdadizhi.setText(null==detailsBean.getData().getDeliverAddress()?"":detailsBean.getData().getDeliverAddress());

                                    //需要接单者性别（0-不限,1-男,2-女）
                                    if (detailsBean.getData().getNeedSex() == 0) {
                                        mTvSex.setText("不限");
                                    } else if (detailsBean.getData().getNeedSex() == 1) {
                                        mTvSex.setText("限小哥哥");
                                    } else if (detailsBean.getData().getNeedSex() == 2) {
                                        mTvSex.setText("限小姐姐");
                                    }

                                    if (detailsBean.getData().getTaskType()==0){
                                        liuyan.setVisibility(View.GONE);
                                    }else{
                                        liuyan.setVisibility(View.VISIBLE);
                                    }


                                    // This block decides the final visibility of the message
                                    // entry. It ends visible only when the intent allowed it and
                                    // taskStatus is non-zero. For example, SHOW true with
                                    // taskStatus 0 hides it, and SHOW false always hides it.
                                    if (show_liuyan){
                                        if (detailsBean.getData().getTaskStatus() != 0) {
                                            liuyan.setVisibility(View.VISIBLE);
                                        }else {
                                            liuyan.setVisibility(View.GONE);
                                        }
                                    }else {
                                        liuyan.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }

                }

            }
        });
    }

    /**
     * Posts the stored taskId with the token to acceptTask. Code 101 goes to login. Any other
     * parsed reply has its message toasted, and only STATUS_SUCCESS also announces the grab and
     * closes the screen. A failed call or a null bean shows nothing.
     */
    private void qiangdan() {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder().add("taskId", "" + taskId).build();
        Request request = new Request.Builder().post(formBody).addHeader("token", token).url(aRouterConfig.getUrl() + "/api/task/acceptTask").build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                final ReceTaskBean acceptBean = CodeMsgBean.read(result, ReceTaskBean.class);

                if (acceptBean != null && acceptBean.getCode() == 101) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TaskDetailsActivitAy.this, acceptBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(TaskDetailsActivitAy.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                } else {
                    if (acceptBean != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TaskDetailsActivitAy.this, acceptBean.getMsg(), Toast.LENGTH_SHORT).show();
                                if (acceptBean.getCode() == Constant.Status.STATUS_SUCCESS) {
                                    // Broadcasts QiangTaskSuccessBean on the default EventBus
                                    // before finishing, so registered subscribers can react to the
                                    // grabbed task.
                                    EventBus.getDefault().post(new QiangTaskSuccessBean());
                                    finish();
                                }
                            }
                        });
                    }


                }

            }


        });
    }

    /**
     * Looks up every view and wires the back arrow and the message entry. It must run after
     * setContentView, or findViewById returns null.
     */
    private void initView() {

        ll_kdgs = findViewById(R.id.ll_kdgs);
        qiangda = findViewById(R.id.qiangda);
        ll_rw_addr = findViewById(R.id.ll_rw_addr);
        ll_sh_addr = findViewById(R.id.ll_sh_addr);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tiantitext = (TextView) findViewById(R.id.tiantitext);
        messagebtn = (ImageView) findViewById(R.id.messagebtn);
        tasktype = (TextView) findViewById(R.id.tasktype);
        userhead = (ImageView) findViewById(R.id.userhead);
        username = (TextView) findViewById(R.id.username);
        publictime = (TextView) findViewById(R.id.publictime);
        publicmoney = (TextView) findViewById(R.id.publicmoney);
        starttime = (TextView) findViewById(R.id.starttime);
        taskcount = (TextView) findViewById(R.id.taskcount);
        taskdetails = (TextView) findViewById(R.id.taskdetails);
        taksaddress = (TextView) findViewById(R.id.taksaddress);
        songdadizhi = (TextView) findViewById(R.id.songdadizhi);
        liuyan = (TextView) findViewById(R.id.liuyan);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Opens LeavingActivity with the task id under the "idsss" key and a "FROM" marker naming
        // this screen. It reads taskId at click time, so it uses the value set in onCreate.
        liuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TaskDetailsActivitAy.this, LeavingActivity.class);
                intent.putExtra("idsss", taskId);
                intent.putExtra("FROM", "TaskDetailsActivitAy");
                startActivity(intent);
            }
        });



    }
}
