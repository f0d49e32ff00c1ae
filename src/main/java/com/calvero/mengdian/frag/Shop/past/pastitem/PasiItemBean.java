package com.calvero.mengdian.frag.Shop.past.pastitem;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * Reply of /api/story/getStoryInfo: one story and its comments; isGood = the caller likes the comment.
 */
public class PasiItemBean extends ReplyBean<PasiItemBean.DataBean> {
    public static class DataBean {
        private StoryInfoBean storyInfo;
        private List<CommentListBean> commentList;

        public StoryInfoBean getStoryInfo() {
            return storyInfo;
        }

        public void setStoryInfo(StoryInfoBean storyInfo) {
            this.storyInfo = storyInfo;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentListBean> commentList) {
            this.commentList = commentList;
        }

        public static class StoryInfoBean {
            private String headImg;
            private String penName;
            private String content;
            private int readingVolume;
            private int commentTotal;
            private String storyStandId;

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }

            public String getPenName() {
                return penName;
            }

            public void setPenName(String penName) {
                this.penName = penName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getReadingVolume() {
                return readingVolume;
            }

            public void setReadingVolume(int readingVolume) {
                this.readingVolume = readingVolume;
            }

            public int getCommentTotal() {
                return commentTotal;
            }

            public void setCommentTotal(int commentTotal) {
                this.commentTotal = commentTotal;
            }

            public String getStoryStandId() {
                return storyStandId;
            }

            public void setStoryStandId(String storyStandId) {
                this.storyStandId = storyStandId;
            }
        }

        public static class CommentListBean {
            private String commentId;
            private String userHeadImg;
            private String userNickName;
            private String content;
            private int goodTotal;
            private String reply;
            private boolean isGood;

            public String getCommentId() {
                return commentId;
            }

            public void setCommentId(String commentId) {
                this.commentId = commentId;
            }

            public String getUserHeadImg() {
                return userHeadImg;
            }

            public void setUserHeadImg(String userHeadImg) {
                this.userHeadImg = userHeadImg;
            }

            public String getUserNickName() {
                return userNickName;
            }

            public void setUserNickName(String userNickName) {
                this.userNickName = userNickName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getGoodTotal() {
                return goodTotal;
            }

            public void setGoodTotal(int goodTotal) {
                this.goodTotal = goodTotal;
            }

            public String getReply() {
                return reply;
            }

            public void setReply(String reply) {
                this.reply = reply;
            }

            public boolean isIsGood() {
                return isGood;
            }

            public void setIsGood(boolean isGood) {
                this.isGood = isGood;
            }
        }
    }
}
