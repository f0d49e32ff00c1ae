/*
 * Lets the user replace their avatar: the current image, taken from the url extra, is shown, and a
 * tap opens a gallery picker with a square crop. The pick comes back through onActivityResult
 * under request code 188 and goes to upLoadImages. upLoadImages sends each chosen file as a
 * multipart image field, with the stored token as a header, and closes the screen when the server
 * reports success.
 */
package com.calvero.mengdian.frag.mengcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.mengdian.frag.MyHeadBean;
import com.calvero.sdk.MdApp;
import com.calvero.sdk.user.Constant;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyHeadImageActivity extends AppCompatActivity {

    private ImageView imagell;
    private PopupWindow promptBoxPopupWindow;
    /**
     * Holds the latest picker result, set in onActivityResult.
     */
    private List<LocalMedia> selectList;
    private TextView headimagetv;
    /**
     * Read again on each call to upLoadImages and used as the request header in
     * setMyHeadImageView.
     */
    private String token;
    private String string;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_head_image);
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_left).setOnClickListener(v -> {
            finish();
        });
        String url=getIntent().getStringExtra("url");
        headimagetv = findViewById(R.id.headimagetv);
        imagell = findViewById(R.id.imagell);
        // Shows the avatar passed in by the caller as the starting image.
        Glide.with(this).load(url).into(imagell);
        // A tap on the avatar goes straight to the picker rather than through showPopWindow.
        imagell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });
    }

    /**
     * Builds a full-screen, focusable popup from imageview_popwindow and shows it at the bottom of
     * the screen.
     */
    private void showPopWindow() {
        View pop = LayoutInflater.from(this).inflate(R.layout.imageview_popwindow, null);
        promptBoxPopupWindow = new PopupWindow(pop, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        promptBoxPopupWindow.setFocusable(true);// 取得焦点
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        promptBoxPopupWindow.setOutsideTouchable(true);
        //点击外部关闭弹框
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.color.white);
        Drawable drawable = new BitmapDrawable(getResources(), bmp);
        promptBoxPopupWindow.setBackgroundDrawable(drawable);
        //设置按钮监听
        pop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A ViewGroup's touch listener only sees touches that no child took, so taps on
                // the option rows reach those rows while taps on empty space dismiss the popup.
                // Returning false leaves the event unconsumed.
                if (promptBoxPopupWindow.isShowing()) {
                    promptBoxPopupWindow.dismiss();// 关闭
                }
                return false;
            }
        });
        LinearLayout paizhao = pop.findViewById(R.id.paizhao);
        paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        LinearLayout xiangce=pop.findViewById(R.id.xiangce);
        xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker first and then closes the popup.
                openAlbum();
                promptBoxPopupWindow.dismiss();
            }
        });
        //设置动画
        promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);
        //设置背景颜色
        ColorDrawable dw = new ColorDrawable(0x32000000);
        // An alpha of 0x32 is 50 out of 255, about 20 percent black. This background replaces the
        // bitmap set above, because the last setBackgroundDrawable call wins.
        promptBoxPopupWindow.setBackgroundDrawable(dw);
        promptBoxPopupWindow.setOutsideTouchable(true);
        try {
            // showAtLocation needs the anchor's window to be attached. If it throws, the error is
            // logged and no popup appears.
            promptBoxPopupWindow.showAtLocation((View) findViewById(R.id.imagell), Gravity.BOTTOM,0, 0);
            promptBoxPopupWindow.update();
        } catch (Exception e) {
            Log.e("promptBoxPopupWindow", e.toString());
        }
    }

    public void openAlbum() {
        // Opens the picker for images only, with one pick, four thumbnails per row, a 1:1 crop at
        // quality 90 and a camera button. forResult(188) ties the result to the matching case in
        // onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部/图片/视频/音频
                .maxSelectNum(1)// 最大图片选择数量
                .imageSpanCount(4)// 每行显示个数
                .compress(false)// 是否压缩
                .selectionMode(PictureConfig.MULTIPLE)//多选
                .previewImage(true)// 是否可预览图片
                .enableCrop(true)// 是否裁剪
                .cropCompressQuality(90)// 裁剪压缩质量
                .withAspectRatio(1, 1)//裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isCamera(true)// 是否显示拍照按钮
                .minimumCompressSize(100) // 小于100kb的图片不压缩
                .sizeMultiplier(0.5f) // glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .synOrAsy(true)//同步true或异步false 压缩
                .forResult(188);//结果回调onActivityResult code
    }
    //最终返回数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a code other than RESULT_OK and is ignored, as is any request
        // code other than 188.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // The picks come back as LocalMedia, and with maxSelectNum(1) the list holds
                    // at most one item.
                    upLoadImages(selectList);
                    break;
            }
        }
    }

    /**
     * Posts the first part's string form as a form field named image to the avatar endpoint, with
     * the token as a header. Code 101 opens LoginActivity with a cleared task, and any other code
     * is only logged.
     */
    private void setMyHeadImageView(List<MultipartBody.Part> files) {
        Log.e("---iamges", "fils: "+String.valueOf(files.get(0)));
        Log.e("---iamge", "setMyHeadImageView: "+files);
        ARouterConfig aRouterConfig=new ARouterConfig();
        OkHttpClient client=new OkHttpClient();
        final FormBody formBody=new FormBody.Builder()
                .add("image",String.valueOf(files.get(0)))
                .build();

        Request request=new Request.Builder()
                .post(formBody)
                .addHeader("token",""+token)
                .url(aRouterConfig.getUrl()+"/api/user/headImgUpload")
                .build();
        Call call=client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A reply outside the 2xx range is dropped before its body is read.
                if (!response.isSuccessful()) {
                    return;
                }
                final String result=response.body().string();
                MyHeadBean headBean = new Gson().fromJson(result, MyHeadBean.class);
                if (headBean == null) {
                    return;
                }
                if (headBean.getCode()==101){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyHeadImageActivity.this, headBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(MyHeadImageActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                }else {
                    int code = headBean.getCode();
                    Log.e("---iamge", "onResponse: "+headBean.getData());
                    Log.e("---iamge", "onResponse: "+headBean.getCode());
                    response.body().close();
                }
            }
        });
    }


    //上传图片
    private void upLoadImages(List<LocalMedia> selectList) {
        // The token is read here on each upload and stored in the field.
        token = MdApp.getMdComponent().getUserInfo().getToken();
        Log.e("---???", "upLoadImages: ");
        Log.e("---???", "upLoadImages: "+selectList.get(0).getCompressPath());
        String imagePath=null;
        if (selectList.size() != 0){
            for (LocalMedia media:selectList) {
                // A cropped pick uploads the crop's output file, and any other pick uploads the
                // original file.
                if (media.isCut()){
                    imagePath = media.getCutPath();
                }else {
                    imagePath = media.getPath();
                }
                File file = new File(imagePath);
                // Each picked file is sent as its own multipart request. tag(this) groups these
                // requests under this activity, so OkGo can cancel them by that tag.
                OkGo.<String>post(new ARouterConfig().getUrl()+"/api/user/headImgUpload")
                        .tag(this)
                        .isMultipart(true)
                        .headers("token",token)
                        .params("image",file)
                        .execute(new StringCallback() {
                            // OkGo delivers onSuccess on the main thread, so the Toast and finish
                            // calls need no runOnUiThread.
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                final String result=response.body();
                                Gson gson=new Gson();
                                MyHeadBean headBean = gson.fromJson(result, MyHeadBean.class);
                                int code = headBean.getCode();
                                Log.e("---iamge", "onResponse: "+headBean.getData());
                                Log.e("---iamge", "onResponse: "+headBean.getCode());
                                // Only STATUS_SUCCESS closes the screen. Every other code shows
                                // the same image-too-large message, whatever the server meant by
                                // it.
                                if (code==Constant.Status.STATUS_SUCCESS){
                                    Toast.makeText(MyHeadImageActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                }else {
                                    Toast.makeText(MyHeadImageActivity.this, "图片太大,请更换图片", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    }

    private String getCompressPath() {
        // Builds the PictureSelector/image/ path under external storage. mkdirs returns false both
        // when the folder already exists and when it cannot be made; either way this only logs and
        // then returns the path.
        String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/PictureSelector/image/";
        File file=new File(path);
        if (!file.mkdirs()){
            Log.e("---file", "getCompressPath: "+file.length() );
            Log.e("---file", "getCompressPath: "+file.getName() );
        }
        return path;
    }

}
