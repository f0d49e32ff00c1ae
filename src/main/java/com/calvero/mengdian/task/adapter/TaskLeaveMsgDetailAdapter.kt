/*
 * Feeds a RecyclerView two alternating kinds of row. getItemViewType picks a type from the
 * position's parity, and onCreateViewHolder inflates the matching layout into one of two nested
 * ViewHolder subclasses.
 */
package com.calvero.mengdian.task.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calvero.mengdian.R
import com.calvero.mengdian.view.ViewHolder

class TaskLeaveMsgDetailAdapter(val mContext:Context) : RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Type 0 gets the other-side layout, and any other value gets the me layout.
        return if (viewType==0){
            val view=LayoutInflater.from(mContext).inflate(R.layout.item_leave_msg_detail_other,parent,false)
            TaskLeaveOtherHolder(view)
        }else{
            val view=LayoutInflater.from(mContext).inflate(R.layout.item_leave_msg_detail_me,parent,false)
            TaskLeaveMeHolder(view)
        }
    }

    override fun getItemCount(): Int = 10

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    override fun getItemViewType(position: Int): Int {
        // Even positions give 0 and odd ones give 1. For example, position 3 gives 3 % 2 = 1,
        // which maps to item_leave_msg_detail_me.
        return if (position%2==0){
            0
        }else{
            1
        }
    }

    /**
     * Separate holder subclasses let code tell the two row kinds apart by type check.
     */
    class TaskLeaveOtherHolder(itemView: View):ViewHolder(itemView)
    class TaskLeaveMeHolder(itemView: View):ViewHolder(itemView)
}
