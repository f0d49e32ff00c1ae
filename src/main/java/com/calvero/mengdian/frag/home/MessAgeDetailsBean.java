/*
 * Types a single notice reply: DataBean pairs the notice text with createTime, a long, so
 * millisecond values beyond the int range still fit.
 */
package com.calvero.mengdian.frag.home;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/msg/queryMsg: one notice (createTime in ms).
 */
public class MessAgeDetailsBean extends ReplyBean<MessAgeDetailsBean.DataBean> {
    public static class DataBean {
        private long createTime;
        private String msg;

        public long getCreateTime() {
            return createTime;
        }

        public String getMsg() {
            return msg;
        }
    }
}
