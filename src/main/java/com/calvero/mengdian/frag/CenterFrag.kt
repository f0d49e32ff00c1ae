/*
 * Supplies the frag_center layout to BaseFragment and leaves every view, data, listener and setup
 * hook empty.
 */
package com.calvero.mengdian.frag

import android.view.View

import com.calvero.mengdian.R
import com.calvero.sdk.base.BaseFragment

class CenterFrag : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.frag_center

    }

    override fun initView(view: View?) {}
    override fun initData() {}
    override fun initListener() {}
    override fun init() {}
}
