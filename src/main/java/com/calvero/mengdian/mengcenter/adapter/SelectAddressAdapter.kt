/*
 * Builds rows for a RecyclerView by inflating item_select_address into the shared ViewHolder type;
 * binding sets nothing, so every row shows the layout exactly as inflated.
 */
package com.calvero.mengdian.mengcenter.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.calvero.mengdian.R
import com.calvero.mengdian.view.ViewHolder

class SelectAddressAdapter(val mContext: Context) : RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing parent lets its layout params apply, while attachToRoot false leaves adding the
        // view to RecyclerView itself.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_select_address, parent, false)
        return ViewHolder(view)
    }

    /**
     * Always reports ten rows, whatever data exists.
     */
    override fun getItemCount() = 10

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    }

}
