/*
 * Shows the current user's released tasks in a paged pull-to-refresh list, and lets the user mark
 * a task complete, cancel it or ask for a refund. Pages come from getKjTask, which posts the page
 * number with the user's token and merges the reply into list_data on the main thread. Refresh,
 * becoming visible, action replies and a SendTaskSuccessBean event reset page to 1, clear the list
 * and fetch again. The adapter raises the three actions, each opened through a dialog and sent as
 * a form POST. Replies arrive on OkHttp's background threads, so the callbacks post list and view
 * changes to the main thread, and a parsed code of 101 sends the user to LoginActivity.
 */
package com.calvero.mengdian.task.frag

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.calvero.sdk.model.response.CodeMsgBean
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lzy.okgo.utils.HttpUtils
import com.calvero.mengdian.R
import com.calvero.mengdian.act.LoginActivity
import com.calvero.mengdian.arouter.ARouterConfig
import com.calvero.mengdian.frag.mengcenter.mrwls.TaskDataBean
import com.calvero.mengdian.task.adapter.CanTaskAdapter3
import com.calvero.mengdian.task.dialog.ApplyRefundDialog
import com.calvero.mengdian.task.dialog.OpenTaskDialog
import com.calvero.sdk.MdApp
import com.calvero.sdk.base.BaseFragment
import com.calvero.sdk.user.Constant
import java.io.IOException
import java.util.ArrayList
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registers with EventBus in init and unregisters in onDestroy, so onSendTaskSuccess only receives
 * events between those two calls.
 */
class MyPushTaskFrag :BaseFragment() {
    /**
     * Set true or false by setUserVisibleHint, next to a log line; no other code in this class
     * writes it.
     */
    private  var isVisibles :Boolean=false
    /**
     * Built in initView. Because it is lateinit, any use before initView throws, and
     * setUserVisibleHint returns early while the view is null.
     */
    protected lateinit var mCanTaskAdapter: CanTaskAdapter3
    /**
     * Rows for the list, passed to the adapter when it is built. Each change to it in this class
     * is followed by notifyDataSetChanged. Load-more replies append rows, and a reply for page 1
     * replaces them.
     */
    var list_data = ArrayList<TaskDataBean.DataBean.ListBean>()
    /**
     * One-based page number, sent as pageCode. Load-more adds one, a failed fetch takes one back
     * while it is above 1, and refresh and the reloading action replies set it back to 1.
     */
    var page =1
    override fun initListener() {

    }
    override fun init() {

        // Paired with unregister in onDestroy. Without this call onSendTaskSuccess is never
        // invoked.
        EventBus.getDefault().register(this)
    }



    override fun initData() {
        // First load, using the initial page of 1.
        getKjTask()
    }
    override fun getLayoutId(): Int {
        return R.layout.frag_task_other
    }


    override fun initView(view: View?) {

        // The adapter must exist before the three action listeners below are set on it.
        mCanTaskAdapter = CanTaskAdapter3(context!!,list_data)
        getView()!!.findViewById<XRecyclerView>(R.id.recyclerViews).adapter = mCanTaskAdapter
        getView()!!.findViewById<XRecyclerView>(R.id.recyclerViews).layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)

