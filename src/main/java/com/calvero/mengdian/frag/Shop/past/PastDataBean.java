/*
 * Types the past-weeks story list: DataBean wraps the list, and each ListBean carries a story's id
 * and name, its author's pen name and the author's head image.
 */
package com.calvero.mengdian.frag.Shop.past;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * Reply of /api/story/queryBeforeNowWeekList: stories of the weeks before this one.
 */
public class PastDataBean extends ReplyBean<PastDataBean.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * The same storyStandId field also appears in PasiItemBean's story info and in
             * RanKing_Bean rows.
             */
            private String storyStandId;
            private String headImg;
            private String penName;
            private String storyName;

            public String getStoryStandId() {
                return storyStandId;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getPenName() {
                return penName;
            }

            public String getStoryName() {
                return storyName;
            }
        }
    }
}
