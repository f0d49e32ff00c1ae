package com.calvero.mengdian.frag.mengcenter.cydzgl;

import android.content.Context;

import java.util.List;

/**
 * The address list adapter CommonlyUsedAddressActivity uses: AddRessDataAdapter2 (same row
 * address_item2, same edit-icon callback EditAddRess) plus the picker callback getAddBean, which
 * hands back the whole tapped row. A row tap reaches AddRessDataAdapter2's two tap callbacks; here
 * they find the row by its id and pass it to getAddBean when one is set (picker mode), and do
 * nothing otherwise (management mode).
 */
public class AddRessDataAdapter extends AddRessDataAdapter2 {
    private getAddBean getAddBean;

    public AddRessDataAdapter(Context context, final List<GetAddRessBean.DataBean.ListBean> list) {
        super(context, list);
        setGetAddRess(new getAddRess() {
            @Override
            public void getAddressData(String address) {
            }
        });
        setGetAddRessIds(new getAddRessId() {
            @Override
            public void getRessId(String addressId) {
                if (getAddBean == null) {
                    return;
                }
                for (GetAddRessBean.DataBean.ListBean bean : list) {
                    if (addressId.equals("" + bean.getAddressId())) {
                        getAddBean.getAddBean(bean);
                        return;
                    }
                }
            }
        });
    }

    public void setGetAddBean(getAddBean getAddBean) {
        this.getAddBean = getAddBean;
    }

    public interface getAddBean {
        void getAddBean(GetAddRessBean.DataBean.ListBean bean);
    }
}
