package com.calvero.mengdian.act.register;

import android.content.Context;

import java.util.List;

/**
 * Rows of the department list; taps go to the ListView's own item listener.
 */
public class SchoolAdapter2 extends SchoolAdapter {

    public SchoolAdapter2(Context context, List<SchoolDepartmentBean.DataBean.ListBean> list) {
        super(context, list);
    }

    @Override
    protected String name(Object item) {
        return ((SchoolDepartmentBean.DataBean.ListBean) item).getSchoolSystemName();
    }
}
