/*
 * Adapts a list of school search results to ListView rows, each an item_school view showing the
 * text that name returns for its element. getView inflates a new row only when no view is passed
 * in for reuse, then sets the name text. When a listener has been set, it also attaches a click
 * handler that forwards the row's view and position. Subclasses change the row text by overriding
 * name, as SchoolAdapter2 does for departments.
 */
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
 * Rows of the school search popup; a tapped row goes to the OnItemClickListener, or without one
 * to the ListView's own item listener.
 */
public class SchoolAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held as given, not copied, so rows follow the list's current contents; name casts each
     * element, so elements must be of the type name expects.
     */
    private final List<?> list;
    private OnItemClickListener onItemClickListener;

    public SchoolAdapter(Context context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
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
        // The position doubles as the id, so an id moves with the row whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_school, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_school_name)).setText(name(list.get(position)));
        // Without a listener no handler is set, which leaves taps to the ListView; with one, each
        // call replaces the handler, so a reused view reports its new position.
        if (onItemClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
        return convertView;
    }

    /**
     * Casts to SchoolBean.DataBean.ListBean; a list of another type needs a subclass that
     * overrides this, or getView throws ClassCastException.
     */
    protected String name(Object item) {
        return ((SchoolBean.DataBean.ListBean) item).getSchoolName();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
