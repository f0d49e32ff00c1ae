package com.calvero.mengdian.frag.mengcenter;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/basic/getMengdouOpen: data.mengdouOpen is 1 when the feature is open.
 */
public class MengDouOpenBean extends ReplyBean<MengDouOpenBean.DataBean> {
    /**
     * Payload of getMengdouOpen.
     */
    public static class DataBean {
        private int mengdouOpen;

        public int getMengdouOpen() {
            return mengdouOpen;
        }
    }
}
