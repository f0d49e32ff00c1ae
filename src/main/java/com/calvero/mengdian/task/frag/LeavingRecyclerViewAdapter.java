/*
 * Draws one row per task thread on the list screen. Each row has a new-message dot, a label chosen
 * by task type, and the user's round avatar, name and content. Tapping a row passes its task id as
 * text to the Jk callback, which the list screen uses to open that thread.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.calvero.mengdian.R;

import java.util.ArrayList;
import java.util.List;

public class LeavingRecyclerViewAdapter extends RecyclerView.Adapter<LeavingRecyclerViewAdapter.ViewHolder> {
    private Context context;
    private List<LeavingRecyclerViewBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Tap callback set through setJk; it is null until then.
     */
    Jk jk;

    public LeavingRecyclerViewAdapter(Context mContext, List<LeavingRecyclerViewBean.DataBean.ListBean> list) {
        this.context = mContext;
        this.list = list;
    }

    public void setJk(Jk jk) {
        this.jk = jk;
    }

    @NonNull
    @Override
    public LeavingRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All rows use one layout; getItemViewType is not overridden, so every row has the same
        // type.
        View view = View.inflate(context, R.layout.leaving_listitemme, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeavingRecyclerViewAdapter.ViewHolder holder, int position) {
        // INVISIBLE rather than GONE keeps the dot's space, so rows line up whether or not the dot
        // shows.
        if (list.get(position).isIsNew()) {
            holder.weidu.setVisibility(View.VISIBLE);
        } else {
            holder.weidu.setVisibility(View.INVISIBLE);
        }
        // Types 1, 2 and 3 each set their own label on the same green background and bind the
        // avatar, name and content the same way. Any other type sets none of these, so a reused
        // row keeps what it showed last.
        switch (list.get(position).getTaskType()) {
            case 1:
                holder.times.setText("代取快递任务");
                holder.times.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.res_bg_green_radius_20));
                // CircleCrop cuts the picture to a circle before it is drawn.
                Glide.with(context).load(list.get(position).getUserHeadImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.image_head);
                holder.jiedanrens.setText("" + list.get(position).getUserName());
                holder.lushang.setText((list.get(position).getContent()));
                break;
            case 2:
                holder.times.setText("待取餐任务");
                holder.times.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.res_bg_green_radius_20));
                Glide.with(context).load(list.get(position).getUserHeadImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.image_head);
                holder.jiedanrens.setText("" + list.get(position).getUserName());
                holder.lushang.setText((list.get(position).getContent()));
                break;
            case 3:
                holder.times.setText("其它任务");
                holder.times.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.res_bg_green_radius_20));
                Glide.with(context).load(list.get(position).getUserHeadImg()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.image_head);
                holder.jiedanrens.setText("" + list.get(position).getUserName());
                holder.lushang.setText((list.get(position).getContent()));
                break;
        }
        // A new listener is attached on every bind and keeps that bind's position. The task id is
        // turned into text with ""+ before it is passed on.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jk.SetData("" + list.get(position).getTaskId());
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_head;
        private TextView jiedanrens, lushang, times, renwu;
        private ImageView weidu;

        public ViewHolder(View itemView) {
            super(itemView);
            image_head = itemView.findViewById(R.id.image_head);
            jiedanrens = itemView.findViewById(R.id.jiedanren);
            lushang = itemView.findViewById(R.id.lushang);
            times = itemView.findViewById(R.id.times);
            renwu = itemView.findViewById(R.id.renwu);
            weidu = itemView.findViewById(R.id.weidus);
        }
    }

    /**
     * Receives the tapped row's task id as text.
     */
    public interface Jk {
        void SetData(String data);
    }


}
