/*
 * Lets the user write a story and submit it with a pen name and a hope type. One onClick routes
 * the taps: the random-name image fetches a generated pen name into the name field, and the two
 * option images set hopeType to 1 or 0 and swap their images. The submit button checks the
 * lengths, asks for confirmation in an OpenTaskDialog, and then posts the story. Each server call
 * builds its own OkHttpClient, sends the user token and gets its reply on OkHttp's thread, moving
 * view work onto the UI thread. A reply code of 101 opens LoginActivity and clears the task, and a
 * successful submission shows the server message and closes the screen.
 */
package com.calvero.mengdian.frag.home.gushizhanact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import com.calvero.mengdian.frag.Shop.PenNameBean;
import com.calvero.mengdian.frag.Shop.TouGaoBean;
import com.calvero.mengdian.frag.Shop.TouGaoBeanData;
import com.calvero.mengdian.task.dialog.OpenTaskDialog;
import com.calvero.sdk.MdApp;
import com.calvero.sdk.user.Constant;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//投稿
public class SendStoryActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText suijimingzi;
    private ImageView suijimingziimage,tougaoxmsuibian,tougaoxm;
    private TextView submit_btn;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwindow_test1);
        initView();
    }

    GuShiZhanAdapter adapter;
    /**
     * initView copies pen_name into the name field once, while getBiming writes this field later
     * on the UI thread.
     */
    String pen_name="";
    /**
     * Sent as the hopeType form field; it stays 0 unless tougaoxm was the option tapped last.
     */
    private int hopeType =0 ;
    private EditText tougao_edtext;

    private void initView() {
        tougao_edtext=(EditText)findViewById(R.id.tougao_edtext);

        tougaoxm=(ImageView) findViewById(R.id.tougaoxm);
        tougaoxm.setOnClickListener(this);

        suijimingzi = (EditText) findViewById(R.id.suijimingzi);
        suijimingzi.setText(pen_name);
        suijimingzi.setOnClickListener(this);

        suijimingziimage = (ImageView) findViewById(R.id.suijimingziimage);
        suijimingziimage.setOnClickListener(this);

        tougaoxmsuibian=(ImageView) findViewById(R.id.tougaoxmsuibian);
        tougaoxmsuibian.setOnClickListener(this);

        submit_btn = findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);

        TextView  cancel=(TextView)findViewById(R.id.cancel);
        // Cancel closes the screen without sending anything.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.suijimingziimage:
                //随机名字
                SuijiQiming();
                break;

            case R.id.submit_btn:
                // The checks run in order, and the first one that fails shows its toast and stops:
                // empty content, content over 1000, empty pen name, pen name over 8. String.length
                // counts UTF-16 units, so a 9-character name is rejected, while content of exactly
                // 1000 characters passes.
                String penname = suijimingzi.getText().toString();
                String content = tougao_edtext.getText().toString();
                if(content.length()==0){
                    Toast.makeText(this, "投稿内容不能为空!", Toast.LENGTH_SHORT).show();
                    break;
                }else if(content.length()>1000){
                    Toast.makeText(this, "投稿内容不能超过1000个字!", Toast.LENGTH_SHORT).show();
                    break;
                }else if(penname.length()==0){
                    Toast.makeText(this, "您输入的笔名", Toast.LENGTH_SHORT).show();
                    break;
                }else if(penname.length()>8){
                    Toast.makeText(this, "您输入的笔名太长", Toast.LENGTH_SHORT).show();
                    break;
                }else{


                    // The story is posted only from the dialog's confirm button; closing the
                    // dialog any other way sends nothing.
                    OpenTaskDialog dialog = new OpenTaskDialog(this,"确认投稿吗？ ");
                    dialog.show();
                    dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            submitStory(penname,content, hopeType);
                        }
                    });


                }
                break;
            case R.id.tougaoxm:
                // Option 1 shows zhang_xz on tougaoxm and zhang_wx on tougaoxmsuibian, and the
                // tougaoxmsuibian case mirrors this for 0.
                hopeType=1;
                Glide.with(this).load(R.mipmap.zhang_wx).into(tougaoxmsuibian);
                Glide.with(this).load(R.mipmap.zhang_xz).into(tougaoxm);

                break;
            case R.id.tougaoxmsuibian:
                hopeType=0;
                Glide.with(this).load(R.mipmap.zhang_xz).into(tougaoxmsuibian);
                Glide.with(this).load(R.mipmap.zhang_wx).into(tougaoxm);
                break;
        }
    }

    //投稿
    private void submitStory(String penname, String content, int hopeType) {
        // Posts the story as a form, with the token in a header and hopeType as the string "0" or
        // "1".
        ARouterConfig aRouterConfig=new ARouterConfig();
        String token= MdApp.getMdComponent().getUserInfo().getToken();

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("content", "" + content)
                .add("penName","" + penname)
                .add("hopeType","" + hopeType)
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .addHeader("token",""+token)
                .url(aRouterConfig.getUrl()+"/api/story/submitStory")
                .build();
        // A network error leaves the screen open and shows the failure message.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> Toast.makeText(SendStoryActivity.this, "投稿失败!", Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the string is kept for parsing.
                String result = response.body().string();
                // A null bean or a non-2xx status is routed through onFailure, so both show the
                // same failure toast as a network error.
                final TouGaoBeanData submitBean = CodeMsgBean.read(result, TouGaoBeanData.class);
                if (!response.isSuccessful() || submitBean == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Same session-expired handling as the other calls: show the msg, then restart at
                // LoginActivity with a cleared task.
                if (submitBean.getCode()==101){
                    runOnUiThread(() -> {
                        Toast.makeText(SendStoryActivity.this,submitBean.getMsg(),Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(SendStoryActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });
                }else {
                    // Only STATUS_SUCCESS closes the screen, and any other code keeps the text so
                    // it can be sent again.
                    if (submitBean.getCode()==Constant.Status.STATUS_SUCCESS){
                        runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {
                                Toast.makeText(SendStoryActivity.this, submitBean.getMsg(), Toast.LENGTH_SHORT).show();
                                SendStoryActivity.this.finish();
                            }
                        });
                    }else {
                        runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {
                                Toast toast =  Toast.makeText(SendStoryActivity.this, "投稿失败!", Toast.LENGTH_SHORT);
                                // CountDownTimer ticks at the start and then every 5000 ms over
                                // 20000 ms, so the toast is shown roughly four times, at about 20,
                                // 15, 10 and 5 seconds left. It is cancelled when the timer
                                // finishes.
                                new CountDownTimer(20000, 5000)
                                {
                                    public void onTick(long millisUntilFinished)
                                    {
                                        toast.show();
                                    }
                                    public void onFinish()
                                    {
                                        toast.cancel();
                                    }
                                }.start();

                            }
                        });

                    }


                    response.body().close();
                }
            }
        });
    }

    //随机取名字
    private void SuijiQiming() {
        // Requests a generated pen name; a network error leaves the name field unchanged.
        ARouterConfig aRouterConfig=new ARouterConfig();
        String token= MdApp.getMdComponent().getUserInfo().getToken();

        OkHttpClient okHttpClient = new OkHttpClient();
        // Unlike submitStory, this call sends the token as a form field, not as a header.
        FormBody formBody = new FormBody.Builder()
                .add("token", "" + token)
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(aRouterConfig.getUrl()+"/api/story/getRandomName")
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                final TouGaoBean randomNameBean = CodeMsgBean.read(result, TouGaoBean.class);
                // A bad status or a null bean is dropped without notice, and the name field keeps
                // its text.
                if (!response.isSuccessful() || randomNameBean == null) {
                    return;
                }
                if (randomNameBean.getCode()==101){
                    runOnUiThread(() -> {
                        Toast.makeText(SendStoryActivity.this,randomNameBean.getMsg(),Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(SendStoryActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An error code comes without data: its msg is shown instead.
                            if (randomNameBean.getData() == null) {
                                Toast.makeText(SendStoryActivity.this, randomNameBean.getMsg(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Overwrites whatever the user typed in the name field.
                            suijimingzi.setText(randomNameBean.getData().getPenName());
                        }
                    });
                    // Logs the content type of the request's form body, not of the response.
                    MediaType mediaType = request.body().contentType();
                    Log.e("---sendmessage","onResponse: " + mediaType.toString());
                    response.body().close();

                }
            }
        });

    }

    //查询笔名
    public void getBiming(){
        // Looks up the user's stored pen name and keeps it in pen_name on the UI thread; it
        // changes no view itself.
        ARouterConfig aRouterConfig=new ARouterConfig();
        String token= MdApp.getMdComponent().getUserInfo().getToken();

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("token", "" + token)
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(aRouterConfig.getUrl()+"/api/story/queryPenName")
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                final PenNameBean bean = CodeMsgBean.read(result, PenNameBean.class);
                if (!response.isSuccessful() || bean == null) {
                    return;
                }
                if (bean.getCode()==101){
                    runOnUiThread(() -> {
                        Toast.makeText(SendStoryActivity.this,bean.getMsg(),Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(SendStoryActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // All three conditions must hold, otherwise pen_name keeps its
                            // previous value.
                            if (bean.getCode()==Constant.Status.STATUS_SUCCESS && bean.getData()!=null && bean.getData().getPenName()!=null){
                                pen_name=bean.getData().getPenName();
                            }

                        }
                    });
                    response.body().close();

                }
            }
        });

    }

}
