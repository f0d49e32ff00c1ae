/*
 * Drives the personal-centre tab: it shows the user's name, balance, bonus, avatar and background,
 * and routes the menu rows to their activities. Two request paths share the login token and the
 * base URL from ARouterConfig. Picking a background runs in order: openAlbum, then
 * onActivityResult with code 188, then startLuban to compress, then upLoadImages, whose reply is
 * drawn into iv_bg. getMoney and getOpenMengDou are fired again from onResume and from every
 * visibility-hint change. Their replies arrive on OkHttp worker threads, so all view work is
 * posted back to the main thread.
 */
package com.calvero.mengdian.frag

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.utils.HttpUtils
import com.calvero.mengdian.R
import com.calvero.mengdian.act.LoginActivity
import com.calvero.mengdian.arouter.ARouterConfig
import com.calvero.mengdian.frag.mengcenter.MengDouOpenBean
import com.calvero.mengdian.frag.mengcenter.MyHeadImageActivity
import com.calvero.mengdian.frag.mengcenter.cydzgl.CommonlyUsedAddressActivity
import com.calvero.mengdian.frag.mengcenter.fxmd.ShareActivity
import com.calvero.mengdian.frag.mengcenter.gymz.AboutMzActivity
import com.calvero.mengdian.frag.mengcenter.gymz.UserDataBean
import com.calvero.mengdian.frag.mengcenter.jzgl.PartTimeJobActivity
import com.calvero.mengdian.frag.mengcenter.lxxm.AboutXMActivity
import com.calvero.mengdian.frag.mengcenter.lxxm.LianxiXMActivity
import com.calvero.mengdian.frag.mengcenter.mengdou.BalanceActivity
import com.calvero.mengdian.frag.mengcenter.mq.MdCouponAcitivty
import com.calvero.mengdian.frag.mengcenter.mrwls.MdTaskAcitivity
import com.calvero.sdk.MdApp
import com.calvero.sdk.base.BaseFragment
import kotlinx.android.synthetic.main.frag_meng_center.*
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Lifecycle entry points come from BaseFragment: getLayoutId supplies the layout, and initView and
 * initData fill it.
 */
class MengCenterFrag : BaseFragment() {

    private var promptBoxPopupWindow: PopupWindow? = null
    /**
     * Holds the last value passed to setUserVisibleHint: true while the tab is shown, false once
     * it is hidden.
     */
    private var isVisibles = true

    override fun init() {
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_meng_center
    }

    /**
     * Each row only starts an activity, except ll_bg, which opens the picker. yue_ll and mengdoull
     * both lead to BalanceActivity.
     */
    override fun initView(view: View?) {

        ll_bg.setOnClickListener {
            openAlbum()
        }
        menuicon.setOnClickListener {
            startActivity(Intent(mBaseActivity, AboutMzActivity::class.java))
        }
        my2_jzgl.setOnClickListener {
            startActivity(Intent(mBaseActivity, PartTimeJobActivity::class.java))
        }
        my3_cydzgl.setOnClickListener {
            startActivity(Intent(mBaseActivity, CommonlyUsedAddressActivity::class.java))
        }
        my4_mrwls.setOnClickListener {
            startActivity(Intent(mBaseActivity, MdTaskAcitivity::class.java))
        }
        my5_mq.setOnClickListener {
            startActivity(Intent(mBaseActivity, MdCouponAcitivty::class.java))
        }
        my6_fxmd.setOnClickListener {
            startActivity(Intent(mBaseActivity, ShareActivity::class.java))
        }
        my7_lxxm.setOnClickListener {
            startActivity(Intent(mBaseActivity, LianxiXMActivity::class.java))
        }
        my10_gymd.setOnClickListener {
            startActivity(Intent(mBaseActivity, AboutXMActivity::class.java))
        }
        yue_ll.setOnClickListener {
            startActivity(Intent(mBaseActivity, BalanceActivity::class.java))
        }
        mengdoull.setOnClickListener {
            startActivity(Intent(mBaseActivity, BalanceActivity::class.java))
        }
    }

    /**
     * Request code 188 must match the branch in onActivityResult. The picker's own compression is
     * off because startLuban compresses the cropped file afterwards, and the crop is fixed at 3:2
     * for the background.
     */
    fun openAlbum() {
        PictureSelector.create(this)//入口
                .openGallery(PictureMimeType.ofImage())//相册
                .maxSelectNum(1)// 可选择图片的数量
                .imageSpanCount(4)// 每行显示个数
                .compress(false)// 不使用自带压缩
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .enableCrop(true)// 是否裁剪
                .withAspectRatio(3, 2)// 裁剪宽高比
                .cropCompressQuality(90)// 裁剪压缩质量
                .isCamera(true)// 是否显示拍照按钮
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .sizeMultiplier(0.5f)// 图片列表加载缩放比例
                .synOrAsy(true)//同步压缩
                .forResult(188)//结果回调onActivityResult code

    }

