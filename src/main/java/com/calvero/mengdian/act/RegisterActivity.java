/*
 * Drives a registration screen that collects phone, password, nickname, sex, a yes/no choice and a
 * school, asks the server to send an SMS code, and posts the form to the register endpoint. Each
 * server call builds its own OkHttpClient and enqueues a form POST. The reply is handled on an
 * OkHttp worker thread, and view work is switched to the UI thread through runOnUiThread. In every
 * one of these calls, a reply code of 101 shows the server message and restarts at LoginActivity
 * in a cleared task. The school choice runs through a popup whose window and list view are kept in
 * fields; picking an entry writes schoolname and schoolId, which the register request reads later.
 */
package com.calvero.mengdian.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.register.RegisterMessageCode;
import com.calvero.mengdian.act.register.SchoolAdapter;
import com.calvero.mengdian.act.register.SchoolAdapter2;
import com.calvero.mengdian.act.register.SchoolBean;
import com.calvero.mengdian.act.register.SchoolDepartmentBean;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.sdk.MdApp;
import com.calvero.sdk.user.Constant;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 注册页面
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView manimage, wmanimage;
    private Spinner spinner;
    private EditText phone_sizes, et_psw, usernickname, login_yzm;
    private int registerRetryCount = 0, registerAttemptCount = 0;
    private LinearLayout registerman, registerwman;
    private List<String> list;
    /**
     * sendYzm is the send-code button; its text and enabled state are driven by the countdown in
     * onClick. The text of schoolname and schooldepartment is read when the form is submitted.
     */
    private TextView schoolname, sendYzm, schooldepartment, cityName;
    private EditText etpsw;
    private PopupWindow promptBoxPopupWindow;
    private ListView listView, listView2;
    /**
     * This is a ListView from the popup layout. It stays null until showSchoolPopup has run,
     * and each new popup replaces it.
     */
    private ListView popupListView;

    /**
     * strSex and danShe are sent as the form values "0" or "1". strSex starts at "0", which
     * matches manimage being shown as selected in initView.
     */
    private String strSex = "0";
    private String danShe = "0";

    private ImageView zhangdanshen, zhangfou, showAll;
    private TextView completionofregistrationbtn;
    private LinearLayout linearLayout;
    /**
     * schoolId is set only when a school is picked in the item listener built by moHuChaxun, and
     * it is null until then.
     */
    private String schoolId;
    /**
     * Set by getSchoolDepartment to the id of the first department in its reply.
     */
    private String schoolSystemId;
    /**
     * Full school list stored by getData's reply; the popup list is filled from moHuChaxun's own
     * replies instead.
     */
    private List<SchoolBean.DataBean.ListBean> listschool;
    /**
     * Last department list received by getSchoolDepartment; its first entry fills
     * schooldepartment.
     */
    private List<SchoolDepartmentBean.DataBean.ListBean> schoolBeanDepartmentlist;
    private TextView textdelectallpsw, textshowall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    /**
     * Looks up views and sends most clicks to onClick. getData can run before every view is found
     * because its reply arrives later, on a worker thread, and only stores data.
     */
    private void initView() {
        findViewById(R.id.act_register_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textdelectallpsw = findViewById(R.id.textdelectallpsw);
        textshowall = findViewById(R.id.textshowall);

        etpsw = findViewById(R.id.et_psw);
        manimage = findViewById(R.id.manimage);
        wmanimage = findViewById(R.id.wmanimage);
        registerman = findViewById(R.id.registerman);
        registerwman = findViewById(R.id.registerwman);
        sendYzm = findViewById(R.id.sendyzm);
        phone_sizes = findViewById(R.id.phone_size);

        getData();

        schoolname = findViewById(R.id.schoolname);
        schooldepartment = findViewById(R.id.schooldepartment);

        // A View keeps only one click listener, so these empty listeners are replaced by the
        // setOnClickListener(this) calls below.
        manimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        wmanimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        registerwman.setOnClickListener(this);
        manimage.setOnClickListener(this);
        registerman.setOnClickListener(this);
        wmanimage.setOnClickListener(this);

        phone_sizes.setOnClickListener(this);
        manimage.setImageResource(R.mipmap.zhang_xz);

        sendYzm.setOnClickListener(this);
        // et_psw and etpsw point to the same view, since both are found by R.id.et_psw.
        et_psw = findViewById(R.id.et_psw);
        // The text fields are registered with onClick but have no case there, so their clicks fall
        // through to default and do nothing.
        et_psw.setOnClickListener(this);

        usernickname = findViewById(R.id.usernickname);
        usernickname.setOnClickListener(this);
        login_yzm = findViewById(R.id.login_yzm);
        login_yzm.setOnClickListener(this);
        completionofregistrationbtn = findViewById(R.id.completionofregistrationbtn);
        completionofregistrationbtn.setOnClickListener(this);

        zhangdanshen = findViewById(R.id.zhangdanshen);
        zhangdanshen.setOnClickListener(this);
        showAll = findViewById(R.id.shouallschool);
        zhangfou = findViewById(R.id.zhangfou);
        zhangfou.setOnClickListener(this);
        showAll.setOnClickListener(this);

        // Both the row and its icon open the school popup.
        findViewById(R.id.ll_shouallschool).setOnClickListener(this);

    }


    /**
     * Loads the departments of a school and shows them in the popup list, with the first entry
     * preselected. popupListView and promptBoxPopupWindow must already exist, so the popup has to
     * have been opened first.
     */
    private void getSchoolDepartment(String id) {
        final ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();
        final FormBody formBody = new FormBody.Builder()
                .add("belongSchoolId", id)
                .build();
        // Unlike getData, this request carries the user's token as a header and posts the school
        // id as belongSchoolId.
        final Request request = new Request.Builder()
                .addHeader("token", token)
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/login/querySchoolSystem")
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the call off the main thread, and both callbacks run on an OkHttp worker
        // thread, which is why view changes are posted with runOnUiThread. onFailure is empty, so
        // a network error leaves the screen unchanged.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body. A non-success status or an empty body ends the
                // callback and nothing is shown.
                final String result = response.body().string();
                if (!response.isSuccessful() || result.isEmpty()) {
                    return;
                }
                final SchoolDepartmentBean departmentBean = new Gson().fromJson(result, SchoolDepartmentBean.class);
                // Code 101 shows the server's message and opens LoginActivity with NEW_TASK and
                // CLEAR_TASK, which removes this screen and the rest of its task.
                if (departmentBean.getCode() == 101) {
                    runOnUiThread(() -> {
                        Toast.makeText(RegisterActivity.this, departmentBean.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });
                } else {
                    // Stored first so that the preselection below reads the same list the adapter
                    // shows.
                    schoolBeanDepartmentlist = departmentBean.getData().getList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SchoolAdapter2 adapter = new SchoolAdapter2(RegisterActivity.this, departmentBean.getData().getList());
                            popupListView.setAdapter(adapter);

                            // The first entry is read without a size check, so the reply must hold
                            // at least one department. For example, with [A, B] the field shows A
                            // and schoolSystemId takes A's id.
                            schooldepartment.setText(schoolBeanDepartmentlist.get(0).getSchoolSystemName());
                            schoolSystemId = schoolBeanDepartmentlist.get(0).getSchoolSystemId();
                            // A click closes the popup and changes only the shown name;
                            // schoolSystemId keeps the id set above.
                            popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    promptBoxPopupWindow.dismiss();
                                    schooldepartment.setText(departmentBean.getData().getList().get(position).getSchoolSystemName());
                                }
                            });

                        }
                    });
                    response.body().close();
                }
            }
        });

    }


    /**
     * Fetches the whole school list once, with no token header, by posting an empty schoolName to
     * the school search endpoint, and stores it in listschool.
     */
    private void getData() {
        final ARouterConfig aRouterConfig = new ARouterConfig();
        MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();
        final FormBody formBody = new FormBody.Builder()
                .add("schoolName", "")
                .build();
        final Request request = new Request.Builder()
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/login/querySchoolByName")
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                if (!response.isSuccessful() || result.isEmpty()) {
                    return;
                }
                Log.e("---school", "onResponse: " + result);
                final SchoolBean schoolBean = new Gson().fromJson(result, SchoolBean.class);
                if (schoolBean.getCode() == 101) {
                    runOnUiThread(() -> {
                        Toast.makeText(RegisterActivity.this, schoolBean.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });
                } else {
                    listschool = schoolBean.getData().getList();
                    Log.e("---school", "onResponse: " + listschool);
                    // The request body is the FormBody built above, so its content type is the
                    // form-urlencoded type; it is only logged.
                    MediaType mediaType = request.body().contentType();
                    Log.e("---data", "onResponse: " + mediaType.toString());
                    response.body().close();
                }
            }
        });

    }


    /**
     * Routes clicks from this screen's views. The radio-like pairs keep exactly one icon showing
     * zhang_xz, and the send-code branch starts a countdown before the request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //完成注册
            case R.id.completionofregistrationbtn:
                // Every value is read from the views at the moment of the click, and no field is
                // checked for emptiness before sending.
                CompletionOfRegistration(phone_sizes.getText().toString(),
                        et_psw.getText().toString(),
                        usernickname.getText().toString(),
                        strSex, danShe,
                        schoolname.getText().toString(),
                        schooldepartment.getText().toString(),
                        login_yzm.getText().toString());
                break;
            case R.id.registerman:
            case R.id.manimage:
                // "0" means the male option. Each branch swaps both icons so the selected option
                // alone shows zhang_xz.
                strSex = "0";
                wmanimage.setImageResource(R.mipmap.zhang_wx);
                manimage.setImageResource(R.mipmap.zhang_xz);
                break;
            case R.id.registerwman:
            case R.id.wmanimage:
                strSex = "1";
                manimage.setImageResource(R.mipmap.zhang_wx);
                wmanimage.setImageResource(R.mipmap.zhang_xz);
                break;
            case R.id.ll_shouallschool:
            case R.id.shouallschool:
                showSchoolPopup();
                break;

            case R.id.zhangdanshen:
                zhangdanshen.setImageResource(R.mipmap.zhang_xz);
                zhangfou.setImageResource(R.mipmap.zhang_wx);
                // "0" goes with zhangdanshen and "1" with zhangfou; the pair of icons is swapped
                // the same way as for sex.
                danShe = "0";
                break;
            case R.id.zhangfou:
                zhangdanshen.setImageResource(R.mipmap.zhang_wx);
                zhangfou.setImageResource(R.mipmap.zhang_xz);
                danShe = "1";
                break;
            case R.id.sendyzm:
                Log.e("---phonesize", "onClick: " + phone_sizes.getText().toString().length());
                // Only the length is checked, so any 11 characters pass. A 10-character entry
                // shows the toast and sends no request.
                if (phone_sizes.getText().toString().length() == 11) {
                    //倒计时
                    //总时长 60秒 ，间隔为1000ms
                    CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            sendYzm.setText(millisUntilFinished / 1000 + "秒后重发");
                            sendYzm.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            sendYzm.setText("重新发送");
                            sendYzm.setEnabled(true);
                        }
                    };
                    countDownTimer.start();
                    sendYzmData(phone_sizes.getText().toString());
                } else {

                    Toast.makeText(this, "请确认手机号是否正确", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;


        }

    }

    /**
     * Builds a new popup each time it opens, replacing promptBoxPopupWindow and popupListView. It
     * loads the school list into it and dims the activity until it is dismissed.
     */
    private void showSchoolPopup() {

        View view = LayoutInflater.from(this).inflate(R.layout.regiserschoolitem, null);
        // Being focusable lets the search EditText inside the popup receive keyboard input.
        promptBoxPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        promptBoxPopupWindow.setFocusable(true);
        popupListView = view.findViewById(R.id.recycschoolname);
        EditText regiserschoolname = view.findViewById(R.id.regiserschoolname);
        // Every edit starts a new search with the whole current text. Replies can come back in any
        // order, and whichever finishes last fills the list.
        regiserschoolname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                moHuChaxun(regiserschoolname.getText().toString());
            }
        });

        promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);
        // Giving the window a background drawable, together with setOutsideTouchable, lets a tap
        // outside the popup dismiss it; the color is a partly transparent black.
        ColorDrawable dw = new ColorDrawable(0x32000000);
        promptBoxPopupWindow.setBackgroundDrawable(dw);//设置背景色
        promptBoxPopupWindow.setOutsideTouchable(true);
        try {
            // showAtLocation uses the icon view only for its window token and places the popup at
            // the bottom of the screen. A failure is logged, and setup continues.
            promptBoxPopupWindow.showAtLocation((View) findViewById(R.id.shouallschool), Gravity.BOTTOM, 0, 0);
            promptBoxPopupWindow.update();
        } catch (Exception e1) {
            Log.e("promptBoxPopupWindow", e1.toString());
        }
        // An empty name asks for the unfiltered list. popupListView is already assigned above, and
        // moHuChaxun's reply needs it.
        moHuChaxun("");
        // Runs on every dismissal, whether from picking an item or tapping outside, and undoes the
        // 0.5 dimming applied below.
        promptBoxPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(RegisterActivity.this, 1f);
            }
        });
        setBackgroundAlpha(RegisterActivity.this, 0.5f);

    }


    //完成注册

    private void CompletionOfRegistration(String userPhone, String userPassword, String userNickname, String userSex, String userSingleDog, String userBelongSchool, String userBelongSystem, String random) {

        // Posts the registration form and reports the result. userBelongSchool is taken from the
        // schoolId field, where a null id becomes the string "null" through concatenation. The
        // reply is checked in order: 101 first, then STATUS_SUCCESS (toast and close this screen),
        // then STATUS_Error (toast with the server message); any other code shows a generic
        // failure toast.
        final ARouterConfig aRouterConfig = new ARouterConfig();
        MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();


        final FormBody formBody = new FormBody.Builder()
                .add("userPhone", userPhone)
                .add("userPassword", userPassword)
                .add("userNickname", userNickname)
                .add("userSex", userSex)
                .add("userSingleDog", userSingleDog)
                .add("userBelongSchool", schoolId + "")
                .add("userBelongSystem", userBelongSystem)
                .add("random", random)
                .build();
        final Request request = new Request.Builder()
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/login/register")
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                if (!response.isSuccessful() || result.isEmpty()) {
                    return;
                }
                final RegisterMessageCode registerReply = new Gson().fromJson(result, RegisterMessageCode.class);
                // code is kept for the log line and for the STATUS_Error comparison.
                int code = registerReply.getCode();

                if (registerReply.getCode() == 101) {
                    runOnUiThread(() -> {
                        Toast.makeText(RegisterActivity.this, registerReply.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });
                } else {

                    Log.e("---logein", "call: " + code + "--" + registerReply.getMsg());
                    if (registerReply.getCode() == Constant.Status.STATUS_SUCCESS) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RegisterActivity.this, registerReply.getMsg() + "", Toast.LENGTH_SHORT).show();
                                // After a successful registration, this activity closes and the
                                // previous screen shows again.
                                finish();
                            }
                        });
                    } else {
                        if (code == Constant.Status.STATUS_Error) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(RegisterActivity.this, registerReply.getMsg() + "", Toast.LENGTH_SHORT).show();

                                }
                            });

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    }

                    response.body().close();
                }
            }
        });

    }


    //发送验证码
    private void sendYzmData(String phone) {

        // Asks the server to text a registration code to the given phone number. The reply is
        // parsed as SchoolBean, of which only code and msg are used. Apart from code 101, the
        // server message is shown as a toast whatever it reports.
        final ARouterConfig aRouterConfig = new ARouterConfig();
        MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();


        final FormBody formBody = new FormBody.Builder()
                .add("userPhone", phone)
                .build();
        final Request request = new Request.Builder()
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/sms/sendRegisterCode")
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                if (!response.isSuccessful() || result.isEmpty()) {
                    return;
                }
                final SchoolBean schoolBean = new Gson().fromJson(result, SchoolBean.class);
                if (schoolBean.getCode() == 101) {
                    runOnUiThread(() -> {
                        Toast.makeText(RegisterActivity.this, schoolBean.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });
                } else {

                    runOnUiThread(() -> Toast.makeText(RegisterActivity.this, schoolBean.getMsg(), Toast.LENGTH_SHORT).show());
                    response.body().close();
                }
            }
        });
    }


    /**
     * Searches schools by name and fills the popup list, so popupListView and promptBoxPopupWindow
     * from showSchoolPopup must already exist. An empty name returns the full list. A reply with
     * no data or no list leaves the current list untouched.
     */
    private void moHuChaxun(String schoolName) {

        final ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();
        final FormBody formBody = new FormBody.Builder()
                .add("schoolName", schoolName)
                .build();
        final Request request = new Request.Builder()
                .addHeader("token", token)
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/login/querySchoolByName")
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                if (!response.isSuccessful() || result.isEmpty()) {
                    return;
                }
                final SchoolBean schoolBean = new Gson().fromJson(result, SchoolBean.class);
                if (schoolBean.getCode() == 101) {
                    runOnUiThread(() -> {
                        Toast.makeText(RegisterActivity.this, schoolBean.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });
                } else {
                    if (schoolBean == null || schoolBean.getData() == null || schoolBean.getData().getList() == null) {

                    } else {
                        // The adapter shows this same list, so a clicked position indexes these
                        // entries. For example, position 2 sets schoolname and schoolId from the
                        // third school in this reply.
                        List<SchoolBean.DataBean.ListBean> list = schoolBean.getData().getList();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                SchoolAdapter adapter = new SchoolAdapter(RegisterActivity.this, schoolBean.getData().getList());
                                popupListView.setAdapter(adapter);
                                // Selection goes through the adapter's own listener rather than
                                // the ListView's item listener, and it closes the popup.
                                adapter.setOnItemClickListener(new SchoolAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        promptBoxPopupWindow.dismiss();
                                        schoolname.setText(list.get(position).getSchoolName());
                                        schoolId = list.get(position).getSchoolId();
                                    }
                                });
                            }
                        });
                    }
                    response.body().close();
                }
            }
        });

    }

    /**
     * Sets the alpha of the given activity's window attributes. The popup is a separate window, so
     * 0.5 fades only the screen behind it, and 1 makes the screen fully opaque again.
     */
    public static void setBackgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }




}
