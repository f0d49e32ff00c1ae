/*
 * A RecyclerView adapter that shows one saved address per row from a list of GetAddRessBean list
 * entries, inflating address_item2 for each row. The caller sets three callbacks before rows are
 * tapped. EditAddRess receives the row position when the change icon is tapped. A tap on the row
 * body sends the labelled address text to getAddRess and then the address id to getAddRessId. The
 * constructor keeps the caller's list reference without copying it, so getItemCount and binding
 * read whatever that list holds.
 */
package com.calvero.mengdian.frag.mengcenter.cydzgl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvero.mengdian.R;

import java.util.ArrayList;
import java.util.List;

public class AddRessDataAdapter2 extends RecyclerView.Adapter<AddRessDataAdapter2.ViewHolder> {
    private Context context;
    private EditAddRess addRess;

    private List<GetAddRessBean.DataBean.ListBean> list = new ArrayList<>();

    public AddRessDataAdapter2(Context context, List<GetAddRessBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    private getAddRessId getAddRessIds;

    public void setGetAddRessIds(getAddRessId getAddRessIds) {
        this.getAddRessIds = getAddRessIds;
    }

    /**
     * Receives the tapped row's address id as a string built by concatenating with an empty
     * string; for example, an id of 42 arrives as "42".
     */
    public interface getAddRessId {
        void getRessId(String addressId);
    }


    //传值到接收页面
    private getAddRess getAddRess;

    public void setGetAddRess(getAddRess getAddRess) {
        this.getAddRess = getAddRess;
    }

    /**
     * Receives the row's specific address with a range label in front, and is called before
     * getAddRessId for the same tap.
     */
    public interface getAddRess {
        void getAddressData(String address);
    }


    public void setAddRess(EditAddRess addRess) {
        this.addRess = addRess;
    }

    /**
     * Receives the adapter position captured when the row was bound, which the caller uses to
     * index the same list it passed in.
     */
    public interface EditAddRess {
        void SetAddRess(int position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.address_item2, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Holders are recycled, so both branches set visibility; without the GONE branch, a row
        // reusing a holder from a default address would keep showing the icon.
        if (list.get(position).getIsDefault() == 1) {
            holder.defaultIcon.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.mipmap.default_icon).into(holder.defaultIcon);
        } else {
            holder.defaultIcon.setVisibility(View.GONE);
        }
        holder.addressText.setText(list.get(position).getSchoolName());
        holder.addressDoors.setText(list.get(position).getSpecificAddress());
        // Listeners are set again on every bind, so a recycled holder reports the position of the
        // row it now shows rather than the row it showed before.
        holder.addressChanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRess.SetAddRess(position);
            }
        });
        holder.userNameAndPhone.setText(list.get(position).getContactUserName() + " " + list.get(position).getContactPhone());
        holder.ressll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rangeType 0 gets the "校内-" prefix and any other value gets "校外-"; for example,
                // rangeType 0 with specific address "B2-301" sends "校内-B2-301" and then the id.
                if (list.get(position).getRangeType() == 0) {
                    getAddRess.getAddressData("校内-" + list.get(position).getSpecificAddress());
                    getAddRessIds.getRessId("" + list.get(position).getAddressId());
                } else {
                    getAddRess.getAddressData("校外-" + list.get(position).getSpecificAddress());
                    getAddRessIds.getRessId("" + list.get(position).getAddressId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView defaultIcon;
        private TextView addressText;
        private TextView addressDoors;
        private ImageView addressChanger;
        private TextView userNameAndPhone;
        private LinearLayout ressll;

        public ViewHolder(View itemView) {
            super(itemView);
            defaultIcon = itemView.findViewById(R.id.default_icon);
            addressText = itemView.findViewById(R.id.addresstext);
            addressDoors = itemView.findViewById(R.id.addressdoor);
            addressChanger = itemView.findViewById(R.id.change_icon);
            userNameAndPhone = itemView.findViewById(R.id.usernameandphone);
            ressll = itemView.findViewById(R.id.ressll);

        }
    }
}
