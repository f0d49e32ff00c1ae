package com.calvero.mengdian.frag.Shop;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/story/queryPenName: data.penName is the user's saved pen name.
 */
public class PenNameBean extends ReplyBean<PenNameBean.DataBean> {
    public static class DataBean {
        private String penName;

        public String getPenName() {
            return penName;
        }
    }
}
