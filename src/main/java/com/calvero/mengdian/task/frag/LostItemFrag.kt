/*
 * Shows a paged, pull-to-refresh list of tasks from the server's queryWaitComplete endpoint and
 * lets the user open a task, mark it complete, or agree to or refuse its refund. initView connects
 * the adapter callbacks to detail screens and confirmation dialogs, and connects the XRecyclerView
 * loading listener to getKjTask. onResume, pull-to-refresh, becoming visible, and each successful
 * action all set page to 1 and reload. setComplete and setConfirm post one action each, then
 * reload from page 1. In every request, a reply code of 101 shows the server message and opens
 * LoginActivity in a cleared task.
 */
package com.calvero.mengdian.task.frag

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.calvero.sdk.model.response.CodeMsgBean
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.lzy.okgo.utils.HttpUtils
import com.calvero.mengdian.R
import com.calvero.mengdian.act.LoginActivity
import com.calvero.mengdian.arouter.ARouterConfig
import com.calvero.mengdian.frag.mengcenter.mrwls.TaskDataBean
import com.calvero.mengdian.task.adapter.CanTaskAdapter2
import com.calvero.mengdian.task.dialog.OpenTaskDialog
import com.calvero.sdk.MdApp
import com.calvero.sdk.base.BaseFragment
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class LostItemFrag : BaseFragment() {
    private var isVisibles: Boolean =false
    private var kejian: Boolean =false
    protected lateinit var  mCanTaskAdapter2: CanTaskAdapter2

    /**
     * Backing rows for the list; the same instance is passed to CanTaskAdapter2 in initView, and
     * the code clears and fills it in place before calling notifyDataSetChanged rather than
     * assigning a new list.
     */
    var list_data =ArrayList<TaskDataBean.DataBean.ListBean>()
    /**
     * Page number sent as pageCode, starting at 1: onLoadMore raises it, a failed request lowers
     * it while it is above 1, and every full reload sets it back to 1.
     */
    var page:Int=1
    /**
     * Holds the last string the adapter reported through setTypeJk; it starts as "1".
     */
    private var typeJk:String="1"
    /**
     * The layout must hold the XRecyclerView with id recyclerViews, which initView and every
     * network callback look up by that id.
     */
    override fun getLayoutId(): Int {
        return R.layout.frag_lost_items
    }

    override fun init() {
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    /**
     * Every lookup here asserts getView() non-null, so the fragment's view must already exist when
     * this runs; mCanTaskAdapter2 is also first assigned here, and the reload paths below need it
     * set.
     */
    override fun initView(view: View?) {

        mCanTaskAdapter2 = CanTaskAdapter2(context!!, list_data!!)
        getView()!!.findViewById<XRecyclerView>(R.id.recyclerViews).setAdapter(mCanTaskAdapter2)
        getView()!!.findViewById<XRecyclerView>(R.id.recyclerViews).setLayoutManager(LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false));
        // Pattern 1 opens TaskDetailsActivity1, and any other pattern opens TaskDetailsActivitAy
        // with SHOW set to true. Both receive the row string as the "list" extra.
        mCanTaskAdapter2.setJk(object : CanTaskAdapter2.Jk {
            override fun dataJk(taskId: String, taskPattern: Int) {

                if (taskPattern == 1) {
                    val intents = Intent(context!!, TaskDetailsActivity1::class.java)
                    intents.putExtra("list", taskId)
                    startActivity(intents)
                } else {
                    val intents = Intent(context!!, TaskDetailsActivitAy::class.java)
                    intents.putExtra("SHOW", true)
                    intents.putExtra("list", taskId)
                    startActivity(intents)

                }
            }
        })
        // Type 4 asks the user to confirm agreeing to the refund and type 1 asks them to confirm
        // refusing it; only after OK is the same type passed to setConfirm as taskStatus, and any
        // other type does nothing.
        mCanTaskAdapter2.setConfirms(object : CanTaskAdapter2.confirm {
            override fun dataJk(taskId: String, type: Int) {

                if (type == 4) {
                    val mDialog = OpenTaskDialog(context!!, "确认同意退款吗 ")
                    mDialog.show()
                    // Only tv_confirm gets a listener here; it closes the dialog before sending
                    // the request.
                    mDialog.findViewById<View>(R.id.tv_confirm).setOnClickListener {
                        mDialog.dismiss()
                        setConfirm(taskId, type)

                    }
                } else if (type == 1) {
                    val mDialog = OpenTaskDialog(context!!, "确认拒绝退款吗 ")
                    mDialog.show()
                    mDialog.findViewById<View>(R.id.tv_confirm).setOnClickListener {
                        mDialog.dismiss()
                        setConfirm(taskId, type)
                    }
                }

            }
        })
        // Every completion goes through a confirmation dialog; the row's taskId reaches
        // setComplete only after the user presses OK.
        mCanTaskAdapter2.setComplete(object : CanTaskAdapter2.complete {
            override fun dataJk(taskId: String) {

                val mDialog = OpenTaskDialog(context!!, "确认完成该任务吗 ")
                mDialog.show()
                mDialog.findViewById<View>(R.id.tv_confirm).setOnClickListener {
                    mDialog.dismiss()
                    setComplete(taskId)

                }
            }
        })
        mCanTaskAdapter2.setTypeJk(object : CanTaskAdapter2.typeJk {
            override fun dataJk(lists: String) {

                typeJk = lists
            }
        })
        // Refresh empties the rows and sets page to 1 before fetching; load-more raises page
        // first, so with page 2 showing it asks for pageCode 3, and a failure brings page back to
        // 2.
        getView()!!.findViewById<XRecyclerView>(R.id.recyclerViews).setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                list_data!!.clear()
                mCanTaskAdapter2!!.notifyDataSetChanged()
                page = 1
                getKjTask()
            }

            override fun onLoadMore() {
                page++
                getKjTask()
            }
        })
    }

    /**
     * Each resume reloads from page 1, for example after coming back from a detail screen; the
     * list is emptied before the request, so it stays empty until the reply arrives.
     */
    override fun onResume() {
        list_data!!.clear()
        mCanTaskAdapter2!!.notifyDataSetChanged()
        page = 1
        getKjTask()
        super.onResume()
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        // This and the lifecycle overrides below only log under the tag "---activity" and then
        // call super.
        Log.e("---"+"activity", "onMultiWindowModeChanged")
        super.onMultiWindowModeChanged(isInMultiWindowMode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e("---"+"activity", "onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.e("---"+"activity", "onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        Log.e("---"+"activity", "onPause")
        super.onPause()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        Log.e("---"+"activity", "onViewStateRestored")
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onStart() {
        Log.e("---"+"activity", "onStart")
        super.onStart()
    }

    override fun onAttach(context: Context?) {
        Log.e("---"+"activity", "onAttach")
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.e("---"+"activity", "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        Log.e("---"+"activity", "onDestroy")
        super.onDestroy()
    }

    /**
     * When the fragment becomes visible with 12 rows on page 2, the rows are cleared, page is set
     * to 1, and page 1 is fetched; with an empty list on page 1, it fetches page 1 without
     * clearing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            isVisibles = true
            Log.e("---"+"activity", "isVisibles")
            if (list_data.size > 0 || page == 0) {
                list_data!!.clear()
                mCanTaskAdapter2!!.notifyDataSetChanged()
                page = 1
            }
            getKjTask()
        } else {

            isVisibles = false
            Log.e("---"+"activity", "false")
        }
    }

   /**
    * Only logs whether the fragment became hidden or shown; the list is not reloaded here.
    */
   override fun onHiddenChanged(hidden: Boolean) {

       if(hidden){
           Log.e("---"+"activity", "不可见")

       }else{

           Log.e("---"+"activity", "可见")

       }
       super.onHiddenChanged(hidden);//实现super方法
    }

    override fun onAttachFragment(childFragment: Fragment?) {
        Log.e("---"+"activity", "onAttachFragment")
        super.onAttachFragment(childFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.e("---"+"activity", "onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * 获取空闲任务
     */
    internal fun getKjTask(){
    // A new ARouterConfig and OkHttpClient are built on each call, and the token is read at call
    // time, so a token stored after an earlier request is sent by the next one.
    val aRouterConfig: ARouterConfig = ARouterConfig()
    val token = MdApp.getMdComponent().userInfo.token
    val client = OkHttpClient()
    // The page this request asks for; a reply for page 1 replaces the rows instead of adding.
    val pageCode = page
    // The form carries only pageCode, and the token travels as a header.
    val form2 = FormBody.Builder()
            .add("pageCode", page.toString())
            .build()
    val request = Request.Builder()
            .post(form2)
            .url(aRouterConfig.getUrl() + "/api/task/queryWaitComplete")
            .addHeader("token", token.toString() + "")
            .build()
    // The call runs asynchronously, so several fetches can be in flight at once, for example from
    // onResume and setUserVisibleHint; each reply applies by its own pageCode, and when two
    // replies for page 1 arrive, the later one's rows remain.
    client.newCall(request).enqueue(object : Callback {
        // On a network failure the spinners stop and list_data is kept; a failed load-more steps
        // page back, so the next one asks for the same page again.
        override fun onFailure(call: Call, e: IOException) {

            // OkHttp calls back on a worker thread, so views are touched only through
            // runOnUiThread. When the fragment is no longer attached, activity is null and the
            // spinner update is skipped; so is it when the fragment has no view.
            activity?.let {
                it.runOnUiThread(Runnable {
                    if (page > 1) page--
                    if (getView() == null) return@Runnable
                    // Both spinners are stopped whichever gesture started the load, since a
                    // refresh and a load-more use the same request.
                    getView()!!.findViewById<XRecyclerView>(R.id.recyclerViews).loadMoreComplete()
                    getView()!!.findViewById<XRecyclerView>(R.id.recyclerViews).refreshComplete()
                })
            }
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            // The spinners stop as soon as any reply arrives, before the body is parsed, so a 101
            // reply or one with no data still ends the loading state.
            activity?.let {
                it.runOnUiThread(Runnable {
                    if (getView() == null) return@Runnable
                    getView()!!.findViewById<XRecyclerView>(R.id.recyclerViews).loadMoreComplete()
                    getView()!!.findViewById<XRecyclerView>(R.id.recyclerViews).refreshComplete()
                })
            }
            // The body can be read only once; everything after this works from jsonStr.
            val jsonStr = response.body()!!.string()
            // An empty or unreadable reply is handled as a failure.
            val main = CodeMsgBean.read(jsonStr, TaskDataBean::class.java)
                ?: return onFailure(call, IOException("HTTP " + response.code()))
            // The 101 branch is posted to the main thread through okgo's HttpUtils; CLEAR_TASK
            // with NEW_TASK removes the activities in the current task, leaving LoginActivity on
            // top.
            if (main.code == 101) {
                HttpUtils.runOnUiThread {
                    Toast.makeText(mBaseActivity, main.msg, Toast.LENGTH_SHORT).show()
                    val intent = Intent(mBaseActivity, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            } else {


                    // Any code other than 101 whose reply has data fills the list; when data is
                    // null, the rows stay as they are.
                    if (main.data != null) {
                        val list = main.data!!.list

                        activity?.let {
                            it.runOnUiThread(Runnable {
                                // Uses the captured pageCode rather than page, which may have
                                // changed by the time the reply arrives: a page 1 reply with 10
                                // rows replaces the list, and a following page 2 reply with 10
                                // rows makes 20.
                                if (pageCode == 1) list_data.clear()
                                list_data.addAll(list!!)
                                mCanTaskAdapter2!!.notifyDataSetChanged()

                            })
                        }

                        response.body()!!.close()
                        Log.e("---" + "data", "onResponse: " + request.body()!!.contentType()!!.toString())
                        response.body()!!.close()
                    }
            }
        }
    })
}

    /**
     * Posts the taskId to confirmTask. A non-101 reply shows the server message for a long toast
     * and reloads from page 1, and a network failure leaves the list and page as they are.
     */
    internal fun setComplete(taskId: String) {
        val aRouterConfig: ARouterConfig = ARouterConfig()
        val token = MdApp.getMdComponent().userInfo.token
        val client = OkHttpClient()
        val form2 = FormBody.Builder()
                .add("taskId", taskId)
                .build()
        val request = Request.Builder()
                .post(form2)
                .url(aRouterConfig.getUrl() + "/api/task/confirmTask")
                .addHeader("token", token.toString() + "")
                .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                val jsonStr = response.body()!!.string()
                val mains = CodeMsgBean.read(jsonStr, ReceTaskBean::class.java)
                    ?: return onFailure(call, IOException("HTTP " + response.code()))
                if (mains.code == 101) {
                    HttpUtils.runOnUiThread {
                        Toast.makeText(mBaseActivity, mains.msg, Toast.LENGTH_SHORT).show()
                        val intent = Intent(mBaseActivity, LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                } else {

                    // Instead of editing the finished row locally, the list reloads from page 1,
                    // so the task's new state comes from the server.
                    activity?.let {
                        it.runOnUiThread(Runnable {

                            Toast.makeText(context!!, mains.msg, Toast.LENGTH_LONG).show()
                            list_data!!.clear()
                            mCanTaskAdapter2!!.notifyDataSetChanged()
                            page = 1
                            getKjTask()

                        })
                    }

                    response.body()!!.close()
                }
            }
        })
    }

    /**
     * Posts taskId and taskStatus to handleCancelTask; taskStatus is the dialog's type, so
     * agreeing sends 4 and refusing sends 1. The reply is handled as in setComplete but parsed as
     * WeiDuBeans.
     */
    internal fun setConfirm(taskId: String,type:Int) {
        val aRouterConfig: ARouterConfig = ARouterConfig()
        val token = MdApp.getMdComponent().userInfo.token
        val client = OkHttpClient()
        val form2 = FormBody.Builder()
                .add("taskId", taskId)
                .add("taskStatus", type.toString())
                .build()
        val request = Request.Builder()
                .post(form2)
                .url(aRouterConfig.getUrl() + "/api/task/handleCancelTask")
                .addHeader("token", token.toString() + "")
                .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                val jsonStr = response.body()!!.string()
                val mains = CodeMsgBean.read(jsonStr, WeiDuBeans::class.java)
                    ?: return onFailure(call, IOException("HTTP " + response.code()))
                if (mains.code == 101) {
                    HttpUtils.runOnUiThread {
                        Toast.makeText(mBaseActivity, mains.msg, Toast.LENGTH_SHORT).show()
                        val intent = Intent(mBaseActivity, LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                } else {

                    // A successful refund decision clears the rows and fetches page 1 again, so
                    // the handled task shows whatever state the server now reports.
                    activity?.let {
                        it.runOnUiThread(Runnable {

                            Toast.makeText(context!!, mains.msg, Toast.LENGTH_LONG).show()
                            list_data!!.clear()
                            mCanTaskAdapter2!!.notifyDataSetChanged()
                            page = 1
                            getKjTask()

                        })
                    }

                    response.body()!!.close()
                }
            }
        })
    }
}
