/*
 * Lets the signed-in user view and edit a real-name record: name, sex, ID card number, school,
 * department and three photos. On start, getWaitFor loads the saved record. It fills the form
 * once, shows any stored photos, and sets the submit button and the ll_empty overlay from the
 * record's confirm state. Tapping a photo stores its slot in the shared field type and opens a
 * single-image cropping gallery; the pick is compressed with Luban, uploaded to an endpoint chosen
 * by type, and then the record is reloaded. The school field opens a popup whose list is searched
 * again on every keystroke, and picking a row sets userSchool_id, which SubMitMyData sends with
 * the typed fields.
 */
package com.calvero.mengdian.frag.mengcenter.gymz.identityauthentication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.act.register.SchoolAdapter;
import com.calvero.mengdian.act.register.SchoolBean;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.mengdian.frag.AuThenTionBean;
import com.calvero.mengdian.frag.MyHeadBean;
import com.calvero.mengdian.frag.WaitForBean;
import com.calvero.sdk.MdApp;
import com.calvero.sdk.user.Constant;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Keeps the form views as fields so the network and picker callbacks can read and write them after
 * their requests return.
 */
public class AuthenticationActivity extends AppCompatActivity {

    private ImageView iv_left;
    private TextView tv_right;
    private TextView tiantitext;
    private EditText authen_username;
    private EditText authen_usercarded;
    private TextView userSchool;
    private EditText userschoolclass;
    private ImageView image1, image2, image3;
    /**
     * Photo slot the gallery was opened for: 1 is image1, 2 is image2, 3 is image3. It stays set
     * through the gallery, compression and upload, so upLoadImages and its reply both read it to
     * pick the endpoint and the ImageView; any other value leaves the endpoint path empty.
     */
    private int type;


