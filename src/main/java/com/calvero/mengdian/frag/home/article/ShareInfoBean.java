package com.calvero.mengdian.frag.home.article;

/**
 * Reply of the share endpoints read by ShareActivity: the bonus (sent as BonusAmount or
 * bonusAmount), the number of invited users, the QR image url, and the share title and text.
 * ShareActivity reads the fields directly.
 */
public class ShareInfoBean {
    public int code;
    public String msg;
    public Data data;

    public String getMsg() {
        return msg;
    }

    public static class Data {
        public String BonusAmount;
        public String bonusAmount;
        public String translateNum;
        public String url;
        public String title;
        public String content;
    }
}
