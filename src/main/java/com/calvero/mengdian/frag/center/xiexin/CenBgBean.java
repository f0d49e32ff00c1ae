package com.calvero.mengdian.frag.center.xiexin;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * Reply of /api/letters/futureHomeTop: data.list[0].url is the letters header image.
 */
public class CenBgBean extends ReplyBean<CenBgBean.DataBean> {
    /**
     * Payload of futureHomeTop.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One header image.
         */
        public static class ListBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
