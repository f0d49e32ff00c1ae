/*
 * Shows the signed-in user's notice list, lets them clear it, and opens a bottom popup with one
 * message's details. initView loads the list through getRecData, which builds the adapter and
 * wires its item callback to getMessageDetails. That request feeds showPopWindow, and closing the
 * popup calls getRecData again, so the list is fetched anew. Every request posts a form with the
 * user token as a header and runs on OkHttp's background thread, and all view work goes through
 * runOnUiThread. A response code of 101 sends the user to LoginActivity in a new task that clears
 * the old one.
 */
package com.calvero.mengdian.frag;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.mengdian.frag.home.MessAgeDetailsBean;
import com.calvero.mengdian.frag.home.MessAgeListBean;
import com.calvero.mengdian.frag.home.article.DelectMessageBean;
import com.calvero.mengdian.task.dialog.OpenTaskDialog;
import com.calvero.sdk.MdApp;
import com.calvero.sdk.base.BaseActivity;
import com.calvero.sdk.user.Constant;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HomeMessAgeActivity extends BaseActivity {

    private ImageView iv_left;
    private TextView tv_right;
    private TextView tiantitext;

    private TextView messagebtn;
    private RecyclerView homemessrec;
    /**
     * Null until the first list response arrives with a list; getRecData replaces it with a new
     * adapter on each successful load, and delectMessageList checks for null before clearing.
     */
    private HomeMessAdapter actAdapter;
    /**
     * Holds the most recently created detail popup; the close button and the dismiss listener act
     * on whatever this field refers to at that moment.
     */
    private PopupWindow promptBoxPopupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_mess_age;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {

        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tiantitext = (TextView) findViewById(R.id.tiantitext);


        messagebtn = (TextView) findViewById(R.id.messagebtn);
        homemessrec = (RecyclerView) findViewById(R.id.homemessrec);

        // Starts the first load as soon as the views are bound; the result arrives later, so
        // actAdapter stays null until then.
        getRecData();

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        messagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog only asks; clearing happens only when its tv_confirm button is
                // pressed, which dismisses the dialog first and then posts the clear request.
                final OpenTaskDialog dialog = new OpenTaskDialog(HomeMessAgeActivity.this, "是否清空消息列表？ ");
                dialog.show();
                dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        delectMessageList();
                    }
                });


            }
        });


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }


    private void delectMessageList() {
        // A new ARouterConfig and OkHttpClient are created per call; getUrl supplies the base
        // address that the endpoint path is appended to.
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()


                .build();
        // token + "" turns a null token into the text "null", so the header always has a value;
        // the form body is empty, so only the header identifies the user.
        Request request = new Request.Builder()
                .addHeader("token", token + "")
                .post(formBody)

                .url(aRouterConfig.getUrl() + "/api/msg/clearMsg")
                .build();
        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole body on the OkHttp callback thread; no view is
                        // touched until runOnUiThread.
                        String result = response.body().string();
                        if (!response.isSuccessful() || result.isEmpty()) {
                            return;
                        }


                        final DelectMessageBean clearBean = new Gson().fromJson(result, DelectMessageBean.class);
                        // Code 101 skips all list handling and restarts at the login screen;
                        // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK removes this
                        // activity and every other one in the task, so Back cannot return here.
                        if (clearBean.getCode() == 101) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HomeMessAgeActivity.this, clearBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(HomeMessAgeActivity.this, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });
                        } else {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Any code other than STATUS_SUCCESS (101 was handled above)
                                    // is reported as a failed clear and leaves the shown list
                                    // untouched.
                                    if (clearBean.getCode() == Constant.Status.STATUS_SUCCESS) {

                                        // actAdapter is null if the list request has not finished
                                        // or brought no list; in that case only the toast appears.
                                        if (actAdapter != null) {
                                            actAdapter.clearList();
                                        }
                                        Toast.makeText(HomeMessAgeActivity.this, "清空成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(HomeMessAgeActivity.this, "清空失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            response.body().close();

                        }
                    }
                });
    }


    /**
     * Loads the notice list and, on success, installs a brand-new adapter; it runs once from
     * initView and again each time the detail popup is dismissed.
     */
    private void getRecData() {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()


                .build();
        Request request = new Request.Builder()
                .addHeader("token", token + "")
                .post(formBody)

                .url(aRouterConfig.getUrl() + "/api/msg/queryNoticeList")
                .build();
        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        if (!response.isSuccessful() || result.isEmpty()) {
                            return;
                        }


                        final MessAgeListBean listBean = new Gson().fromJson(result, MessAgeListBean.class);
                        if (listBean.getCode() == 101) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HomeMessAgeActivity.this, listBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(HomeMessAgeActivity.this, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (listBean != null) {
                                        // If data or its list is null, the RecyclerView keeps its
                                        // previous adapter and no message is shown.
                                        if (listBean.getData() != null) {
                                            if (listBean.getData().getList() != null) {
                                                actAdapter = new HomeMessAdapter(HomeMessAgeActivity.this, listBean.getData().getList());
                                                // A StaggeredGridLayoutManager with one span lays
                                                // the items out as a single vertical column; a new
                                                // manager is set with the new adapter on every
                                                // reload.
                                                StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, OrientationHelper.VERTICAL);
                                                homemessrec.setLayoutManager(manager);
                                                homemessrec.setAdapter(actAdapter);

                                                // The adapter reports a tapped message's id through
                                                // Jk.setData, which starts the detail request for
                                                // that id.
                                                actAdapter.setJk(new HomeMessAdapter.Jk() {
                                                    @Override
                                                    public void setData(String msgId) {
                                                        getMessageDetails(msgId);
                                                    }
                                                });
                                            }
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
     * Fetches one message by id and opens the detail popup on any non-101 code that brings data.
     */
    private void getMessageDetails(String msgId) {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient okHttpClient = new OkHttpClient();
        // msgId + "" sends the literal "null" as msgId when msgId is null.
        FormBody formBody = new FormBody.Builder()
                .add("msgId", msgId + "")


                .build();
        // Uses the same token header as the other requests; the only form field is msgId.
        Request request = new Request.Builder()
                .addHeader("token", token + "")
                .post(formBody)

                .url(aRouterConfig.getUrl() + "/api/msg/queryMsg")
                .build();
        okHttpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        if (!response.isSuccessful() || result.isEmpty()) {
                            return;
                        }


                        final MessAgeDetailsBean detailsBean = new Gson().fromJson(result, MessAgeDetailsBean.class);
                        if (detailsBean.getCode() == 101) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HomeMessAgeActivity.this, detailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(HomeMessAgeActivity.this, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An error code comes without data: its msg is shown instead.
                                    if (detailsBean.getData() == null) {
                                        Toast.makeText(HomeMessAgeActivity.this, detailsBean.getMsg(), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // showPopWindow runs here on the main thread because it
                                    // inflates views and attaches a window.
                                    showPopWindow(detailsBean.getData());
                                }
                            });
                            response.body().close();
                        }
                    }
                });
    }

    //从下方弹出的消息详情弹窗的封装
    private void showPopWindow(final MessAgeDetailsBean.DataBean data) {

        // Inflating with a null root drops the XML root's layout params; the PopupWindow is then
        // sized MATCH_PARENT both ways and made focusable, so it covers the screen and receives
        // Back presses.
        View pop = LayoutInflater.from(HomeMessAgeActivity.this).inflate(R.layout.billdetailspopxml2, null);//弹窗内容view
        promptBoxPopupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);//创建PopupWindow实例
        promptBoxPopupWindow.setFocusable(true);//允许弹窗获取焦点


        TextView details_times = (TextView) pop.findViewById(R.id.details_time);
        TextView xiaoxicount = (TextView) pop.findViewById(R.id.xiaoxicount);

        TextView miss = (TextView) pop.findViewById(R.id.detailsmiss);


        // createTime is taken as milliseconds since the epoch; for example 0 formats to 1970-01-01
        // 00:00:00 when the device zone is UTC.
        String start = getDate2String(data.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        details_times.setText(start);
        // "" + getMsg() shows the text "null" when the message body is missing, rather than
        // leaving the field empty.
        xiaoxicount.setText("" + data.getMsg());


        miss.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                promptBoxPopupWindow.dismiss();

            }
        });


        //从右侧动画弹出
        promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);//设置动画
        // The background drawable and the outside-touchable flag together let a tap outside the
        // content dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0x32000000);//阴影背景

        promptBoxPopupWindow.setBackgroundDrawable(dw);//popupWindow设置阴影背景
        promptBoxPopupWindow.setOutsideTouchable(true);//设置可以阴影处点击回去


        try {
            // Anchored to homemessrec's window at the bottom with no offset; an exception while
            // showing is only logged, and no popup appears.
            promptBoxPopupWindow.showAtLocation((View) findViewById(R.id.homemessrec), Gravity.BOTTOM, 0, 0);
            promptBoxPopupWindow.update();
        } catch (Exception e) {
            Log.e("promptBoxPopupWindow", e.toString());
        }

        // Every dismissal, whether by the close button, an outside tap or Back, triggers
        // getRecData, which rebuilds the list with a new adapter.
        promptBoxPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

               getRecData();

            }
        });


    }


    /**
     * 根据毫秒值获得相应的时间格式
     */


    public static String getDate2String(long time, String pattern) {
        // time is milliseconds since the epoch; the output follows the device's default locale and
        // time zone, so the same value prints differently in different zones. A new
        // SimpleDateFormat per call means no formatter instance is shared between threads.
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
    }
}
