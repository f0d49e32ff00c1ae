/*
 * Types the story detail reply: DataBean holds the story's info and its comment list side by side.
 * StoryInfoBean carries the author's head image and pen name, the story text, the reading and
 * comment counts, and the story id. Each CommentListBean carries the comment id, the commenter's
 * head image and nickname, the comment text, a like count, a reply string and the caller's like
 * flag.
 */
package com.calvero.mengdian.frag.Shop.past.pastitem;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * Reply of /api/story/getStoryInfo: one story and its comments; isGood = the caller likes the comment.
 */
public class PasiItemBean extends ReplyBean<PasiItemBean.DataBean> {
    public static class DataBean {
        private StoryInfoBean storyInfo;
        /**
         * The comments are not nested inside storyInfo, and the commentTotal held there is a
         * separate number from the server that need not equal this list's size.
         */
        private List<CommentListBean> commentList;

        public StoryInfoBean getStoryInfo() {
            return storyInfo;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public static class StoryInfoBean {
            private String headImg;
            private String penName;
            private String content;
            /**
             * As ints these counts cannot be null; a count that is never set stays 0.
             */
            private int readingVolume;
            private int commentTotal;
            private String storyStandId;

            public String getHeadImg() {
                return headImg;
            }

            public String getPenName() {
                return penName;
            }

            public String getContent() {
                return content;
            }

            public int getReadingVolume() {
                return readingVolume;
            }

            public int getCommentTotal() {
                return commentTotal;
            }

            public String getStoryStandId() {
                return storyStandId;
            }
        }

        public static class CommentListBean {
            private String commentId;
            private String userHeadImg;
            private String userNickName;
            private String content;
            private int goodTotal;
            /**
             * reply is a single string per comment, not a list of replies.
             */
            private String reply;
            private boolean isGood;

            public String getCommentId() {
                return commentId;
            }

            public String getUserHeadImg() {
                return userHeadImg;
            }

            public String getUserNickName() {
                return userNickName;
            }

            public String getContent() {
                return content;
            }

            public int getGoodTotal() {
                return goodTotal;
            }

            public String getReply() {
                return reply;
            }

            public boolean isIsGood() {
                return isGood;
            }
        }
    }
}
