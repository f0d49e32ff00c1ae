/*
 * Types the task ranking: DataBean carries the ranked list plus the caller's own rank, nickname
 * and head image. Each ListBean holds a user's id, nickname, head image, sex, rank and
 * published-task count.
 */
package com.calvero.mengdian.frag.home.tianti;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * Reply of /api/user/queryUserTaskRanking/: users ranked by published tasks, and the caller's own rank.
 */
public class TianTiPaiHangBean extends ReplyBean<TianTiPaiHangBean.DataBean> {
    public static class DataBean {
        private List<ListBean> list;
        /**
         * The caller's rank is kept apart from the list; nothing here ties it to a list entry or
         * checks it against the rows' ranking values.
         */
        private int myRanking;
        private String userNickName;
        private String userHeadImg;

        public List<ListBean> getList() {
            return list;
        }

        public int getMyRanking() {
            return myRanking;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public static class ListBean {
            private String userHeadImg;
            /**
             * Spelled with a lowercase n, unlike DataBean's userNickName; the two are separate
             * fields with separate names.
             */
            private String userNickname;
            /**
             * Each row brings its own rank from the server; the list index is not used as the
             * rank.
             */
            private int ranking;
            private int releaseTaskTotal;
            private String userId;
            private int userSex;

            public String getUserHeadImg() {
                return userHeadImg;
            }

            public String getUserNickname() {
                return userNickname;
            }

            public int getRanking() {
                return ranking;
            }

            public int getReleaseTaskTotal() {
                return releaseTaskTotal;
            }

            public String getUserId() {
                return userId;
            }

            public int getUserSex() {
                return userSex;
            }
        }
    }
}
