/*
 * Lists coupon entries in a RecyclerView and reports a tapped coupon's amount to a Jk callback.
 * Binding fills in the dates, scope, amount and label from the entry at the position, choosing by
 * coupon purpose. The tap handler goes on the dabuju layout rather than the whole row. Jk here
 * receives only the amount string, with no coupon id, and setJk must be called before the first
 * tap.
 */
package com.calvero.mengdian.frag.mengcenter.mq.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvero.mengdian.R;
import com.calvero.mengdian.frag.mengcenter.mq.bean.AFragmentRecDataBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CFRecAdapter extends RecyclerView.Adapter<CFRecAdapter.ViewHolder> {
    private Context context;
    private List<AFragmentRecDataBean.DataBean.ListBean> list = new ArrayList<>();

    public CFRecAdapter(Context context, List<AFragmentRecDataBean.DataBean.ListBean> list) {
        this.context = context;
        // Stores the caller's list itself, not a copy, replacing the initializer's empty list;
        // later changes by the caller need a notify call here.
        this.list = list;
    }

    /**
     * Every dabuju listener calls this without a null check.
     */
    private Jk jk;
    public void setJk(Jk jk) {
        this.jk=jk;
    }
    public interface Jk{
        /**
         * amount is the displayed number without its unit, e.g. "10" for a 10元 deduction coupon.
         */
        void setData(String amount);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with a null root, so the layout's root layout_ attributes are not resolved
        // against the RecyclerView.
        return new ViewHolder(View.inflate(context, R.layout.item_af_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // The only branch is default, so every use status takes the same path.
        switch (list.get(position).getUseStatus()) {
            default:
                // Start and end are epoch milliseconds shown in the device's zone; 0 on a UTC
                // device gives 1970-01-01 00:00:00.
                String start = getDate2String(list.get(position).getStartTime(), "yyyy-MM-dd HH:mm:ss");
                String stop = getDate2String(list.get(position).getEndTime(), "yyyy-MM-dd HH:mm:ss");
                viewHolder.youxiaoqi.setText("生效日期:"+start);
                viewHolder.jiezhi.setText("截止:"+stop);
                viewHolder.dianpu.setText("" + list.get(position).getScope() + "");
                // Purpose selects the amount suffix, the label and what a tap sends. Values other
                // than 0, 1 and 2 set no text or listener here.
                switch (list.get(position).getCouponPurpose()) {
                    //0 抵扣券
                    case 0:
                    viewHolder.couponmoney.setText(list.get(position).getDeduction() + "元");
                        viewHolder.zhekouquan.setText(list.get(position).getCouponName() + "");
                        // Replaces any listener an earlier binding put on this recycled dabuju.
                        // The tap reads the entry at the bind-time position.
                        viewHolder.dabuju.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jk.setData(list.get(position).getDeduction()+"");
                            }
                        });
                        break;

                    case 1:
                        viewHolder.couponmoney.setText(list.get(position).getDiscount() + "折");
                        viewHolder.zhekouquan.setText(list.get(position).getCouponName() + "");
                        //无操作
                        viewHolder.xiaobuju.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        viewHolder.dabuju.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A discount of 8 sends "8"; the 折 suffix appears only in the
                                // displayed text.
                                jk.setData(list.get(position).getDiscount()+"");
                            }
                        });
                        break;
                    case 2:
                        viewHolder.couponmoney.setText(list.get(position).getAchieveCouponAmount() + "元");
                        viewHolder.zhekouquan.setText("满" + list.get(position).getAchieveAmount() + "可用");
                        viewHolder.dabuju.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the reward amount, not the spending threshold shown
                                // beneath it; e.g. 20元 with 满100可用 sends "20".
                                jk.setData(list.get(position).getAchieveCouponAmount()+"");
                            }
                        });
                        break;
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Builds a fresh formatter each call in the default locale and zone, so no formatter is shared
     * between calls.
     */
    public static String getDate2String(long timeStamp, String format) {
        Date d = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(d);
    }

    /**
     * Caches the item's views once per holder; dabuju and xiaobuju are the targets for the click
     * listeners set during binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout dabuju, xiaobuju;
        private TextView youxiaoqi, jiezhi, use_btn, couponmoney, dianpu, zhekouquan;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dabuju = itemView.findViewById(R.id.dabuju);
            xiaobuju = itemView.findViewById(R.id.xiaobuju);
            couponmoney = itemView.findViewById(R.id.couponmoney);
            dianpu = itemView.findViewById(R.id.dianpu);
            youxiaoqi = itemView.findViewById(R.id.youxiaoqi);
            jiezhi = itemView.findViewById(R.id.jiezhi);
            use_btn = itemView.findViewById(R.id.use_btn);
            zhekouquan = itemView.findViewById(R.id.zhekouquan);
        }
    }

}
