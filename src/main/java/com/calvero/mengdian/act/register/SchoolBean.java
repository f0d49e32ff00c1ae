package com.calvero.mengdian.act.register;

import java.util.List;

/**
 * Reply of api/login/querySchoolByName: the schools found.
 */
public class SchoolBean {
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
