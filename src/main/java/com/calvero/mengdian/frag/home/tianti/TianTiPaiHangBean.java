package com.calvero.mengdian.frag.home.tianti;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * Reply of /api/user/queryUserTaskRanking/: users ranked by published tasks, and the caller's own rank.
 */
public class TianTiPaiHangBean extends ReplyBean<TianTiPaiHangBean.DataBean> {
    public static class DataBean {
        private List<ListBean> list;
        private int myRanking;
        private String userNickName;
        private String userHeadImg;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getMyRanking() {
            return myRanking;
        }

        public void setMyRanking(int myRanking) {
            this.myRanking = myRanking;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public void setUserNickName(String userNickName) {
            this.userNickName = userNickName;
        }

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public void setUserHeadImg(String userHeadImg) {
            this.userHeadImg = userHeadImg;
        }

        public static class ListBean {
            private String userHeadImg;
            private String userNickname;
            private int ranking;
            private int releaseTaskTotal;
            private String userId;
            private int userSex;

            public String getUserHeadImg() {
                return userHeadImg;
            }

            public void setUserHeadImg(String userHeadImg) {
                this.userHeadImg = userHeadImg;
            }

            public String getUserNickname() {
                return userNickname;
            }

            public void setUserNickname(String userNickname) {
                this.userNickname = userNickname;
            }

            public int getRanking() {
                return ranking;
            }

            public void setRanking(int ranking) {
                this.ranking = ranking;
            }

            public int getReleaseTaskTotal() {
                return releaseTaskTotal;
            }

            public void setReleaseTaskTotal(int releaseTaskTotal) {
                this.releaseTaskTotal = releaseTaskTotal;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public int getUserSex() {
                return userSex;
            }

            public void setUserSex(int userSex) {
                this.userSex = userSex;
            }
        }
    }
}
