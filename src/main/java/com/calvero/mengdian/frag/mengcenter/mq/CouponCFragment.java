/*
 * Lists task coupons of couponType 1 from queryUserTaskCoupon, page 1, in one column through
 * CFRecAdapter once its view is built. The OkHttp reply arrives off the main thread, so view and
 * toast work is posted to the host activity, and code 101 sends the user to LoginActivity in a
 * cleared task. Picking a coupon subtracts its value from the amount in the host activity's strInt
 * extra and opens PublishTaskActivity with the coupon, the original amount and the remainder
 * floored at 0.
 */
package com.calvero.mengdian.frag.mengcenter.mq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calvero.sdk.model.response.CodeMsgBean;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.mengdian.frag.mengcenter.mq.adapter.CFRecAdapter;
import com.calvero.mengdian.frag.mengcenter.mq.bean.AFragmentRecDataBean;
import com.calvero.mengdian.task.act.PublishTaskActivity;
import com.calvero.sdk.MdApp;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CouponCFragment extends Fragment {
private RecyclerView a_fragment_rec;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_coupon_c, container, false);
        initView(inflate);
        return inflate;
    }

    /**
     * The field is assigned before getCoupon starts, because the reply handler sets the adapter on
     * it.
     */
    private void initView(View inflate) {
        a_fragment_rec = inflate.findViewById(R.id.a_fragment_rec);
        getCoupon();
    }

    private void getCoupon() {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();

        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("pageCode", "1")
                .add("couponType", "1")
                .build();
        // The token goes out as "" + token, so a null token is sent as the text "null"; a new
        // OkHttpClient is built on each call.
        Request request = new Request.Builder()
                .addHeader("token", "" + token)
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/coupon/queryUserTaskCoupon")
                .build();
        Call call = mOkHttpClient.newCall(request);
        // onFailure is empty, so a network error leaves the list blank with no message.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A detached fragment has no activity, so a late reply or a non-2xx status returns
                // before reading the body.
                final Activity activity = getActivity();
                if (!response.isSuccessful() || activity == null) {
                    return;
                }
                String result = response.body().string();
                final AFragmentRecDataBean couponBean = CodeMsgBean.read(result, AFragmentRecDataBean.class);
                if (couponBean != null && couponBean.getCode() == 101) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, couponBean.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK | intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        }
                    });

                } else if (couponBean != null && couponBean.getData() != null && couponBean.getData().getList() != null) {


                    final List<AFragmentRecDataBean.DataBean.ListBean> list = couponBean.getData().getList();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CFRecAdapter cFRecAdapter = new CFRecAdapter(activity, list);
                            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                            a_fragment_rec.setLayoutManager(gridLayoutManager);
                            a_fragment_rec.setAdapter(cFRecAdapter);

                            // setData receives the picked coupon's value as text, which is turned
                            // into the extras for PublishTaskActivity.
                            cFRecAdapter.setJk(new CFRecAdapter.Jk() {
                                @Override
                                public void setData(String coupon) {

                                    // strInt is read from the hosting activity's intent; the me tab
                                    // starts the host without one, which counts as 0. parseInt throws
                                    // on text such as "12.5".
                                    String strInt = getActivity().getIntent().getStringExtra("strInt");
                                    int amount = strInt == null ? 0 : Integer.parseInt(strInt);//金额
                                    // The coupon value must also be a whole-number string; "5"
                                    // gives 5, anything else throws NumberFormatException.
                                    int intCoupon = Integer.parseInt(coupon);//优惠
                                    // Worked example: strInt "50" with coupon "10" gives 40;
                                    // coupon "60" gives -10, which the check below sends as 0.
                                    final int datas=amount-intCoupon;
                                    Log.e("---strInte", "initView: "+amount );
                                    Log.e("---strInte", "initView:s "+strInt );


                                    // getContext() is the host activity while the fragment is
                                    // attached, so the new screen opens from it.
                                    Intent intent=new Intent(getContext(),PublishTaskActivity.class);
                                    // money is the coupon amount, sent as text. moneyshang, the
                                    // original amount, and datass are sent as ints.
                                    intent.putExtra("money",""+coupon);
                                    intent.putExtra("moneyshang",amount);
                                    // Zero and negative remainders are both sent as 0, so datass
                                    // never goes below 0.
                                    if(datas<=0){
                                        intent.putExtra("datass",0);
                                    }else {
                                        intent.putExtra("datass",datas);
                                    }


                                    startActivity(intent);
                                }
                            });

                        }
                    });


                    // Reached only when data and its list are non-null and the code is not 101.
                    response.body().close();
                }


            }
        });

    }
}
