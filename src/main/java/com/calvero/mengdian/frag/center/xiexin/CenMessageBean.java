package com.calvero.mengdian.frag.center.xiexin;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * Reply of /api/letters/querySomeDayRandomLetters: one page of letters and the user's sent total.
 */
public class CenMessageBean extends ReplyBean<CenMessageBean.DataBean> {
    /**
     * Payload of querySomeDayRandomLetters.
     */
    public static class DataBean {
        private int sendLetterTotal;
        private List<ListBean> list;

        public int getSendLetterTotal() {
            return sendLetterTotal;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One letter. sendLetterTotal is not sent per letter: CenterActivity copies the page's
         * total into it.
         */
        public static class ListBean {
            private String content;
            private String receiveTime;
            private String sendLetterTotal;

            public String getContent() {
                return content;
            }

            public String getReceiveTime() {
                return receiveTime;
            }

            public String getSendLetterTotal() {
                return sendLetterTotal;
            }

            public void setSendLetterTotal(String sendLetterTotal) {
                this.sendLetterTotal = sendLetterTotal;
            }
        }
    }
}
