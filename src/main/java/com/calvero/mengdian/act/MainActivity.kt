/*
 * Hosts the app's four bottom tabs in one container. Each tab's fragment is created the first time
 * the tab is selected; after that it is only hidden and shown. On start the screen asks for
 * runtime permissions, registers the push services and starts the upgrade check. It sends the user
 * to LoginActivity when no token is stored. Tab clicks go through selectFrag, which hides every
 * fragment, marks the matching icon and label as selected, then adds or shows the chosen fragment.
 * onResume later reads those selected flags to decide which visible tab refreshes its data.
 */
package com.calvero.mengdian.act

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.KeyEvent

import com.igexin.sdk.PushManager
import com.tencent.bugly.beta.Beta
import com.calvero.mengdian.R
import com.calvero.mengdian.frag.HomeFrag
import com.calvero.mengdian.frag.MengCenterFrag
import com.calvero.mengdian.frag.ShopFrag
import com.calvero.mengdian.frag.CenterActivity
import com.calvero.mengdian.getui.DemoIntentService
import com.calvero.mengdian.getui.DemoPushService
import com.calvero.mengdian.task.frag.TaskFrag
import com.calvero.sdk.base.BaseActivity
import com.calvero.sdk.base.BaseFragment
import com.calvero.sdk.common.noRepeatClick
import com.calvero.sdk.util.ActivityManager
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {
    // Null until the tab is first selected; selectFrag uses null to choose between adding a new
    // fragment and showing the existing one.
    private var mHomeFrag: HomeFrag? = null
    private var mMengCenterFrag: MengCenterFrag? = null
    private var mShopFrag: ShopFrag? = null
    private var mTaskFrag: TaskFrag? = null
    // Every fragment added so far, in the order the tabs were first opened rather than by tab
    // index; hideAllFrag walks it to hide them all.
    private val mFragList = mutableListOf<BaseFragment>()
    // Matched in onRequestPermissionsResult to recognise the answer to requestPermission.
    private val PERMISSIONS_REQUEST_CODE = 1002


    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun init() {
        // The request is asynchronous, so the rest of init runs before the user answers.
        requestPermission()

        PushManager.getInstance().initialize(this.applicationContext,  DemoPushService::class.java)
        PushManager.getInstance().registerPushIntentService(this.applicationContext, DemoIntentService::class.java)

        val mSharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE)
        val token = mSharedPreferences.getString("sharetoken", "")

        // The default value is returned when the key is missing, so a missing token is also
        // treated as logged out.
        if (token =="") {//跳转到登录界面
            val intent = Intent(this, LoginActivity::class.java)
            // Clearing the task removes this activity from the back stack, so leaving login does
            // not return here.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            Log.e("--denglu","未登录"+token)
        }else{
            Log.e("--denglu","登录"+token)
        }
        // Runs whether or not the user was sent to login.
        Beta.checkUpgrade()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        selectFrag(0)

    }

    override fun initData() {

    }

    override fun initListener() {
        ll_one.noRepeatClick {
            selectFrag(0)
        }
        ll_two.noRepeatClick {
            selectFrag(1)
        }

        ll_three.noRepeatClick {
            selectFrag(2)
        }
        ll_four.noRepeatClick {
            selectFrag(3)
        }
        tab_center.setOnClickListener {
            // Opens a separate screen instead of switching tabs, so the tab selection stays as it
            // was.
            startActivity(Intent(this, CenterActivity::class.java))
        }
    }

    override fun onBackPressed() {
        ActivityManager.getInstance().quitApp()
        System.exit(0)

    }

    /**
     * 选择tab显示的Fragment
     * @param index
     */
    fun selectFrag(index: Int) {
        // Hiding first leaves only the chosen fragment visible; each hide is committed in its own
        // transaction before this one.
        hideAllFrag()
        setTabView(index)
        val trans = supportFragmentManager.beginTransaction()
        // A new fragment is added, which also shows it, while one already created is shown again
        // with its state kept. An index outside 0..3 adds nothing, so all tabs end hidden and
        // unselected.
        when (index) {
            0 -> {
                if (mHomeFrag == null) {
                    val homeFrag = HomeFrag()
                    mHomeFrag = homeFrag
                    mFragList.add(homeFrag)
                    trans.add(R.id.fl_content, homeFrag)
                } else {
                    mHomeFrag?.run {
                        trans.show(this)
                    }
                }

            }

            1 -> {
                if (mShopFrag == null) {
                    val shopFrag = ShopFrag()
                    mShopFrag = shopFrag
                    mFragList.add(shopFrag)
                    trans.add(R.id.fl_content, shopFrag)
                } else {
                    mShopFrag?.run {
                        trans.show(this)
                    }
                }
            }

            2 -> {
                if (mTaskFrag == null) {
                    val taskFrag = TaskFrag()
                    mTaskFrag = taskFrag
                    mFragList.add(taskFrag)
                    trans.add(R.id.fl_content, taskFrag)
                } else {
                    mTaskFrag?.run {
                        // Unlike the other tabs, returning to the task tab also refreshes its
                        // message status.
                        queryMsgIsNew()
                        trans.show(this)
                    }
                }
            }

            3 -> {
                if (mMengCenterFrag == null) {
                    val mengCenterFrag = MengCenterFrag()
                    mMengCenterFrag = mengCenterFrag
                    mFragList.add(mengCenterFrag)
                    trans.add(R.id.fl_content, mengCenterFrag)
                } else {
                    mMengCenterFrag?.run {
                        trans.show(this)
                    }
                }
            }


        }
        // Commits even after state has been saved; in that case the change is lost if the activity
        // is recreated.
        trans.commitAllowingStateLoss()
    }


    /**
     * 隐藏所有Fragment
     */
    fun hideAllFrag() {
        mFragList.forEach {
            if (it.isAdded) {
                (supportFragmentManager.beginTransaction()).hide(it).commitAllowingStateLoss()
            }
        }
    }

    fun setTabView(index: Int) {

        // Each icon and label is selected only for its own index; for example, index 2 selects
        // iv_three and tv_three and clears the other six.
        iv_one.isSelected = index == 0
        tv_one.isSelected = index == 0

        iv_two.isSelected = index == 1
        tv_two.isSelected = index == 1

        iv_three.isSelected = index == 2
        tv_three.isSelected = index == 2

        iv_four.isSelected = index == 3
        tv_four.isSelected = index == 3
    }

    override fun onResume() {
        super.onResume()
        // The selected label identifies the current tab. For example, after returning from
        // CenterActivity with tab 3 open, tv_four is selected and the center fragment reloads its
        // data. The shop tab has no refresh here.
        if (tv_three.isSelected && mTaskFrag != null) {
            mTaskFrag?.queryMsgIsNew()
        }
        if (tv_four.isSelected && mMengCenterFrag != null) {
            mMengCenterFrag?.initData()
        }

        if (tv_one.isSelected && mHomeFrag != null) {
            mHomeFrag?.getBanner()
        }
    }

    private fun requestPermission() {
        // If any one of the four permissions is missing, all four are requested together.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), PERMISSIONS_REQUEST_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            if (grantResults.isNotEmpty()) {
                for (grantResult in grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        break
                    }
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //判断用户是否点击了"Back键"
            // Sends the whole task to the background before the default key handling runs.
            moveTaskToBack(true) //设置该activity task变为用户不可见
        }
        return super.onKeyDown(keyCode, event)
    }


}
