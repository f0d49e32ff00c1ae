package com.calvero.mengdian.frag.mengcenter.mengdou;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/balance/rechargeBalance: data.orderString is handed to the Alipay PayTask.
 */
public class ReChargeDataBean extends ReplyBean<ReChargeDataBean.DataBean> {
    /**
     * Payload of rechargeBalance.
     */
    public static class DataBean {
        private String orderString;

        public String getOrderString() {
            return orderString;
        }
    }
}
