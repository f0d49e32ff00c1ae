package com.calvero.mengdian.frag.home;

import java.util.List;

/**
 * Reply of /api/msg/queryNoticeList: the notices; msgStatus 0 = not read yet, createTime in ms.
 */
public class MessAgeListBean {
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

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String msgId;
            private String msg;
            private long createTime;
            private int msgStatus;

            public String getMsgId() {
                return msgId;
            }

            public void setMsgId(String msgId) {
                this.msgId = msgId;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getMsgStatus() {
                return msgStatus;
            }

            public void setMsgStatus(int msgStatus) {
                this.msgStatus = msgStatus;
            }
        }
    }
}
