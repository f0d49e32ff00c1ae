/*
 * Fetches page 1 of the user's coupons with useStatus 1 from queryMyCoupon as soon as its view is
 * built, and shows them in a single-column list through BFRecAdapter. The OkHttp callback runs off
 * the main thread, so list and toast work is posted to the host activity with runOnUiThread. A
 * code of 101 shows the server message and sends the user to LoginActivity in a cleared task; no
 * item callback is set on this list.
 */
package com.calvero.mengdian.frag.mengcenter.mq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calvero.sdk.model.response.CodeMsgBean;
import com.calvero.mengdian.R;
import com.calvero.mengdian.act.LoginActivity;
import com.calvero.mengdian.arouter.ARouterConfig;
import com.calvero.mengdian.frag.mengcenter.mq.adapter.BFRecAdapter;
import com.calvero.mengdian.frag.mengcenter.mq.bean.AFragmentRecDataBean;
import com.calvero.sdk.MdApp;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CouponBFragment extends Fragment {
private RecyclerView a_fragment_rec;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_coupon_b, container, false);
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

    /**
     * Each call builds its own OkHttpClient, and the token goes out as "" + token, so a null token
     * is sent as the text "null".
     */
    private void getCoupon() {
        ARouterConfig aRouterConfig = new ARouterConfig();
        String token = MdApp.getMdComponent().getUserInfo().getToken();

        OkHttpClient mOkHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("pageCode", "1")
                .add("useStatus", "1")
                .build();
        Request request = new Request.Builder()
                .addHeader("token", "" + token)
                .post(formBody)
                .url(aRouterConfig.getUrl() + "/api/coupon/queryMyCoupon")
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
                            // These flags make LoginActivity the root of a fresh task and clear
                            // the activities already in it.
                            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK | intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        }
                    });

                } else if (couponBean != null) {


                    if (couponBean != null && couponBean.getData() != null) {
                        if (couponBean.getData().getList() != null) {
                            final List<AFragmentRecDataBean.DataBean.ListBean> list = couponBean.getData().getList();

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BFRecAdapter bFRecAdapter = new BFRecAdapter(activity, list);
                                    // One vertical span gives a single column of coupons.
                                    StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                                    a_fragment_rec.setLayoutManager(gridLayoutManager);
                                    a_fragment_rec.setAdapter(bFRecAdapter);
                                }
                            });

                        }
                    }


                    // Reached only when the parse is non-null and the code is not 101.
                    response.body().close();
                }


            }
        });

    }
}
