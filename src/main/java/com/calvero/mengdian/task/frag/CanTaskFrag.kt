/*
 * Shows a paged list of tasks from the task API's queryNotReceive endpoint and lets the user claim
 * one through a confirmation popup. Rows live in list_data, which the adapter shares, and page
 * holds the number sent as pageCode. Pull-to-refresh, a successful claim and a bus event clear the
 * list and restart at page 1, while load-more increments page and appends rows. Network callbacks
 * arrive off the UI thread and post list and widget changes back to it. A reply code of 101 sends
 * the user to the login screen.
 */
package com.calvero.mengdian.task.frag

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.calvero.sdk.model.response.CodeMsgBean
import com.lzy.okgo.utils.HttpUtils
import com.calvero.mengdian.R
import com.calvero.mengdian.act.LoginActivity
import com.calvero.mengdian.arouter.ARouterConfig
import com.calvero.mengdian.frag.mengcenter.mrwls.TaskDataBean
import com.calvero.mengdian.task.adapter.CanTaskAdapter
import com.calvero.sdk.MdApp
import com.calvero.sdk.base.BaseFragment

import java.io.IOException

import kotlinx.android.synthetic.main.frag_can_task.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 可接任务
 */
class CanTaskFrag : BaseFragment() {

    /**
     * Holds the most recent confirmation popup; each showPopWindow call replaces it, and the claim
     * callbacks dismiss whatever popup it holds when they run.
     */
    var promptBoxPopupWindow: PopupWindow? = null

    override fun getLayoutId(): Int {
        return R.layout.frag_can_task
    }

    /**
     * Registration here is paired with unregistration in onDestroy, so the bus stops calling
     * onQiangTaskSuccess once the fragment is destroyed.
     */
    override fun init() {
        //注册EventBus
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
    }

    override fun initView(view: View?) {
        // The adapter is given list_data itself, so later clear and addAll calls on that list
        // change what it shows once notifyDataSetChanged is called.
        mCanTaskAdapter = CanTaskAdapter(context!!, list_data)
        xiexin_rec.setAdapter(mCanTaskAdapter)
        xiexin_rec.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        mCanTaskAdapter!!.setJk(object : CanTaskAdapter.Jk {

            // A taskPattern of 1 opens TaskDetailsActivity1. Any other value opens
            // TaskDetailsActivitAy with SHOW set to false. Both get the item string as "list".
            override fun dataJk(taskId: String, taskPattern: Int) {
                if (taskPattern == 1) {
                    val intent = Intent(context!!, TaskDetailsActivity1::class.java)
                    intent.putExtra("list", taskId)
                    startActivity(intent)
                } else {
                    val intent = Intent(context!!, TaskDetailsActivitAy::class.java)
                    intent.putExtra("SHOW", false)
                    intent.putExtra("list", taskId)
                    startActivity(intent)
                }
            }
        })
        // A claim tap on an item only opens the confirmation popup; the claim request is sent from
        // the popup's confirm button.
        mCanTaskAdapter!!.setGetJk(object : CanTaskAdapter.getTask{
            override fun dataJk(taskId: String) {
                showPopWindow(taskId)
            }

        })
        xiexin_rec.setLoadingListener(object : XRecyclerView.LoadingListener {
            // Clearing before resetting page means a pull-to-refresh starts from page 1 with no
            // stale rows left above the new ones.
            override fun onRefresh() {
                list_data!!.clear()
                mCanTaskAdapter!!.notifyDataSetChanged()
                page = 1
                getKjTask()
            }

            // Example: with two pages loaded, page becomes 3 and pageCode 3 is requested; the rows
            // are appended, and if the request fails onFailure puts page back to 2.
            override fun onLoadMore() {
                page++
                getKjTask()
            }
        })


    }

    override fun initData() {
    }

