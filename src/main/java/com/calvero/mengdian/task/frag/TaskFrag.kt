/*
 * Hosts the task screen. Three child fragments sit in a non-swiping pager linked to a TabLayout,
 * two text buttons open the leave-message list and the publish screen, and iv_news is shown or
 * hidden by a server query. init fills the fragment list, initView wires the pager and tabs, and
 * initData attaches the click handlers. Every onResume calls queryMsgIsNew, whose OkHttp callback
 * runs off the main thread and posts its view changes back to it.
 */
package com.calvero.mengdian.task.frag

import android.content.Intent
import android.support.design.widget.TabLayout
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.calvero.sdk.model.response.CodeMsgBean
import com.lzy.okgo.utils.HttpUtils
import com.calvero.mengdian.R
import com.calvero.mengdian.act.LoginActivity
import com.calvero.mengdian.arouter.ARouterConfig
import com.calvero.mengdian.frag.mengcenter.mrwls.NewBean
import com.calvero.mengdian.task.act.PublishTaskActivity
import com.calvero.mengdian.view.NoScrollViewPager
import com.calvero.sdk.MdApp
import com.calvero.sdk.base.BaseFragment
import com.calvero.sdk.user.Constant

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * @描述 《任务》页面
 */
class TaskFrag :
    BaseFragment() {
    /**
     * Three titles, in the same order as the three fragments added in init. Both are handed to
     * TaskFragmentAdapter together.
     */
    private val mTabTitle = arrayOf("可接任务", "进行中", "我的发布")
    private val mFragmentList = ArrayList<BaseFragment>()


    override fun init() {
        mFragmentList.add(CanTaskFrag())
        mFragmentList.add(LostItemFrag())
        mFragmentList.add(MyPushTaskFrag())
    }

    override fun initListener() {
    }

    /**
     * Looks views up through this.view rather than the view parameter, so the fragment's root view
     * must already exist. The !! throws if it is null.
     */
    override fun initView(view: View?) {
        val rl_title_bar = this.view!!.findViewById<RelativeLayout>(R.id.title_bar)
        val iv_left = rl_title_bar.findViewById<ImageView>(R.id.iv_left)
        //初始隐藏
        iv_left.visibility = View.INVISIBLE

        val pagerAdapter =
            TaskFragmentAdapter(childFragmentManager, mFragmentList, mTabTitle)
        this.view!!.findViewById<NoScrollViewPager>(R.id.viewpager).adapter = pagerAdapter
        // With three pages, a limit of 2 keeps every page alive from any position. From page 0,
        // pages 1 and 2 both lie within two steps.
        this.view!!.findViewById<NoScrollViewPager>(R.id.viewpager).offscreenPageLimit = 2
        this.view!!.findViewById<NoScrollViewPager>(R.id.viewpager).setNoScroll(true)
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps the selected
        // tab and the current page in step.
        this.view!!.findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(
            this.view!!.findViewById<NoScrollViewPager>(
                R.id.viewpager
            )
        )
    }

    /**
     * context!! throws if a click arrives while the fragment is detached.
     */
    override fun initData() {
        //离店留言
        view!!.findViewById<TextView>(R.id.tv_msg).setOnClickListener {
            startActivity(Intent(context!!, LeavingListActivity::class.java))
        }
        //发布任务
        view!!.findViewById<TextView>(R.id.tv_push_task).setOnClickListener {
            startActivity(Intent(context!!, PublishTaskActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.frag_task

    //查询离店留言是否有新留言
    fun queryMsgIsNew() {
        val aRouterConfig = ARouterConfig()
        val mdComponent = MdApp.getMdComponent()
        val token = mdComponent.userInfo.token
        val okHttpClient = OkHttpClient()
        val formBody: FormBody = FormBody.Builder()
            .build()
        //用于请求的request对象
        val request: Request = Request.Builder()
            .post(formBody)
            .url(aRouterConfig.url + "/api/task/queryLeavingIsNew")
            .addHeader("token", "" + token)
            .build()
        //用于执行请求
        val call: Call = okHttpClient.newCall(request)
        //执行Callback回调
        call.enqueue(object : Callback {
            // A network failure hides the badge. activity?. skips the update when detached, and
            // the view check covers a view destroyed before the runnable runs.
            override fun onFailure(call: Call, e: IOException) {
                //注意这里，run()方法的更新ui代码需要runOnUiThread()的调用
                activity?.runOnUiThread(Runnable {
                    if (view == null) return@Runnable
                    val iv_news = view!!.findViewById<ImageView>(R.id.iv_news)
                    iv_news.visibility = View.GONE
                })
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // string() reads the whole body into memory and closes it.
                val result: String = response.body()!!.string()
                // An empty or unreadable reply is handled as a failure.
                val mResponse: NewBean = CodeMsgBean.read(
                    result,
                    NewBean::class.java
                ) ?: return onFailure(call, IOException("HTTP " + response.code()))
                // Code 101 leaves the badge untouched. It shows the server message and opens
                // LoginActivity, where NEW_TASK with CLEAR_TASK wipes the existing task so login
                // is the only screen left.
                if (mResponse.code == 101) {
                    HttpUtils.runOnUiThread {
                        Toast.makeText(
                            mBaseActivity,
                            mResponse.msg,
                            Toast.LENGTH_SHORT
                        ).show()
                        val intent = Intent(
                            mBaseActivity,
                            LoginActivity::class.java
                        )
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                    }
                } else {
                    //注意这里，run()方法的更新ui代码需要runOnUiThread()的调用
                    activity?.runOnUiThread(Runnable {
                        if (view == null) return@Runnable
                        // The badge shows only when the code is STATUS_SUCCESS, data is present
                        // and isIsNew() is true. For example, a success reply with null data hides
                        // it, and so does any other code.
                        if (mResponse.code == Constant.Status.STATUS_SUCCESS) {
                            val data: NewBean.DataEntity? = mResponse.data
                            if (data != null && data.isIsNew()) {
                                val iv_news = view!!.findViewById<ImageView>(R.id.iv_news)
                                iv_news.visibility = View.VISIBLE
                            } else {
                                val iv_news = view!!.findViewById<ImageView>(R.id.iv_news)
                                iv_news.visibility = View.GONE
                            }
                        } else {
                            val iv_news = view!!.findViewById<ImageView>(R.id.iv_news)
                            iv_news.visibility = View.GONE
                        }
                    })
                    response.body()!!.close()
                }
            }
        })
    }

    /**
     * Re-queried on every resume, so the badge refreshes after returning from another screen such
     * as the leave-message list.
     */
    override fun onResume() {
        super.onResume()
        queryMsgIsNew()
    }

}
