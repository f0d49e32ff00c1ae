/*
 * Gson maps one page of a task query's data into these fields by name. A field the JSON leaves out
 * keeps 0, null or false, so taskPattern, taskStatus and needSex then read as their code 0, while
 * taskType reads 0, which is none of its listed codes.
 */
package com.calvero.mengdian.frag.mengcenter.mrwls;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * 任务列表 (queryNotReceive, queryWaitComplete, queryMeRelease, starClassTask)
 */
public class TaskDataBean extends ReplyBean<TaskDataBean.DataBean> {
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
             * 0 普通任务, 1 全民任务
             */
            private int taskPattern;
            /**
             * 1 快递, 2 取餐, 3 其它
             */
            private int taskType;
            /**
             * 0 待接取, 1 进行中, 2 等待确认, 3 已完成, 4 取消, 5 申请退款, 6 删除
             */
            private int taskStatus;
            /**
             * 毫秒
             */
            private long createTime;
            /**
             * The creator's name, avatar and phone come flat on every task, with no nested user
             * object.
             */
            private String createUserName;
            private String createUserHeadImg;
            private String createUserPhone;
            /**
             * Kept as the server's text and not parsed into a time here.
             */
            private String receiveHopeTime;
            private int receiveNumber;
            /**
             * 0 不限, 1 男, 2 女
             */
            private int needSex;
            /**
             * Read as a whole number in the server's unit, with no conversion here.
             */
            private int commission;
            /**
             * 全民任务剩余名额
             */
            private int taskNumber;
            /**
             * Null when the reply carries no refund reason.
             */
            private String refundReason;

            public String getTaskId() {
                return taskId;
            }

            public int getTaskPattern() {
                return taskPattern;
            }

            public int getTaskType() {
                return taskType;
            }

            public int getTaskStatus() {
                return taskStatus;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public String getCreateUserHeadImg() {
                return createUserHeadImg;
            }

            public String getCreateUserPhone() {
                return createUserPhone;
            }

            public String getReceiveHopeTime() {
                return receiveHopeTime;
            }

            public int getReceiveNumber() {
                return receiveNumber;
            }

            public int getNeedSex() {
                return needSex;
            }

            public int getCommission() {
                return commission;
            }

            public int getTaskNumber() {
                return taskNumber;
            }

            public String getRefundReason() {
                return refundReason;
            }
        }
    }
}
