/*
 * Binds past-story entries to rows showing an author image, pen name and story name. A tapped
 * row's position goes back through the Jk callback. setJk must be called before any row is
 * clicked, because the click handler calls jk directly.
 */
package com.calvero.mengdian.frag.Shop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvero.mengdian.R;
import com.calvero.mengdian.frag.Shop.past.PastDataBean;

import java.util.ArrayList;
import java.util.List;

public class PastReViewAdapter extends RecyclerView.Adapter<PastReViewAdapter.ViewHolder> {
    private Context context;

    /**
     * The initial empty ArrayList is replaced by the constructor argument; the adapter holds the
     * caller's list itself, not a copy.
     */
    private List<PastDataBean.DataBean.ListBean> list=new ArrayList<PastDataBean.DataBean.ListBean>();

    public PastReViewAdapter(Context context, List<PastDataBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public PastReViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View.inflate with a null parent means the item root's XML layout params are not applied.
        return new ViewHolder(View.inflate(context, R.layout.pastreview_item,null));
    }

    @Override
    public void onBindViewHolder(@NonNull PastReViewAdapter.ViewHolder holder, final int position) {

                                // Glide loads headImg asynchronously into the row's ImageView,
                                // using the adapter's context.
                                Glide.with(context).load(list.get(position).getHeadImg()).into(holder.item_image);

                                    holder.item_name.setText(list.get(position).getPenName());
                                    holder.item_count.setText(list.get(position).getStoryName());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // position is the value captured when this row was bound; the activity uses it as
                // an index into its list.
                jk.SetJk(position);



            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView item_image;
        private TextView item_name,item_count;
        public ViewHolder(View itemView) {
            super(itemView);

            item_image = (ImageView) itemView.findViewById(R.id.item_image);
            item_name = (TextView) itemView.findViewById(R.id.item_name);
            item_count = (TextView) itemView.findViewById(R.id.item_count);

        }
    }

    /**
     * Set by setJk and null until then.
     */
    Jk jk;

    public void setJk(Jk jk) {
        this.jk = jk;
    }

    interface  Jk{

        void SetJk(int position);
    }

}
