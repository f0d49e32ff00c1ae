/*
 * Draws the messages of one thread in two row styles. getItemViewType maps an entry whose position
 * field is "me" to type 0 and any other value to type 1. onCreateViewHolder picks leaving_itemme
 * or leaving_item from that type, and onBindViewHolder fills the views that belong to that style.
 * One ViewHolder class serves both layouts and looks up every id in either one.
 */
package com.calvero.mengdian.task.frag;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvero.mengdian.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LeavingListAdapter extends RecyclerView.Adapter<LeavingListAdapter.ViewHolder> {
    private Context context;
    /**
     * The only constructor replaces this with the caller's list, so the adapter reads that list
     * object itself and the initial empty ArrayList is discarded.
     */
    private List<LeavingDataBean.DataBean.ListBean> list = new ArrayList<>();

    public LeavingListAdapter(Context context, List<LeavingDataBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public LeavingListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = View.inflate(context, R.layout.leaving_itemme, null);
            return new ViewHolder(view);
        } else {
            View view = View.inflate(context, R.layout.leaving_item, null);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LeavingListAdapter.ViewHolder holder, int position) {
        // Type 0 shows getMeImg and userTime. Type 1 shows getOtherImg, the other name and
        // userTimeord. Both set userCount to the message text.
        int type = getItemViewType(position);
        if (type == 0) {
            Glide.with(context).load(list.get(position).getMeImg()).into(holder.item_userheadme);
            holder.userCount.setText("" + list.get(position).getLeavingMsg());
            holder.userTime.setText(getDate2String(list.get(position).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            Glide.with(context).load(list.get(position).getOtherImg()).into(holder.item_userhead);
            holder.userName.setText("" + list.get(position).getOtherName());
            holder.userCount.setText("" + list.get(position).getLeavingMsg());
            holder.userTimeord.setText(getDate2String(list.get(position).getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getPosition must not be null, because equals is called on it. For example, "me" gives 0,
        // while "other" or "" gives 1.
        return list.get(position).getPosition().equals("me") ? 0 : 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_userhead;
        private ImageView item_userheadme;
        private TextView userName, userCount, userTime, userTimeord;

        public ViewHolder(View itemView) {
            super(itemView);
            item_userhead = itemView.findViewById(R.id.item_userhead);
            userName = itemView.findViewById(R.id.leavingusername);
            userCount = itemView.findViewById(R.id.item_usercount);
            item_userheadme = itemView.findViewById(R.id.item_userheadme);
            userTime = itemView.findViewById(R.id.item_usertime);
            userTimeord = itemView.findViewById(R.id.item_usertimeord);
        }
    }


    /**
     * Formats a millisecond epoch timestamp with the device's default locale and time zone. For
     * example, 0 on a device set to UTC gives 1970-01-01 00:00:00 with the pattern used above.
     */
    public static String getDate2String(long timeStamp, String format) {
        Date d = new Date(timeStamp);
        SimpleDateFormat sf = new SimpleDateFormat(format, Locale.getDefault());
        return sf.format(d);
    }


    /**
     * Empties and refills the held list in place, which is the same object the constructor was
     * given, then redraws every row.
     */
    public void updateData(List<LeavingDataBean.DataBean.ListBean> mList) {
        this.list.clear();
        list.addAll(mList);
        notifyDataSetChanged();
    }
}
