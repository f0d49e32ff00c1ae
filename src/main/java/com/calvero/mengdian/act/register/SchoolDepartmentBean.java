/*
 * Types the department reply: DataBean wraps the list, and each ListBean pairs a department's id
 * with its name, which SchoolAdapter2 shows as the row text.
 */
package com.calvero.mengdian.act.register;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * Reply of api/login/querySchoolSystem: the departments of a school.
 */
public class SchoolDepartmentBean extends ReplyBean<SchoolDepartmentBean.DataBean> {
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Same shape as SchoolBean's row but with different field names, so SchoolAdapter's cast
         * fails on it and SchoolAdapter2 overrides name.
         */
        public static class ListBean {
            private String schoolSystemId;
            private String schoolSystemName;

            public String getSchoolSystemId() {
                return schoolSystemId;
            }

            public String getSchoolSystemName() {
                return schoolSystemName;
            }
        }
    }
}