    /**
     * Result of the last gallery pick, replaced on each RESULT_OK with request code 188.
     */
    private List<LocalMedia> selectList;
    /**
     * Read again from MdApp before each OkGo request in this class; the school search reads its
     * own local copy instead.
     */
    private String token;
    /**
     * Shared by both popups; each time a popup is built it replaces this reference, so a school
     * row click dismisses the popup that was created last.
     */
    private PopupWindow promptBoxPopupWindow;
    private TextView submit_tv;
    private RadioButton nan, nv;
    /**
     * 0 for the nan button and 1 for nv; it starts at 0, is overwritten from the record in
     * getWaitFor and is sent as a decimal string.
     */
    private int sex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        // initView ends by requesting the saved record, so the form values and button state arrive
        // asynchronously after the layout is already on screen.
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        iv_left = findViewById(R.id.iv_left);
        tv_right = findViewById(R.id.tv_right);
        tiantitext = findViewById(R.id.tiantitext);
        authen_username = findViewById(R.id.authen_username);
        authen_usercarded = findViewById(R.id.authen_usercarded);
        userSchool = findViewById(R.id.userSchool);
        // The school is not typed in; tapping the field opens the searchable school list, which
        // also keeps userSchool_id in step with the name shown.
        userSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSchoolPopup();
            }
        });
        userschoolclass = findViewById(R.id.userschoolclass);
        image1 = findViewById(R.id.image1);
        image2 = findViewById(R.id.image2);
        image3 = findViewById(R.id.image3);

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each photo listener records its slot in type before opening the gallery, because the
        // picker result carries no slot of its own; the slot tapped last wins.
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                openAlbum(type);

            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 2;
                openAlbum(type);

            }
        });
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 3;
                openAlbum(type);
            }
        });

        submit_tv = findViewById(R.id.submit_tv);
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubMitMyData();
            }
        });
        nan = findViewById(R.id.nan);
        nv = findViewById(R.id.nv);
        // These listeners only fire on user clicks; setChecked calls do not trigger an
        // OnClickListener, which is why getWaitFor assigns sex itself when it checks a button.
        nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex = 0;
            }
        });
        nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sex = 1;
            }
        });
        // Called after every view is found, because the reply handler writes into the text fields,
        // radio buttons, images and submit button.
        getWaitFor();
    }

    /**
     * 获取审核
     */
    private void getWaitFor() {
        // Posts the form's current values as multipart parameters with the token header; on the
        // first call from initView the fields hold only what the layout gave them.
        ARouterConfig aRouterConfig = new ARouterConfig();
        token = MdApp.getMdComponent().getUserInfo().getToken();


        String url = "/api/user/queryRealInfo";
        // Tagged with this activity, and the reply arrives through OkGo's callback on the main
        // thread, so views are touched directly without runOnUiThread.
        OkGo.<String>post(aRouterConfig.getUrl() + url)
                .tag(this)
                .isMultipart(true)
                .headers("token", token)
                .params("userName", authen_username.getText().toString())
                .params("sex", sex + "")
                .params("idCard", authen_usercarded.getText().toString())
                .params("userBelongSchool", userSchool.getText().toString())
                .params("userBelongSystem", userschoolclass.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The reply can arrive after the user has left, and Glide refuses to load
                        // into a destroyed activity, so the handler stops here.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        String result = response.body();
                        WaitForBean waitForBean = new Gson().fromJson(result, WaitForBean.class);
                        WaitForBean.DataBean data = waitForBean.getData();
                        int code = waitForBean.getCode();
                        // A reply without a record (an error code) shows its message only.
                        if (data == null) {
                            Toast.makeText(AuthenticationActivity.this, waitForBean.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Each slot loads only when the record holds a non-empty URL, so an empty
                        // slot keeps whatever it showed before, such as an image just uploaded.
                        if (!TextUtils.isEmpty(waitForBean.getData().getStudentIdCard())) {
                            Glide.with(AuthenticationActivity.this)
                                    .load(waitForBean.getData().getStudentIdCard())
                                    .into(image1);
                        }
                        if (!TextUtils.isEmpty(waitForBean.getData().getIdCardImg())) {
                            Glide.with(AuthenticationActivity.this)
                                    .load(waitForBean.getData().getIdCardImg())
                                    .into(image2);
                        }
                        if (!TextUtils.isEmpty(waitForBean.getData().getIdCardImgBack())) {
                            Glide.with(AuthenticationActivity.this)
                                    .load(waitForBean.getData().getIdCardImgBack())
                                    .into(image3);
                        }

                        // Reloaded after an upload for its images, the record leaves the form as
                        // the user has filled it.
                        if (formFilled) {
                            return;
                        }
                        // Set before the fields are written so every later reload, such as the one
                        // after each photo upload, returns at the check above.
                        formFilled = true;
                        authen_username.setText(data.getUserName() == null ? "" : data.getUserName());
                        authen_usercarded.setText(data.getIdCard() == null ? "" : data.getIdCard());
                        userSchool.setText(data.getSchoolName() == null ? "" : data.getSchoolName());
                        userschoolclass.setText(data.getSystemName() == null ? "" : data.getSystemName());
                        // Taken from the record so a submit without reopening the school list
                        // still sends the saved school's id rather than its name.
                        userSchool_id = data.getSchoolId();

                        // Any value other than 0 counts as nv here; for example, a record with sex
                        // 1 checks nv and clears nan, and sex stays 1 for the next submit.
                        sex = data.getSex();
                        if (sex == 0) {
                            nan.setChecked(true);
                            nv.setChecked(false);
                        } else {
                            nan.setChecked(false);
                            nv.setChecked(true);
                        }
                        int confirm = data.getConfirm();


                        // States 0 and 3 keep editing open (green or red button, overlay hidden);
                        // 1 and 2 grey the button, make it unclickable and show the overlay; any
                        // other value changes nothing.
                        switch (confirm) {
                            case 0:
                                submit_tv.setText("提交审核");
                                submit_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_bg_green_radius_20));
                                setCanTouch();
                                break;
                            case 1:
                                submit_tv.setText("审核完成");
                                submit_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_bg_hui_radius_20));
                                submit_tv.setClickable(false);
                                setNoTouch();
                                break;
                            case 2:
                                submit_tv.setText("审核中");
                                submit_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_bg_hui_radius_20));
                                submit_tv.setClickable(false);
                                setNoTouch();
                                break;
                            case 3:
                                submit_tv.setText("重新审核");
                                submit_tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.res_bg_red_radius_20));
                                setCanTouch();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Showing ll_empty with an empty click listener makes it consume taps that reach it, so they
     * do nothing instead of passing to views beneath it.
     */
    private void setNoTouch() {

        findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_empty).setOnClickListener(v -> {
        });

    }

    /**
     * A GONE view receives no touches, so the listener set in setNoTouch needs no removal.
     */
    private void setCanTouch() {

        findViewById(R.id.ll_empty).setVisibility(View.GONE);

    }

    /**
     * The id of the school shown: getWaitFor sets it from the saved record, and picking a row in
     * the school list replaces it.
     */
    String userSchool_id;
    /** Set once getWaitFor has filled the form from the saved record. */
    private boolean formFilled;

    /**
     * Unlike getWaitFor, the userBelongSchool parameter carries userSchool_id rather than the
     * school name shown in the text field.
     */
    private void SubMitMyData() {

        ARouterConfig aRouterConfig = new ARouterConfig();
        token = MdApp.getMdComponent().getUserInfo().getToken();

        String url = "/api/user/editRealInfo";
        OkGo.<String>post(aRouterConfig.getUrl() + url)
                .tag(this)
                .isMultipart(true)
                .headers("token", token)
                .params("userName", authen_username.getText().toString())
                .params("sex", sex + "")
                .params("idCard", authen_usercarded.getText().toString())
                .params("userBelongSchool", userSchool_id)
                .params("userBelongSystem", userschoolclass.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Wraps the toast in runOnUiThread before showing it.
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                Toast.makeText(AuthenticationActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();

                        AuThenTionBean auThenTionBean = new Gson().fromJson(result, AuThenTionBean.class);
                        runOnUiThread(() -> {
                            // Three outcomes: code 101 shows the message and restarts at
                            // LoginActivity; the success code from Constant.Status shows the
                            // message and closes this screen; any other code shows the message and
                            // leaves the form as typed.
                            if (auThenTionBean.getCode() == 101) {
                                Toast.makeText(AuthenticationActivity.this, auThenTionBean.getMsg(), Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(AuthenticationActivity.this, LoginActivity.class);
                                // CLEAR_TASK with NEW_TASK removes every activity in the current
                                // task, so Back from the login screen cannot return here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else if (auThenTionBean.getCode() == Constant.Status.STATUS_SUCCESS) {

                                Toast.makeText(AuthenticationActivity.this, auThenTionBean.getMsg(), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(AuthenticationActivity.this, auThenTionBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        });


                    }
                });
    }

    /**
     * Set each time the school popup is built; search replies write their adapter into it, so
     * results always go to the list of the newest popup.
     */
    private ListView schoolListView;

    /**
     * 请选择弹框
     */
    private void showPopWindow() {
        //加载弹出框的布局
        View pop = LayoutInflater.from(this).inflate(R.layout.imageview_popwindow, null);
        //将布局与PopupWindow连接起来并设置大小
        this.promptBoxPopupWindow = new PopupWindow(pop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        //设置背景 这样返回键才有效
        this.promptBoxPopupWindow.setFocusable(true);

        LinearLayout paizhao = pop.findViewById(R.id.paizhao);
        paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Reopens the gallery for the slot already held in type, so the upload goes where the
        // earlier photo tap pointed.
        LinearLayout xiangce = pop.findViewById(R.id.xiangce);
        xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum(type);
            }
        });


        //设置 popwindow 出现和退出的动画
        this.promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);
        //背景变灰
        ColorDrawable colorDrawable = new ColorDrawable(0x32000000);
        this.promptBoxPopupWindow.setBackgroundDrawable(colorDrawable);

        this.promptBoxPopupWindow.setOutsideTouchable(true);


        // Anchored to image1 only to reach its window and shown at the bottom; any exception
        // thrown while showing is logged so the screen stays up.
        try {

            this.promptBoxPopupWindow.showAtLocation((View) findViewById(R.id.image1), Gravity.BOTTOM, 0, 0);
            this.promptBoxPopupWindow.update();
        } catch (Exception e) {

            Log.e("promptBoxPopupWindow", e.toString());
        }

    }

    /**
     * 调起相册
     */
    public void openAlbum(int type) {


        // Allows one image with a 3:2 crop and compression; the result comes back to
        // onActivityResult under request code 188, which must match the case there.
        PictureSelector.create(AuthenticationActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .compress(true)// 是否压缩
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .enableCrop(true)// 是否裁剪
                .withAspectRatio(3, 2)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .rotateEnabled(false)
                .forResult(188);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A cancelled or failed pick changes nothing: selectList, type and the images stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            String cutPath = null;
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() != 0) {
                        // The loop keeps the path of the last item; with maxSelectNum 1 there is
                        // one item, for example a cropped pick gives its cut path and an uncropped
                        // one its original path.
                        for (LocalMedia media : selectList) {
                            if (media.isCut()) {
                                cutPath = media.getCutPath();
                            } else {
                                cutPath = media.getPath();
                            }
                        }
                        // Reached only when the pick list is non-empty, so an empty result starts
                        // no compression or upload.
                        startLuban(cutPath);
                    }
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * 压缩
     */
    private void startLuban(String img) {
        // A null or empty path skips compression, so nothing is uploaded for it.
        if (!TextUtils.isEmpty(img)) {
            final File old_file = new File(img);
            // ignoreBy(100) sets Luban's size threshold in kilobytes below which it does not
            // compress, and the target directory is the original's parent, so the output is
            // written beside the source file.
            Luban.with(this)
                    .load(old_file)
                    .ignoreBy(100)
                    .setTargetDir(old_file.getParent())
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {

                            // The compressed file, not the picked one, is what gets uploaded; the
                            // slot is still read from type inside upLoadImages.
                            upLoadImages(file.getPath());


                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    }).launch();
        }
    }

    /**
     * 上传图片
     */
    private void upLoadImages(String path) {
        ARouterConfig aRouterConfig = new ARouterConfig();
        token = MdApp.getMdComponent().getUserInfo().getToken();

        String url = "";
        // Maps the slot to its endpoint, for example type 2 posts to the idCardImgUpload path; the
        // three endpoints differ only in path, and each receives the file under the part name
        // image.
        switch (type) {
            case 1:
                url = "/api/user/studentImgUpload";
                break;
            case 2:
                url = "/api/user/idCardImgUpload";
                break;
            case 3:
                url = "/api/user/idCardImgBackUpload";
                break;
            default:
                break;
        }
        File file = new File(path);
        OkGo.<String>post(aRouterConfig.getUrl() + url)
                .tag(this)
                .isMultipart(true)
                .headers("token", token)
                .params("image", file)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The same lifetime guard as in getWaitFor, because Glide and the reload
                        // below both need a live activity.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        String result = response.body();
                        // The data field of the reply is handed to Glide as the source for the
                        // slot, so the photo appears before the record reload finishes.
                        MyHeadBean headBean = new Gson().fromJson(result, MyHeadBean.class);

                        // type is read when the reply arrives, not when the request was sent.
                        switch (type) {
                            case 1:
                                Glide.with(AuthenticationActivity.this)
                                        .load(headBean.getData())
                                        .into(image1);

                                break;
                            case 2:
                                Glide.with(AuthenticationActivity.this)
                                        .load(headBean.getData())
                                        .into(image2);

                                break;
                            case 3:
                                Glide.with(AuthenticationActivity.this)
                                        .load(headBean.getData())
                                        .into(image3);

                                break;
                        }
                        // Reloads the record from the server after each upload. Text typed but not
                        // yet submitted stays, as the form is filled from the record only once.
                        getWaitFor();
                        // Logs the stored image reference and reply code under the same tag for
                        // debugging.
                        Log.e("---iamge", "onResponse: " + headBean.getData());
                        Log.e("---iamge", "onResponse: " + headBean.getCode());


                    }
                });
    }


    /**
     * 学校选择
     */
    private void showSchoolPopup() {
        //加载弹出框的布局
        View pop = LayoutInflater.from(this).inflate(R.layout.regiserschoolitem, null);
        //将布局与PopupWindow连接起来并设置大小
        this.promptBoxPopupWindow = new PopupWindow(pop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        //设置背景 这样返回键才有效
        this.promptBoxPopupWindow.setFocusable(true);

        // Kept in a field so the asynchronous search callback can find the list of this popup.
        schoolListView = pop.findViewById(R.id.recycschoolname);
        EditText regiserschoolname = pop.findViewById(R.id.regiserschoolname);

        // Each text change runs a new search with the full text; replies may arrive in any order,
        // and the last one to arrive sets the adapter.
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


        //设置 popwindow 出现和退出的动画
        this.promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);
        //背景变灰
        ColorDrawable colorDrawable = new ColorDrawable(0x32000000);
        this.promptBoxPopupWindow.setBackgroundDrawable(colorDrawable);

        this.promptBoxPopupWindow.setOutsideTouchable(true);

        // Restores full window opacity however the popup closes: a row pick, an outside touch or
        // the back key.
        this.promptBoxPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(AuthenticationActivity.this, 1.0f);
            }
        });


        try {

            // Anchored to the school field only to reach its window; the popup itself sits at the
            // bottom of the screen.
            this.promptBoxPopupWindow.showAtLocation((View) findViewById(R.id.userSchool), Gravity.BOTTOM, 0, 0);
            this.promptBoxPopupWindow.update();
        } catch (Exception e) {
            Log.e("promptBoxPopupWindow", e.toString());
        }

        // An empty query fills the list before the user types, and the window behind the popup is
        // dimmed to half opacity until it is dismissed.
        moHuChaxun("");
        setBackgroundAlpha(AuthenticationActivity.this, 0.5f);

    }

    /**
     * 学校查询
     */
    private void moHuChaxun(String schoolName) {
        // Uses plain OkHttp with a new client per search; enqueue calls back on a background
        // thread, so every view update below goes through runOnUiThread.
        ARouterConfig aRouterConfig = new ARouterConfig();

        String token = MdApp.getMdComponent().getUserInfo().getToken();

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("schoolName", "" + schoolName)
                .build();

        final Request request = new Request.Builder()
                .addHeader("token", token)
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/login/querySchoolByName")
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // A non-2xx reply ends the search quietly and leaves the previous list in place.
                if (!response.isSuccessful()) {
                    return;
                }
                // Reads the whole body into one string before Gson parses it.
                String result = response.body().string();
                SchoolBean schoolBean = new Gson().fromJson(result, SchoolBean.class);
                // Code 101 is handled like the submit reply: it shows the message and restarts at
                // LoginActivity with the task cleared.
                if (schoolBean != null && schoolBean.getCode() == 101) {

                    runOnUiThread(() -> {
                        Toast.makeText(AuthenticationActivity.this, schoolBean.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AuthenticationActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    });
                } else {

                    // Every level is checked for null so an incomplete reply leaves the current
                    // list unchanged instead of throwing on the network thread.
                    if (schoolBean != null && schoolBean.getData() != null && schoolBean.getData().getList() != null) {

                        List<SchoolBean.DataBean.ListBean> list = schoolBean.getData().getList();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                SchoolAdapter adapter = new SchoolAdapter(AuthenticationActivity.this, schoolBean.getData().getList());
                                schoolListView.setAdapter(adapter);
                                adapter.setOnItemClickListener(new SchoolAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {

                                        // Picking a row shows that row's name in the school field
                                        // and stores its id, so SubMitMyData sends the id of the
                                        // school the user sees.
                                        promptBoxPopupWindow.dismiss();
                                        userSchool.setText(list.get(position).getSchoolName());
                                        userSchool_id = list.get(position).getSchoolId();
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
     * 设置背景透明度 1.0f-0.0f
     */
    public static void setBackgroundAlpha(Activity context, float bgAlpha) {

        // Changes the alpha of the whole activity window, not of a single view; 0.5 dims
        // everything behind the popup and 1.0 restores it, and any Activity can be passed since
        // the method is static.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }


}
