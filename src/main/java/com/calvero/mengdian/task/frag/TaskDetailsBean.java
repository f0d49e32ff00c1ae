/*
 * Holds the parsed reply of the task-detail request, with a status code, a message and a nested
 * DataBean carrying the task fields the detail screens display. Gson fills it in
 * TaskDetailsActivity1 by matching field names to JSON keys.
 */
package com.calvero.mengdian.task.frag;

/**
 * 任务详情
 */
public class TaskDetailsBean {

    /**
     * Compared against 101, which sends the user to login, and against STATUS_SUCCESS by the
     * screens that read this bean.
     */
    private int code;
    /**
     * Shown as-is in toasts, for example on the login redirect.
     */
    public String msg;
    /**
     * Null when the reply carries no task, which the screens check for before rendering.
     */
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int taskStatus;
        /**
         * Gson matches the field name, so the JSON key must be "isAccept". The screen reads it to
         * decide whether the task can still be accepted.
         */
        private boolean isAccept;
        /**
         * Per the detail screen, 1 is courier, 2 is meal pickup and 3 is other. The value also
         * picks which address rows are shown.
         */
        private int taskType;
        private String taskId;
        private String taskDescribe;
        private String createUserName;
        private String createUserImg;
        /**
         * Kept as a whole int and shown by concatenating it into a string.
         */
        private int commission;
        private String receiveAddress;
        private String receiveHopeTime;
        /**
         * 0 means no limit, 1 means male only and 2 means female only. The screens map only these
         * three values to text.
         */
        private int needSex;
        private String expressCompany;
        private String deliverAddress;

        public String getExpressCompany() {
            return expressCompany;
        }

        public void setExpressCompany(String expressCompany) {
            this.expressCompany = expressCompany;
        }

        public String getDeliverAddress() {
            return deliverAddress;
        }

        public void setDeliverAddress(String deliverAddress) {
            this.deliverAddress = deliverAddress;
        }

        public boolean isAccept() {
            return isAccept;
        }

        public void setAccept(boolean accept) {
            isAccept = accept;
        }

        public String getReceiveHopeTime() {
            return receiveHopeTime;
        }

        public void setReceiveHopeTime(String receiveHopeTime) {
            this.receiveHopeTime = receiveHopeTime;
        }

        public int getTaskType() {
            return taskType;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public int getNeedSex() {
            return needSex;
        }

        public void setNeedSex(int needSex) {
            this.needSex = needSex;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }

        public void setReceiveAddress(String receiveAddress) {
            this.receiveAddress = receiveAddress;
        }

        public String getTaskDescribe() {
            return taskDescribe;
        }

        public void setTaskDescribe(String taskDescribe) {
            this.taskDescribe = taskDescribe;
        }

        public int getCommission() {
            return commission;
        }

        public void setCommission(int commission) {
            this.commission = commission;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public void setCreateUserName(String createUserName) {
            this.createUserName = createUserName;
        }

        public String getCreateUserImg() {
            return createUserImg;
        }

        public void setCreateUserImg(String createUserImg) {
            this.createUserImg = createUserImg;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }
    }
}
