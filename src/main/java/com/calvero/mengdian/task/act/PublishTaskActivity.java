/*
 * Lets a user publish a campus errand task: the form collects the task type, addresses chosen in
 * the saved-address screen, a description, a commission and a sex preference, then posts them to
 * the task endpoint. On entry it asks the server for the school's base price and for whether any
 * coupon is usable. The price fills the commission and is the floor the mengdou path enforces. A
 * chosen coupon shows as a negative amount in money_jian. When the commission plus that amount is
 * zero or less, the task is published at once through sendSchoolTask2; otherwise a popup offers
 * mengdou (sendSchoolTask2) or Alipay (sendSchoolTask, which runs checkout on a worker thread and
 * then confirms the trade with checkPayment). Network replies arrive on worker threads and reach
 * views through runOnUiThread; a server code of 101 opens the login screen, and a confirmed
 * publish posts SendTaskSuccessBean on EventBus and closes the screen.
 */
package com.calvero.mengdian.task.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.calvero.sdk.model.response.CodeMsgBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.mengdian.frag.mengcenter.cydzgl.CommonlyUsedAddressActivity;
import com.calvero.mengdian.frag.mengcenter.cydzgl.GetAddRessBean;
import com.calvero.mengdian.frag.mengcenter.mengdou.ReChargeDataBean;
import com.calvero.mengdian.frag.mengcenter.mengdou.ShowOutTradeNoDataBean;
import com.calvero.mengdian.frag.mengcenter.mq.adapter.AFRecAdapter;
import com.calvero.mengdian.frag.mengcenter.mq.bean.AFragmentRecDataBean;
import com.calvero.mengdian.task.dialog.OpenTaskDialog;
import com.calvero.mengdian.task.frag.SendTaskSuccessBean;
import com.calvero.sdk.MdApp;
import com.calvero.sdk.base.BaseActivity;
import com.calvero.sdk.model.response.pay.PayOrderResult;
import com.calvero.sdk.model.response.pay.PayResult;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import me.leefeng.viewlibrary.PEditTextView;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 校园任务发布
 */
public class PublishTaskActivity extends BaseActivity {

