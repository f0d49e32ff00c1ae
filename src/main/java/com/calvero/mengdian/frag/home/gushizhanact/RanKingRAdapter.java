/*
 * Binds the rows of the popularity ranking. Position 0 is a header row whose left image reports
 * taps through the Guanbi callback. Every later position is an entry row whose rank number equals
 * its position, with medal backgrounds for ranks 1 to 3. Tapping an entry row opens
 * PastItemActivity with that story's details. The caller must reserve index 0 of the list for the
 * header and call setGuanbi before the header can be tapped.
 */
package com.calvero.mengdian.frag.home.gushizhanact;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvero.mengdian.R;
import com.calvero.mengdian.frag.Shop.past.pastitem.PastItemActivity;

import java.util.ArrayList;
import java.util.List;

public class RanKingRAdapter  extends RecyclerView.Adapter<RanKingRAdapter.ViewHolder> {
    private Context context;
    /**
     * The constructor replaces this with the caller's list, which is used as given rather than
     * copied here.
     */
    private List<RanKing_Bean.DataBean.ListBean> list=new ArrayList<>();

    public RanKingRAdapter(Context context, List<RanKing_Bean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated without a parent, so the item root's layout params are not resolved against the
        // RecyclerView.
        return new ViewHolder(View.inflate(context, R.layout.ranking_activtyitem,null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows are recycled, so each branch sets every visibility both ways instead of relying on
        // the layout's defaults.
        if (position == 0){
            holder.gone1.setVisibility(View.VISIBLE);
            holder.gone2.setVisibility(View.VISIBLE);
            holder.position3.setVisibility(View.GONE);

            holder.imagel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // guanbi stays null until setGuanbi has been called.
                    guanbi.Guanbia();
                }
            });
        }else {
            holder.gone1.setVisibility(View.GONE);
            holder.gone2.setVisibility(View.GONE);
            holder.position3.setVisibility(View.VISIBLE);

            // Ranks 1 to 3 get a medal image and clear any number a recycled row still shows. Any
            // other rank shows its number on a white background: position 5 shows "5".
            if (position==1){
                holder.dijiming.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.guanjun_1));
                holder.dijiming.setText("");
            }else if (position==2){
                holder.dijiming.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.yanjun_2));
                holder.dijiming.setText("");
            }else if(position==3){
                holder.dijiming.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.jijun_3));
                holder.dijiming.setText("");
            }else {
                holder.dijiming.setText(position+"");
                holder.dijiming.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.res_bg_white_radius_3));
            }

            // Only the entry branch reads list data, so the blank header entry never needs real
            // fields.
            Glide.with(context).load(list.get(position).getHeadImg()).into(holder.userHead);
            holder.userName.setText(""+list.get(position).getPenName());
            holder.storyName.setText(list.get(position).getStoryName());
            holder.pinglun.setText(""+list.get(position).getCommentTotal());

            // The listener captures this bind's position, and the extras come from that entry.
            holder.position3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PastItemActivity.class);
                    intent.putExtra("gushiId",list.get(position).getStoryStandId());
                    intent.putExtra("penName",list.get(position).getPenName());
                    intent.putExtra("storyTime",list.get(position).getUpdateTime());
                    // Concatenating with an empty string passes a null image URL as the text
                    // "null".
                    intent.putExtra("headImage",(list.get(position).getHeadImg()) + "");
                    intent.putExtra("coverImage",(list.get(position).getCoverImg()) + "");
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header too: n ranked entries plus the blank entry gives n + 1 rows.
        return list.size();
    }

    //声明一个接口
    interface Guanbi{
        /**
         * Called when the header's left image is tapped.
         */
        void Guanbia();
    }

    private  Guanbi guanbi;

    //提供set方法
    public void setGuanbi(Guanbi guanbi) {
        this.guanbi = guanbi;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout position3;
        private ImageView imagel;
        private LinearLayout gone1;
        private LinearLayout gone2;

        private TextView pinglun;
        private ImageView userHead;
        private TextView userName;
        private TextView storyName;
        private TextView dijiming;

        public ViewHolder(View itemView) {
            super(itemView);
            gone1=itemView.findViewById(R.id.positionll1);
            gone2=itemView.findViewById(R.id.ll2);

            dijiming=itemView.findViewById(R.id.dijiming);
            userHead=itemView.findViewById(R.id.iv_head);
            userName=itemView.findViewById(R.id.username);
            storyName=itemView.findViewById(R.id.storyname);
            pinglun=itemView.findViewById(R.id.pinglun);

            position3=itemView.findViewById(R.id.position3);
            imagel=itemView.findViewById(R.id.iv_left);
        }
    }
}
