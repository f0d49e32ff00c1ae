/*
 * Hosts the activity_task_leave_msg_detail screen and shows TaskLeaveMsgDetailAdapter rows in a
 * vertical RecyclerView.
 */
package com.calvero.mengdian.task.act

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.calvero.mengdian.R
import com.calvero.mengdian.task.adapter.TaskLeaveMsgDetailAdapter
import com.calvero.sdk.base.BaseActivity
import kotlinx.android.synthetic.main.activity_task_leave_msg_detail.*

class TaskLeaveMsgDetailActivity : BaseActivity() {
    override fun getLayoutId()= R.layout.activity_task_leave_msg_detail

    override fun init() {
        // recyclerView comes from the synthetic import for this layout, so it resolves only once
        // that layout is the activity's content view.
        recyclerView.adapter=TaskLeaveMsgDetailAdapter(this)
        // VERTICAL with reverseLayout false puts the first adapter position at the top of the
        // list.
        recyclerView.layoutManager=LinearLayoutManager(this,RecyclerView.VERTICAL,false)
    }

    override fun initView() {

    }

    override fun initData() {
    }

    override fun initListener() {
    }
}
