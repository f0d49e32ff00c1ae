/*
 * Lets the user write a story, choose a pen name and submit both to the server. initView binds the
 * views and at once asks the server for the user's earlier pen name. A tap on suijimingziimage
 * replaces that name with a random one from the server, and the two images set hopeType to 1 or 0.
 * Submitting checks the pen name's GBK byte length and that neither field is empty before posting.
 * Each request runs on an OkHttp worker thread and reads the token from MdApp, then switches to
 * the UI thread with runOnUiThread before it touches views or starts activities; a code of 101
 * from any endpoint opens LoginActivity.
 */
package com.calvero.mengdian.frag.Shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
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
import com.calvero.mengdian.frag.Shop.past.InThePastNameBean;
import com.calvero.sdk.MdApp;
import com.calvero.sdk.user.Constant;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TouGaoActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_left;
    private TextView tv_right;
    private TextView tiantitext;
    private EditText tougao_edtext;
    /**
     * Starts at 1, the value the tougaoxm case sets. The two image cases in onClick are the only
     * code that changes it, and submitStory sends it as the hopeType form field.
     */
    private int hopeType = 1;
    private ImageView tougaoxm;
    private EditText suijimingzi;
    private TextView submit_btn;
    private ImageView suijimingziimage;
    private ImageView tougaoxmsuibian;
    /**
     * Holds the GBK byte count of the pen name from the last submit tap. Because it is a field, if
     * the charset lookup throws, the value checked is the one from the previous tap, or 0 before
     * any tap.
     */
    private int gbk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tou_gao);
        // All view binding and the first network call happen in initView. Nothing is restored from
        // savedInstanceState, so a recreated screen fetches the pen name again.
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

        //投稿内容
        tougao_edtext = (EditText) findViewById(R.id.tougao_edtext);
        tougao_edtext.setLongClickable(true);
        // Returning false from onCreateActionMode stops the selection action mode from starting. A
        // long press on the content field therefore shows no copy, cut or paste bar, and the other
        // three callbacks never get a mode to act on.
        tougao_edtext.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        tougaoxm = (ImageView) findViewById(R.id.tougaoxm);
        tougaoxm.setOnClickListener(this);
        suijimingzi = (EditText) findViewById(R.id.suijimingzi);
        // suijimingzi is registered here, but onClick has no case for its id, so a tap only
        // focuses the field for typing.
        suijimingzi.setOnClickListener(this);
        suijimingziimage = (ImageView) findViewById(R.id.suijimingziimage);
        suijimingziimage.setOnClickListener(this);
        tougaoxmsuibian = (ImageView) findViewById(R.id.tougaoxmsuibian);
        tougaoxmsuibian.setOnClickListener(this);
        submit_btn = (TextView) findViewById(R.id.submit_btn);

        submit_btn.setOnClickListener(this);

        // Runs after every view is bound, because its reply writes into suijimingzi. The reply is
        // posted back from a worker thread, so it can only land after onCreate has returned.
        getPastInTheName(suijimingzi);
    }

    /**
     * Posts the token as a form field to queryPenName. Code 101 sends the user to login. Any other
     * code writes the returned penName into the given field, or shows the msg when no data came.
     */
    private void getPastInTheName(EditText suijimingzi) {
        // A fresh ARouterConfig and OkHttpClient are built on each call, here and in the other
        // request methods. getUrl supplies the base that the endpoint path is appended to.
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();

        OkHttpClient okHttpClient = new OkHttpClient();


        // The "" + prefix turns a null token into the text null, so the builder never gets a null
        // value.
        FormBody formBody = new FormBody.Builder()
                .add("token", "" + token)
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/story/queryPenName")
                .build();
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, which is why
        // every view change below is wrapped in runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() consumes the body, so it can be read only once. Parsing happens before
                // the status check so that the same text serves every branch below.
                String result = response.body().string();
                InThePastNameBean penNameBean = CodeMsgBean.read(result, InThePastNameBean.class);
                // An HTTP error status, or a reply that read turns into null, ends here with no
                // message, the same as a network failure.
                if (!response.isSuccessful() || penNameBean == null) {
                    return;
                }
                // 101 is checked before the data. NEW_TASK with CLEAR_TASK starts the login screen
                // in a cleared task, so Back cannot return to this screen.
                if (penNameBean.getCode() == 101) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TouGaoActivity.this, penNameBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(TouGaoActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                } else if (penNameBean.getData() == null) {
                    // An error code comes without data: its msg is shown instead.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TouGaoActivity.this, penNameBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Log.e("---pastintheName", "onResponse: " + penNameBean.getData().getPenName());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs whenever the reply arrives, so it overwrites anything the user
                            // typed into the field while the request was pending.
                            suijimingzi.setText(penNameBean.getData().getPenName());
                        }
                    });
                    // request is the outer variable captured by the callback. Its body is the
                    // FormBody built above, so this logs the form's content type, not the reply's.
                    MediaType mediaType = request.body().contentType();
                    Log.e("---sendmessage", "onResponse: " + mediaType.toString());
                    response.body().close();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id. An id with no case, such as suijimingzi, falls through and does
        // nothing.
        switch (v.getId()) {
            //提交投稿
            case R.id.submit_btn:

                String penname = suijimingzi.getText().toString();
                String content = tougao_edtext.getText().toString();
                try {
                    // GBK stores ASCII characters in one byte and common Chinese characters in
                    // two. The limit of 16 below therefore admits, for example, 16 Latin letters
                    // or 8 Chinese characters; a 9-character Chinese name counts 18 and is
                    // refused.
                    gbk = penname.getBytes("gbk").length;
                    Log.e("---gbk", "initView: " + gbk);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                // The length test runs before the empty test, so an empty pen name (0 bytes)
                // passes here and is caught by the check inside.
                if (gbk <= 16) {


                    // Only zero length counts as empty, so a name or story made only of spaces
                    // passes and is sent.
                    if (penname.length() != 0 && content.length() != 0) {
                        // hopeType is the value at the moment of the tap; a later image tap does
                        // not change this request.
                        submitStory(penname, content, hopeType);
                    } else {
                        Toast.makeText(this, "投稿内容不能为空!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "您输入的笔名太长", Toast.LENGTH_SHORT).show();
                }

                break;
            //随机笔名
            case R.id.suijimingziimage:
                // The reply overwrites the pen name field, including anything already typed there.
                SuijiQiming();
                break;
            // The tapped image gets zhang_xz and the other gets zhang_wx, so after any tap the two
            // show opposite images and hopeType follows the last one tapped.
            case R.id.tougaoxm:
                hopeType = 1;
                Glide.with(this).load(R.mipmap.zhang_wx).into(tougaoxmsuibian);
                Glide.with(this).load(R.mipmap.zhang_xz).into(tougaoxm);
                break;
            // Mirror of the case above: this image gets zhang_xz and hopeType becomes 0.
            case R.id.tougaoxmsuibian:
                hopeType = 0;
                Glide.with(this).load(R.mipmap.zhang_xz).into(tougaoxmsuibian);
                Glide.with(this).load(R.mipmap.zhang_wx).into(tougaoxm);
                break;
        }
    }

    /**
     * Posts content, penName and hopeType as form fields, with the token in a header rather than
     * the body. Code 101 leads to login, 0 shows success and closes the screen, and any other code
     * or a failed request shows failure.
     */
    private void submitStory(String penname, String content, int hopeType) {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();

        OkHttpClient okHttpClient = new OkHttpClient();


        FormBody formBody = new FormBody.Builder()
                .add("content", "" + content)
                .add("penName", "" + penname)
                .add("hopeType", "" + hopeType)
                .build();
        // Unlike the two name lookups, this call carries the token as a header, and the form body
        // holds only the story fields.
        Request request = new Request.Builder()
                .post(formBody)
                .addHeader("token", "" + token)
                .url(aRouterConfig.getUrl() + "/api/story/submitStory")
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TouGaoActivity.this, "投稿失败!", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                TouGaoBeanData submitBean = CodeMsgBean.read(result, TouGaoBeanData.class);
                if (!response.isSuccessful() || submitBean == null) {
                    // Calling onFailure reuses its toast. The IOException is only passed along as
                    // an argument and is never thrown.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (submitBean.getCode() == 101) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TouGaoActivity.this, submitBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(TouGaoActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                } else {
                    // Every code except 101 reaches this point and is split into success and
                    // failure below.
                    Log.e("---tougaobean", "onResponse: " + submitBean.getCode());
                    Log.e("---tougaobean", "onResponse: " + content);
                    Log.e("---tougaobean", "onResponse: " + penname);
                    Log.e("---tougaobean", "onResponse: " + hopeType);

                    if (submitBean.getCode() == Constant.Status.STATUS_SUCCESS) {
                        runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {


                                final Toast toast = Toast.makeText(TouGaoActivity.this, "投稿成功,请等待审核!", Toast.LENGTH_SHORT);
                                // onTick fires at the start and then about every 5 seconds, and
                                // each call shows the same Toast again. This keeps the message
                                // visible for up to about 20 seconds, and onFinish cancels it.
                                new CountDownTimer(20000, 5000)//倒计时20秒，每隔5秒更新一次
                                {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        toast.show();
                                    }

                                    @Override
                                    public void onFinish() {
                                        toast.cancel();
                                    }
                                }.start();

                                // finish runs right after the timer starts, so the screen closes
                                // while the timer keeps showing the toast. The timer is not tied
                                // to the activity lifecycle.
                                finish();
                            }
                        });
                    } else {
                        // finish is not called on this path, so the user stays on the screen with
                        // the text intact and can submit again.
                        runOnUiThread(new Runnable() {
                            @SuppressLint("WrongConstant")
                            @Override
                            public void run() {

                                final Toast toast = Toast.makeText(TouGaoActivity.this, "投稿失败!", Toast.LENGTH_SHORT);
                                new CountDownTimer(20000, 5000)//倒计时20秒，每隔5秒更新一次
                                {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        toast.show();
                                    }

                                    @Override
                                    public void onFinish() {
                                        toast.cancel();
                                    }
                                }.start();
                            }
                        });
                    }
                    // Reached only on the non-101 path; the body text was already consumed by
                    // string() above.
                    response.body().close();
                }
            }
        });
    }

    /**
     * Posts the token as a form field to getRandomName. A non-101 reply with data overwrites
     * whatever is in the pen name field.
     */
    private void SuijiQiming() {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();

        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .add("token", "" + token)
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/story/getRandomName")
                .build();
        // Follows the same flow as getPastInTheName, except that the null-data check runs inside
        // the UI runnable rather than before posting.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                TouGaoBean randomNameBean = CodeMsgBean.read(result, TouGaoBean.class);
                // A bad HTTP status or a null bean ends silently; the field is left as it was.
                if (!response.isSuccessful() || randomNameBean == null) {
                    return;
                }
                if (randomNameBean.getCode() == 101) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TouGaoActivity.this, randomNameBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(TouGaoActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An error code comes without data: its msg is shown instead.
                            if (randomNameBean.getData() == null) {
                                Toast.makeText(TouGaoActivity.this, randomNameBean.getMsg(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            suijimingzi.setText(randomNameBean.getData().getPenName());//名字
                        }
                    });
                    // Logs the captured request's form content type, as in getPastInTheName.
                    MediaType mediaType = request.body().contentType();
                    Log.e("---sendmessage", "onResponse: " + mediaType.toString());
                    response.body().close();
                }
            }
        });
    }


}
