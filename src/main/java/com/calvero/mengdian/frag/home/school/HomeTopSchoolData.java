package com.calvero.mengdian.frag.home.school;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/home/querySchoolLogoAndName: the user's school logo url and name.
 */
public class HomeTopSchoolData extends ReplyBean<HomeTopSchoolData.DataBean> {
    public static class DataBean {
        private String schoolLogo;
        private String schoolName;

        public String getSchoolLogo() {
            return schoolLogo;
        }

        public String getSchoolName() {
            return schoolName;
        }
    }
}
