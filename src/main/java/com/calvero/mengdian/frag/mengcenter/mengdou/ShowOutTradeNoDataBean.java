package com.calvero.mengdian.frag.mengcenter.mengdou;

/**
 * Reply of /api/pay/checkAliPay: data.tradeStatus is 1 closed or refunded, 2 paid, 3 finished.
 */
public class ShowOutTradeNoDataBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of checkAliPay.
     */
    public static class DataBean {
        private int tradeStatus;

        public int getTradeStatus() {
            return tradeStatus;
        }

        public void setTradeStatus(int tradeStatus) {
            this.tradeStatus = tradeStatus;
        }
    }
}
