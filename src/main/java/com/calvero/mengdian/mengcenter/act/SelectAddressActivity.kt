/*
 * Shows the activity_select_address screen as a vertical list whose rows come from
 * SelectAddressAdapter; the list is set up in initView, and the other hooks are empty.
 */
package com.calvero.mengdian.mengcenter.act

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.calvero.mengdian.R
import com.calvero.mengdian.mengcenter.adapter.SelectAddressAdapter
import com.calvero.sdk.base.BaseActivity
import kotlinx.android.synthetic.main.activity_select_address.*

class SelectAddressActivity : BaseActivity() {
    override fun getLayoutId()= R.layout.activity_select_address

    override fun init() {
    }

    override fun initView() {
        // The adapter receives this activity as its Context and uses it to inflate each row; the
        // vertical, non-reversed LinearLayoutManager places position 0 at the top.
        recyclerView.adapter = SelectAddressAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    override fun initData() {

    }

    override fun initListener() {
        
    }
}
