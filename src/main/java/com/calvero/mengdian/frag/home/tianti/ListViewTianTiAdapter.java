/*
 * Binds ranking rows to a RecyclerView: each row shows a badge chosen by its position, the user's
 * avatar and nickname, the rank as text and the task total. The adapter reads the caller's list on
 * every bind and count, so later changes to that list show only after the adapter is notified.
 */
package com.calvero.mengdian.frag.home.tianti;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calvero.mengdian.R;

import java.util.ArrayList;
import java.util.List;

public class ListViewTianTiAdapter extends RecyclerView.Adapter<ListViewTianTiAdapter.ViewHolder> {
    /**
     * Replaced by the constructor's argument, so the adapter holds the caller's list itself, not a
     * copy.
     */
    private List<TianTiPaiHangBean.DataBean.ListBean> list=new ArrayList<>();
    private Context context;
    public ListViewTianTiAdapter(Context context, List<TianTiPaiHangBean.DataBean.ListBean> list) {
        this.context=context;
        this.list=list;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with no parent drops the row layout's root layout attributes, so RecyclerView
        // gives each row its default layout params.
        return new ViewHolder(View.inflate(context,R.layout.tiantiranking,null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The badge follows the adapter position, not getRanking: positions 0, 1 and 2 get the
        // three medal images, and the fourth row (position 3) onward gets the plain white rounded
        // background.
        if (i==0){
            Glide.with(context).load(R.mipmap.tranking_1).into(viewHolder.vRanKing);
        }else if (i==1){
            Glide.with(context).load(R.mipmap.tranking_2).into(viewHolder.vRanKing);
        }else if (i==2){
            Glide.with(context).load(R.mipmap.tranking_3).into(viewHolder.vRanKing);
        }else {
            Glide.with(context).load(R.drawable.res_bg_white_radius_3).into(viewHolder.vRanKing);
        }
        // Avatars are decoded at 100 by 100 pixels in RGB_565, two bytes per pixel, so each takes
        // about 100*100*2 = 20,000 bytes. They skip the memory cache and are kept on disk in both
        // original and resized form.
        RequestOptions requestOptions = new RequestOptions()
                .override(100, 100)
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (i==15||i==17){
            Log.e("~~", "ABC-----"+ list.get(i).getUserHeadImg() );
        }
        // into() replaces any earlier request on this recycled holder's avatar view, so a fast
        // scroll cannot show another row's image.
        Glide.with(context).asDrawable().load(list.get(i).getUserHeadImg()).apply(requestOptions).into(viewHolder.vHeadr);
        viewHolder.vUserTitle.setText(list.get(i).getUserNickname());
        Glide.with(context).load(R.mipmap.tranking_feiji).into(viewHolder.vImage);
        // A rank of 5 shows as 第5名.
        viewHolder.rankingdata.setText("第"+list.get(i).getRanking()+"名");
        // Appending an empty string makes this text, so setText never treats a numeric total as a
        // string resource id.
        viewHolder.rankingdata2.setText(list.get(i).getReleaseTaskTotal()+"");
        Log.e("----recyc", "getUserHeadImg: "+list.get(i).getUserHeadImg());
        Log.e("----recyc", "getRanking: "+list.get(i).getRanking());
        Log.e("----recyc", "getReleaseTaskTotal: "+list.get(i).getReleaseTaskTotal());
        Log.e("----recyc", "getUserId: "+list.get(i).getUserId());
        Log.e("----recyc", "getUserNickname: "+list.get(i).getUserNickname());
        Log.e("----recyc", "getUserSex: "+list.get(i).getUserSex());
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is the row count.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private  ImageView vRanKing;
        private  ImageView vHeadr;
        private  TextView vUserTitle;
        private  TextView vNum;
        private final TextView rankingdata;
        private final TextView rankingdata2;
        private final View viewById;
        private ImageView vImage;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each row view is looked up once per holder so binds can reuse it: ranking1 holds the
            // badge, ranking2 the avatar, ranking4 the nickname, rankingdata1 the rank and
            // rankingdata2 the task total.
            vRanKing= (ImageView) itemView.findViewById(R.id.ranking1);
            vHeadr= (ImageView) itemView.findViewById(R.id.ranking2);
            rankingdata= (TextView) itemView.findViewById(R.id.rankingdata1);
            vUserTitle= (TextView) itemView.findViewById(R.id.ranking4);
            rankingdata2= (TextView) itemView.findViewById(R.id.rankingdata2);
            vImage= (ImageView) itemView.findViewById(R.id.ranking6);
            viewById=itemView.findViewById(R.id.view1);
         }
    }
}