    /**
     * Message what-code that mHandler treats as an Alipay result; any other code falls to the
     * default branch and is ignored.
     */
    private static final int SDK_PAY_FLAG = 200;
    private RadioGroup sex_rg;
    private PEditTextView pedittext;
    private RadioButton radia_bx;
    private RadioButton x_xgg;
    private RadioButton x_xjj;
    private int startQuanType;
    private Map<String, String> map;
    private ImageView zhifubaoxz;
    private ImageView wechat_xz;
    private LinearLayout zhifubao_ll;
    private LinearLayout wechat_ll;
    private LinearLayout paizhao;
    private LinearLayout xiangce;
    private String orderString;
    private static final String TAG = "---wechat";
    /**
     * Request code for the deliver-address picker, opened with TYPE 2; its result fills
     * send_addr_tv2 and id2.
     */
    private final int add_type_1 = 9001;
    /**
     * Request code for the take-address picker, opened with TYPE 1; its result fills take_addr_tv2
     * and id1.
     */
    private final int add_type_2 = 9002;
    private RadioGroup task_rg;
    private RadioButton qukuaidi;
    private RadioButton qita;
    private ConstraintLayout kuaidiming;
    private LinearLayout send_addr_ll;
    private EditText tv2;
    private EditText tv1;
    private EditText tv3;
    private EditText tv4;
    private EditText tv5;
    private EditText tv6;
    private TextView sex_tv;
    private RadioButton qucan;
    /**
     * Address id of the deliver address, set in onActivityResult; both publish methods refuse task
     * types 1 and 2 while it is null or empty.
     */
    private String id2;
    private TextView detail_tv;
    private TextView time_tv;
    private TextView tv_right;
    private TextView commission_tv;
    private TextView express_name_tv;
    private TextView send_addr_tv;
    private TextView take_addr_tv;
    private TextView task_type_tv;
    private TextView tv_type_name;
    private EditText count2;
    private EditText express_name_tv2;
    private EditText songdallTv2;
    private TextView commission_tv2;
    private LinearLayout songdall;
    private TextView songdallTv;
    private LinearLayout take_addr_ll;
    private TextView send_addr_tv2;
    private TextView take_addr_tv2;
    private TextView task_type_tv2;
    private TextView time_tv2;
    private TextView tiantitext;
    private TextView queren_tv;
    private EditText money_num;
    private Button publish_btn;
    private String strInt;
    private TextView money_jian;
    private TextView startyhq2;
    /**
     * payType is written by the payment popup, 0 for the mengdou option and 1 for Alipay, and only
     * sendSchoolTask forwards it; datass is read from the launching intent and only logged.
     */
    private int datass, payType;
    private String num;
    private int moneyData;
    private TextView startyhq;
    private TextView rightbtn;
    private TextView addressId;
    /**
     * Address id of the take address, sent as receiveAddressId; the validators check
     * take_addr_tv2's text rather than this id.
     */
    private String id1;
    private ImageView iv_left;
    /**
     * Written only inside sendSchoolTask2's response, where it holds the runnable that reports the
     * publish result; the Alipay button starts a thread on whatever it holds at that moment, and a
     * Thread built on null runs nothing.
     */
    private Runnable payRunnable;
    /**
     * Set to the activity in initView for the intents built inside click listeners, where this
     * would mean the listener.
     */
    private Context mContext;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_task;
    }

    /**
     * 查询支付宝支付结果
     *
     * @param outTradeNo
     */
    private void checkPayment(String outTradeNo) {
        // Asks the server for the final state of an Alipay trade, so the client-side result alone
        // never closes the screen. Only code 0 with tradeStatus 2 posts SendTaskSuccessBean and
        // finishes; statuses 1 and 3 and any non-zero code only toast the server message, and any
        // other status does nothing.
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        String url = "/api/pay/checkAliPay";
        // tag(this) groups the request under this activity so OkGo can cancel it by tag.
        OkGo.<String>post(aRouterConfig.getUrl() + url)
                .tag(this)
                .isMultipart(true)
                .headers("token", token)
                .params("outTradeNo", outTradeNo + "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        // runOnUiThread runs the body at once when already on the main thread and
                        // posts it otherwise, so parsing and toasts work whichever thread OkGo
                        // delivers on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowOutTradeNoDataBean headBean;
                                Gson gson = new Gson();
                                headBean = gson.fromJson(result, ShowOutTradeNoDataBean.class);
                                if (headBean.getCode() == 0) {
                                    int tradeStatus = headBean.getData().getTradeStatus();
                                    // tradeStatus 2 is the only state that ends the screen; 1 and
                                    // 3 leave the user on the form with the server's message.
                                    switch (tradeStatus) {
                                        case 1:
                                            Toast.makeText(PublishTaskActivity.this, headBean.getMsg(), Toast.LENGTH_SHORT).show();
                                            break;
                                        case 2:
                                            Toast.makeText(PublishTaskActivity.this, headBean.getMsg(), Toast.LENGTH_SHORT).show();
                                            EventBus.getDefault().post(new SendTaskSuccessBean());//刷新页面
                                            finish();
                                            break;
                                        case 3:
                                            Toast.makeText(PublishTaskActivity.this, headBean.getMsg(), Toast.LENGTH_SHORT).show();
                                            break;
                                    }

                                } else {
                                    Toast.makeText(PublishTaskActivity.this, headBean.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });

    }

    /**
     * Main-thread handler for SDK_PAY_FLAG messages whose obj is the Map from an Alipay payV2
     * call. It wraps the map in PayResult and, on resultStatus 9000, reads out_trade_no from the
     * JSON result and asks the server through checkPayment; any other status is only logged.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case SDK_PAY_FLAG: {
                    // The cast is unchecked: obj must be the Map<String, String> that payV2
                    // returns, and any other type throws ClassCastException here.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String result = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        PayOrderResult orderResult = MdApp.getMdComponent().getGson().fromJson(result, PayOrderResult.class);
                        // The synchronous result is a JSON string whose
                        // alipay_trade_app_pay_response carries out_trade_no, the key the server
                        // check looks up.
                        String outTradeNo = orderResult.getAlipay_trade_app_pay_response().getOut_trade_no();
                        checkPayment(outTradeNo);
                        Log.i("---ali", "支付成功");
                        checkPayment(outTradeNo);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Log.i("---ali", "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private String out_trade_no;
    /**
     * Shared by the payment popup and the coupon popup; whichever was shown last is the one that
     * the coupon pick and a successful mengdou publish dismiss.
     */
    private PopupWindow promptBoxPopupWindow;
    /**
     * Sex preference sent as needSex: 0 from radia_bx, 1 from x_xgg, 2 from x_xjj. It stays 0 if
     * no sex button ever fires.
     */
    private int radiaXz;
    private int types = 2;
    /**
     * Set to 0 when a chosen coupon covers the whole commission; it starts at 1 and is never set
     * back.
     */
    private int popType = 1;
    private ReChargeDataBean schoolBean;

    @Override
    protected void init() {
    }

    private void initTitle() {

    }

    @Override
    protected void initView() {
        mContext = this;
        initTitle();

        express_name_tv2 = (EditText) findViewById(R.id.express_name_tv2);
        take_addr_tv2 = (TextView) findViewById(R.id.take_addr_tv2);
        send_addr_tv2 = (TextView) findViewById(R.id.send_addr_tv2);
        songdallTv2 = (EditText) findViewById(R.id.songdallTv2);
        songdall = (LinearLayout) findViewById(R.id.songdall);
        count2 = (EditText) findViewById(R.id.count2);
        radia_bx = (RadioButton) findViewById(R.id.radia_bx);
        x_xjj = (RadioButton) findViewById(R.id.x_xjj);
        x_xgg = (RadioButton) findViewById(R.id.x_xgg);
        commission_tv2 = (EditText) findViewById(R.id.commission_tv2);
        startyhq = (TextView) findViewById(R.id.startyhq);
        qukuaidi = (RadioButton) findViewById(R.id.qukuaidi);
        qucan = (RadioButton) findViewById(R.id.qucan);
        qita = (RadioButton) findViewById(R.id.qita);
        task_rg = (RadioGroup) findViewById(R.id.task_rg);
        kuaidiming = (ConstraintLayout) findViewById(R.id.kuaidiming);
        send_addr_ll = (LinearLayout) findViewById(R.id.send_addr_ll);
        publish_btn = (Button) findViewById(R.id.publish_btn);
        time_tv2 = (EditText) findViewById(R.id.time_tv2);
        // Opens the saved-address list with TYPE 1; the pick comes back through onActivityResult
        // under add_type_2 and becomes the take address and id1.
        take_addr_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommonlyUsedAddressActivity.class);
                intent.putExtra("TYPE", 1);
                startActivityForResult(intent, add_type_2);
            }
        });
        // Opens the saved-address list with TYPE 2; the pick returns under add_type_1 and becomes
        // the deliver address, with contact details, and id2.
        send_addr_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommonlyUsedAddressActivity.class);
                intent.putExtra("TYPE", 2);
                startActivityForResult(intent, add_type_1);
            }
        });
        //优惠券查询接口
        getYouHuiquan();
        // The three task-type buttons set both the visible rows and taskType, which picks the
        // checks and the form fields that get sent. Each listener acts only on isChecked, so the
        // button being unchecked changes nothing.
        qukuaidi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    kuaidiming.setVisibility(View.VISIBLE);
                    send_addr_ll.setVisibility(View.VISIBLE);
                    songdall.setVisibility(View.VISIBLE);
                    taskType = 1;
                    take_addr_tv2.setHint("请输入取快递地址");
                }
            }
        });
        // Food pickup, taskType 2, keeps the deliver-address and count rows but hides the
        // express-name row.
        qucan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    send_addr_ll.setVisibility(View.VISIBLE);
                    kuaidiming.setVisibility(View.GONE);
                    songdall.setVisibility(View.VISIBLE);
                    taskType = 2;
                    take_addr_tv2.setHint("请输入取餐地址");
                }
            }
        });
        // Other, taskType 3, hides the express name, deliver address and count rows; the
        // validators then require only the take address.
        qita.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    kuaidiming.setVisibility(View.GONE);
                    send_addr_ll.setVisibility(View.GONE);
                    songdall.setVisibility(View.GONE);
                    taskType = 3;
                    take_addr_tv2.setHint("请输入做其它事儿的地址");
                }
            }
        });
        // The sex radios only record a code in radiaXz; their labels are never sent.
        radia_bx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radiaXz = 0;
                }
            }
        });
        x_xgg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radiaXz = 1;
                }

            }
        });
        x_xjj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radiaXz = 2;
                }
            }
        });

        // Decides whether the payment popup is needed. jian is the signed coupon amount shown in
        // money_jian, so money + jian is what remains to pay. Example: commission 5 with "-8元"
        // shown gives jian -8 and 5 + -8 = -3, so the task goes straight to sendSchoolTask2;
        // commission 10 with "-3" shown gives 7 and the popup opens.
        publish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (commission_tv2.getText().toString().length() == 0) {
                    Toast.makeText(PublishTaskActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
                } else {
                    int jian = 0;
                    // Strips the 元 suffix added for an intent-supplied coupon. The coupon list
                    // writes "-" + value without it, and the leading minus is kept so parseInt
                    // yields a negative number.
                    String mmm = money_jian.getText().toString().replace("元", "").trim();
                    // money_jian is INVISIBLE or GONE whenever no coupon applies, so jian stays 0
                    // then.
                    if (money_jian.getVisibility() == View.VISIBLE && money_jian.getText().toString().trim().length() > 0) {
                        jian = Integer.parseInt(mmm);
                    }
                    String moneys = commission_tv2.getText().toString();
                    // The commission must be a plain integer; parseInt throws on decimals or stray
                    // text.
                    int money = Integer.parseInt(moneys);
                    if (money + jian <= 0) {//需要判断优惠金额减去积分情况。如果低于0就替换成萌币支付
                        sendSchoolTask2();
                    } else {
                        showPopWindow();
                    }
                }
            }
        });

        // money_jian is looked up after the publish listener is set, which works because that
        // listener reads it only when clicked.
        money_jian = (TextView) findViewById(R.id.money_jian);
        startyhq2 = (TextView) findViewById(R.id.startyhq2);
        // Coupon amount passed by the launching screen. Any value other than null or "0" is shown
        // as "-money元", and startyhq2 replaces startyhq.
        String money = getIntent().getStringExtra("money");
        commission_tv2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (money != null && !"0".equals(money)) {
            datass = getIntent().getIntExtra("datass", 0);
            money_jian.setVisibility(View.VISIBLE);
            money_jian.setText("-" + money + "元");
            Log.e("---strIntdata", "initView: " + datass);
            startyhq.setVisibility(View.GONE);
            startyhq2.setVisibility(View.VISIBLE);
            // Tapping startyhq2 drops the intent coupon: money_jian goes GONE, so the publish
            // check no longer subtracts it.
            startyhq2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startyhq.setVisibility(View.VISIBLE);
                    startyhq2.setVisibility(View.GONE);
                    money_jian.setVisibility(View.GONE);
                }
            });
        } else {
            money_jian.setVisibility(View.INVISIBLE);

        }
        // Initial commission from the intent, 0 when absent. sendSchoolMoney's reply arrives later
        // and overwrites this text with the school price.
        int moneyshang = getIntent().getIntExtra("moneyshang", 0);
        Log.e("---moneyshang", "initView: " + moneyshang);
        commission_tv2.setText(moneyshang + "");

        express_name_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        sendSchoolMoney();
        pedittext = (PEditTextView) findViewById(R.id.pedittext);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Shows a full-screen focusable popup offering the two payment paths. The mengdou option asks
     * again in OpenTaskDialog before sendSchoolTask2 runs. The Alipay option calls sendSchoolTask,
     * which validates, creates the order and starts checkout itself once the server replies.
     */
    private void showPopWindow() {
        View view = LayoutInflater.from(PublishTaskActivity.this).inflate(R.layout.paymenttypepassword, null);
        promptBoxPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        promptBoxPopupWindow.setFocusable(true);
        LinearLayout zhifubao = view.findViewById(R.id.zhifubao);
        LinearLayout mengdous = view.findViewById(R.id.mengdou);
        mengdous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payType = 0;
                promptBoxPopupWindow.dismiss();
                // Only the confirm button is wired here; it closes the dialog before validation,
                // so a failed check leaves just the toast.
                final OpenTaskDialog dialog = new OpenTaskDialog(PublishTaskActivity.this, "确认发布萌任务吗 ");
                dialog.show();
                dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        sendSchoolTask2();
                    }
                });
            }
        });
        zhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payType must be set before sendSchoolTask builds its form, which reads this
                // field.
                payType = 1;
                promptBoxPopupWindow.dismiss();
                //获取支付宝的orderInfo
                sendSchoolTask();
                // Starts a thread on the payRunnable field, not on the local runnable that
                // sendSchoolTask builds; the field is null unless an earlier sendSchoolTask2 reply
                // assigned it.
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        });

        // A touch that reaches the root view closes the popup; returning false leaves the event
        // unconsumed.
        view.setOnTouchListener((View v, MotionEvent event) -> {
            if (promptBoxPopupWindow.isShowing()) {
                promptBoxPopupWindow.dismiss();
            }
            return false;
        });
        promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);
        promptBoxPopupWindow.setTouchable(true);
        promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);
        // Semi-transparent black backdrop behind the popup content.
        ColorDrawable dw = new ColorDrawable(0x32000000);
        promptBoxPopupWindow.setBackgroundDrawable(dw);
        promptBoxPopupWindow.setOutsideTouchable(true);

        // Any failure to show the popup is only logged, so the user just sees no popup.
        try {
            promptBoxPopupWindow.showAtLocation((View) findViewById(R.id.publish_btn), Gravity.BOTTOM, 0, 0);

            promptBoxPopupWindow.update();
        } catch (Exception e1) {
            Log.e("promptBoxPopupWindow", e1.toString());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    private int keyOwnType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Toast
     */
    private void showToast(String mes) {
        Toast.makeText(PublishTaskActivity.this, mes, Toast.LENGTH_SHORT).show();
    }

    /**
     * Id of the coupon picked in the coupon popup, sent as couponId by both publish paths. The
     * empty string means no coupon, and cancelling resets it to that.
     */
    private String couponId = "";
    /**
     * Price after the coupon: the school price on load, then commission minus coupon value once a
     * coupon is picked. Only sendSchoolTask's log reads it.
     */
    private int taskMoney;
    /**
     * School base price from sendSchoolMoney; sendSchoolTask2 rejects any lower commission. It is
     * 0 until that reply arrives.
     */
    private int publicMoney;
    /**
     * 1 is express pickup (the only type that sends expressCompany), 2 food pickup, 3 other. It
     * starts at 1, so the type-1 checks apply before any radio fires.
     */
    private int taskType = 1;

    /**
     * 使用萌豆支付发布任务
     */
    private void sendSchoolTask2() {
        // Validates the form for the current taskType, stopping with a toast at the first failed
        // check, then posts the task with payType fixed to 0, so no Alipay step follows.
        if (taskType == 1) {
            if (express_name_tv2.getText().toString().length() == 0) {
                showToast("请输入快递名称");
                return;
            }
            if (take_addr_tv2.getText().toString().length() == 0) {
                showToast("请输入任务地址");
                return;
            }
            // id2 comes only from the deliver-address picker, so types 1 and 2 need a picked
            // deliver address.
            if (TextUtils.isEmpty(id2)) {
                showToast("请输入收货地址");
                return;
            }
            if (songdallTv2.getText().toString().length() == 0) {

                showToast("请输入取货数量");
                return;
            }
        } else if (taskType == 2) {
            if (take_addr_tv2.getText().toString().length() == 0) {
                showToast("请输入任务地址");
                return;
            }
            if (TextUtils.isEmpty(id2)) {
                showToast("请输入收货地址");
                return;
            }
            if (songdallTv2.getText().toString().length() == 0) {

                showToast("请输入取货数量");
                return;
            }
        } else if (taskType == 3) {
            if (take_addr_tv2.getText().toString().length() == 0) {
                showToast("请输入任务地址");
                return;
            }
        }

        // Description and commission are checked for every type. A commission that is not an
        // integer gets the same below-floor message as one under publicMoney. Example: with
        // publicMoney 3, "2" and "abc" are both rejected and "3" passes.
        if (count2.getText().toString().length() == 0) {
            showToast("请输入详细描述");
            return;
        } else if (commission_tv2.getText().toString().length() == 0) {
            showToast("请输入任务佣金");
            return;
        } else {
            try {
                int price = Integer.valueOf(commission_tv2.getText().toString().trim());
                if (price < publicMoney) {
                    showToast("不能低于初始价格");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("不能低于初始价格");
                return;
            }


        }


        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        // Each call builds a new OkHttpClient. The request is enqueued, so its callbacks run on
        // OkHttp worker threads, not the main thread.
        OkHttpClient client = new OkHttpClient();

        FormBody formBody = null;

        // The three forms differ only in fields: expressCompany for type 1 alone and receiveNumber
        // for types 1 and 2. Every form sends both addresses and ids, even type 3, whose deliver
        // row is hidden.
        if (taskType == 1) {
            formBody = new FormBody.Builder()
                    .add("expressCompany", "" + express_name_tv2.getText().toString())
                    .add("receiveAddress", take_addr_tv2.getText().toString())
                    .add("receiveAddressId", id1 + "")
                    .add("deliverAddress", send_addr_tv2.getText().toString() + "")
                    .add("deliverAddressId", id2 + "")
                    .add("receiveNumber", songdallTv2.getText().toString())
                    .add("taskDescribe", count2.getText().toString() + "")
                    .add("receiveHopeTime", time_tv2.getText().toString() + "")

                    .add("commission", commission_tv2.getText().toString() + "")
                    .add("needSex", radiaXz + "")
                    .add("taskType", taskType + "")
                    .add("payType", "0")
                    .add("couponId", couponId)
                    .build();
        } else if (taskType == 2) {
            formBody = new FormBody.Builder()
                    .add("receiveAddress", take_addr_tv2.getText().toString() + "")
                    .add("receiveAddressId", id1 + "")
                    .add("deliverAddress", send_addr_tv2.getText().toString() + "")
                    .add("deliverAddressId", id2 + "")
                    .add("receiveNumber", songdallTv2.getText().toString() + "")
                    .add("taskDescribe", count2.getText().toString() + "")
                    .add("receiveHopeTime", time_tv2.getText().toString() + "")

                    .add("commission", commission_tv2.getText().toString() + "")
                    .add("needSex", radiaXz + "")
                    .add("taskType", taskType + "")
                    .add("payType", "0")
                    .add("couponId", couponId)
                    .build();
        } else if (taskType == 3) {
            formBody = new FormBody.Builder()
                    .add("receiveAddress", take_addr_tv2.getText().toString() + "")
                    .add("receiveAddressId", id1 + "")
                    .add("deliverAddress", send_addr_tv2.getText().toString() + "")
                    .add("deliverAddressId", id2 + "")
                    .add("taskDescribe", count2.getText().toString() + "")
                    .add("receiveHopeTime", time_tv2.getText().toString() + "")

                    .add("commission", commission_tv2.getText().toString() + "")
                    .add("needSex", radiaXz + "")
                    .add("taskType", taskType + "")
                    .add("payType", "0")
                    .add("couponId", couponId)
                    .build();
        }

        Request request = new Request.Builder()
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/task/publishTask")
                .addHeader("token", token)
                .build();
        // onFailure is empty, so a network error leaves the screen unchanged with no message.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                String result = response.body().string();
                // An empty or unreadable reply is dropped, as a failure is.
                final PublicTaskDataBean headBean = CodeMsgBean.read(result, PublicTaskDataBean.class);
                if (headBean == null) {
                    return;
                }
                // Code 101 opens LoginActivity; NEW_TASK with CLEAR_TASK removes this screen and
                // the rest of the task's stack.
                if (headBean.getCode() == 101) {
                    runOnUiThread(() -> {
                        Toast.makeText(PublishTaskActivity.this, headBean.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PublishTaskActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });
                } else {
                    // The runnable is stored in payRunnable while being posted to the main thread;
                    // this is the only place that field is written.
                    runOnUiThread(payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            int code = headBean.getCode();
                            if (code == 0) {
                                Toast.makeText(PublishTaskActivity.this, headBean.getMsg() + "", Toast.LENGTH_SHORT).show();
                                Log.e("---hader", "run: " + headBean.getMsg());
                                if (promptBoxPopupWindow != null) {
                                    promptBoxPopupWindow.dismiss();
                                }


                                // Waits 2000 ms before posting the event and finishing, so the
                                // success toast first appears over the still-open form.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new SendTaskSuccessBean());//刷新页面
                                        finish();
                                    }
                                }, 2000);
                            } else {
                                Log.e("---hader", "run: " + headBean.getMsg());
                                // Already on the main thread here, so this nested runOnUiThread
                                // runs the toast immediately.
                                runOnUiThread(() -> {
                                    Toast.makeText(PublishTaskActivity.this, headBean.getMsg() + "", Toast.LENGTH_SHORT).show();

                                });
                            }

                        }
                    });


                }


            }

        });
    }


    /**
     * 校园任务发布接口
     */
    private void sendSchoolTask() {
        // Alipay path. It repeats sendSchoolTask2's per-type checks but skips the description
        // check and the price floor, and it takes payType from the field (1 when reached from the
        // Alipay button). A code-0 reply must carry an orderString, which is handed to the Alipay
        // SDK.
        if (taskType == 1) {
            if (express_name_tv2.getText().toString().length() == 0) {
                showToast("请输入快递名称");
                return;
            }
            if (take_addr_tv2.getText().toString().length() == 0) {
                showToast("请输入任务地址");
                return;
            }
            if (TextUtils.isEmpty(id2)) {
                showToast("请输入收货地址");
                return;
            }
            if (songdallTv2.getText().toString().length() == 0) {

                showToast("请输入取货数量");
                return;
            }
        } else if (taskType == 2) {
            if (take_addr_tv2.getText().toString().length() == 0) {
                showToast("请输入任务地址");
                return;
            }
            if (TextUtils.isEmpty(id2)) {
                showToast("请输入收货地址");
                return;
            }
            if (songdallTv2.getText().toString().length() == 0) {

                showToast("请输入取货数量");
                return;
            }
        } else if (taskType == 3) {
            if (take_addr_tv2.getText().toString().length() == 0) {
                showToast("请输入任务地址");
                return;
            }
        }

        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient client = new OkHttpClient();

        FormBody formBody = null;


        if (taskType == 1) {
            formBody = new FormBody.Builder()
                    .add("expressCompany", "" + express_name_tv2.getText().toString())
                    .add("receiveAddress", take_addr_tv2.getText().toString())
                    .add("receiveAddressId", id1 + "")
                    .add("deliverAddress", send_addr_tv2.getText().toString() + "")
                    .add("deliverAddressId", id2 + "")
                    .add("receiveNumber", songdallTv2.getText().toString())
                    .add("taskDescribe", count2.getText().toString() + "")
                    .add("receiveHopeTime", time_tv2.getText().toString() + "")

                    .add("commission", commission_tv2.getText().toString())

                    .add("needSex", radiaXz + "")
                    .add("taskType", taskType + "")
                    .add("payType", payType + "")
                    .add("couponId", couponId)
                    .build();


        } else if (taskType == 2) {
            formBody = new FormBody.Builder()
                    .add("receiveAddress", take_addr_tv2.getText().toString() + "")
                    .add("receiveAddressId", id1 + "")
                    .add("deliverAddress", send_addr_tv2.getText().toString() + "")
                    .add("deliverAddressId", id2 + "")
                    .add("receiveNumber", songdallTv2.getText().toString() + "")
                    .add("taskDescribe", count2.getText().toString() + "")
                    .add("receiveHopeTime", time_tv2.getText().toString() + "")
                    .add("commission", commission_tv2.getText().toString())

                    .add("needSex", radiaXz + "")
                    .add("taskType", taskType + "")
                    .add("payType", payType + "")
                    .add("couponId", couponId)
                    .build();


        } else if (taskType == 3) {
            formBody = new FormBody.Builder()
                    .add("receiveAddress", take_addr_tv2.getText().toString() + "")
                    .add("receiveAddressId", id1 + "")
                    .add("deliverAddress", send_addr_tv2.getText().toString() + "")
                    .add("deliverAddressId", id2 + "")
                    .add("taskDescribe", count2.getText().toString() + "")
                    .add("receiveHopeTime", time_tv2.getText().toString() + "")
                    .add("commission", commission_tv2.getText().toString())
                    .add("needSex", radiaXz + "")
                    .add("taskType", taskType + "")
                    .add("payType", payType + "")
                    .add("couponId", couponId)
                    .build();
        }
        Log.e("---typeMoney", "sendSchoolTask: " + taskMoney);

        Request request = new Request.Builder()
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/task/publishTask")
                .addHeader("token", token)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                String result = response.body().string();
                Gson gson = new Gson();
                PublicTaskDataBean headBean = gson.fromJson(result, PublicTaskDataBean.class);
                // 101 sends the user to login, any other non-zero code only toasts, and 0 starts
                // checkout.
                if (headBean.getCode() == 101) {
                    runOnUiThread(() -> {
                        Toast.makeText(PublishTaskActivity.this, headBean.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PublishTaskActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });
                } else if (headBean.getCode() != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PublishTaskActivity.this, headBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // payV2 blocks until checkout ends, so the runnable is built on the
                            // main thread but run on a new thread; true asks the SDK to show its
                            // loading indicator.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    //支付
                                    PayTask alipay = new PayTask(PublishTaskActivity.this);
                                    Map<String, String> result = alipay.payV2(headBean.getData().getOrderString(), true);

                                    // Even on success the trade is confirmed with the server
                                    // through checkPayment; any other status ends here with no
                                    // message.
                                    if (result.get("resultStatus").equals("9000")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Gson gson2 = MdApp.getMdComponent().getGson();
                                                PayOrderResult orderResult = gson2.fromJson(result.get("result"), PayOrderResult.class);
                                                String outTradeNo = orderResult.getAlipay_trade_app_pay_response().getOut_trade_no();
                                                checkPayment(outTradeNo);
                                            }
                                        });
                                    }
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();

                        }
                    });
                }


            }

        });
    }

    /**
     * 进入页面的优惠券接口后的展示
     */
    public void getYouHuiquan() {
        // Asks whether any type-1 coupon can be used. The answer makes startyhq either an opener
        // for the coupon popup or a grey, unclickable label. A reply that never comes or cannot be
        // read leaves startyhq untouched.
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient client = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .add("couponType", 1 + "")
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/coupon/queryCanUseCoupon")
                .addHeader("token", token)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                String result = response.body().string();

                // An empty or unreadable reply is dropped, as a failure is.
                final YouHuiQuanBean headBean = CodeMsgBean.read(result, YouHuiQuanBean.class);
                if (headBean == null) {
                    return;
                }
                if (headBean.getCode() == 101) {
                    runOnUiThread(() -> {
                        Toast.makeText(PublishTaskActivity.this, headBean.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PublishTaskActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // isData() is only a yes-or-no answer; the coupon list itself is
                            // fetched by getCoupon when the popup opens.
                            if (headBean.isData()) {
                                startyhq.setText("有萌券可用");
                                startyhq.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showPopWindowYhuiQuan();
                                    }
                                });
                            } else {
                                startyhq.setText("无可用萌券");
                                startyhq.setTextColor(Color.parseColor("#e5e5e5"));
                                startyhq.setClickable(false);
                            }

                        }
                    });
                }

            }
        });
    }

    /**
     * 校园任务价格查询
     */
    private void sendSchoolMoney() {
        // Fetches the school's base price with an empty form and writes it to three places: the
        // commission field, publicMoney (the floor that sendSchoolTask2 enforces) and taskMoney.
        // Example: a reply of 5 sets the commission text to "5" and makes the mengdou path reject
        // any later commission below 5.
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        OkHttpClient client = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/basic/queryPriceBySchool")
                .addHeader("token", token)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                String result = response.body().string();
                // An empty or unreadable reply is dropped, as a failure is.
                final SchoolMoneyBean headBean = CodeMsgBean.read(result, SchoolMoneyBean.class);
                if (headBean == null) {
                    return;
                }
                if (headBean.getCode() == 101) {
                    runOnUiThread(() -> {
                        Toast.makeText(PublishTaskActivity.this, headBean.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PublishTaskActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            commission_tv2.setText(headBean.getData() + "");
                            publicMoney = headBean.getData();
                            taskMoney = publicMoney;
                        }
                    });
                }

            }
        });


    }

    /**
     * RecyclerView inside the current coupon popup. It is reassigned each time the popup opens,
     * and getCoupon's reply fills whichever one is current.
     */
    private RecyclerView afragment;
    private RecyclerView taks_recview1;

    /**
     * Shows the coupon popup and requests its contents at once. The popup opens empty and the list
     * appears when getCoupon's reply arrives. It replaces promptBoxPopupWindow, so picking a
     * coupon dismisses this popup.
     */
    private void showPopWindowYhuiQuan() {
        View view = LayoutInflater.from(PublishTaskActivity.this).inflate(R.layout.fragment_coupon_a, null);
        promptBoxPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        promptBoxPopupWindow.setFocusable(true);
        afragment = (RecyclerView) view.findViewById(R.id.a_fragment_rec);
        // afragment was assigned just above, so the reply fills this popup's list.
        getCoupon();
        promptBoxPopupWindow.setAnimationStyle(R.style.RightPopAnim);
        ColorDrawable dw = new ColorDrawable(0x32000000);
        promptBoxPopupWindow.setBackgroundDrawable(dw);
        promptBoxPopupWindow.setOutsideTouchable(true);
        try {
            promptBoxPopupWindow.showAtLocation((View) findViewById(R.id.publish_btn), Gravity.BOTTOM, 0, 0);
            promptBoxPopupWindow.update();
        } catch (Exception e) {
            Log.e("promptBoxPopupWindow", e.toString());
        }
    }

    /**
     * Loads the first page (pageCode 1) of the user's type-1 coupons into afragment. Picking one
     * stores its id in couponId, shows "-" + value in money_jian, computes taskMoney and turns
     * startyhq into a cancel button. Cancelling clears couponId, hides money_jian and restores the
     * opener.
     */
    private void getCoupon() {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();

        OkHttpClient client = new OkHttpClient();

        FormBody formBody = new FormBody.Builder()
                .add("pageCode", 1 + "")
                .add("couponType", 1 + "")
                .build();
        Request request = new Request.Builder()
                .addHeader("token", "" + token)
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/coupon/queryUserTaskCoupon")
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                String result = response.body().string();
                // An empty or unreadable reply is dropped, as a failure is.
                final AFragmentRecDataBean lists = CodeMsgBean.read(result, AFragmentRecDataBean.class);
                if (lists == null) {
                    return;
                }
                if (lists.getCode() == 101) {
                    runOnUiThread(() -> {
                        Toast.makeText(PublishTaskActivity.this, lists.getMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PublishTaskActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    });

                } else {
                    // The list is read on the worker thread and captured by the UI runnable, so
                    // only view work runs on the main thread.
                    final List<AFragmentRecDataBean.DataBean.ListBean> list = lists.getData().getList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            final AFRecAdapter adapter = new AFRecAdapter(PublishTaskActivity.this, list);
                            // A staggered grid with one vertical span lays the coupons out as a
                            // single column.
                            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                            afragment.setLayoutManager(layoutManager);
                            afragment.setAdapter(adapter);
                            adapter.setJk(new AFRecAdapter.Jk() {
                                @Override
                                public void setData(String data, String id) {
                                    couponId = id;
                                    promptBoxPopupWindow.dismiss();
                                    money_jian.setVisibility(View.VISIBLE);
                                    money_jian.setText("-" + data);
                                    startyhq.setText("取消使用");
                                    String moneyzi = commission_tv2.getText().toString();
                                    String datazi = data;
                                    // The coupon value must be a plain integer, or parseInt throws
                                    // inside this callback; an empty commission counts as 0.
                                    int mm = moneyzi.isEmpty() ? 0 : Integer.parseInt(moneyzi);
                                    int quanInt = Integer.parseInt(datazi);
                                    // Example: commission 5 with a coupon worth 8 gives taskMoney
                                    // -3 and popType 0; commission 10 with a coupon of 3 gives
                                    // taskMoney 7. Both branches store the same difference, and
                                    // only popType differs.
                                    if (mm - quanInt <= 0) {
                                        taskMoney = mm - quanInt;
                                        popType = 0;
                                    } else {
                                        taskMoney = mm - quanInt;
                                    }
                                    startyhq.setTextColor(Color.parseColor("#333333"));
                                    // Rebinds startyhq to cancel the coupon. money_jian becomes
                                    // INVISIBLE, so the publish check counts jian as 0 again,
                                    // while taskMoney and popType keep the coupon values.
                                    startyhq.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            couponId = "";
                                            money_jian.setVisibility(View.INVISIBLE);
                                            startyhq.setTextColor(Color.parseColor("#00d8c7"));
                                            startyhq.setText("有萌券可用");
                                            startyhq.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    showPopWindowYhuiQuan();
                                                }
                                            });
                                        }
                                    });

                                }
                            });
                        }
                    });
                    // The body was already read in full into result, so closing it does not affect
                    // the list the posted runnable uses.
                    response.body().close();

                }
            }
        });
    }


    /**
     * Handles both address pickers, each returning the chosen address as JSON under ADDRESS. Any
     * result other than RESULT_OK, including backing out, leaves the fields untouched. rangeType 0
     * takes one scope label and any other value the other.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == add_type_1 && resultCode == RESULT_OK) {
            String add_str = data.getStringExtra("ADDRESS");
            GetAddRessBean.DataBean.ListBean bean = new Gson().fromJson(add_str, GetAddRessBean.DataBean.ListBean.class);
            String add = "", add1;
            if (bean.getRangeType() == 0) {
                add = "校内";
            } else {
                add = "校外";
            }
            // The deliver text joins scope, address, contact name and phone with dashes; the take
            // address below carries only scope and address.
            add1 = add + "-" + bean.getSpecificAddress() + "-" + bean.getContactUserName() + "-" + bean.getContactPhone();
            send_addr_tv2.setText(add1);

            // id2 is what the publish checks look for, so a successful pick here is what lets task
            // types 1 and 2 through.
            id2 = bean.getAddressId();


        } else if (requestCode == add_type_2 && resultCode == RESULT_OK) {
            String add_str = data.getStringExtra("ADDRESS");
            GetAddRessBean.DataBean.ListBean bean = new Gson().fromJson(add_str, GetAddRessBean.DataBean.ListBean.class);
            String add = "", add1;
            if (bean.getRangeType() == 0) {
                add = "校内";
            } else {
                add = "校外";
            }
            add1 = add + "-" + bean.getSpecificAddress();
            take_addr_tv2.setText(add1);
            // id1 is sent as receiveAddressId by both publish paths.
            id1 = bean.getAddressId();

        }
    }
}
