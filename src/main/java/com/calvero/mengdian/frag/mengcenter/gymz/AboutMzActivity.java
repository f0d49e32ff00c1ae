/*
 * Lets the user view and edit their profile and log out. onCreate only sets the layout; onResume
 * runs initView, which binds views, attaches listeners and starts getUserData, so the profile is
 * fetched again every time the screen comes back to the front. getUserData fills the nickname,
 * phone, email, head image and three 0/1 choices, storing each choice in intSex, intDanshen and
 * userPartTime. Tapping the icon pairs changes the first two, and ChangeUserData posts all of them
 * to the server and closes the screen on success. Both requests send the stored token as a header
 * and route code 101 to LoginActivity, and a bottom popup confirms logout.
 */
package com.calvero.mengdian.frag.mengcenter.gymz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.mengdian.frag.mengcenter.MyHeadImageActivity;
import com.calvero.mengdian.frag.mengcenter.gymz.changepsw.ChangePassWordActivity;
import com.calvero.mengdian.frag.mengcenter.gymz.identityauthentication.AuthenticationActivity;
import com.calvero.sdk.MdApp;
import com.calvero.sdk.user.Constant;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AboutMzActivity extends AppCompatActivity {
    private ImageView iv_left, userwman;
    private ImageView headrImage;
    private EditText username, useraddress;
    private TextView tv_right, userphone, updatauserdata,usertasknum;
    private TextView tiantitext;
    private ImageView userman;
    /**
     * Rebuilt on every showPopWindow call; its cancel and close buttons dismiss whichever instance
     * was created last.
     */
    private PopupWindow promptBoxPopupWindow;
    private LinearLayout sign_linear, authentication, changepsw;
    private ImageView userndanshen, userdanshen,quanzhi;
    /**
     * intSex, intDanshen and userPartTime are 0/1 choices sent by ChangeUserData. They stay 0
     * until getUserData overwrites them with server values.
     */
    private int intSex = 0, intDanshen = 0 ,userPartTime=0;
    /**
     * The part-time icons are painted only by getUserData; nothing here changes userPartTime, so
     * ChangeUserData sends back the value last loaded.
     */
    private ImageView putong, jianzhi;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // initView is not called here; onResume runs it, and onResume always follows onCreate.
        setContentView( R.layout.activity_about_mz );
    }


    /**
     * Runs on each resume: findViewById returns the same views, each setOnClickListener replaces
     * the previous listener, and getUserData sends a fresh query.
     */
    private void initView() {
        iv_left = findViewById( R.id.iv_left );
        tv_right = findViewById( R.id.tv_right );
        tiantitext = findViewById( R.id.tiantitext );

        // The back arrow only finishes, so edits not sent through updatauserdata are dropped.
        iv_left.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );
        tv_right.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
            }
        } );
        // Both entry rows open their screens on top of this one; when those close, onResume
        // reloads the profile.
        authentication = findViewById( R.id.authentication );
        changepsw = findViewById( R.id.changepsw );
        authentication.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Intent intent = new Intent( AboutMzActivity.this, AuthenticationActivity.class );
                AboutMzActivity.this.startActivity( intent );

            }
        } );
        changepsw.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Intent intent = new Intent( AboutMzActivity.this, ChangePassWordActivity.class );
                AboutMzActivity.this.startActivity( intent );

            }
        } );

        // Calling this before the remaining views are bound still works, because the response is
        // handed to the main thread with runOnUiThread and cannot run until initView has returned
        // and assigned every field it uses.
        getUserData();
        headrImage = findViewById( R.id.headrImage );
        username = findViewById( R.id.username );
        userphone = findViewById( R.id.userphone );
        useraddress = findViewById( R.id.useraddress );
        // Text input with the email-address variation gives an email keyboard but does not check
        // the format.
        useraddress.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        userman = findViewById( R.id.userman );
        userwman = findViewById( R.id.userwman );
        userdanshen = findViewById( R.id.userdanshen );
        userndanshen = findViewById( R.id.userndanshen );
        usertasknum = findViewById( R.id.usertasknum );
        putong = findViewById( R.id.putong );
        jianzhi = findViewById( R.id.jianzhi );
        sign_linear = findViewById( R.id.sign_linear );
        // Tapping sign_linear does not log out directly; it opens the confirmation popup.
        sign_linear.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
          showPopWindow();
            }
        } );
        updatauserdata = findViewById( R.id.updatauserdata );
        quanzhi=findViewById( R.id.quanzhi );



        // Sends the current field text and the three stored choices; nothing is validated first,
        // so an empty nickname is sent as an empty string.
        updatauserdata.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                ChangeUserData();
            }
        } );

        // For intSex, 0 puts zhang_xz on userman and 1 puts it on userwman. getUserData uses the
        // same mapping, so icons and value stay in step.
        userman.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                intSex = 0;
                Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_wx ).into( userwman );
                Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_xz ).into( userman );


            }
        } );

        userwman.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                intSex = 1;
                Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_xz ).into( userwman );
                Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_wx ).into( userman );

            }
        } );
        // intDanshen 0 marks userdanshen with zhang_xz, the same pairing getUserData uses for case
        // 0.
        userdanshen.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                intDanshen = 0;
                Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_xz ).into( userdanshen );
                Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_wx ).into( userndanshen );

            }
        } );
        // intDanshen 1 moves the zhang_xz icon to userndanshen, matching getUserData case 1.
        userndanshen.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                intDanshen = 1;
                Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_wx ).into( userdanshen );
                Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_xz ).into( userndanshen );

            }
        } );

    }


    /**
     * Posts the edited profile to editInfo. Only the nickname is trimmed: a nickname of "  Mo " is
     * sent as "Mo", while the email text goes exactly as typed. The choice fields go as decimal
     * strings, so intSex 1 becomes "1".
     */
    private void ChangeUserData() {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .add( "userSex", "" + intSex )
                .add( "userNickname", username.getText().toString().trim() )
                .add( "userEmail", useraddress.getText().toString() )
                .add( "userSingleDog", "" + intDanshen )
                .add( "userPartTime", "" + userPartTime )
                .build();
        Request request = new Request.Builder()
                .addHeader( "token", "" + token )
                .post( formBody )
                .url( aRouterConfig.getUrl() + "/api/user/editInfo" )
                .build();
        // The callback runs on an OkHttp worker thread; toasts, navigation and finish are all
        // posted to the main thread.
        okHttpClient.newCall( request )
                .enqueue( new okhttp3.Callback() {
                    // A network failure leaves the screen open with no message, so a tap on save
                    // can appear to do nothing.
                    @Override
                    public void onFailure( Call call, IOException e ) {

                    }

                    @Override
                    public void onResponse( Call call, Response response ) throws IOException {
                        if( !response.isSuccessful() ) {
                            return;
                        }
                        String result = response.body().string();
                        UserDataBean userData = new Gson().fromJson( result, UserDataBean.class );
                        // Gson returns null for an empty body, and the method then ends silently.
                        if( userData == null ) {
                            return;
                        }
                        // Code 101 shows the server message and opens LoginActivity on a cleared
                        // task, closing this screen with it.
                        if( userData.getCode() == 101 ) {
                            runOnUiThread( () -> {
                                Toast.makeText( AboutMzActivity.this, userData.getMsg(), Toast.LENGTH_SHORT ).show();
                                Intent intent = new Intent( AboutMzActivity.this, LoginActivity.class );
                                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK );
                                AboutMzActivity.this.startActivity( intent );
                            } );
                        } else {
                            runOnUiThread( new Runnable() {
                                @Override
                                public void run() {
                                    // On success the nickname in MdApp's login info is replaced
                                    // with the field text before the screen closes; any other code
                                    // only shows the server message and leaves the form open for
                                    // another try.
                                    if( userData.getCode() == Constant.Status.STATUS_SUCCESS ) {
                                        MdApp.getMdComponent().getUserInfo().getLoginInfo().setUserNickname( username.getText().toString() );
                                        Toast.makeText( AboutMzActivity.this, userData.getMsg(), Toast.LENGTH_SHORT ).show();
                                        AboutMzActivity.this.finish();
                                    } else {
                                        Toast.makeText( AboutMzActivity.this, userData.getMsg(), Toast.LENGTH_SHORT ).show();
                                    }
                                }
                            } );
                            response.body().close();
                        }
                    }
                } );
    }

    /**
     * Loads the profile from queryUser with an empty form POST and writes it into the views and
     * the three choice fields.
     */
    private void getUserData() {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .build();
        Request request = new Request.Builder()
                .addHeader( "token", "" + token )
                .post( formBody )
                .url( aRouterConfig.getUrl() + "/api/user/queryUser" )
                .build();
        okHttpClient.newCall( request ).enqueue( new okhttp3.Callback() {
            // A failed query leaves the layout defaults, or whatever the previous load showed, in
            // place.
            @Override
            public void onFailure( Call call, IOException e ) {

            }

            @Override
            public void onResponse( Call call, Response response ) throws IOException {
                if( !response.isSuccessful() ) {
                    return;
                }
                String result = response.body().string();
                UserDataBean userData = new Gson().fromJson( result, UserDataBean.class );
                if( userData == null ) {
                    return;
                }
                if( userData.getCode() == 101 ) {
                    runOnUiThread( () -> {
                        Toast.makeText( AboutMzActivity.this, userData.getMsg(), Toast.LENGTH_SHORT ).show();
                        Intent intent = new Intent( AboutMzActivity.this, LoginActivity.class );
                        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK );
                        AboutMzActivity.this.startActivity( intent );
                    } );
                } else {
                    runOnUiThread( new Runnable() {
                        public void run() {
                            // The response can come back after the user has left, and Glide
                            // rejects loads for a destroyed activity, so the update is dropped
                            // once the activity is finishing or destroyed.
                            if( isFinishing() || isDestroyed() ) {
                                return;
                            }
                            // CircleCrop trims the head image to a circle as it is loaded.
                            Glide.with( AboutMzActivity.this )
                                    .load( userData.getData().getUserHeadImg() )
                                    .apply( RequestOptions.bitmapTransform( new CircleCrop() ) )
                                    .into( headrImage );
                            // The listener captures this response, so the head image screen gets
                            // the URL from the latest load as its "url" extra.
                            headrImage.setOnClickListener( new View.OnClickListener() {
                                @Override
                                public void onClick( View v ) {
                                    Intent intent = new Intent( AboutMzActivity.this, MyHeadImageActivity.class );
                                    intent.putExtra( "url", userData.getData().getUserHeadImg() );
                                    startActivity( intent );
                                }
                            } );

                            username.setText( userData.getData().getUserNickname() );
                            userphone.setText( userData.getData().getUserPhone() );
                            // A null email would become the text "null" through string
                            // concatenation, so it is shown as an empty field instead.
                            if(userData.getData().getUserEmail()!=null){
                                useraddress.setText( "" + userData.getData().getUserEmail() );
                            }else{
                                useraddress.setText( "" );
                            }
                            // The field always takes the server value, but only 0 and 1 repaint
                            // the icons; a value of 2 would be stored and sent back by
                            // ChangeUserData while the icons keep their previous state.
                            intSex = userData.getData().getUserSex();
                            switch( userData.getData().getUserSex() ) {
                                case 0:
                                    Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_xz ).into( userman );
                                    Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_wx ).into( userwman );
                                    break;
                                case 1:
                                    Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_wx ).into( userman );
                                    Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_xz ).into( userwman );
                                    break;
                            }
                            // Same rule as sex: the value is stored as given, and the icons are
                            // repainted only for 0 or 1.
                            intDanshen = userData.getData().getUserSingleDog();
                            switch( userData.getData().getUserSingleDog() ) {
                                case 0:
                                    Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_xz ).into( userdanshen );
                                    Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_wx ).into( userndanshen );
                                    break;
                                case 1:
                                    Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_wx ).into( userdanshen );
                                    Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_xz ).into( userndanshen );
                                    break;
                            }
                            // For userPartTime, 0 marks putong and 1 marks jianzhi.
                            userPartTime=userData.getData().getUserPartTime();
                            switch( userData.getData().getUserPartTime() ) {
                                case 0:
                                    Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_xz ).into( putong );
                                    Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_wx ).into( jianzhi );
                                    break;
                                case 1:
                                    Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_xz ).into( jianzhi );
                                    Glide.with( AboutMzActivity.this ).load( R.mipmap.zhang_wx ).into( putong );
                                    break;
                            }
                            // The "" + prefix turns the count into a String before it reaches
                            // setText.
                            usertasknum.setText( "" + userData.getData().getReleaseTaskTotal() );
                        }
                    } );
                    response.body().close();
                }
            }
        } );

    }

    /**
     * Builds a new full-screen popup asking to confirm logout; it is anchored to sign_linear's
     * window and slides in using RightPopAnim.
     */
    private void showPopWindow() {
        View pop = LayoutInflater.from(this).inflate( R.layout.dialog_open_task, null);
        // MATCH_PARENT on both axes makes the popup cover the whole window, and the final true
        // makes it focusable so it receives key and touch input.
        promptBoxPopupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        promptBoxPopupWindow.setFocusable(true);
        TextView popTv = pop.findViewById( R.id.tv_desc);
        TextView tv_confirm=pop.findViewById(R.id.tv_confirm);
        TextView tv_cancel=pop.findViewById(R.id.tv_cancel);

        popTv.setText( "确认要退出登录吗？" );
        tv_confirm.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Confirming opens LoginActivity on a cleared task and then deletes "sharetoken"
                // from the "data" preferences; both steps run in this click, since startActivity
                // does not stop the method.
                Intent intent = new Intent(AboutMzActivity.this, LoginActivity.class);
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK );
                AboutMzActivity.this.startActivity( intent );

                SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove("sharetoken");
                // commit writes the change to disk before returning, unlike apply, and other keys
                // in "data" are left untouched.
                editor.commit(); // 提交更新
            }
        } );
        tv_cancel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                promptBoxPopupWindow.dismiss();
            }
        } );

        pop.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptBoxPopupWindow.dismiss();
            }
        });

        //设置动画
        promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);

        //设置背景颜色
        int color = 0x32000000;
        // Read as ARGB, the colour is black with alpha 0x32 out of 0xFF, a light translucent shade
        // over the screen behind.
        Drawable dw = new ColorDrawable(color);
        promptBoxPopupWindow.setBackgroundDrawable(dw);
        //使其点击popupWindow外部消失
        promptBoxPopupWindow.setOutsideTouchable(true);
        // showAtLocation can throw if the activity window is not attached yet; the error is logged
        // and no popup appears.
        try {
            // sign_linear only supplies the window token; Gravity.BOTTOM with zero offsets places
            // the full-screen popup at the bottom of the window.
            promptBoxPopupWindow.showAtLocation((View) findViewById(R.id.sign_linear), Gravity.BOTTOM, 0, 0);
            promptBoxPopupWindow.update();
        } catch (Exception e) {
            Log.e("promptBoxPopupWindow", e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rerunning initView here fetches the profile again each time the screen returns, for
        // example after ChangePassWordActivity or MyHeadImageActivity closes, and any unsaved
        // edits or icon choices are replaced by server values.
        initView();
    }
}
