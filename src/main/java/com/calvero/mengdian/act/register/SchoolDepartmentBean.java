package com.calvero.mengdian.act.register;

import java.util.List;

/**
 * Reply of api/login/querySchoolSystem: the departments of a school.
 */
public class SchoolDepartmentBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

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
