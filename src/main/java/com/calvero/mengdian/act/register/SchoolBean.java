/*
 * Types the school search reply: DataBean wraps the list, and each ListBean pairs a school's id
 * with the name that SchoolAdapter shows as the row text.
 */
package com.calvero.mengdian.act.register;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * Reply of api/login/querySchoolByName: the schools found.
 */
public class SchoolBean extends ReplyBean<SchoolBean.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String schoolId;
            private String schoolName;

            public String getSchoolId() {
                return schoolId;
            }

            public String getSchoolName() {
                return schoolName;
            }
        }
    }
}
