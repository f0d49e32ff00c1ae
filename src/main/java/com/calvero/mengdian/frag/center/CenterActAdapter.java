/*
 * Shows a list of sent letters, with a header block that appears only on the first row. Row 0
 * shows a background image loaded from bg_url and the total number of letters sent, taken from the
 * first item. It also hides its content block when that item's text is empty. Every other row
 * hides the header and always shows the content block. Each row then shows the receive time and
 * the letter text. setBgUrl only changes the stored URL, so the host must notify the adapter for
 * row 0 to be redrawn with it.
 */
package com.calvero.mengdian.frag.center;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvero.mengdian.R;
import com.calvero.mengdian.frag.center.xiexin.CenMessageBean;

import java.util.ArrayList;
import java.util.List;

public class CenterActAdapter extends RecyclerView.Adapter<CenterActAdapter.ViewHolder> {
    private Context context;
    private List<CenMessageBean.DataBean.ListBean> list = new ArrayList<>();
    private String bg_url;
    public CenterActAdapter(Context context,List<CenMessageBean.DataBean.ListBean> list, String bg_url) {
        this.context = context;
        this.list = list;
        this.bg_url = bg_url;
    }

    /**
     * Affects only later binds; nothing is refreshed here.
     */
    public void setBgUrl(String bg_url) {
        this.bg_url = bg_url;
    }

    @NonNull
    @Override
    public CenterActAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.xiexin_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull CenterActAdapter.ViewHolder holder, final int position) {

        // Each branch sets the visibility of rl_top, bg and info explicitly, because holders are
        // recycled and a holder last used for row 0 would otherwise keep the header on another
        // row.
        if (position == 0){
            holder.rl_top.setVisibility(View.VISIBLE);
            holder.bg.setVisibility(View.VISIBLE);
            // A null or empty URL skips the load, so the bg view keeps whatever image it already
            // had.
            if (!TextUtils.isEmpty(bg_url)){
                Glide.with(context).load(bg_url).into(holder.bg);

            }
            // Reads the send total from item 0, which here is also the row being bound, so the
            // header always reflects the first item of the list.
            holder.send_count.setText("已寄出"+list.get(0).getSendLetterTotal()+"封");
            if (!TextUtils.isEmpty(list.get(position).getContent())){
                holder.info.setVisibility(View.VISIBLE);
            }else {
                holder.info.setVisibility(View.GONE);
            }

        }else{
            holder.rl_top.setVisibility(View.GONE);
            holder.bg.setVisibility(View.GONE);
            holder.info.setVisibility(View.VISIBLE);
        }

        holder.jiTime.setText("寄往 "+list.get(position).getReceiveTime());
        holder.mesCount.setText(list.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_top;
        private LinearLayout info;

        private  TextView jiTime;
        private  TextView mesCount;
        private TextView send_count;
        private ImageView bg;
        public ViewHolder(View itemView) {
            super(itemView);
            rl_top = itemView.findViewById(R.id.rl_top);
            info = itemView.findViewById(R.id.info);
            jiTime = itemView.findViewById(R.id.ji_time);
            mesCount = itemView.findViewById(R.id.xin_count);
            send_count = itemView.findViewById(R.id.tv_send_msg);
            bg = itemView.findViewById(R.id.huochebg);

        }
    }
}
