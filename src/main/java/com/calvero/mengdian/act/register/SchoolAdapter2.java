package com.calvero.mengdian.act.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvero.mengdian.R;

import java.util.List;

/**
 * Rows of the department list; taps go to the ListView's own item listener.
 */
public class SchoolAdapter2 extends BaseAdapter {
    private final Context context;
    private final List<SchoolDepartmentBean.DataBean.ListBean> list;

    public SchoolAdapter2(Context context, List<SchoolDepartmentBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_school, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_school_name)).setText(list.get(position).getSchoolSystemName());
        return convertView;
    }
}
