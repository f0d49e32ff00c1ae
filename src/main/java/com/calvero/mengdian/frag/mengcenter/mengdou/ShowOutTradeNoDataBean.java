package com.calvero.mengdian.frag.mengcenter.mengdou;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/pay/checkAliPay: data.tradeStatus is 1 closed or refunded, 2 paid, 3 finished.
 */
public class ShowOutTradeNoDataBean extends ReplyBean<ShowOutTradeNoDataBean.DataBean> {
    /**
     * Payload of checkAliPay.
     */
    public static class DataBean {
        private int tradeStatus;

        public int getTradeStatus() {
            return tradeStatus;
        }
    }
}
