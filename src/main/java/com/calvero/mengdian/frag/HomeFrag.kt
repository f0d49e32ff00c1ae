/*
 * Drives the home tab: it wires header shortcuts to other screens, then loads the page through a
 * chain of POST requests that each send the user's token from MdApp to a path under
 * ARouterConfig().url. getBanner is the entry point, called from initView, on becoming visible and
 * on being unhidden; its successful reply fills the XBanner and fires getData, getArticle,
 * getSchoolData, getStarsTask and getWeiDu. Every request builds its own OkHttpClient, parses the
 * reply with Gson, and treats code 101 as a forced return to LoginActivity with the task cleared.
 * View changes are posted to the UI thread and guarded against a missing view, since replies can
 * arrive after the fragment's view is gone.
 */
package com.calvero.mengdian.frag

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lzy.okgo.utils.HttpUtils
import com.stx.xhb.xbanner.XBanner
import com.stx.xhb.xbanner.transformers.Transformer
import com.calvero.mengdian.R
import com.calvero.mengdian.act.BannerDetailActivity
import com.calvero.mengdian.act.LoginActivity
import com.calvero.mengdian.arouter.ARouterConfig
import com.calvero.mengdian.frag.home.article.ArticleBean
import com.calvero.mengdian.frag.home.article.WeiDuBean
import com.calvero.mengdian.frag.home.banner.HomeBannerBean
import com.calvero.mengdian.frag.home.encourage.EncourageActivity
import com.calvero.mengdian.frag.home.gushizhanact.GushiZhanActivity
import com.calvero.mengdian.frag.home.school.HomeTopSchoolData
import com.calvero.mengdian.frag.home.tianti.TianTiJiangLiActivity
import com.calvero.mengdian.frag.mengcenter.mrwls.TaskDataBean
import com.calvero.mengdian.task.adapter.CanTaskAdapter
import com.calvero.mengdian.task.dialog.OpenTaskDialog
import com.calvero.mengdian.task.frag.TaskDetailsActivitAy
import com.calvero.mengdian.task.frag.TaskDetailsActivity1
import com.calvero.sdk.MdApp
import com.calvero.sdk.base.BaseFragment
import com.calvero.sdk.user.Constant
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class HomeFrag : BaseFragment() {
    val bannerlist = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.frag_home
    }

    override fun init() {

    }

    override fun initListener() {

    }

    /**
     * Wires the four header shortcuts to their screens and starts the first banner load, which in
     * turn loads every other section of the page.
     */
    override fun initView(view: View?) {
        getView()!!.findViewById<ImageView>(R.id.sy_tianti).setOnClickListener {
            var intent = Intent(mBaseActivity, TianTiJiangLiActivity::class.java)
            startActivity(intent)
        }

        getView()!!.findViewById<ImageView>(R.id.startgsz).setOnClickListener {
            startActivity(Intent(mBaseActivity, GushiZhanActivity::class.java))
        }

        getView()!!.findViewById<ImageView>(R.id.messagebtn).setOnClickListener {
            startActivity(Intent(mBaseActivity, HomeMessAgeActivity::class.java))
        }

        // Until getData fills the article card, tapping this label opens EncourageActivity; a
        // successful getData replaces this listener with an expand and collapse toggle for the
        // article text.
        getView()!!.findViewById<TextView>(R.id.show_all_tv).setOnClickListener {
            startActivity(Intent(mBaseActivity, EncourageActivity::class.java))
        }

        // Later reloads come from setUserVisibleHint and onHiddenChanged, which call the same
        // method again.
        getBanner()

    }

    override fun initData() {

    }

    /**
     * Asks queryNewNotice whether there is something new for this user and shows the weidu marker
     * when isData is true, hiding it otherwise; INVISIBLE keeps the marker's layout space, so the
     * header does not shift when it toggles.
     */
    private fun getWeiDu() {
        val aRouterConfig = ARouterConfig()
        val app = MdApp.getMdComponent()
        val userInfo = app.userInfo
        val token = userInfo.token
        // String concatenation turns a null token into the text "null", so the form field is
        // always present; the same pattern is used by every request here except acceptTask.
        val build = FormBody.Builder()
            .add("token", "" + token)
            .build()

        // A fresh OkHttpClient is made for each call, as in every request in this class, so no
        // connection pool or settings are shared between them.
        val client = OkHttpClient()
        val request = Request.Builder()
            .post(build)
            .url(aRouterConfig.url + "/api/msg/queryNewNotice")
            .build()
        val call = client.newCall(request)
        // enqueue runs the callbacks on an OkHttp worker thread, so every view change below is
        // posted back to the UI thread.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                // string() reads the whole body into memory and can only be done once, so it is
                // read first and the success check uses the saved text.
                val string = response.body()!!.string()
                // An error page or an empty body carries no reply to read.
                if (!response.isSuccessful || string.isEmpty()) return
                val resultPData = Gson().fromJson(string, WeiDuBean::class.java)
                // Code 101 is the server's signal to log in again: the toast shows its msg, and
                // CLEAR_TASK with NEW_TASK starts LoginActivity in place of every activity in the
                // current task, so Back cannot return here.
                if (resultPData.code == 101) {
                    // HttpUtils.runOnUiThread posts without needing the fragment to be attached,
                    // unlike activity?.runOnUiThread, which does nothing once activity is null.
                    HttpUtils.runOnUiThread(Runnable {
                        Toast.makeText(mBaseActivity, resultPData.msg, Toast.LENGTH_SHORT).show()
                        var intent = Intent(mBaseActivity, LoginActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    })
                } else {

                    if (resultPData.isData) {
                        activity?.runOnUiThread {
                            view?.findViewById<ImageView>(R.id.weidu)?.visibility = View.VISIBLE
                        }
                    } else {
                        activity?.runOnUiThread {
                            view?.findViewById<ImageView>(R.id.weidu)?.visibility = View.INVISIBLE
                        }

                    }

                    response.body()!!.close()


                }
            }

        })

    }

    /**
     * Loads the chickenSoup reply and shows only the first entry of its list: the image goes into
     * sy_articleimage through Glide and the content into sy_article, clipped to one line with an
     * ellipsis at the end.
     */
    private fun getData() {
        val aRouterConfig = ARouterConfig()
        val app = MdApp.getMdComponent()
        val userInfo = app.userInfo
        val token = userInfo.token
        val build = FormBody.Builder()
            .add("token", "" + token)
            .build()

        val client = OkHttpClient()
        val request = Request.Builder()
            .post(build)
            .url(aRouterConfig.url + "/api/home/chickenSoup")
            .build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                val string = response.body()!!.string()
                if (!response.isSuccessful || string.isEmpty()) return
                val resultPData = Gson().fromJson(string, ArticleBean::class.java)
                if (resultPData.code == 101) {
                    HttpUtils.runOnUiThread(Runnable {
                        Toast.makeText(mBaseActivity, resultPData.msg, Toast.LENGTH_SHORT).show()
                        var intent = Intent(mBaseActivity, LoginActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    })
                } else {
                    activity?.runOnUiThread {
                        // Nothing is shown once the view is gone, or when the list is empty.
                        if (view != null && resultPData != null && resultPData.data != null) {
                            if (resultPData.data.list != null && resultPData.data.list.isNotEmpty()) {
                                Glide.with(context!!)
                                    .load(resultPData.data.list.get(0).url)
                                    .into(view!!.findViewById<ImageView>(R.id.sy_articleimage))

                                // Prefixing with an empty string shows a null content as the text
                                // "null" rather than failing.
                                view!!.findViewById<TextView>(R.id.sy_article).setText("" + resultPData.data.list.get(0).content)



                                view!!.findViewById<TextView>(R.id.sy_article).setSingleLine(true)
                                view!!.findViewById<TextView>(R.id.sy_article).ellipsize = TextUtils.TruncateAt.END
                                // Replaces the initView listener that opened EncourageActivity;
                                // from here on the label's own text is the toggle state. Tapping
                                // while it reads the first string expands the article to full text
                                // and switches the label to the second string; tapping again
                                // restores one ellipsized line and the first string.
                                view!!.findViewById<TextView>(R.id.show_all_tv).setOnClickListener {
                                    if (view!!.findViewById<TextView>(R.id.show_all_tv).text.toString()
                                        .equals("查看更多")
                                    ) {
                                        view!!.findViewById<TextView>(R.id.sy_article)
                                            .setSingleLine(false)
                                        view!!.findViewById<TextView>(R.id.show_all_tv).setText("收起")
                                    } else {
                                        view!!.findViewById<TextView>(R.id.sy_article)
                                            .setSingleLine(true)
                                        view!!.findViewById<TextView>(R.id.sy_article).ellipsize =
                                            TextUtils.TruncateAt.END
                                        view!!.findViewById<TextView>(R.id.show_all_tv).setText("查看更多")
                                    }
                                }

                            }
                        }
                    }

                    // Logs the content type of this request's form body, not anything taken from
                    // the reply.
                    Log.e("---data", "onResponse: " + request.body()!!.contentType()!!.toString())
                    response.body()!!.close()


                }
            }

        })

    }

    /**
     * Posts to the banner path and, on a usable reply, rebuilds the banner from the returned list
     * and starts the other home requests; a 500 reply sends the user to login and other failures
     * change nothing.
     */
    fun getBanner() {
        val aRouterConfig = ARouterConfig()
        val app = MdApp.getMdComponent()
        val userInfo = app.userInfo
        val token = userInfo.token
        val build = FormBody.Builder()
            .add("token", "" + token)
            .build()

        val client = OkHttpClient()
        val request = Request.Builder()
            .post(build)
            .url(aRouterConfig.url + "/api/home/banner")
            .build()
        val call = client.newCall(request)

        call.enqueue(object : Callback {
            // A network failure is only logged, so the banner and every section that depends on it
            // stay unloaded until the next visibility change calls this again.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("---string", "error")

            }

            override fun onResponse(call: Call, response: Response) {
                val string = response.body()!!.string()
                Log.e("---result", "" + request)
                // A successful reply with a body is handed to Gson as JSON; a 500 goes straight to
                // the login screen without parsing, and any other error page is dropped.
                if (response.isSuccessful && string.isNotEmpty()) {
                    val resultT = Gson().fromJson(string, HomeBannerBean::class.java)
                    // Returning here skips both the banner rebuild and the follow-up requests, so
                    // nothing else on the page is loaded for a 101 reply.
                    if (resultT.code == 101) {
                        HttpUtils.runOnUiThread(Runnable {
                            Toast.makeText(mBaseActivity, resultT.msg, Toast.LENGTH_SHORT).show()
                            var intent = Intent(mBaseActivity, LoginActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        })
                        return
                    }
                    if (resultT.code == 101) {
                        activity?.runOnUiThread(Runnable {
                            Toast.makeText(mBaseActivity, resultT.msg, Toast.LENGTH_SHORT).show()
                            var intent = Intent(mBaseActivity, LoginActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        })
                        return
                    }
                    // titles and imageUrls are filled in the same loop, so index i in one always
                    // matches index i in the other.
                    val titles = ArrayList<String>()

                    val imageUrls = ArrayList<String>()
                    // size falls to 0 when data or its list is null, and 0..-1 is an empty range,
                    // so the loop then adds nothing; with 3 items i runs 0, 1, 2 and the unchecked
                    // data.list access only happens when size is above 0.
                    val size = resultT.data?.list?.size ?: 0
                    for (i in 0..(size - 1)) {
                        titles.add(resultT.data.list.get(i).content)
                        imageUrls.add(resultT.data.list.get(i).url)
                    }

                    activity?.runOnUiThread(Runnable {
                        // Nothing to fill once the fragment's view is gone.
                        if (view == null) return@Runnable

                        // The banner response is what starts the other five home requests, so they
                        // run only after a successful banner reply that is not code 101, while the
                        // view exists, and they run again on every banner refresh.
                        getData()
                        getArticle()
                        getSchoolData()
                        getStarsTask()
                        getWeiDu()

                        Log.e("---string", "android")

                        // XBanner calls loadBanner once per page it builds, passing that page's
                        // position, so each page loads its own URL from the captured imageUrls
                        // list.
                        view!!.findViewById<XBanner>(R.id.banner).setmAdapter(object : XBanner.XBannerAdapter {
                            override fun loadBanner(
                                banner: XBanner?,
                                view: View?,
                                position: Int
                            ) {
                                Log.e("---string", "androis")
                                // XBanner supplies the page view, which is treated as an
                                // ImageView; position indexes imageUrls, the same list passed to
                                // setData.
                                var imageView = view as ImageView
                                context?.let {
                                    Glide.with(it)
                                        .load(imageUrls[position])
                                        .into(imageView)
                                }

                                // Every page opens BannerDetailActivity with no extras, whatever
                                // its position.
                                imageView.setOnClickListener {
                                    activity?.runOnUiThread(Runnable {
                                        startActivity(Intent(mBaseActivity, BannerDetailActivity::class.java))

                                    })
                                }
                            }
                        })


                        Log.e("---string1", "" + imageUrls.size)
                        Log.e("---string2", "" + titles.size)
                        // removeAllViews drops the pages from the previous refresh before setData
                        // is handed the new imageUrls and titles.
                        view!!.findViewById<XBanner>(R.id.banner).removeAllViews()
                        view!!.findViewById<XBanner>(R.id.banner).setData(imageUrls, titles)
                        view!!.findViewById<XBanner>(R.id.banner).setPageTransformer(Transformer.Default)
                        view!!.findViewById<XBanner>(R.id.banner).setPageTransformer(Transformer.Alpha)
                        view!!.findViewById<XBanner>(R.id.banner).setPageChangeDuration(2500)

                    })


                } else if (response.code() == 500) {
                    // A 500 reply is handled like an expired login, but with no toast:
                    // LoginActivity replaces the task; activity?. skips it when the fragment is
                    // detached.
                    activity?.runOnUiThread(Runnable {
                        var intent = Intent(mBaseActivity, LoginActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    })
                }

                // Closes the body on every path that reaches the end, whether success, 500 or
                // another error.
                response.body()!!.close()
            }
        })
    }

    /**
     * Posts to the same banner path as getBanner and parses the reply into HomeBannerBean; apart
     * from the code 101 redirect to login, the reply changes nothing on screen.
     */
    private fun getArticle() {
        val aRouterConfig = ARouterConfig()
        val app = MdApp.getMdComponent()
        val userInfo = app.userInfo
        val token = userInfo.token
        val build = FormBody.Builder()
            .add("token", "" + token)
            .build()

        val client = OkHttpClient()
        val request = Request.Builder()
            .post(build)
            .url(aRouterConfig.url + "/api/home/banner")
            .build()
        val call = client.newCall(request)

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                val string = response.body()!!.string()
                if (!response.isSuccessful || string.isEmpty()) return
                val resultT = Gson().fromJson(string, HomeBannerBean::class.java)
                if (resultT.code == 101) {
                    HttpUtils.runOnUiThread(Runnable {
                        Toast.makeText(mBaseActivity, resultT.msg, Toast.LENGTH_SHORT).show()
                        var intent = Intent(mBaseActivity, LoginActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    })
                } else if (resultT.code == 101) {
                    activity?.runOnUiThread(Runnable {
                        Toast.makeText(mBaseActivity, resultT.msg, Toast.LENGTH_SHORT).show()
                        var intent = Intent(mBaseActivity, LoginActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    })
                } else {
                    if(resultT.data!=null){
                    }

                    response.body()!!.close()
                }
            }
        })
    }


    /**
     * Fetches the user's school and, when data is present, loads schoolLogo into schoolicon
     * through Glide and puts schoolName into schoolnameicon.
     */
    private fun getSchoolData() {
        val aRouterConfig = ARouterConfig()
        val app = MdApp.getMdComponent()
        val userInfo = app.userInfo
        val token = userInfo.token
        val build = FormBody.Builder()
            .add("token", "" + token)
            .build()

        val client = OkHttpClient()
        val request = Request.Builder()
            .post(build)
            .url(aRouterConfig.url + "/api/home/querySchoolLogoAndName")
            .build()
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onResponse(call: Call, response: Response) {
                val string = response.body()!!.string()
                if (!response.isSuccessful || string.isEmpty()) return
                val resultPData = Gson().fromJson(
                    string, HomeTopSchoolData::class.java
                )
                if (resultPData.code == 101) {
                    HttpUtils.runOnUiThread(Runnable {
                        Toast.makeText(mBaseActivity, resultPData.msg, Toast.LENGTH_SHORT).show()
                        var intent = Intent(mBaseActivity, LoginActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    })
                } else if (resultPData.code == 101) {
                    activity?.runOnUiThread(Runnable {
                        Toast.makeText(mBaseActivity, resultPData.msg, Toast.LENGTH_SHORT).show()
                        var intent = Intent(mBaseActivity, LoginActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    })
                } else {
                    activity?.runOnUiThread(Runnable {
                        if (view != null && resultPData != null && resultPData.data != null) {
                            // context?.let skips the logo load when the fragment has no context,
                            // while the name is still set below.
                            context?.let { Glide.with(it).load(resultPData.data.schoolLogo).into(view!!.findViewById<ImageView>(R.id.schoolicon)) }
                            view!!.findViewById<TextView>(R.id.schoolnameicon).setText(resultPData.data.schoolName)
                        }
                    })

                    // Logs the content type of this request's form body, as getData does.
                    Log.e("---data", "onResponse: " + request.body()!!.contentType()!!.toString())
                    response.body()!!.close()


                }
            }
        })
    }


    /**
     * Fetches the star class tasks and rebuilds the home_recrec list with a new CanTaskAdapter,
     * whose callbacks open task details or offer to grab a task.
     */
    private fun getStarsTask() {
        val aRouterConfig = ARouterConfig()
        val app = MdApp.getMdComponent()
        val userInfo = app.userInfo
        val token = userInfo.token
        val build = FormBody.Builder()
            .add("token", "" + token)
            .build()
        val client = OkHttpClient()
        val request = Request.Builder()
            .post(build)
            .url(aRouterConfig.url + "/api/home/starClassTask")
            .build()
        val call = client.newCall(request)

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                val string = response.body()!!.string()
                // Logs the raw body before the success check, so error pages are logged too.
                Log.e("~~~~A~~", string)
                if (!response.isSuccessful || string.isEmpty()) return

                // Parsing and all list handling happen on the UI thread here, unlike the other
                // requests in this class, which parse on the callback thread.
                activity?.runOnUiThread {
                    val resultT = Gson().fromJson(string, TaskDataBean::class.java)
                    if (resultT.code == 101) {
                        HttpUtils.runOnUiThread(Runnable {
                            Toast.makeText(mBaseActivity, resultT.msg, Toast.LENGTH_SHORT).show()
                            var intent = Intent(mBaseActivity, LoginActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        })
                    } else if (resultT.data!= null && view != null){
                        if (resultT.code == 101) {
                            activity?.runOnUiThread {
                                Toast.makeText(mBaseActivity, resultT.msg, Toast.LENGTH_SHORT).show()
                                var intent = Intent(mBaseActivity, LoginActivity::class.java)
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            }
                        } else {


                            val list = resultT.data.list
                            // A new adapter is built on each call, so a reload after acceptTask
                            // replaces the whole list rather than updating rows.
                            val mCanTaskAdapter = CanTaskAdapter(context!!, list as ArrayList<TaskDataBean.DataBean.ListBean>)
                            mCanTaskAdapter.setJk(object : CanTaskAdapter.Jk {
                                override fun dataJk(taskId: String, taskPattern: Int) {
                                    // taskPattern 1 opens TaskDetailsActivity1; every other
                                    // pattern opens TaskDetailsActivitAy with SHOW set to false;
                                    // both receive the task id under the extra key "list".
                                    if(taskPattern == 1){
                                        var intent = Intent(context!!, TaskDetailsActivity1::class.java)
                                        intent.putExtra("list", taskId)
                                        startActivity(intent)
                                    } else {
                                        var intent = Intent(context!!, TaskDetailsActivitAy::class.java)
                                        intent.putExtra("SHOW", false)
                                        intent.putExtra("list", taskId)
                                        startActivity(intent)
                                    }
                                }
                            })
                            // The open button, and pattern-0 rows other than type 3, ask to grab
                            // the task, as in CanTaskFrag.
                            mCanTaskAdapter.setGetJk(object : CanTaskAdapter.getTask {
                                override fun dataJk(taskId: String) {
                                    // Only the confirm button gets a listener here: it closes the
                                    // dialog first and then sends the grab request through
                                    // acceptTask.
                                    val dialog = OpenTaskDialog(context!!, "确认抢单么？")
                                    dialog.show()
                                    dialog.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                                        dialog.dismiss()
                                        acceptTask(taskId)
                                    }
                                }
                            })
                            view!!.findViewById<RecyclerView>(R.id.home_recrec).adapter = mCanTaskAdapter
                            view!!.findViewById<RecyclerView>(R.id.home_recrec).setHasFixedSize(true)
                            // Turning nested scrolling off keeps the list from taking scroll
                            // gestures for itself inside a scrolling parent, and setHasFixedSize
                            // tells RecyclerView that adapter changes do not alter its own size.
                            view!!.findViewById<RecyclerView>(R.id.home_recrec).isNestedScrollingEnabled = false
                            view!!.findViewById<RecyclerView>(R.id.home_recrec).layoutManager =
                                LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)

                        }
                    }
                }

                // Runs right after the UI work is posted, and possibly before it, which is fine
                // because the body text was already read into string.
                response.body()!!.close()

            }

        })
    }

    /**
     * Grabs a star task (/api/task/acceptTask, token as header); code 0 reloads the star tasks.
     */
    private fun acceptTask(taskId: String) {
        // Unlike the other requests, the token travels as a header and the form carries only
        // taskId; a null token is still sent as the text "null".
        val request = Request.Builder()
            .post(FormBody.Builder().add("taskId", taskId).build())
            .url(ARouterConfig().url + "/api/task/acceptTask")
            .addHeader("token", "" + MdApp.getMdComponent().userInfo.token)
            .build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
            }

            override fun onResponse(call: Call, response: Response) {
                val string = response.body()!!.string()
                if (!response.isSuccessful || string.isEmpty()) return
                val resultT = Gson().fromJson(string, TaskDataBean::class.java)
                // The server's msg is toasted for every parsed reply; then 101 goes to login, the
                // success status reloads the star tasks, and any other code leaves the list as it
                // is.
                activity?.runOnUiThread {
                    Toast.makeText(mBaseActivity, resultT.msg, Toast.LENGTH_SHORT).show()
                    if (resultT.code == 101) {
                        var intent = Intent(mBaseActivity, LoginActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } else if (resultT.code == Constant.Status.STATUS_SUCCESS) {
                        getStarsTask()
                    }
                }
            }
        })
    }

    /**
     * time is milliseconds since the epoch, as Date(Long) expects, and is formatted with the
     * device's default locale and time zone; an invalid pattern makes SimpleDateFormat throw
     * IllegalArgumentException.
     */
    fun getDate2String(time: Long, pattern: String): String {
        val d = Date(time)

        val sf = SimpleDateFormat(pattern, Locale.getDefault())
        return sf.format(d)
    }

    /**
     * Pager adapters call this when the tab is selected or left; only a true hint reloads. The
     * call can come before the view exists, in which case the banner reply finds view null and
     * stops without loading the other sections.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // super has just stored isVisibleToUser, so userVisibleHint here equals the argument.
        if (userVisibleHint) {
            getBanner()
        }
    }

    /**
     * Covers switching done with FragmentTransaction hide and show, which does not call
     * setUserVisibleHint; each time the fragment is shown again the whole page reloads from
     * getBanner.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            getBanner()
        }
    }


}
