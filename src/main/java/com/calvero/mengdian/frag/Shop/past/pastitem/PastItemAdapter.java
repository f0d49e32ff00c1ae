/*
 * Binds past-comment rows (avatar, nickname, text, like count and an optional official reply) into
 * a RecyclerView and lets the user toggle a like on each row. Each bind picks the starting like
 * icon and count from the row's isIsGood flag, then installs a tap listener whose action
 * alternates with a per-position tap counter kept by the adapter. A tap reports the row position
 * through the DianZan or QuXiaoZan callback the host registered, and changes only the shown icon
 * and count; the bean's goodTotal and isIsGood are not updated here.
 */
package com.calvero.mengdian.frag.Shop.past.pastitem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvero.mengdian.R;

import java.util.ArrayList;
import java.util.List;

public class PastItemAdapter extends RecyclerView.Adapter<PastItemAdapter.ViewHolder> {
    private Context context;
    private List<PasiItemBean.DataBean.CommentListBean> listBeans = new ArrayList<>();
    /**
     * Taps counted per row position, so the parity a tap sees depends only on earlier taps on the
     * same row since the adapter was created.
     */
    private SparseIntArray clickCount = new SparseIntArray();


    /**
     * Stores the caller's list itself rather than a copy, so the field's initial empty ArrayList
     * is discarded and later changes to that list show up after the host notifies the adapter.
     */
    public PastItemAdapter(Context context, List<PasiItemBean.DataBean.CommentListBean> listBeans) {
        this.context = context;
        this.listBeans = listBeans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.pastview_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Glide loads the avatar URL asynchronously into the recycled ImageView, replacing
        // whatever image a previous row left there.
        Glide.with(context).load(listBeans.get(position).getUserHeadImg()).into(holder.pastUserHead);
        holder.pastUserName.setText(listBeans.get(position).getUserNickName());
        holder.pastUserCount.setText(listBeans.get(position).getContent());
        // Appending an empty string turns the numeric total into text; passing the int directly
        // would make setText treat it as a string resource id.
        holder.pastDianzaishul.setText(listBeans.get(position).getGoodTotal() + "");
        String reply = String.valueOf(listBeans.get(position).getReply());
        // Hide the official reply when there is none ("null" comes from a null reply)
        if (reply.isEmpty() || reply.equals("null")) {
            holder.guanfanghuifu.setVisibility(View.GONE);
        } else {
            holder.guanfanghuifu.setVisibility(View.VISIBLE);
            holder.guanfanghuifu.setText("官方评论:" + listBeans.get(position).getReply());
        }

        holder.pastUserDianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount.put(position, clickCount.get(position) + 1);
                if (clickCount.get(position) % 2 == 1) {
                    qx.SetQx(position);
                    Glide.with(context).load(R.mipmap.dianzan11x).into(holder.pastUserDianzan);
                    holder.pastDianzaishul.setText(listBeans.get(position).getGoodTotal() + "");
                } else {
                    dianZan.SetDianZan(position);
                    Glide.with(context).load(R.mipmap.dianzan01x).into(holder.pastUserDianzan);
                    holder.pastDianzaishul.setText((listBeans.get(position).getGoodTotal() + 1) + "");
                }
            }
        });

        // isIsGood picks the starting icon and which parity means like. With the row's count at 0,
        // the first tap on a liked row makes 1 and cancels, while on an unliked row it makes 1 and
        // likes. Each tap also shows the count that results.
        if (listBeans.get(position).isIsGood()) {
            Log.e("---dianzan", "onBindViewHolder: " + listBeans.get(position).isIsGood());
            Glide.with(context).load(R.mipmap.dianzan01x).into(holder.pastUserDianzan);
            holder.pastDianzaishul.setText(listBeans.get(position).getGoodTotal() + "");
            // Worked example for a liked row with goodTotal 5: the first tap makes the count 1,
            // calls SetQx and shows 4 with the unliked icon; the second makes it 2, calls
            // SetDianZan and shows 5 again.
            holder.pastUserDianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCount.put(position, clickCount.get(position) + 1);
                    if (clickCount.get(position) % 2 == 1) {
                        qx.SetQx(position);
                        Glide.with(context).load(R.mipmap.dianzan11x).into(holder.pastUserDianzan);
                        holder.pastDianzaishul.setText((listBeans.get(position).getGoodTotal() - 1) + "");
                    } else {
                        dianZan.SetDianZan(position);
                        Glide.with(context).load(R.mipmap.dianzan01x).into(holder.pastUserDianzan);
                        holder.pastDianzaishul.setText(listBeans.get(position).getGoodTotal() + "");
                    }
                }
            });
        } else {
            Glide.with(context).load(R.mipmap.dianzan11x).into(holder.pastUserDianzan);
            holder.pastDianzaishul.setText(listBeans.get(position).getGoodTotal() + "");
            // Worked example for an unliked row with goodTotal 5: the first tap makes the count 1,
            // calls SetDianZan and shows 6 with the liked icon; the second makes it 2, calls SetQx
            // and shows 5.
            holder.pastUserDianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCount.put(position, clickCount.get(position) + 1);
                    if (clickCount.get(position) % 2 == 0) {
                        qx.SetQx(position);
                        Glide.with(context).load(R.mipmap.dianzan11x).into(holder.pastUserDianzan);
                        holder.pastDianzaishul.setText(listBeans.get(position).getGoodTotal() + "");
                    } else {
                        dianZan.SetDianZan(position);
                        Glide.with(context).load(R.mipmap.dianzan01x).into(holder.pastUserDianzan);
                        holder.pastDianzaishul.setText((listBeans.get(position).getGoodTotal() + 1) + "");
                    }
                }

            });

            Log.e("---dianzan222", "onBindViewHolder: " + listBeans.get(position).isIsGood());
        }


    }

    @Override
    public int getItemCount() {
        // The row count follows the stored list, so every index from 0 to size minus 1 is valid
        // for the listBeans.get(position) calls in onBindViewHolder.
        return listBeans.size();
    }

    /**
     * Looks up the row's six views once per inflated layout so that rebinding a recycled row does
     * no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView pastUserHead, pastUserDianzan;
        private TextView pastUserName, pastUserCount, guanfanghuifu, pastDianzaishul;

        public ViewHolder(View itemView) {
            super(itemView);
            pastUserHead = itemView.findViewById(R.id.pastuserhead);
            pastUserName = itemView.findViewById(R.id.pastusername);
            pastUserCount = itemView.findViewById(R.id.pastusercount);
            pastUserDianzan = itemView.findViewById(R.id.pastuserdianzan);
            pastDianzaishul = itemView.findViewById(R.id.pastdianzanshu);
            guanfanghuifu = itemView.findViewById(R.id.guanfanghuifu);
        }
    }

    /**
     * Host callback for a tap that turns a row's like on; it receives the adapter position, not a
     * comment id.
     */
    interface DianZan {
        void SetDianZan(int position);
    }

    /**
     * Host callback for a tap that cancels a row's like, also given the adapter position.
     */
    interface QuXiaoZan {
        void SetQx(int position);
    }

    /**
     * Both callbacks stay null until setDianZan and setQx are called; the tap listeners call them
     * without a null check, so both must be set before the user can tap a like icon.
     */
    DianZan dianZan;
    PastItemAdapter.QuXiaoZan qx;

    public void setDianZan(DianZan dianZan) {
        this.dianZan = dianZan;
    }

    public void setQx(QuXiaoZan qx) {
        this.qx = qx;
    }
}
