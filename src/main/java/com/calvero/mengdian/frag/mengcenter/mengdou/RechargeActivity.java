/*
 * Runs a balance recharge: the user types an amount, taps one of two payment rows to set
 * zhifuType, then confirms, which posts the amount and type to the rechargeBalance endpoint. The
 * order string in the reply goes to the Alipay PayTask on a new thread, and its result map comes
 * back to the main thread through mHandler. On status 9000 the trade number is read from the
 * result JSON and checked with checkAliPay, whose tradeStatus picks a toast and, for 2, closes the
 * screen. num and zhifuType are the shared state the listeners write and getWaitFor reads.
 */
package com.calvero.mengdian.frag.mengcenter.mengdou;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calvero.mengdian.R;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.sdk.MdApp;
import com.calvero.sdk.model.response.pay.PayOrderResult;
import com.calvero.sdk.model.response.pay.PayResult;

import java.util.Date;
import java.util.Map;

public class RechargeActivity extends AppCompatActivity {
    private LinearLayout zhifubao_ll;
    private LinearLayout wechat_ll;
    private TextView queren_tv;
    private TextView tv_right;
    private EditText money_num;
    /**
     * Latest text of money_num, copied in afterTextChanged; it stays null until the field is
     * edited, and "" + null then sends the text "null" as rechargeMoney.
     */
    private String num;
    private ImageView iv_left;

    private ImageView wechat_xz;
    private ImageView zhifubaoxz;
    private static final String TAG = "---wechat";

    private ReChargeDataBean schoolBean;