    /**
     * Any result other than RESULT_OK is ignored, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    // 获取选择的图片
                    val obtainMultipleResult = PictureSelector.obtainMultipleResult(data)
                    // Index 0 is the only entry, since maxSelectNum is 1. cutPath is the cropped
                    // file, because enableCrop is on.
                    val localMedia: LocalMedia = obtainMultipleResult[0]
                    var img = localMedia.cutPath
                    startLuban(img)
                }
            }
        }
    }


    /**
     * A null or empty path does nothing. Luban writes its output beside the source file and leaves
     * files under 100 KB as they are, so a small crop is uploaded unchanged.
     */
    private fun startLuban(img: String?) {
        if (!TextUtils.isEmpty(img)) {
            var oldFile = File(img)
            Luban.with(mBaseActivity)
                    .load(oldFile)
                    .ignoreBy(100)
                    .setTargetDir(oldFile.parent)
                    .setCompressListener(object : OnCompressListener {
                        // The compressed (or untouched) file is what gets uploaded, and no upload
                        // happens unless compression succeeds.
                        override fun onSuccess(file: File) {
                            upLoadImages(file.path)
                        }

                        override fun onStart() {
                        }

                        override fun onError(e: Throwable) {
                        }
                    }).launch()
        }
    }

    /**上传个人中心背景图片 */

    private fun upLoadImages(path: String) {
        // The full endpoint is the configured base URL plus the path below. The token travels as a
        // header here, while the two query methods send it as a form field.
        var url = ARouterConfig().url
        var token = MdApp.getMdComponent().userInfo.token
        var imgPath = "/api/user/headBackImgUpload"
        var file = File(path)
        // Tagging with the fragment lets OkGo cancel this request by that tag. The file goes as
        // the multipart part named "image".
        OkGo.post<String>(url + imgPath)
                .tag(this)
                .isMultipart(true)
                .headers("token", token)// 请求头
                .params("image", file)
                .execute(object : StringCallback() {
                    override fun onError(response: Response<String>) {
                        super.onError(response)
                    }

                    override fun onSuccess(response: Response<String>) {
                        // OkGo delivers StringCallback results on the main thread, so iv_bg can be
                        // set here without posting.
                        val headBean = Gson().fromJson(response.body(), MyHeadBean::class.java)
                        // data in the response is loaded straight into iv_bg as the new
                        // background. code is not checked.
                        Glide.with(mBaseActivity).load(headBean.data).into(iv_bg)
                    }
                })
    }


    /**
     * Both branches fetch the same data, so hiding the tab also triggers a refresh. A pager can
     * call this before the view exists, and then getMoney's view check skips the UI update.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            isVisibles= true
            Log.e("---activity","isVisibles")
            getOpenMengDou()
            getMoney()
        }else{
            isVisibles = false
            Log.e("---activity","false")
            getOpenMengDou()
            getMoney()
        }

    }

    /**
     * Each resume re-queries balance and switch state, which picks up changes made in
     * BalanceActivity or other screens.
     */
    override fun onResume() {
        getOpenMengDou()
        getMoney()
        super.onResume()
    }

    override fun initData() {
        // Shows the cached nickname at once. getMoney later replaces it with the server's value.
        ussername.text = MdApp.getMdComponent().userInfo.loginInfo.userNickname
    }

    override fun initListener() {

    }

