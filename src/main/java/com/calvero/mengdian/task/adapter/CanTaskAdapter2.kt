/*
 * Binds a list of task beans into a RecyclerView. Each row gets one of two layouts, chosen by task
 * status, and its texts, badges, avatars and click handlers are filled from the bean at that
 * position. getItemViewType sends status 5 rows to view type 1, which onCreateViewHolder inflates
 * as a TaskLeaveMeHolder; every other row gets type 0 and a TaskLeaveOtherHolder. onBindViewHolder
 * then branches on taskPattern: pattern 0 rows show the creator's data and an avatar loaded from
 * createUserHeadImg, while other patterns show a fixed logo, a red badge and a remaining-count
 * line. Taps are reported through the callback fields, which the owner fills with the setters.
 */
package com.calvero.mengdian.task.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.calvero.mengdian.R
import com.calvero.mengdian.frag.mengcenter.mrwls.TaskDataBean
import com.calvero.mengdian.task.dialog.OpenTaskDialog
import com.calvero.mengdian.view.ViewHolder
import com.calvero.sdk.base.BaseActivity
import com.calvero.sdk.util.noDoubleClick
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 待执行的任务列表
 */
class CanTaskAdapter2(val mContext: Context,
                      val list: ArrayList<TaskDataBean.DataBean.ListBean> = ArrayList())
    : RecyclerView.Adapter<ViewHolder>() {

    class TaskFmsHolder(itemView: View) : ViewHolder(itemView)

    class TaskWholePeopleHolder(itemView: View) : ViewHolder(itemView)

    /**
     * Type 0 inflates item_task_whole_people into a TaskLeaveOtherHolder, and any other value
     * inflates item_task_whole_people2 into a TaskLeaveMeHolder. Because getItemViewType returns
     * only 0 or 1, status 5 rows always get the second layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var holder: ViewHolder
        if (viewType == 0) {
            holder = TaskLeaveMsgDetailAdapter.TaskLeaveOtherHolder(
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.item_task_whole_people, parent, false)
            )
        } else {
            holder = TaskLeaveMsgDetailAdapter.TaskLeaveMeHolder(
                    LayoutInflater.from(mContext)
                            .inflate(R.layout.item_task_whole_people2, parent, false)
            )
        }

        return holder


    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Every view is found with findViewById on the holder's root. A null result means the inflated
     * layout has no view with that id, so steps that test for null only act on layouts that
     * contain the view.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if(holder is TaskFmsHolder){
            holder.view.findViewById<TextView>(R.id.tv_open_task).noDoubleClick {
                val dialog = OpenTaskDialog(mContext as BaseActivity)
                dialog.show()
            }
        }
        // When view_ff_details is present, a tap passes the row's taskId and taskPattern to the Jk
        // callback. The handler reads list[position] at tap time, using the position captured
        // during this bind.
        if (holder.view.findViewById<LinearLayout>(R.id.view_ff_details)!=null){
        holder.view.findViewById<LinearLayout>(R.id.view_ff_details).setOnClickListener {
            sjks!!.dataJk(( list[position].taskId),list[position].taskPattern)
        }}
        // Only rows with taskStatus 1 react to the open button by passing their taskId to the
        // complete callback. A status 2 row shows the same text on a grey background and ignores
        // the tap.
        if (holder is TaskLeaveMsgDetailAdapter.TaskLeaveOtherHolder) {
            holder.view.findViewById<TextView>(R.id.tv_open_task).noDoubleClick {
                if(list[position].taskStatus==1){
                    completer!!.dataJk(list[position].taskId)
                }
            }
        }
        // On status 5 rows, peo2tongyi sends type 4 and peo2jujue sends type 1 to the confirm
        // callback, together with the row's taskId.
        if (holder is TaskLeaveMsgDetailAdapter.TaskLeaveMeHolder) {
            //状态为5时显示同意/拒绝按钮
            if (list[position].taskStatus==5){
                holder.view.findViewById<TextView>(R.id.peo2tongyi).setOnClickListener {
                    confirms!!.dataJk(list[position].taskId,4)
                }
                holder.view.findViewById<TextView>(R.id.peo2jujue).setOnClickListener {
                    confirms!!.dataJk(list[position].taskId,1)
                }
            }
        }
        // taskPattern 0 is bound from the creator's fields and task type. Any other value takes
        // the else branch, which uses a fixed type label and shows a remaining-count line.
        val taskPattern = list[position].taskPattern
       if(taskPattern==0){
            val taskType = list[position].taskType

        // Statuses 1 and 2 share the green type badge and the same button text. Only status 1 gets
        // the can_task_open_task_bg background and status 2 gets the grey one, which matches the
        // click rule where only status 1 completes.
        if (list[position].taskStatus == 1 || list[position].taskStatus == 2) {
            holder.view.findViewById<TextView>(R.id.tv_task_type).setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.res_bg_green_radius_20))
            if (list[position].taskStatus==1){
                holder.view.findViewById<TextView>(R.id.tv_open_task).text = "确认完成"
                holder.view.findViewById<TextView>(R.id.tv_open_task).setBackgroundDrawable(mContext.resources.getDrawable(R.mipmap.can_task_open_task_bg))
        }else{
              holder.view.findViewById<TextView>(R.id.tv_open_task).text = "确认完成"
              holder.view.findViewById<TextView>(R.id.tv_open_task).setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.res_bg_hui_radius_12))
          }
            // taskType 1, 2 and 3 each set their own label, show the open button and hide
            // shoudata. Any other taskType leaves all three views unchanged.
            when (taskType) {
                1 -> {
                    holder.view.findViewById<TextView>(R.id.tv_task_type).text = "快递任务"
                    holder.view.findViewById<TextView>(R.id.tv_open_task).visibility = View.VISIBLE
                    holder.view.findViewById<LinearLayout>(R.id.shoudata).visibility = View.GONE

                }
                2 -> {
                    holder.view.findViewById<TextView>(R.id.tv_task_type).text = "取餐任务"
                    holder.view.findViewById<TextView>(R.id.tv_open_task).visibility = View.VISIBLE
                    holder.view.findViewById<LinearLayout>(R.id.shoudata).visibility = View.GONE
                }
                3 -> {
                    holder.view.findViewById<TextView>(R.id.tv_task_type).text = "其它任务"
                    holder.view.findViewById<TextView>(R.id.tv_open_task).visibility = View.VISIBLE
                    holder.view.findViewById<LinearLayout>(R.id.shoudata).visibility = View.GONE
                }
            }
            // createTime is read as epoch milliseconds and formatted by getDate2String.
            val date2String = getDate2String(list[position].createTime, "yyyy-MM-dd HH:mm:ss")
           if (list[position] != null && list[position].createUserName != null) {
               if (list[position].createUserName.toString() != "" || list[position].createUserName.length == 0){
                   holder.view.findViewById<TextView>(R.id.tv_name).text = "" + list[position].createUserName.toString()
               }
               holder.view.findViewById<TextView>(R.id.tv_publish_type).text = "" + date2String
               holder.view.findViewById<TextView>(R.id.zhixingshijian).text = "" + list[position].receiveHopeTime
               holder.view.findViewById<TextView>(R.id.tv_number).text = "" + list[position].receiveNumber
               // The label is written for needSex 0, 1 or 2, and the type view is then set to GONE
               // in this branch.
               if (list[position].needSex==0){
                   holder.view.findViewById<TextView>(R.id.type).text = "不限"
               }else if(list[position].needSex==1){
                   holder.view.findViewById<TextView>(R.id.type).text = "限小哥哥"
               }else if(list[position].needSex==2){
                   holder.view.findViewById<TextView>(R.id.type).text = "限小姐姐"
               }
               holder.view.findViewById<TextView>(R.id.type).visibility = View.GONE

           }
            holder.view.findViewById<TextView>(R.id.money_item).text = "" + list[position].commission
        }
        // This block runs for pattern 0 rows with status 5, which are bound to the second layout,
        // so it writes the ids ending in 2. The tel: URI built from createUserPhone is sent with
        // ACTION_DIAL, which opens the dialer with the number filled in rather than placing the
        // call.
        if (list[position].taskStatus == 5){
            holder.view.findViewById<TextView>(R.id.tv_task_type2).setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.res_bg_green_radius_20))
            holder.view.findViewById<TextView>(R.id.peo2reason).text = list[position].refundReason
            Glide.with(mContext).load(list[position].createUserHeadImg).apply(RequestOptions.bitmapTransform(CircleCrop())).into(holder.view.findViewById(R.id.userhead2))
            holder.view.findViewById<TextView>(R.id.lianxidianhua).setOnClickListener {
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" + list[position].createUserPhone)
                mContext.startActivity(intent)
            }
            when (taskType) {
                1 -> holder.view.findViewById<TextView>(R.id.tv_task_type2).text = "快递任务"
                2 -> holder.view.findViewById<TextView>(R.id.tv_task_type2).text = "取餐任务"
                3 -> holder.view.findViewById<TextView>(R.id.tv_task_type2).text = "其它任务"
            }
            val date2String = getDate2String(list[position].createTime,"yyyy-MM-dd HH:mm:ss")
            if (list[position].createUserName.toString() != "" || list[position].createUserName.length == 0){
                holder.view.findViewById<TextView>(R.id.tv_name2).text = "" + list[position].createUserName.toString()
            }
            holder.view.findViewById<TextView>(R.id.tv_publish_type2).text = "" + date2String
            holder.view.findViewById<TextView>(R.id.zhixingshijian2).text = "" + list[position].receiveHopeTime
            holder.view.findViewById<TextView>(R.id.tv_number2).text = "" + list[position].receiveNumber
            holder.view.findViewById<TextView>(R.id.money_item2).text = "" + list[position].commission
        }
          // Each avatar id is probed separately, and a null lookup skips that load. Any ImageView
          // that is present gets createUserHeadImg loaded by Glide and cropped to a circle.
          if (holder.view.findViewById<ImageView>(R.id.userhead)!=null){
              Glide.with(mContext).load(list[position].createUserHeadImg).apply(RequestOptions.bitmapTransform(CircleCrop())).into(holder.view.findViewById(R.id.userhead))
          }
          if (holder.view.findViewById<ImageView>(R.id.userhead2)!=null){
              Glide.with(mContext).load(list[position].createUserHeadImg).apply(RequestOptions.bitmapTransform(CircleCrop())).into(holder.view.findViewById(R.id.userhead2))
            }
        }else{
            // Non-zero patterns use the same status 1 rule for the button background, but here
            // every other status, including 5, falls to the grey background.
            if (list[position].taskStatus == 1) {
                holder.view.findViewById<TextView>(R.id.tv_open_task).text = "确认完成"
                holder.view.findViewById<TextView>(R.id.tv_open_task).setBackgroundDrawable(mContext.resources.getDrawable(R.mipmap.can_task_open_task_bg))
            }else{
                holder.view.findViewById<TextView>(R.id.tv_open_task).text = "确认完成"
                holder.view.findViewById<TextView>(R.id.tv_open_task).setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.res_bg_hui_radius_12))
            }
            // These rows show the bundled logo_mengdian2 image, circle-cropped, instead of a user
            // avatar.
            if (holder.view.findViewById<ImageView>(R.id.userhead)!=null){
                Glide.with(mContext).load(R.mipmap.logo_mengdian2).apply(RequestOptions.bitmapTransform(CircleCrop())).into(holder.view.findViewById(R.id.userhead))
            }
            if (holder.view.findViewById<ImageView>(R.id.userhead2)!=null){
                Glide.with(mContext).load(R.mipmap.logo_mengdian2).apply(RequestOptions.bitmapTransform(CircleCrop())).into(holder.view.findViewById(R.id.userhead2))
            }
            holder.view.findViewById<TextView>(R.id.type).visibility = View.GONE
            holder.view.findViewById<TextView>(R.id.tv_open_task).visibility = View.VISIBLE
            holder.view.findViewById<LinearLayout>(R.id.shoudata).visibility = View.GONE
             val date2String = getDate2String(list[position].createTime,"yyyy-MM-dd HH:mm:ss")
            holder.view.findViewById<TextView>(R.id.tv_name).text = "" + list[position].createUserName.toString()
            holder.view.findViewById<TextView>(R.id.tv_publish_type).text = "" + date2String
            holder.view.findViewById<TextView>(R.id.zhixingshijian).text = "" + list[position].receiveHopeTime
            holder.view.findViewById<TextView>(R.id.tv_number).text = "" + list[position].receiveNumber
            holder.view.findViewById<TextView>(R.id.tv_task_type).text = "全民任务"
            if (list[position].needSex==0){
                holder.view.findViewById<TextView>(R.id.type).text = "不限"
            }else if(list[position].needSex==1){
                holder.view.findViewById<TextView>(R.id.type).text = "限小哥哥"
            }else if(list[position].needSex==2){
                holder.view.findViewById<TextView>(R.id.type).text = "限小姐姐"
            }
            holder.view.findViewById<TextView>(R.id.money_item).text = "" + list[position].commission
            holder.view.findViewById<TextView>(R.id.tvLeft).text = "剩"
            // This overwrites the receiveNumber written just above, so the row reads the tvLeft
            // text, then taskNumber, then the tvRight text. For example, a taskNumber of 3 puts 3
            // between the two labels.
            holder.view.findViewById<TextView>(R.id.tv_number).text = "" + list[position].taskNumber
            holder.view.findViewById<TextView>(R.id.tvRight).text = "名额"
            holder.view.findViewById<TextView>(R.id.tv_task_type).setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.res_bg_red_radius_20))
            holder.view.findViewById<LinearLayout>(R.id.shoudata).visibility = View.GONE
        }
    }

    //状态为5的任务使用第二种布局
    override fun getItemViewType(position: Int): Int {
        // Status 5 maps to 1 and every other status, including 1 and 2, maps to 0.
        // onCreateViewHolder relies on these being the only two values.
        if (list[position].taskStatus==5) {
            return 1
        } else {
            return 0
        }
    }


    /**
     * Builds a new SimpleDateFormat on each call, using the device locale and default time zone.
     * time is in milliseconds since the epoch, so 86400000 with pattern yyyy-MM-dd HH:mm:ss gives
     * 1970-01-02 00:00:00 when the default zone is UTC.
     */
    fun getDate2String(time: Long, pattern: String): String {
        val date = Date(time)
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        return format.format(date)
    }

    /**
     * The callback fields start null and are filled only by the setters below. The click handlers
     * dereference confirms, sjks and completer with !!, so the matching setter must run before a
     * tap, or the tap throws a NullPointerException.
     */
    private var confirms: confirm? = null
    private var sjks: Jk? = null

    private var completer: complete? = null

    private var typeJks: typeJk? = null

    fun setConfirms(jk: confirm){
        this.confirms = jk
    }

    fun setJk(jk: Jk) {
        this.sjks = jk
    }

    fun setComplete(jk: complete) {
        this.completer = jk
    }

    fun setTypeJk(jk: typeJk) {
        this.typeJks = jk
    }

    /**
     * Receives the taskId and taskPattern of a row whose view_ff_details was tapped.
     */
    interface Jk {
        fun dataJk(taskId: String, taskPattern: Int)
    }
    /**
     * type is 4 from the peo2tongyi view and 1 from the peo2jujue view.
     */
    interface confirm {
        fun dataJk(taskId: String,type: Int)
    }
    /**
     * Called only for rows with taskStatus 1 when the tv_open_task view is tapped.
     */
    interface complete {
        fun dataJk(taskId: String)
    }
    interface typeJk {
        fun dataJk(list: String)
    }
}