    /**
     * Number of the page last requested, starting at 1.
     */
    var page = 1
    var list_data: ArrayList<TaskDataBean.DataBean.ListBean> = ArrayList()
    /**
     * Sends one POST for the current page and leaves the list unchanged until the reply arrives;
     * it never clears list_data itself, so callers that want a fresh list clear it and set page to
     * 1 first.
     */
    fun getKjTask() {
        val configuration = ARouterConfig()
        val component = MdApp.getMdComponent()
        val token = component.userInfo.token
        val mOkHttpClient = OkHttpClient()
        val formBody = FormBody.Builder()
                .add("pageCode", page.toString())//代表页数，每页一次增加1

                .build()
        val request = Request.Builder()
                .post(formBody)
                .url(configuration.getUrl() + "/api/task/queryNotReceive")
                .addHeader("token", "" + token)
                .build()
        val call = mOkHttpClient.newCall(request)


        call.enqueue(object : Callback {
            // A failed load-more steps page back, so the next one asks for the same page again.
            override fun onFailure(call: Call, e: IOException) {
                val activity = activity
                if (null != activity) {
                    activity.runOnUiThread {
                        if (page > 1) page--
                        if (view == null) return@runOnUiThread
                        // Both indicators are ended because the same callback serves refresh and
                        // load-more, and only one of them is showing.
                        xiexin_rec.loadMoreComplete()
                        xiexin_rec.refreshComplete()
                    }
                }
            }

            // OkHttp runs this on a background thread, so UI work is posted to the UI thread.
            // The activity is null once the fragment is detached, and then that UI work is
            // skipped.
            override fun onResponse(call: Call, response: Response) {
                val activity = activity
                if (null != activity) {
                    activity.runOnUiThread {
                        if (view == null) return@runOnUiThread
                        xiexin_rec.loadMoreComplete()
                        xiexin_rec.refreshComplete()
                    }
                }

                val string = response.body()!!.string()
                // An empty or unreadable reply is handled as a failure.
                val taskDataBean = CodeMsgBean.read(string, TaskDataBean::class.java)
                    ?: return onFailure(call, IOException("HTTP " + response.code()))
                // Code 101 shows the server message and starts LoginActivity with NEW_TASK and
                // CLEAR_TASK, which drops the existing activity stack.
                if (taskDataBean.code == 101) {
                    HttpUtils.runOnUiThread(Runnable {//弹出提示用户
                        Toast.makeText(mBaseActivity, taskDataBean.msg, Toast.LENGTH_SHORT).show()
                        val intent = Intent(mBaseActivity, LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                    })
                } else {
                    // A reply without data adds no rows and leaves page as it is.
                    if (taskDataBean.data != null) {
                        val list = taskDataBean.data!!.list
                        // Posted to the UI thread, and the activity read there, so a reply that
                        // comes before the fragment is attached is applied once it is.
                        HttpUtils.runOnUiThread(Runnable {
                            val activity1 = this@CanTaskFrag.activity
                            if (activity1 != null) {
                                // Rows are appended, so each page adds to those already shown
                                // rather than replacing them.
                                list_data.addAll(list)
                                mCanTaskAdapter!!.notifyDataSetChanged()
                            }
                        })
                        response.body()!!.close()
                    }
                }


            }

        })
    }

    /**
     * Each time the tab becomes visible a fetch is sent; if rows are already shown they are
     * cleared first and page is reset to 1, so returning to a tab with two pages loaded reloads
     * only page 1.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            isVisibles = true
            Log.e("---activity", "isVisibles")
            if (list_data!!.size > 0 || page == 0) {
                list_data!!.clear()
                mCanTaskAdapter!!.notifyDataSetChanged()
                page = 1
            }
            getKjTask()


        } else {
            isVisibles = false
            Log.e("---activity", "false")

        }
    }

    private var isVisibles: Boolean = false
    protected lateinit var mCanTaskAdapter: CanTaskAdapter
    /**
     * Builds a new full-screen popup for one task on every call; confirm sends the claim for that
     * taskId, while cancel and the close icon only dismiss it.
     */
    private fun showPopWindow(taskId: String) {
        val prompt_box = LayoutInflater.from(context).inflate(R.layout.taks_pops, null)
        val tv_content = prompt_box.findViewById<TextView>(R.id.tv_content)
        tv_content.text="确认抢单么？"
        promptBoxPopupWindow = PopupWindow(prompt_box, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
        promptBoxPopupWindow!!.isFocusable = true // 设置PopupWindow可获得焦点

        promptBoxPopupWindow!!.animationStyle = R.style.RightPopAnim
        // 实例化一个ColorDrawable颜色为半透明
        val dw = ColorDrawable(0x32000000)
        // 设置弹出窗体的背景
        promptBoxPopupWindow!!.setBackgroundDrawable(dw)
        promptBoxPopupWindow!!.isOutsideTouchable = true
        // Confirm does not dismiss the popup; acceptTasks's callbacks do so once the server
        // replies or the request fails, so the popup stays up while the claim is in flight.
        prompt_box.findViewById<TextView>(R.id.tv_confirms).setOnClickListener ( object : View.OnClickListener{
            override fun onClick(p0: View?) {
                acceptTasks(taskId)
            }


        })
         prompt_box.findViewById<TextView>(R.id.tv_cancels).setOnClickListener ( object : View.OnClickListener{
             override fun onClick(p0: View?) {
                 promptBoxPopupWindow!!.dismiss()
             }
         } )
        prompt_box.findViewById<ImageView>(R.id.iv_close).setOnClickListener ( object : View.OnClickListener{
            override fun onClick(p0: View?) {
                promptBoxPopupWindow!!.dismiss()
            }
        } )


        // A failure to show the popup is only logged, so the tap then has no visible effect.
        try {
            promptBoxPopupWindow!!.showAtLocation(xiexin_rec, Gravity.BOTTOM, 0, 0)
            promptBoxPopupWindow!!.update()
        } catch (e: Exception) {
            Log.e("promptBoxPopupWindow", e.toString())
        }

    }

    /**
     * Posts the claim for taskId with the user's token. A network failure or an unreadable reply
     * shows a retry toast, dismisses the popup and reloads from page 1; code 0 shows the server
     * message and reloads the same way; any other code except 101 shows the message and dismisses
     * without touching the list.
     */
    private fun acceptTasks(taskId: String) {
        val configuration = ARouterConfig()
        val component = MdApp.getMdComponent()
        val token = component.userInfo.token
        val mOkHttpClient = OkHttpClient()
        val formBody = FormBody.Builder()
                .add("taskId", "" + taskId)

                .build()
        val request = Request.Builder()
                .post(formBody)
                .url(configuration.getUrl() + "/api/task/acceptTask")
                .addHeader("token", "" + token)
                .build()
        val call = mOkHttpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val activity = activity
                if (null != activity) {
                    activity.runOnUiThread {
                        Toast.makeText(context, "抢单失败，请重试", Toast.LENGTH_LONG).show()
                        promptBoxPopupWindow!!.dismiss()
                        list_data!!.clear()
                        mCanTaskAdapter!!.notifyDataSetChanged()
                        page = 1
                        getKjTask()

                    }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val string = response.body()!!.string()
                val canTaskBean = CodeMsgBean.read(string, TaskDataBean::class.java)
                    ?: return onFailure(call, IOException("HTTP " + response.code()))
                // The HTTP status is only logged; the outcome is decided by the code in the body.
                val statuCode = response.code()
                Log.e("---response", "" + statuCode)
                if (canTaskBean.code == 101) {
                    HttpUtils.runOnUiThread(Runnable {//弹出提示用户
                        Toast.makeText(mBaseActivity, canTaskBean.msg, Toast.LENGTH_SHORT).show()
                        val intent = Intent(mBaseActivity, LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                    })
                } else {


                    // Example: a reply with code 0 clears the list and fetches page 1 again, so
                    // the list reflects the server's state after the claim; a reply with code 2
                    // would only show its message and close the popup.
                    when (canTaskBean.code) {
                        0
                        -> {

                            val activity = activity
                            if (null != activity) {
                                activity.runOnUiThread {
                                    Toast.makeText(context, canTaskBean.msg, Toast.LENGTH_LONG).show()
                                    promptBoxPopupWindow!!.dismiss()
                                    list_data!!.clear()
                                    mCanTaskAdapter!!.notifyDataSetChanged()
                                    page = 1
                                    getKjTask()

                                }
                            }
                        }
                        else -> {

                            val activity = activity
                            if (null != activity) {
                                activity.runOnUiThread {
                                    Toast.makeText(context, canTaskBean.msg, Toast.LENGTH_LONG).show()
                                    promptBoxPopupWindow!!.dismiss()

                                }
                            }

                        }
                    }
                    // Logs the content type of the form body that was sent, not that of the reply.
                    Log.e("---data", "onResponse: " + request.body()!!.contentType()!!.toString())
                    response.body()!!.close()
                }
            }

        })


    }


    /**
     * Called by EventBus when a QiangTaskSuccessBean is posted; it reloads from page 1 as a
     * pull-to-refresh does. The event's content is never read, so a null event still triggers the
     * reload. With EventBus's default thread mode this runs on the posting thread, which has to be
     * the UI thread for the adapter update.
     */
    @Subscribe
     fun onQiangTaskSuccess(info: QiangTaskSuccessBean?) {

        list_data!!.clear()
        mCanTaskAdapter!!.notifyDataSetChanged()
        page = 1
        getKjTask()
    }

    override fun onDestroy() {
        super.onDestroy()
        //注销EventBus
        EventBus.getDefault().unregister(this)
    }
}