    /**
     * Builds a new OkHttpClient per call and posts the token as a form field. The callback runs
     * off the main thread, so every view change below is posted back.
     */
    fun getMoney() {
        var url = ARouterConfig().url
        var token = MdApp.getMdComponent().userInfo.token
        val mOkHttpClient = OkHttpClient()
        val formBody = FormBody.Builder()
                .add("token", "$token")
                .build()
        val request = Request.Builder().post(formBody)
                .url(url + "/api/user/queryUser")
                .build()
        val call = mOkHttpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onResponse(call: Call, response: okhttp3.Response) {
                // Non-2xx replies end the call with no message and no UI change.
                if (!response.isSuccessful) {
                    return
                }
                // string() reads and consumes the body, so it can be read only once.
                var result = response.body()!!.string()
                // Gson returns null for an empty body, and the elvis then ends the callback.
                var userDatas: UserDataBean? = Gson().fromJson(result, UserDataBean::class.java) ?: return
                // Code 101 is handled as an expired session: the server's msg is toasted, and
                // LoginActivity starts with NEW_TASK and CLEAR_TASK, so the back stack is emptied.
                if (userDatas!!.code == 101) {
                    // This is posted through OkGo's main-thread helper and not through activity,
                    // and started from the activity the fragment was attached to, so the redirect
                    // still runs if the fragment is detached.
                    HttpUtils.runOnUiThread {
                        Toast.makeText(mBaseActivity, userDatas.msg, Toast.LENGTH_SHORT).show()
                        val intent = Intent(mBaseActivity, LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        mBaseActivity.startActivity(intent)
                    }
                } else {
                    // activity?. skips the update once the fragment is no longer attached.
                    activity?.runOnUiThread {
                        // The view is gone while the tab is off screen, and then nothing is shown.
                        if (view != null && userDatas != null && userDatas.data != null) {
                            ussername.text = userDatas.data!!.userNickname
                            // For example, a userBalance of 12.5 shows as "余额:12.5".
                            usermoney.text = "余额:" + userDatas.data!!.userBalance
                            // A null bonus leaves the label with whatever text it had before.
                            if (userDatas.data!!.bonus!= null) {
                                usermbmoney.text = "激励金:" + userDatas.data!!.bonus
                            }
                            //头像
                            context?.let {
                                Glide.with(it).load(userDatas?.data!!.userHeadImg).apply(bitmapTransform(CircleCrop())).into(headimage)
                                headimage.setOnClickListener {
                                    val intent = Intent(mBaseActivity, MyHeadImageActivity::class.java)
                                    intent.putExtra("url",userDatas?.data!!.userHeadImg)
                                    startActivity(intent)
                                }
                            }

                            userDatas.data!!.userPartTime
                            //是否显示兼职管理
                            if (userDatas!!.data!!.userPartTime == 0) {
                                my2_jzgl.visibility = View.GONE
                                Log.e("---View---","" + userDatas!!.data!!.userPartTime)
                            }else{
                                my2_jzgl.visibility = View.VISIBLE
                                Log.e("---Views2---","" + userDatas!!.data!!.userPartTime)
                            }

                            //个人中心背景图片
                            if (userDatas.data!!.userHeadBackImg!= null) {
                                Glide.with(context!!).load(userDatas.data!!.userHeadBackImg).into(iv_bg)
                            }

                        }
                    }
                    // Closing here is safe for the posted block because it reads userDatas, which
                    // was already parsed, and not the response.
                    response.body()!!.close()
                }


            }

            override fun onFailure(call: Call, e: IOException) {

            }
        })
    }

    /*是否开启猛豆*/
    fun getOpenMengDou() {
        // Same request shape as getMoney, aimed at the getMengdouOpen endpoint, with the same 101
        // session handling.
        var url = ARouterConfig().url
        var token = MdApp.getMdComponent().userInfo.token
        val mOkHttpClient = OkHttpClient()
        val formBody = FormBody.Builder()
                .add("token", "$token")
                .build()
        val request = Request.Builder().post(formBody)
                .url(url + "/api/basic/getMengdouOpen")
                .build()
        val call = mOkHttpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onResponse(call: Call, response: okhttp3.Response) {
                if (!response.isSuccessful) {
                    return
                }
                var result = response.body()!!.string()
                // An empty body parses to null and ends the callback here.
                var mengDouOpenBean: MengDouOpenBean? = Gson().fromJson(result, MengDouOpenBean::class.java) ?: return
                if (mengDouOpenBean!!.code == 101) {
                    HttpUtils.runOnUiThread {
                        Toast.makeText(mBaseActivity, mengDouOpenBean.msg, Toast.LENGTH_SHORT).show()
                        val intent = Intent(mBaseActivity, LoginActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        mBaseActivity.startActivity(intent)
                    }
                } else {
                    activity?.runOnUiThread {
                        // The first branch is taken only when data exists and mengdouOpen is 1. A
                        // missing data object goes to the else branch.
                        if (mengDouOpenBean!!.data?.mengdouOpen == 1) {

                        } else {

                        }
                    }
                    // The body was already read in full above, so closing it only frees the
                    // connection.
                    response.body()!!.close()
                }
            }

            override fun onFailure(call: Call, e: IOException) {

            }

        })
    }

}
