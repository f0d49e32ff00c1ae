package com.calvero.mengdian.view

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * RecyclerView holder that keeps its row as [view], so adapters reach the row's views through it.
 */
open class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
