/*
 * Shows coupon entries as a read-only RecyclerView list, with each item inflated from
 * item_af_layout2 and no click handling. Each item shows the validity dates and scope, plus an
 * amount and label chosen by coupon purpose. onBindViewHolder reads every value straight from the
 * entry at the given position, and getItemCount follows the size of the list handed to the
 * constructor.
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

public class BFRecAdapter extends RecyclerView.Adapter<BFRecAdapter.ViewHolder> {
    private Context context;
    private List<AFragmentRecDataBean.DataBean.ListBean> list = new ArrayList<>();

    public BFRecAdapter(Context context, List<AFragmentRecDataBean.DataBean.ListBean> list) {
        this.context = context;
        // Holds the caller's list by reference, so changes to it need a notify call on this
        // adapter before they show.
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.item_af_layout2, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // Only a default branch exists, so the use status never changes what is shown.
        switch (list.get(position).getUseStatus()) {
            default:
                // Times are epoch milliseconds formatted in the device's zone and locale; 1000 on
                // a UTC device gives 1970-01-01 00:00:01.
                String start = getDate2String(list.get(position).getStartTime(), "yyyy-MM-dd HH:mm:ss");
                String stop = getDate2String(list.get(position).getEndTime(), "yyyy-MM-dd HH:mm:ss");
                viewHolder.youxiaoqi.setText("生效日期:" + start);
                viewHolder.jiezhi.setText("截止:" + stop);
                // Concatenating with empty strings turns the scope into its text form for setText.
                viewHolder.dianpu.setText("" + list.get(position).getScope() + "");
                // Purposes 0 and 1 show the coupon name under the amount. Purpose 2 shows the
                // spending threshold instead, e.g. achieveAmount 50 gives 满50可用. Any other purpose
                // sets neither view here.
                switch (list.get(position).getCouponPurpose()) {
                    //0 抵扣券
                    case 0:
                        viewHolder.couponmoney.setText(list.get(position).getDeduction() + "元");
                        viewHolder.zhekouquan.setText(list.get(position).getCouponName() + "");
                        break;
                    case 1:
                        viewHolder.couponmoney.setText(list.get(position).getDiscount() + "折");
                        viewHolder.zhekouquan.setText(list.get(position).getCouponName() + "");
                        break;
                    case 2:
                        viewHolder.couponmoney.setText(list.get(position).getAchieveCouponAmount() + "元");
                        viewHolder.zhekouquan.setText("满" + list.get(position).getAchieveAmount() + "可用");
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
     * A new SimpleDateFormat is made on each call, so the method keeps no shared formatter state.
     */
    public static String getDate2String(long timeStamp, String format) {
        Date d = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(d);
    }

    /**
     * Looks up the item's views once when the holder is created; all ids are read from
     * item_af_layout2.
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