    private Map<String, String> map;
    private TextView tiantitext;
    private String orderString;
    private Runnable payRunnable;
    private Map<String, String> stringStringMap;
    /**
     * Message code the pay thread uses so handleMessage can pick out its result; any other code
     * falls to the default branch and is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    private TextView rightbtn;

    /**
     * Payment type sent as payType: 1 after tapping the Alipay row (also the starting value), 2
     * after tapping the WeChat row.
     */
    private int zhifuType = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String result = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 向服务端查询该笔订单的交易状态
                        PayOrderResult payOrderResult = MdApp.getMdComponent().getGson().fromJson(result, PayOrderResult.class);
                        String out_trade_no = payOrderResult.getAlipay_trade_app_pay_response().getOut_trade_no();
                        ShowPaymentresult(out_trade_no);

                    } else {
                        Log.i("---ali", "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server for the state of one Alipay trade by posting outTradeNo with the user's
     * token, then switches on data.tradeStatus: 2 shows success and finishes this activity, 1 and
     * 3 only show a toast, and any other value does nothing.
     */
    private void ShowPaymentresult(String out_trade_no) {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        String s = "/api/pay/checkAliPay";
        final PostRequest<String> request = OkGo.<String>post(aRouterConfig.getUrl() + s)
                .tag(this)
                .isMultipart(true)
                .headers("token", token)
                .params("outTradeNo", "" + out_trade_no);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(final Response<String> response) {
                String s1 = response.body();
                Gson gson = new Gson();
                ShowOutTradeNoDataBean headBean = gson.fromJson(s1, ShowOutTradeNoDataBean.class);
                int tradeStatus = headBean.getData().getTradeStatus();
                switch (tradeStatus) {
                    case 1:
                        Toast.makeText(RechargeActivity.this,"未付款交易超时关闭或支付完成后全额退款",Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(RechargeActivity.this, "交易成功!", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case 3:
                        Toast.makeText(RechargeActivity.this, "交易结束并不可退款", Toast.LENGTH_SHORT).show();
                        break;
                }
            }


        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // initView must follow setContentView, since findViewById searches only the layout set
        // there.
        initView();

    }

    private void initView() {

        iv_left = findViewById(R.id.iv_left);
        tv_right = findViewById(R.id.tv_right);
        tiantitext = findViewById(R.id.tiantitext);
        money_num = findViewById(R.id.money_num);
        zhifubao_ll = findViewById(R.id.zhifubao_ll);
        wechat_ll = findViewById(R.id.wechat_ll);
        queren_tv = findViewById(R.id.queren_tv);
        zhifubaoxz = findViewById(R.id.zhifubaoxz);
        wechat_xz = findViewById(R.id.wechat_xz);

        rightbtn = findViewById(R.id.rightbtn);

        rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RechargeActivity.this, Main2Activity.class);
                startActivity(intent);

            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The tapped row gets the zhifu_iconxz2 image and the other row zhifu_iconwx2; the WeChat
        // row below does the mirror image, so the icons track zhifuType.
        zhifubao_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhifuType = 1;
                wechat_xz.setImageResource(R.mipmap.zhifu_iconwx2);
                zhifubaoxz.setImageResource(R.mipmap.zhifu_iconxz2);
                if (money_num.getText().toString().isEmpty() && money_num.getText().toString() != null && money_num.getText().toString().length() != 0) {
                }

            }
        });

        // Confirm sends whatever num and zhifuType hold at that moment; the amount is not checked
        // here.
        queren_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWaitFor();

            }
        });

        wechat_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhifuType = 2;

                wechat_xz.setImageResource(R.mipmap.zhifu_iconxz2);
                zhifubaoxz.setImageResource(R.mipmap.zhifu_iconwx2);
            }
        });


        // Only afterTextChanged keeps state; the other two callbacks just log the text.
        money_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("监听addtext1", "beforeTextChanged: " + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("监听addtext2", "beforeTextChanged: " + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("监听addtext3", "beforeTextChanged: " + s);
                // The concatenation copies the Editable into a String; clearing the field leaves
                // num as an empty string rather than null.
                num = "" + s;
            }
        });


    }

    /**
     * Creates the recharge order on the server and starts payment: posts payType and rechargeMoney
     * as multipart fields with the token header, then reads data.orderString from the reply.
     */
    private void getWaitFor() {

        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();
        String s = "/api/balance/rechargeBalance";


        Log.e("监听addtext2", "getWaitFor: " + num);
        final PostRequest<String> request = OkGo.<String>post(aRouterConfig.getUrl() + s)
                .tag(this)
                .isMultipart(true)
                .headers("token", token)
                .params("payType", "" + zhifuType)
                .params("rechargeMoney", "" + num);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(final Response<String> response) {
                String s1 = response.body();
                Gson gson = new Gson();
                ReChargeDataBean headBean = gson.fromJson(s1, ReChargeDataBean.class);
                orderString = headBean.getData().getOrderString();

                // The order string goes to the Alipay PayTask whichever payType was sent. payV2
                // waits for the pay flow to end, so it runs on a new thread and its result map
                // travels back to mHandler as an SDK_PAY_FLAG message.
                payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(RechargeActivity.this);
                        Log.e("---ordString", "onSuccess: " + headBean.getData().getOrderString());
                        // The returned map is also kept in stringStringMap before being sent.
                        stringStringMap = alipay.payV2(headBean.getData().getOrderString(), true);

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = stringStringMap;
                        mHandler.sendMessage(msg);

                    }

                };
                // 支付调用在子线程中进行
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }


        });

    }

    /**
     * Builds a WeChat API object for APPID, registers that id with it and fills only the appId of
     * a PayReq.
     */
    private void weChatpay() {
        final String APPID = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(this, APPID);
        api.registerApp(APPID);
        PayReq req = new PayReq();

        req.appId = APPID;

    }

    /**
     * Reads the app id from a new GTTransmitMessage; when it is null or empty nothing is
     * registered. Otherwise the id is registered, stored in App.appId and copied into a PayReq
     * together with a partner id, package value and time stamp.
     */
    private void payWechat(String data) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        GTTransmitMessage gtTransmitMessage = new GTTransmitMessage();
        String appId = gtTransmitMessage.getAppid();
        if (!TextUtils.isEmpty(appId)) {
            msgApi.registerApp(appId);
            PayReq req = new PayReq();
            req.appId = App.appId = appId;
            req.partnerId = "YOUR_WECHAT_PARTNER_ID";
            req.packageValue = "Sign = WXPay";
            // new Date(1000) is one second after the epoch, and timeStamp receives that Date's
            // toString text.
            Date date = new Date(1000);
            req.timeStamp = date + "";
        }

    }
}
