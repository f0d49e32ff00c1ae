/*
 * Holds the parsed shape of a user-info response: a message, an integer code and a nested DataBean
 * of profile and account values. Each accessor reads or writes its field directly, with no checks,
 * conversion or derived values. Unset primitive fields read as 0 or false, and unset object fields
 * read as null.
 */
package com.calvero.mengdian.frag.mengcenter.gymz;

/**
 * Outer envelope: msg and code describe the outcome, and data carries the user record. Callers
 * should check code before trusting data.
 */
public class UserDataBean {
    private String msg;
    /**
     * Defaults to 0 until it is set, so a response without a code cannot be told apart from one
     * whose code is 0.
     */
    private int code;
    /**
     * Stays null until it is set, so callers must null-check getData() before reading any user
     * field.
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

    /**
     * Static nested class, so a DataBean can be created without an enclosing UserDataBean
     * instance. It is a flat set of user profile, counter and account fields with plain getters
     * and setters.
     */
    public static class DataBean {
        /**
         * Kept as text rather than a number, so any arithmetic or formatting is left to the
         * caller.
         */
        private String bonus;
        private int server;
        private int userSex;
        /**
         * Declared as Object, so it holds whatever value is assigned, including null. Readers must
         * check its runtime type before using it as a number or string.
         */
        private Object receiveAddressId;
        private int userPartTime;
        private int mengdou;
        /**
         * Defaults to false when it is never set, so "not verified" and "not provided" read the
         * same.
         */
        private boolean userCheckReal;
        private String userNickname;
        private String userPhone;
        private String userId;
        private int userVip;
        private int userNewSpend;
        private String userHeadImg;
        private String userHeadBackImg;
        /**
         * These accessors sit between field declarations. Declaration order has no effect on
         * behaviour, so the remaining fields below work the same as those above.
         */
        public String getUserHeadBackImg() {
            return userHeadBackImg;
        }

        public void setUserHeadBackImg(String userHeadBackImg) {
            this.userHeadBackImg = userHeadBackImg;
        }


        /**
         * The String fields from here down default to null, while the int counters default to 0.
         */
        private String userBelongSystem;
        private int finishTaskTotal;
        private int userSingleDog;
        private String userBelongSchool;
        private int releaseTaskTotal;
        /**
         * Typed Object like receiveAddressId, with the same need for type checks on read.
         */
        private Object deliverAddressId;
        private int userCreditScore;
        /**
         * Typed Object rather than String, so getUserEmail() needs a cast or toString() before it
         * can be used as text.
         */
        private Object userEmail;
        /**
         * The balance is stored as text, like bonus, so callers must parse it before comparing or
         * summing.
         */
        private String userBalance;

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public int getServer() {
            return server;
        }

        public void setServer(int server) {
            this.server = server;
        }

        public int getUserSex() {
            return userSex;
        }

        public void setUserSex(int userSex) {
            this.userSex = userSex;
        }

        /**
         * Returns the stored Object as-is, with no conversion.
         */
        public Object getReceiveAddressId() {
            return receiveAddressId;
        }

        public void setReceiveAddressId(Object receiveAddressId) {
            this.receiveAddressId = receiveAddressId;
        }

        public int getUserPartTime() {
            return userPartTime;
        }

        public void setUserPartTime(int userPartTime) {
            this.userPartTime = userPartTime;
        }

        public int getMengdou() {
            return mengdou;
        }

        public void setMengdou(int mengdou) {
            this.mengdou = mengdou;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public int getUserVip() {
            return userVip;
        }

        public void setUserVip(int userVip) {
            this.userVip = userVip;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        /**
         * Uses the "is" prefix that JavaBeans naming gives boolean getters, paired with
         * setUserCheckReal.
         */
        public boolean isUserCheckReal() {
            return userCheckReal;
        }

        public void setUserCheckReal(boolean userCheckReal) {
            this.userCheckReal = userCheckReal;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getUserNewSpend() {
            return userNewSpend;
        }

        public void setUserNewSpend(int userNewSpend) {
            this.userNewSpend = userNewSpend;
        }

        public String getUserHeadImg() {
            return userHeadImg;
        }

        public void setUserHeadImg(String userHeadImg) {
            this.userHeadImg = userHeadImg;
        }

        public String getUserBelongSystem() {
            return userBelongSystem;
        }

        public void setUserBelongSystem(String userBelongSystem) {
            this.userBelongSystem = userBelongSystem;
        }

        public int getFinishTaskTotal() {
            return finishTaskTotal;
        }

        public void setFinishTaskTotal(int finishTaskTotal) {
            this.finishTaskTotal = finishTaskTotal;
        }

        public int getUserSingleDog() {
            return userSingleDog;
        }

        public void setUserSingleDog(int userSingleDog) {
            this.userSingleDog = userSingleDog;
        }

        public String getUserBelongSchool() {
            return userBelongSchool;
        }

        public void setUserBelongSchool(String userBelongSchool) {
            this.userBelongSchool = userBelongSchool;
        }

        public int getReleaseTaskTotal() {
            return releaseTaskTotal;
        }

        public void setReleaseTaskTotal(int releaseTaskTotal) {
            this.releaseTaskTotal = releaseTaskTotal;
        }

        public Object getDeliverAddressId() {
            return deliverAddressId;
        }

        public void setDeliverAddressId(Object deliverAddressId) {
            this.deliverAddressId = deliverAddressId;
        }

        public int getUserCreditScore() {
            return userCreditScore;
        }

        public void setUserCreditScore(int userCreditScore) {
            this.userCreditScore = userCreditScore;
        }

        /**
         * Returns the Object as-is. It may be null or any type the setter received.
         */
        public Object getUserEmail() {
            return userEmail;
        }

        public void setUserEmail(Object userEmail) {
            this.userEmail = userEmail;
        }

        public String getUserBalance() {
            return userBalance;
        }

        public void setUserBalance(String userBalance) {
            this.userBalance = userBalance;
        }
    }
}
