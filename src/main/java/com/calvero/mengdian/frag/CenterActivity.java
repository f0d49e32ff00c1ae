/*
 * Shows a paged list of letters in an XRecyclerView. At startup getBgImage posts to the background
 * endpoint. Any result except code 101 then starts getXinMessage and may hand a background URL to
 * the adapter. After that, the refresh and load-more listener calls getXinMessage, and both share
 * the page field to choose which page is sent. Responses are parsed on OkHttp's background thread,
 * and every change to views or to list is posted back with runOnUiThread. Clicks on the registered
 * views all go through onClick, which switches on the view id.
 */
package com.calvero.mengdian.frag;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvero.sdk.model.response.CodeMsgBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.mengdian.frag.center.CenterActAdapter;
import com.calvero.mengdian.frag.center.xiexin.CenBgBean;
import com.calvero.mengdian.frag.center.xiexin.CenMessageBean;
import com.calvero.mengdian.frag.center.xiexin.XieMessageActivity;
import com.calvero.sdk.MdApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CenterActivity extends AppCompatActivity implements View.OnClickListener,PopupWindow.OnDismissListener {
    private ImageView iv_left;
    private TextView tv_right;
    private XRecyclerView xiexin_rec;
    /**
     * Built once in initView from list and bg_url; it is told about changes only through
     * notifyDataSetChanged and setBgUrl.
     */
    CenterActAdapter actAdapter;
    /**
     * Rows given to actAdapter. It is changed only on the UI thread, by the loading listener and
     * by the runnables posted from getXinMessage, and each change is followed by
     * notifyDataSetChanged.
     */
    List<CenMessageBean.DataBean.ListBean> list=new ArrayList<>();
    /**
     * Page numbers start at 1. Refresh resets the value to 1 and load-more increments it before
     * the request (a failed request steps it back), so pageCode is sent as 1, 2, 3 and so on.
     */
    int page=1;
    private PopupWindow promptBoxPopupWindow;
    private ImageView xiexin_image;
    /**
     * Null when the adapter is built. It is set only by getBgImage's success path, from the first
     * background entry, and then passed on through actAdapter.setBgUrl.
     */
    String bg_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);
        // All setup, including the first network request, happens in initView.
        initView();
    }
    private TextView tiantitext;
    private LinearLayout ll_xiexin;
    private RelativeLayout showpop;
    private RelativeLayout popwindow;
    private LinearLayout ll_fanhui;
    private LinearLayout ll_close;
    private LinearLayout senddddll;

    /**
     * Looks up the views, registers this activity as their click listener, builds the one-column
     * list with its loading listener, and then calls getBgImage, which starts the first letters
     * request from its callbacks.
     */
    private void initView() {
        xiexin_rec=findViewById(R.id.xiexin_rec);
        xiexin_image=findViewById(R.id.xiexin_image);

        iv_left=findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        tv_right=findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);

        tiantitext=findViewById(R.id.tiantitext);
        tiantitext.setOnClickListener(this);

        xiexin_image.setOnClickListener(this);

        showpop=findViewById(R.id.popwindow);
        showpop.setOnClickListener(this);

        Intent intent = getIntent();
        int ispop = intent.getIntExtra("pop", 0);

        popwindow=findViewById(R.id.popwindow);
        popwindow.setOnClickListener(this);

        ll_xiexin=findViewById(R.id.ll_xiexin);
        ll_xiexin.setOnClickListener(this);

        ll_fanhui=findViewById(R.id.ll_fanhui);
        ll_fanhui.setOnClickListener(this);

        ll_close=findViewById(R.id.ll_close);
        ll_close.setOnClickListener(this);

        senddddll=findViewById(R.id.senddddll);
        senddddll.setOnClickListener(this);

        // bg_url is still null at this point; the background reaches the adapter later, through
        // setBgUrl.
        actAdapter=new CenterActAdapter(CenterActivity.this,list,bg_url);
        // A staggered grid with a single span lays the rows out in one vertical column.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        xiexin_rec.setLayoutManager(manager);
        xiexin_rec.setAdapter(actAdapter);
        xiexin_rec.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying before the request empties the view at once, so old rows
                // do not show while the first page loads; the success handler clears again for
                // page 1.
                list.clear();
                actAdapter.notifyDataSetChanged();
                page=1;
                getXinMessage();
            }

            @Override
            public void onLoadMore() {
                page++;

                getXinMessage();
            }
        });

        // The letters request is not started here. getBgImage starts it from its success and
        // failure callbacks, so the first page is asked for only after the background request
        // ends. On code 101 no letters request is made.
        getBgImage();

    }
    /**
     * Posts an empty form with the token header. Code 101 sends the user to login; any other code
     * loads letters and may set the background. On a network failure the letters are loaded
     * without a background.
     */
    private void getBgImage() {
        ARouterConfig aRouterConfig = new ARouterConfig();

        String token = MdApp.getMdComponent().getUserInfo().getToken();
        // A new client is built for each call. enqueue runs the request on OkHttp's thread, so the
        // callbacks post all UI work with runOnUiThread.
        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .build();

        final Request request = new Request.Builder()
                .addHeader("token", "" + token)
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/letters/futureHomeTop")
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //刷新失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xiexin_rec.loadMoreComplete();
                        // Letters are loaded without the background too.
                        getXinMessage();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it on this background thread. It runs
                // before the status check because the same text also feeds the parser.
                final  String result = response.body().string();
                // An error page, an empty body or a body that is not JSON is handled as a failed request.
                final CenBgBean bgBean = CodeMsgBean.read(result, CenBgBean.class);
                if (!response.isSuccessful() || bgBean == null) {
                    // Calling onFailure directly reuses the failure path, so a bad status or a
                    // body that cannot be parsed still loads the letters.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                int code = bgBean.getCode();
                if (code == 101) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CenterActivity.this, bgBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(CenterActivity.this, LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK starts login in a fresh task and
                            // removes this activity from the back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The letters request starts before the URL is applied, but both steps
                            // happen in this single UI-thread run. The letters response is also
                            // posted to the UI thread, so the adapter always has the background
                            // before any letters arrive.
                            getXinMessage();
                            if(bgBean.getData()!=null&&bgBean.getData().getList()!=null&&!bgBean.getData().getList().isEmpty()){
                                // Only the first entry is used; for example, a list of three
                                // backgrounds sets bg_url to the URL at index 0.
                                bg_url = bgBean.getData().getList().get(0).getUrl();
                                actAdapter.setBgUrl(bg_url);
                            }
                        }
                    });
                    response.body().close();
                }
            }
        });
    }
    /**
     * Posts the current page as pageCode and merges the returned letters into list: page 1
     * replaces the rows and later pages are appended. It is called from getBgImage's callbacks,
     * from onRefresh after page is reset to 1, and from onLoadMore after page is incremented.
     */
    private void getXinMessage() {
        ARouterConfig aRouterConfig = new ARouterConfig();

        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .add("pageCode",""+page)
                .build();

        final Request request = new Request.Builder()
                .addHeader("token", "" + token)
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/letters/querySomeDayRandomLetters")
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //刷新失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both calls are made because the same callback ends whichever operation
                        // started the request, refresh or load-more.
                        xiexin_rec.refreshComplete();
                        xiexin_rec.loadMoreComplete();
                        // A failed load-more asks for the same page again next time.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final  String result = response.body().string();
                final CenMessageBean lettersBean = CodeMsgBean.read(result, CenMessageBean.class);
                if (!response.isSuccessful() || lettersBean == null) {
                    // Sending a bad status or an unreadable body through onFailure also steps page
                    // back, so the same page is asked for again.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                int code = lettersBean.getCode();
                if (code == 101) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CenterActivity.this, lettersBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(CenterActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //刷新成功
                            xiexin_rec.refreshComplete();
                            xiexin_rec.loadMoreComplete();
                            if(lettersBean.getData()!=null&&lettersBean.getData().getList()!=null){
                                // Copies the page-wide total onto every row as text; for example,
                                // a total of 7 becomes "7" on each row of that page.
                                for (int i = 0; i <lettersBean.getData().getList() .size() ; i++) {
                                    lettersBean.getData().getList().get(i).setSendLetterTotal(""+lettersBean.getData().getSendLetterTotal());
                                }
                                // Page 1 replaces all rows, so a refreshed list never keeps rows
                                // from earlier pages; later pages are appended after the existing
                                // rows.
                                if(page==1){
                                    list.clear();
                                }

                                list.addAll(lettersBean.getData().getList());
                                actAdapter.notifyDataSetChanged();
                            }else {
                                // When page 1 has no list, one placeholder row with a total of "0"
                                // is shown instead of an empty view. On a later page the rows are
                                // left as they are.
                                if (page==1){
                                    list.clear();
                                    CenMessageBean.DataBean.ListBean listBean= new CenMessageBean.DataBean.ListBean();
                                    listBean.setSendLetterTotal("0");
                                    list.add(listBean);
                                    actAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    response.body().close();
                }
            }
        });


    }

    /**
     * Acts only on the ids with a case. The other views registered in initView, tv_right,
     * tiantitext, the popwindow layout and senddddll, do nothing when clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.xiexin_image:
                // The image toggles the senddddll panel between shown and gone, while ll_close can
                // only hide it.
                if(senddddll.getVisibility()==View.VISIBLE){
                    senddddll.setVisibility(View.GONE);
                }else {
                    senddddll.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_close:
                senddddll.setVisibility(View.GONE);
                break;
            // Does the same as the back icon: it finishes this activity.
            case R.id.ll_fanhui:
                finish();
                break;
            case R.id.ll_xiexin:
                Intent intent2=new Intent(CenterActivity.this, XieMessageActivity.class);
                startActivity(intent2);
                break;
        }
    }




    /**
     * Each call inflates menu_item into a new focusable popup, 300 by 50 pixels, and shows it at
     * the bottom of the window, offset by 200 pixels on each axis. The new popup replaces the
     * promptBoxPopupWindow reference that showPopwindow1 also reads.
     */
    private void showPopWindow() {
            View prompt_box = LayoutInflater.from(this).inflate(R.layout.menu_item, null);
            promptBoxPopupWindow = new PopupWindow(prompt_box,300, 50, true);
        promptBoxPopupWindow.setFocusable(true);
        promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim2);
        ColorDrawable dw = new ColorDrawable(0x32000000);
        promptBoxPopupWindow.setBackgroundDrawable(dw);
        promptBoxPopupWindow.setOutsideTouchable(true);
        // Any exception thrown while showing the popup is logged instead of being passed on.
        try{
            promptBoxPopupWindow.showAtLocation((View) findViewById(R.id.xiexin_image), Gravity.BOTTOM, 200, 200);
            promptBoxPopupWindow.update();
        }catch (Exception e) {
            Log.e("promptBoxPopupWindow", e.toString());
        }


    }

    /**
     * Toggles a full-screen popup. The window is built only on the first call, so the view
     * inflated on later calls is unused. It shares promptBoxPopupWindow with showPopWindow.
     */
    private void showPopwindow1() {
        View view = getLayoutInflater().inflate(R.layout.popupwindow_test1, null);
        // The popup is created and given this activity as its dismiss listener only when
        // promptBoxPopupWindow is still null.
        if(promptBoxPopupWindow==null){
            promptBoxPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT,true);
            //点击空白关闭
            promptBoxPopupWindow.setOutsideTouchable(true);
            promptBoxPopupWindow.setOnDismissListener(this);
        }

        // Each call flips the popup between shown and dismissed.
        if(promptBoxPopupWindow.isShowing()){
            promptBoxPopupWindow.dismiss();
        }else {
            promptBoxPopupWindow.showAtLocation(xiexin_image, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, 0);
        }
        // These settings are applied after the popup is shown or dismissed, and again on every
        // call.
        promptBoxPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        promptBoxPopupWindow.setOutsideTouchable(true);
        promptBoxPopupWindow.setTouchable(true);
    }
    /**
     * Left empty; it runs when the popup created by showPopwindow1 is dismissed.
     */
    @Override
    public void onDismiss() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
