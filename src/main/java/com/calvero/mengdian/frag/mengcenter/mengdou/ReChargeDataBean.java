package com.calvero.mengdian.frag.mengcenter.mengdou;

/**
 * Reply of /api/balance/rechargeBalance: data.orderString is handed to the Alipay PayTask.
 */
public class ReChargeDataBean {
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
     * Payload of rechargeBalance.
     */
    public static class DataBean {
        private String orderString;

        public String getOrderString() {
            return orderString;
        }

        public void setOrderString(String orderString) {
            this.orderString = orderString;
        }
    }
}
