/*
 * Gson fills orderString from the publishTask reply's data. It stays null when the reply carries
 * none.
 */
package com.calvero.mengdian.task.act;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * 发布任务的结果 (publishTask)
 */
public class PublicTaskDataBean extends ReplyBean<PublicTaskDataBean.DataBean> {
    public static class DataBean {

        /**
         * 支付宝下单串，payType 1 时用
         */
        private String orderString;

        public String getOrderString() {
            return orderString;
        }
    }
}
