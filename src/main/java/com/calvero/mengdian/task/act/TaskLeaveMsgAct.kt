/*
 * Hosts the activity_task_leave_msg screen, listing TaskLeaveMsgAdapter rows top to bottom in its
 * RecyclerView.
 */
package com.calvero.mengdian.task.act

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.calvero.mengdian.R
import com.calvero.mengdian.task.adapter.TaskLeaveMsgAdapter
import com.calvero.sdk.base.BaseActivity
import kotlinx.android.synthetic.main.activity_task_leave_msg.*

class TaskLeaveMsgAct : BaseActivity() {
    override fun getLayoutId()= R.layout.activity_task_leave_msg

    override fun init() {
        // Both the adapter and the layout manager are set in init, with this activity passed as
        // the Context; the remaining hooks do nothing.
        recyclerView.adapter=TaskLeaveMsgAdapter(this)
        recyclerView.layoutManager=LinearLayoutManager(this,RecyclerView.VERTICAL,false)
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun initListener() {
    }
}
