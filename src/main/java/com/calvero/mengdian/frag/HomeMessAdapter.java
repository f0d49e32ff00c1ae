/*
 * RecyclerView adapter for message notices. Each row shows a fixed label, the creation date as
 * yyyy-MM-dd, the message text, and a "new" marker when msgStatus is 0. A tap that
 * HelpUtils.isEffectiveClick lets through passes the row's msgId, as text, to the Jk set with
 * setJk.
 */
package com.calvero.mengdian.frag;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvero.mengdian.R;
import com.calvero.mengdian.frag.home.MessAgeListBean;
import com.calvero.mengdian.utils.HelpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeMessAdapter extends RecyclerView.Adapter<HomeMessAdapter.ViewHolder> {
    private Context context;
    private List<MessAgeListBean.DataBean.ListBean> list=new ArrayList<>();
    private Jk jk;
    public  HomeMessAdapter(Context context,List<MessAgeListBean.DataBean.ListBean> list){
        this.context=context;
        // The caller's list is kept as the field, so clearList empties the caller's list too.
        this.list=list;
    }
    public void clearList(){
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * jk has to be set before any row is tapped, because the click handler calls it directly.
     */
    public  void setJk(Jk jk){
        this.jk=jk;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context,R.layout.homemessageitem,null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // createTime is read as milliseconds since the epoch; for example, 0 formats as 1970-01-01
        // in a UTC time zone.
        String time = getDate2String(list.get(position).getCreateTime(),"yyyy-MM-dd");
        holder.messageType.setText("消息通知");
        holder.messageCreateTime.setText(time);
        holder.messageCount.setText(list.get(position).getMsg()+"");
        holder.zhifubao_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HelpUtils.isEffectiveClick())
                    return;
                // position is the value captured when the row was bound.
                jk.setData(list.get(position).getMsgId()+"");
            }
        });
        // Every bind sets the marker either way, so recycled rows never keep a stale "new" marker.
        if (list.get(position).getMsgStatus()==0){
            holder.iv_new.setVisibility(View.VISIBLE);
        }else {
            holder.iv_new.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return list.size(); //若报 空引用，是此处 list 没有初始化
    }
    public class  ViewHolder extends RecyclerView.ViewHolder{
        private TextView messageType;
        private TextView messageCount;
        private TextView messageCreateTime;
        private LinearLayout zhifubao_ll;

        private ImageView iv_new;
        public ViewHolder(View itemView) {
            super(itemView);
            messageType=itemView.findViewById(R.id.messagetype);
            messageCount=itemView.findViewById(R.id.messagecout);
            messageCreateTime=itemView.findViewById(R.id.messcreatetime);

            zhifubao_ll=itemView.findViewById(R.id.zhifubao_ll);
            iv_new= itemView.findViewById(R.id.iv_new);
        }
    }
    /**
     * Receives the tapped row's msgId converted to text.
     */
    interface Jk{
        void setData(String msgId);
    }
    /**
     * Builds a new SimpleDateFormat on each call, using the default locale and time zone.
     */
    public static String getDate2String(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(date);
    }
}
