/*
 * Types the notice list: DataBean wraps the list, and each ListBean holds a notice's id, text,
 * creation time and read status.
 */
package com.calvero.mengdian.frag.home;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * Reply of /api/msg/queryNoticeList: the notices; msgStatus 0 = not read yet, createTime in ms.
 */
public class MessAgeListBean extends ReplyBean<MessAgeListBean.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String msgId;
            private String msg;
            /**
             * Kept as a long: int tops out near 2.1 billion, a count of milliseconds that passes
             * in under 25 days.
             */
            private long createTime;
            private int msgStatus;

            public String getMsgId() {
                return msgId;
            }

            public String getMsg() {
                return msg;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getMsgStatus() {
                return msgStatus;
            }
        }
    }
}