        // The adapter reports a completion request through WanCheng's cancel method. Only the
        // dialog's confirm button sends it on: the button closes the dialog and calls
        // getKjWanCheng with the id.
        mCanTaskAdapter.setWancheng(object : CanTaskAdapter3.WanCheng {
            override fun cancel(taskId: String) {
                val openTaskDialog = OpenTaskDialog(context!!,"确认完成吗 ")
                openTaskDialog.show()
                openTaskDialog.findViewById<View>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        openTaskDialog.dismiss()
                        getKjWanCheng(taskId)
                    }
                })
            }
        })
        // Same confirm flow, but the confirmed id goes to setCancel, which posts with an empty
        // refund reason.
        mCanTaskAdapter.setCancelTask(object : CanTaskAdapter3.cancelTask {
            override fun cancel(taskId: String) {
                val openTaskDialog = OpenTaskDialog(context!!,"确认取消吗 ")
                openTaskDialog.show()
                openTaskDialog.findViewById<View>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        openTaskDialog.dismiss()
                        setCancel(taskId)
                    }
                })
            }

        })
        mCanTaskAdapter.setTuikuanTask(object : CanTaskAdapter3.tuikuanTask{
            override fun tuikuan(taskId: String) {

                // The refund dialog has a remark field and a commit button instead of a plain
                // confirm.
                val openTaskDialog = ApplyRefundDialog(context!!)

                openTaskDialog.show()
                // The field is looked up once here, but its text is read only when commit is
                // clicked. Whatever the user has typed by then is sent, and an empty field sends
                // an empty reason.
                var edt_remark = openTaskDialog.findViewById<EditText>(R.id.edt_remark)
                openTaskDialog.findViewById<View>(R.id.tv_commit).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        getTuikuan(taskId,edt_remark.text.toString())
                        openTaskDialog.dismiss()
                    }
                })
            }
        })
        getView()!!.findViewById<XRecyclerView>(R.id.recyclerViews).setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Rows are cleared before the reply arrives, so a failed fetch or a reply without
                // a list leaves the list empty.
                list_data.clear()
                mCanTaskAdapter.notifyDataSetChanged()
                page=1
                getKjTask()
            }

            override fun onLoadMore() {
                // Raised before the request so the form carries the next page. For example, after
                // the first page it sends 2, and a failure brings it back to 1.
                page=page+1
                getKjTask()
            }
        })
    }


    /**
     * Posts page to queryMeRelease with the user's token. On the main thread it then stops both
     * loading spinners and merges the returned rows into list_data.
     */
    internal fun getKjTask() {

        val aRouterConfig = ARouterConfig()
        val mApplicationComponent  = MdApp.getMdComponent()
        val userInfo = mApplicationComponent.userInfo
        val token = userInfo.token
        // A new client is made for each call, and enqueue runs the request asynchronously on
        // OkHttp's threads.
        val client = OkHttpClient()
        // The page this request asks for; a reply for page 1 replaces the rows instead of adding.
        val pageCode = page
        val formBody = FormBody.Builder()
            .add("pageCode","" + page)
            .build()
        val request = Request.Builder()
            .post(formBody)
            .url(aRouterConfig.url + "/api/task/queryMeRelease")
            .addHeader("token", token + "")
            .build()

        client.newCall(request).enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                // Even on failure both spinners are stopped, so a refresh or load-more never stays
                // stuck, and a failed load-more steps page back so that page is asked again.
                // activity?. skips the update once the fragment is detached.
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (page > 1) page--
                        if (getView() == null) return
                        getView()!!.findViewById<XRecyclerView>(R.id.recyclerViews).loadMoreComplete(); getView()!!.findViewById<XRecyclerView>(R.id.recyclerViews).refreshComplete()
                    }
                })
            }

            override fun onResponse(call: Call, response: Response) {
                // Spinners stop for every reply, before parsing, including login-expired replies
                // and replies with no list.
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        if (getView() == null) return
                        getView()!!.findViewById<XRecyclerView>(R.id.recyclerViews).loadMoreComplete(); getView()!!.findViewById<XRecyclerView>(R.id.recyclerViews).refreshComplete()
                    }
                })
                val result = response.body()!!.string()
                // An empty or unreadable reply is handled as a failure.
                val fromJson = CodeMsgBean.read(result, TaskDataBean::class.java)
                    ?: return onFailure(call, IOException("HTTP " + response.code()))
                // 101 counts as an expired login. The server's message is shown, and LoginActivity
                // starts with NEW_TASK and CLEAR_TASK, which clears the existing task before the
                // login screen opens.
                if (fromJson.code == 101){
                    HttpUtils.runOnUiThread(object :Runnable{
                        override fun run() {
                            Toast.makeText(mBaseActivity,fromJson.msg, Toast.LENGTH_SHORT).show()
                            val intent = Intent(mBaseActivity, LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or  Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        }
                    })
                }else{
                    // A reply without data or without a list adds nothing and leaves the current
                    // rows untouched.
                    if (fromJson.data != null && fromJson.data.list!=null){
                        val list = fromJson.data.list
                        activity?.runOnUiThread(object :Runnable{
                            override fun run() {
                                // pageCode is checked instead of page, because page may have
                                // changed before this runs. For example, a refresh reply for page
                                // 1 that arrives after load-more has raised page to 2 still
                                // replaces the rows.
                                if (pageCode == 1) list_data.clear()
                                list_data.addAll(list)
                                mCanTaskAdapter.notifyDataSetChanged()
                            }
                        })
                    }
                    response.body()!!.close()
                }


            }

        })
    }
    /**
     * Showing the page refetches, as long as the view exists; hiding it only records the flag and
     * logs.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            isVisibles = true
            Log.e("---activity","isVisibles")
            // Before the view is made there is no adapter yet; initData makes the first fetch.
            if (view == null) return
            // Each time the tab becomes visible, the list is cleared and reset to page 1 when it
            // holds items or page is already 1. If the list is empty at page 3, page stays 3 and
            // that page is fetched again. Once the view exists, the fetch below always runs.
            if (list_data.size >0||page==1){
                list_data.clear()
                mCanTaskAdapter.notifyDataSetChanged()
                page = 1
            }
            getKjTask()
        } else {
            isVisibles = false
            Log.e("---activity","false")
        }
    }

    //完成
    internal fun getKjWanCheng(task_id : String) {
        // Sends the task id to confirmCompleteByUser. A network failure or unreadable reply runs
        // the empty onFailure, so the list stays unchanged and no message appears.
        val aRouterConfig = ARouterConfig()
        val mApplicationComponent  = MdApp.getMdComponent()
        val userInfo = mApplicationComponent.userInfo
        val token = userInfo.token
        val client = OkHttpClient()
        val formBody = FormBody.Builder()
            .add("taskId",task_id)
            .build()
        val request = Request.Builder()
            .post(formBody)
            .url(aRouterConfig.url + "/api/task/confirmCompleteByUser")
            .addHeader("token", token + "")
            .build()

        client.newCall(request).enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body()!!.string()
                val fromJson = CodeMsgBean.read(result, TaskDataBean::class.java)
                    ?: return onFailure(call, IOException("HTTP " + response.code()))
                if (fromJson.code == 101){
                    HttpUtils.runOnUiThread(object :Runnable{
                        override fun run() {
                            Toast.makeText(mBaseActivity,fromJson.msg, Toast.LENGTH_SHORT).show()
                            val intent = Intent(mBaseActivity, LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or  Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        }
                    })
                }else{
                    activity?.runOnUiThread(object :Runnable{
                        override fun run() {
                            // Success needs HTTP 200 and code 0; a refusal shows the server's
                            // message. Any other status gets no toast and no reload.
                            if (response.code()==200 && fromJson.code == Constant.Status.STATUS_SUCCESS){
                                // The list is cleared and refetched from page 1 so the completed
                                // task shows its new state.
                                Toast.makeText(context!!, "完成任务!!", Toast.LENGTH_LONG).show()
                                list_data.clear()
                                mCanTaskAdapter.notifyDataSetChanged()
                                page = 1
                                getKjTask()
                            } else if (response.code()==200) {
                                Toast.makeText(context!!, fromJson.msg, Toast.LENGTH_LONG).show()
                            }

                        }

                    })
                    // Logs the content type of the posted form. A FormBody always reports one, so
                    // the !! holds.
                    val contentType = request.body()!!.contentType()
                    Log.e("---data", "onResponse: " + contentType!!.toString())
                    response.body()!!.close()
                }


            }

        })
    }

    /**
     * Posts the id with an empty refundReason to cancelTask, the same endpoint getTuikuan uses
     * with a typed reason.
     */
    internal fun setCancel(task_id : String) {
        val aRouterConfig = ARouterConfig()
        val mApplicationComponent  = MdApp.getMdComponent()
        val userInfo = mApplicationComponent.userInfo
        val token = userInfo.token
        val client = OkHttpClient()
        val formBody = FormBody.Builder()
            .add("taskId",task_id)
            .add("refundReason","")
            .build()
        val request = Request.Builder()
            .post(formBody)
            .url(aRouterConfig.url + "/api/task/cancelTask")
            .addHeader("token", token + "")
            .build()

        client.newCall(request).enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body()!!.string()
                // Parsed as WeiDuBeans; only code and msg are used from it.
                val fromJson = CodeMsgBean.read(result, WeiDuBeans::class.java)
                    ?: return onFailure(call, IOException("HTTP " + response.code()))
                if (fromJson.code == 101){
                    HttpUtils.runOnUiThread(object :Runnable{
                        override fun run() {
                            Toast.makeText(mBaseActivity,fromJson.msg, Toast.LENGTH_SHORT).show()
                            val intent = Intent(mBaseActivity, LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or  Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        }
                    })
                }else{
                    activity?.runOnUiThread(object :Runnable{
                        override fun run() {
                            // Runs for any parsed code other than 101, so the server's text is
                            // shown and page 1 is reloaded whether the cancel succeeded or was
                            // refused.
                            Toast.makeText(context!!, fromJson.msg, Toast.LENGTH_LONG).show()
                            list_data.clear()
                            mCanTaskAdapter.notifyDataSetChanged()
                            page = 1
                            getKjTask()
                        }

                    })
                    val contentType = request.body()!!.contentType()
                    Log.e("---data", "onResponse: " + contentType!!.toString())
                    response.body()!!.close()
                }


            }

        })
    }

    /**
     * Refund request, handled like setCancel. It differs only in sending the reason the user
     * typed, so any reply other than 101 also shows the message and reloads page 1.
     */
    internal fun getTuikuan(task_id: String,refundReason:String) {
        val aRouterConfig = ARouterConfig()
        val mApplicationComponent  = MdApp.getMdComponent()
        val userInfo = mApplicationComponent.userInfo
        val token = userInfo.token
        val client = OkHttpClient()
        val formBody = FormBody.Builder()
            .add("taskId",task_id)
            .add("refundReason",refundReason)
            .build()
        val request = Request.Builder()
            .post(formBody)
            .url(aRouterConfig.url + "/api/task/cancelTask")
            .addHeader("token", token + "")
            .build()

        client.newCall(request).enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body()!!.string()
                val fromJson = CodeMsgBean.read(result, WeiDuBeans::class.java)
                    ?: return onFailure(call, IOException("HTTP " + response.code()))
                if (fromJson.code == 101){
                    HttpUtils.runOnUiThread(object :Runnable{
                        override fun run() {
                            Toast.makeText(mBaseActivity,fromJson.msg, Toast.LENGTH_SHORT).show()
                            val intent = Intent(mBaseActivity, LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or  Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                        }
                    })
                }else{
                    activity?.runOnUiThread(object :Runnable{
                        override fun run() {
                            // The message comes straight from the server, with no check of the
                            // code.
                            Toast.makeText(context!!, fromJson.msg, Toast.LENGTH_LONG).show()

                            list_data.clear()
                            mCanTaskAdapter.notifyDataSetChanged()
                            page = 1
                            getKjTask()
                        }

                    })
                    val contentType = request.body()!!.contentType()
                    Log.e("---data", "onResponse: " + contentType!!.toString())
                    response.body()!!.close()
                }


            }

        })
    }

    //完成
    private fun setComplete(task_id : String) {
        // Posts to the same completion endpoint as getKjWanCheng but never parses the reply. On
        // status 200 it toasts the Response object's string form. It does not check for 101 and
        // does not reload the list.
        val aRouterConfig = ARouterConfig()
        val mApplicationComponent  = MdApp.getMdComponent()
        val userInfo = mApplicationComponent.userInfo
        val token = userInfo.token
        val client = OkHttpClient()
        val formBody = FormBody.Builder()
            .add("taskId",task_id)
            .build()
        val request = Request.Builder()
            .post(formBody)
            .url(aRouterConfig.url + "/api/task/confirmCompleteByUser")
            .addHeader("token", token + "")
            .build()

        client.newCall(request).enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                activity?.runOnUiThread(object :Runnable{
                    override fun run() {
                        if (response.code()==200){
                            Toast.makeText(context!!, "" + response, Toast.LENGTH_LONG).show()
                        }
                    }

                })
                val contentType = request.body()!!.contentType()
                Log.e("---data", "onResponse: " + contentType!!.toString())
                response.body()!!.close()

            }

        })
    }

    /**
     * EventBus handler with the default thread mode, so it runs on whichever thread posts the
     * event. The event's content is ignored, and the list is cleared and refetched from page 1.
     */
    @Subscribe()
    fun onSendTaskSuccess(info : SendTaskSuccessBean?) {
        //更新UI
        list_data.clear()
        mCanTaskAdapter.notifyDataSetChanged()
        page = 1
        getKjTask()
    }
    /**
     * Ends the registration made in init, so EventBus stops delivering events to this fragment
     * once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


}
