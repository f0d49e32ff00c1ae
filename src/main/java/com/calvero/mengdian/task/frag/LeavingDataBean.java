/*
 * Holds one task's message thread as Gson reads it from data: the other party's header fields
 * once, then list in the reply's order. Each row says through position whose message it is, and
 * carries both images plus the other party's name alongside the text and time. Absent fields read
 * null, and an absent createTime reads 0.
 */
package com.calvero.mengdian.task.frag;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * 一个任务的留言 (queryLeavingInfo)
 */
public class LeavingDataBean extends ReplyBean<LeavingDataBean.DataBean> {
    public static class DataBean {

        /**
         * 对方的头像、名字、电话和身份
         */
        private String topImg;
        private String topName;
        private String topPhone;
        private String topIdentity;
        /**
         * Null rather than empty when the reply has no list.
         */
        private List<ListBean> list;

        public String getTopImg() {
            return topImg;
        }

        public String getTopName() {
            return topName;
        }

        public String getTopPhone() {
            return topPhone;
        }

        public String getTopIdentity() {
            return topIdentity;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * "me" 我发的, 其它为对方发的
             */
            private String position;
            /**
             * Both image fields travel on every row, whatever position says.
             */
            private String meImg;
            private String otherImg;
            private String otherName;
            private String leavingMsg;
            /**
             * 毫秒
             */
            private long createTime;

            public String getPosition() {
                return position;
            }

            public String getMeImg() {
                return meImg;
            }

            public String getOtherImg() {
                return otherImg;
            }

            public String getOtherName() {
                return otherName;
            }

            public String getLeavingMsg() {
                return leavingMsg;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
