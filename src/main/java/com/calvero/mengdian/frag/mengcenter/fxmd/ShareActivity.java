/*
 * Shows the logged-in user's share screen: a bonus amount, a translate count and an image loaded
 * from a URL, plus a button that opens a share dialog. Setup starts two independent POST requests
 * that carry the stored token in a "token" header. One fills the text and image and lets a long
 * press save the image; the other gives the share button the title, text and link it returns.
 * Responses arrive on OkHttp worker threads, so every view change is posted with runOnUiThread.
 * Either request answering with code 101 sends the user to LoginActivity on a cleared task.
 */
package com.calvero.mengdian.frag.mengcenter.fxmd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.mengdian.frag.home.article.ShareInfoBean;
import com.calvero.mengdian.utils.ImgUtil;
import com.calvero.sdk.MdApp;
import com.calvero.sdk.user.Constant;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ShareActivity extends AppCompatActivity {
    private ImageView iv_ewm;
    private ImageView iv_left;
    private TextView tv_right,sharebtn;
    private TextView tiantitext;
    private TextView bonusamount,translatenum;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_share );
        // Views are bound and both requests sent once per creation; nothing reloads on resume.
        initView();

    }
    private void initView(){
        iv_ewm=findViewById( R.id.iv_ewm );
        iv_left=findViewById( R.id.iv_left );
        tv_right=findViewById( R.id.tv_right );
        tiantitext= findViewById( R.id.tiantitext );
        translatenum=findViewById( R.id.translatenum);
        bonusamount=findViewById( R.id.bonusamount );


        iv_left.setOnClickListener(v -> finish());

        sharebtn=findViewById( R.id.sharebtn );
        // The two calls run concurrently and their responses may land in either order; they touch
        // different views, so neither waits on the other.
        getShareInfo();
        getShareAppInfo();

    }

    /**
     * Fetches the share statistics and image URL with an empty form POST; the result reaches the
     * screen only when code equals STATUS_SUCCESS and data is present.
     */
    private void getShareInfo(){
        ARouterConfig aRouterConfig=new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient=new OkHttpClient();
        FormBody formBody=new FormBody.Builder()
                .build();
        Request request=new Request.Builder()
                .addHeader( "token","" + token)
                .post( formBody )
                .url( aRouterConfig.getUrl()+ "/api/userShare/shareApp" )
                .build();
        // enqueue returns at once and runs the callback on an OkHttp thread, which is why views
        // are only touched inside runOnUiThread.
        okHttpClient.newCall( request ).enqueue( new okhttp3.Callback() {
            // A network failure is swallowed: the views keep their layout defaults and no message
            // is shown.
            @Override
            public void onFailure( Call call, IOException e ) {
            }
            @Override
            public void onResponse( Call call, Response response ) throws IOException {
                if (!response.isSuccessful()) {
                    return;
                }
                String result=response.body().string();
                // Gson yields null for an empty body, which the next check turns into a silent
                // return.
                ShareInfoBean bean=new Gson().fromJson( result,ShareInfoBean.class );
                if (bean == null) {
                    return;
                }

                // Code 101 shows the server message and opens LoginActivity; NEW_TASK with
                // CLEAR_TASK removes this screen and everything under it, so Back cannot return
                // here.
                if(bean.code==101){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText( ShareActivity.this,bean.getMsg(),Toast.LENGTH_SHORT ).show();
                            Intent intent = new Intent(ShareActivity.this, LoginActivity.class);
                            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK );
                            ShareActivity.this.startActivity( intent );
                        }
                    });
                }else{
                    // Any code other than 101 and STATUS_SUCCESS falls through with no feedback.
                    if(bean.code==Constant.Status.STATUS_SUCCESS){
                        if(bean.data!=null){
                            ShareActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                   // Both spellings of the bonus field are checked and the
                                   // lowercase one wins when both are filled: for BonusAmount "5"
                                   // and bonusAmount "7" the label shows 7, for "5" and "" it
                                   // shows 5, and with both empty it shows 0.
                                   String amount="0";
                                   if(!TextUtils.isEmpty(bean.data.BonusAmount)){
                                    amount=bean.data.BonusAmount;
                                   }
                                    if(!TextUtils.isEmpty(bean.data.bonusAmount)){
                                        amount=bean.data.bonusAmount;
                                    }
                                    bonusamount.setText( amount);
                                    translatenum.setText( bean.data.translateNum );
                                    // Glide ties this load to the activity's lifecycle and fills
                                    // iv_ewm later, after this call has returned.
                                    Glide.with(ShareActivity.this).load(bean.data.url).into(iv_ewm);
                                    // The handler is attached only after a successful response, so
                                    // before that a long press on the image does nothing.
                                    iv_ewm.setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick( View v ) {
                                            // 这里提供保存图片到相册
                                            BitmapDrawable bd = (BitmapDrawable) iv_ewm.getDrawable();
                                            // Until the image has loaded there is nothing to save.
                                            if (bd == null) {
                                                return false;
                                            }
                                            Bitmap bm = bd.getBitmap();
                                            // If this image was saved into the Gallery or not.
                                            if( ImgUtil.saveImageToGallery(ShareActivity.this,bm)){
                                                // Only a true return from saveImageToGallery shows
                                                // the toast; a failed save stays silent.
                                                Toast.makeText(ShareActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

                                            }
                                            // Returning false leaves the long press unconsumed, so
                                            // other handling of the event still runs.
                                            return false;
                                        }
                                    });
                                }
                            });
                        } }
                    response.body().close();
                }
            }
        } );

    }

    /**
     * Fetches the share title, text and link; on success they are captured in the share button's
     * click listener, so until this response arrives the button has no listener and taps do
     * nothing.
     */
    private void getShareAppInfo(){
        ARouterConfig aRouterConfig=new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient=new OkHttpClient();
        FormBody formBody=new FormBody.Builder()
                .build();
        Request request=new Request.Builder()
                .addHeader( "token","" + token)
                .post( formBody )
                .url( aRouterConfig.getUrl()+ "/api/userShare/shareAppInfo" )
                .build();
        okHttpClient.newCall( request ).enqueue( new okhttp3.Callback() {
            @Override
            public void onFailure( Call call, IOException e ) {
            }
            @Override
            public void onResponse( Call call, Response response ) throws IOException {
                if (!response.isSuccessful()) {
                    return;
                }
                String result=response.body().string();
                ShareInfoBean bean=new Gson().fromJson( result,ShareInfoBean.class );
                if (bean == null) {
                    return;
                }

                if(bean.code==101){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText( ShareActivity.this,bean.msg,Toast.LENGTH_SHORT ).show();
                            Intent intent = new Intent(ShareActivity.this, LoginActivity.class);
                            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK );
                            ShareActivity.this.startActivity( intent );
                        }
                    });
                }else{
                    if(bean.code==Constant.Status.STATUS_SUCCESS){
                        if(bean.data!=null){
                            ShareActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The lambda captures this response's bean, so every tap
                                    // reuses the values fetched at creation.
                                    sharebtn.setOnClickListener(v -> showShare(bean.data.title,bean.data.content,bean.data.url) );
                                }
                            });
                        } }
                    response.body().close();
                }
            }
        } );

    }
    /**
     * Builds and opens the OnekeyShare dialog; the link serves as both the title link and the
     * content link, and the caption text doubles as the site name.
     */
    private void showShare(String title,String content, String url) {
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();
// title标题
        oks.setTitle(title);
// titleUrl跳转链接
        oks.setTitleUrl(url);
// text是分享文本
        oks.setText(content);
        oks.setUrl(url);
        // The attached image is always the bundled logo bitmap, not the image loaded by
        // getShareInfo.
        oks.setImageData(((BitmapDrawable) getResources().getDrawable(R.mipmap.logo_mengdian2)).getBitmap());
//site是分享此内容的网站名称
        oks.setSite(content);
//setSiteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);
// 启动分享GUI
        oks.show(ShareActivity.this);
    }
}
