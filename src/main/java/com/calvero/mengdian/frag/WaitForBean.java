package com.calvero.mengdian.frag;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/user/queryRealInfo: the saved real-name record.
 */
public class WaitForBean extends ReplyBean<WaitForBean.DataBean> {
    /**
     * Image URLs, text fields, the school's id and name, sex (0 or 1) and review state confirm (0 not sent, 1 done, 2 in
     * review, 3 refused).
     */
    public static class DataBean {
        private String studentIdCard;
        private String idCardImg;
        private String idCardImgBack;
        private String userName;
        private String idCard;
        private String schoolId;
        private String schoolName;
        private String systemName;
        private int sex;
        private int confirm;

        public String getStudentIdCard() {
            return studentIdCard;
        }

        public String getIdCardImg() {
            return idCardImg;
        }

        public String getIdCardImgBack() {
            return idCardImgBack;
        }

        public String getUserName() {
            return userName;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getSystemName() {
            return systemName;
        }

        public int getSex() {
            return sex;
        }

        public int getConfirm() {
            return confirm;
        }
    }
}
