/*
 * Shows a list of coupon entries in a RecyclerView and reports a tapped coupon to a listener.
 * onBindViewHolder fills in the validity dates and scope for every entry. It then picks the amount
 * text, the label text and the click handler by the entry's coupon purpose (0, 1 or 2). A tap
 * passes the shown amount as a string, together with the coupon id, through the Jk callback, so
 * setJk has to be called before any item is tapped.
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

public class AFRecAdapter extends RecyclerView.Adapter<AFRecAdapter.ViewHolder> {
    private Context context;
    private List<AFragmentRecDataBean.DataBean.ListBean> list = new ArrayList<>();

    public AFRecAdapter(Context context, List<AFragmentRecDataBean.DataBean.ListBean> list) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy, replacing the empty list from the
        // field initializer, so the caller's later changes need a notify call on this adapter.
        this.list = list;
    }

    /**
     * Each click listener reads this without a null check.
     */
    private Jk jk;
    public void setJk(Jk jk) {
        this.jk=jk;
    }
    /**
     * value is the displayed amount without its unit; couponId comes straight from the tapped
     * entry.
     */
    public interface Jk{
        void setData(String value,String couponId);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflating with a null root means the item layout's root layout_ attributes are not
        // resolved against the RecyclerView.
        return new ViewHolder(View.inflate(context, R.layout.item_af_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // The switch has only a default branch, so every use status is bound the same way.
        switch (list.get(position).getUseStatus()) {
            default:
                // Both times are treated as epoch milliseconds and shown in the device's time
                // zone, e.g. 0 gives 1970-01-01 00:00:00 on a UTC device.
                String start = getDate2String(list.get(position).getStartTime(), "yyyy-MM-dd HH:mm:ss");
                String stop = getDate2String(list.get(position).getEndTime(), "yyyy-MM-dd HH:mm:ss");
                viewHolder.youxiaoqi.setText("生效日期:"+start);
                viewHolder.jiezhi.setText("截止:"+stop);
                viewHolder.dianpu.setText("" + list.get(position).getScope() + "");
                // Purpose 0 shows the deduction with 元 and purpose 1 the discount with 折. Purpose
                // 2 shows the reward amount with 元 and a 满X可用 threshold label. Any other value
                // sets neither text nor listener.
                switch (list.get(position).getCouponPurpose()) {
                    //0 抵扣券
                    case 0:
                    viewHolder.couponmoney.setText(list.get(position).getDeduction() + "元");
                        viewHolder.zhekouquan.setText(list.get(position).getCouponName() + "");
                        // The listener captures the bind-time position, so a tap reads whatever
                        // entry sits at that index when it happens.
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Skips the callback when the list, or the entry at this position,
                                // is null.
                                if (list != null && list.get(position) != null && ("" + list.get(position).getDeduction()) != null) {
                                    // With a deduction of 10 the callback gets "10" and the
                                    // entry's coupon id.
                                    jk.setData("" + list.get(position).getDeduction(),list.get(position).getCouponId());
                                }
                            }
                        });
                        break;

                    case 1:
                        viewHolder.couponmoney.setText(list.get(position).getDiscount() + "折");
                        viewHolder.zhekouquan.setText(list.get(position).getCouponName() + "");
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jk.setData("" + list.get(position).getDiscount(),list.get(position).getCouponId());
                            }
                        });

                        break;
                    case 2:
                        viewHolder.couponmoney.setText(list.get(position).getAchieveCouponAmount() + "元");
                        // E.g. achieveAmount 100 and achieveCouponAmount 20 show 20元 over 满100可用,
                        // and a tap sends "20".
                        viewHolder.zhekouquan.setText("满" + list.get(position).getAchieveAmount() + "可用");
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jk.setData("" + list.get(position).getAchieveCouponAmount(),list.get(position).getCouponId());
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
     * Builds a new formatter on each call, in the default locale and time zone, so no formatter
     * instance is shared between calls.
     */
    public static String getDate2String(long timeStamp, String format) {
        Date d = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(d);
    }

    /**
     * Looks up the item's views once per holder, so binding does no findViewById calls.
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
