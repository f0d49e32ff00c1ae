/*
 * One row per task that has messages, as Gson reads it from data: the task id, its type code, an
 * unread flag, and the latest message with an image and a name.
 */
package com.calvero.mengdian.task.frag;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * 留言列表，每个任务一行 (queryLeavingList)
 */
public class LeavingRecyclerViewBean extends ReplyBean<LeavingRecyclerViewBean.DataBean> {
    public static class DataBean {

        /**
         * Null rather than empty when the reply omits list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String taskId;
            /**
             * 1 快递, 2 取餐, 3 其它
             */
            private int taskType;
            /**
             * 有未读留言
             */
            private boolean isNew;
            private String userHeadImg;
            private String userName;
            /**
             * 最新一条留言
             */
            private String content;

            public String getTaskId() {
                return taskId;
            }

            public int getTaskType() {
                return taskType;
            }

            /**
             * Reads false when the reply omits isNew.
             */
            public boolean isIsNew() {
                return isNew;
            }

            public String getUserHeadImg() {
                return userHeadImg;
            }

            public String getUserName() {
                return userName;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
