/*
 * Types this week's ranking: DataBean wraps the list, and each ListBean carries a story's id,
 * name, cover image and update time, its author's head image and pen name, and its comment count.
 * Rows keep the order the server sends, since nothing here sorts them.
 */
package com.calvero.mengdian.frag.home.gushizhanact;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * Reply of /api/story/queryPopularityByNowWeek: this week's stories by popularity.
 */
public class RanKing_Bean extends ReplyBean<RanKing_Bean.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String headImg;
            private String penName;
            private String storyName;
            /**
             * An int, so it cannot be null and reads 0 until set.
             */
            private int commentTotal;
            private String storyStandId;
            /**
             * Kept as a string, unlike the long millisecond createTime of the notice beans, so it
             * is shown or parsed in the form it was sent.
             */
            private String updateTime;
            private String coverImg;

            public String getHeadImg() {
                return headImg;
            }

            public String getPenName() {
                return penName;
            }

            public String getStoryName() {
                return storyName;
            }

            public int getCommentTotal() {
                return commentTotal;
            }

            public String getStoryStandId() {
                return storyStandId;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getCoverImg() {
                return coverImg;
            }
        }
    }
}
