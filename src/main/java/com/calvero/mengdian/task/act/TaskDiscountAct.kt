/*
 * Hosts the activity_task_discount screen and fills its RecyclerView with TaskDiscountAdapter
 * rows, listed top to bottom.
 */
package com.calvero.mengdian.task.act

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.calvero.mengdian.R
import com.calvero.mengdian.task.adapter.TaskDiscountAdapter
import com.calvero.sdk.base.BaseActivity
import kotlinx.android.synthetic.main.activity_task_discount.*

class TaskDiscountAct : BaseActivity() {
    override fun getLayoutId()= R.layout.activity_task_discount

    override fun init() {
        // Unlike SelectAddressActivity, this list is wired in init rather than initView; initView,
        // initData and initListener are all empty here.
        recyclerView.adapter= TaskDiscountAdapter(this)
        recyclerView.layoutManager= LinearLayoutManager(this,RecyclerView.VERTICAL,false)
    }


    override fun initView() {
    }

    override fun initData() {
    }

    override fun initListener() {
    }
}
