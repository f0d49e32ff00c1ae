/*
 * Supplies a RecyclerView with rows inflated from item_task_my_push, each wrapped in the shared
 * ViewHolder.
 */
package com.calvero.mengdian.task.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.calvero.mengdian.R
import com.calvero.mengdian.view.ViewHolder

class MyPushTaskAdapter(val context: Context) : RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The parent is passed only so the layout root's params apply, and false leaves attaching
        // the view to the RecyclerView.
        val view=LayoutInflater.from(context).inflate(R.layout.item_task_my_push,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = 10

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }
}
