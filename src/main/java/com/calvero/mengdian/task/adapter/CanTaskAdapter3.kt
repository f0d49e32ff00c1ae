/*
 * Binds a list of task records to rows of one shared layout, drawing each row either as one of the
 * logged-in user's tasks or as an open-to-all task, depending on taskPattern. onBindViewHolder
 * reads the item at the bound position, resets and fills the row's views, and wires three row
 * actions: opening the details screen, tapping the action button, and tapping the confirm button.
 * Each button tap hands the task id to whichever callback the host registered through
 * setCancelTask, setTuikuanTask or setWancheng. Those callbacks start out null and are read only
 * on a tap, so the host must register them before rows become clickable. The list is exposed by
 * getList, and edits made there appear once the host notifies the adapter.
 */
package com.calvero.mengdian.task.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import com.calvero.mengdian.task.frag.TaskDetailsActivitAy
import com.calvero.mengdian.view.ViewHolder
import com.calvero.sdk.MdApp
import com.calvero.sdk.base.BaseActivity
import com.calvero.sdk.util.noDoubleClick

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds no row state of its own; every bind re-reads list[position], so the list passed in, or
 * edited through getList, is the only source of row data.
 */
class CanTaskAdapter3(private val mContext: Context, private val list: ArrayList<TaskDataBean.DataBean.ListBean> = ArrayList()) :
    RecyclerView.Adapter<ViewHolder>() {
    /**
     * Callback for the confirm button, which is shown only at taskStatus 2; it stays null until
     * setWancheng is called.
     */
    private var WanChengs: WanCheng? = null
    private var cancelTasks: cancelTask? = null
    private var tuikuanTasks: tuikuanTask? = null
    /**
     * Returns the same list instance the adapter binds from, not a copy, so edits to it change
     * what later binds show.
     */
    fun getList(): ArrayList<TaskDataBean.DataBean.ListBean> {
        return list
    }

    fun getMContext(): Context {
        return mContext
    }

    class TaskFmsHolder (itemView: View) : ViewHolder(itemView)
    class TaskWholePeopleHolder(itemView: View) : ViewHolder(itemView)
    // 始终使用同一种布局
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * The viewType from getItemViewType is not used here, so every row, even or odd, inflates
         * item_task_my_push3 and becomes a TaskWholePeopleHolder.
         */
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_task_my_push3,parent,false)
        return TaskWholePeopleHolder(view)

    }

    // 这个是长度
    override fun getItemCount(): Int {
        return list.size
    }

    // 处理布局数据
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 点击打开任务弹窗
        if (holder is TaskFmsHolder) {
            holder.view.findViewById<TextView>(R.id.tv_open_task).noDoubleClick {
                OpenTaskDialog(mContext as BaseActivity).show()
            }
        }
        if (holder is TaskWholePeopleHolder) {
            holder.view.findViewById<TextView>(R.id.tv_open_task).noDoubleClick {
            }
        }
        // 这里刷上样式
        when(list[position].taskPattern){
            0 ->{
                var taskType= list[position].taskType
                // The button background is set again on every pattern-0 row because status 5 swaps
                // in a grey one, and rows are reused.
                holder.view.findViewById<TextView>(R.id.tv_open_task).background=mContext.resources.getDrawable(R.mipmap.can_task_open_task_bg)
                // Rows are reused, so the button, the confirm button and the status label start
                // from the layout's state; a status outside 0 to 6 matches no branch and keeps it.
                holder.view.findViewById<TextView>(R.id.tv_open_task).visibility = View.VISIBLE
                holder.view.findViewById<TextView>(R.id.quqrenwancheng).visibility = View.GONE
                holder.view.findViewById<TextView>(R.id.tv_states).text = ""
                holder.view.findViewById<TextView>(R.id.tv_states).background = mContext.resources.getDrawable(R.drawable.res_bg_hui_radius_20)
                holder.view.findViewById<TextView>(R.id.tv_states).setTextColor(Color.parseColor("#ffffff"))
                holder.view.findViewById<TextView>(R.id.tv_task_type).background = mContext.resources.getDrawable(R.drawable.res_bg_green_radius_20)
                holder.view.findViewById<TextView>(R.id.tvLeft).text = "共"
                holder.view.findViewById<TextView>(R.id.tvRight).text = "件"
                // taskStatus picks the action button text and the status label. For example,
                // status 1 shows 进行中 on green with a refund button, and the tap handler at the end
                // of this method sends that tap to tuikuanTasks.
                when(list[position].taskStatus){
                    0 ->{
                        holder.view.findViewById<TextView>(R.id.tv_open_task).text ="取消任务"
                        holder.view.findViewById<TextView>(R.id.tv_states).text ="待接取"
                        holder.view.findViewById<TextView>(R.id.tv_states).background=mContext.resources.getDrawable(R.drawable.res_bg_red_radius_20)
                        holder.view.findViewById<TextView>(R.id.tv_states).setTextColor(Color.parseColor("#ffffff"))
                    }
                    1 ->{
                        holder.view.findViewById<TextView>(R.id.tv_open_task).text ="申请退款"
                        holder.view.findViewById<TextView>(R.id.tv_states).text ="进行中"
                        holder.view.findViewById<TextView>(R.id.tv_states).background=mContext.resources.getDrawable(R.drawable.res_bg_green_radius_20)
                        holder.view.findViewById<TextView>(R.id.tv_states).setTextColor(Color.parseColor("#ffffff"))
                    }
                    2 ->{
                        // Only status 2 reveals the confirm button. Its tap passes the row's task
                        // id to the WanCheng callback, so setWancheng must be called before a row
                        // at this status can be tapped.
                        holder.view.findViewById<TextView>(R.id.quqrenwancheng).visibility= View.VISIBLE
                        holder.view.visibility= View.VISIBLE
                        holder.view.findViewById<TextView>(R.id.quqrenwancheng).text="确认完成"
                        holder.view.findViewById<TextView>(R.id.tv_open_task).text ="申请退款"
                        holder.view.findViewById<TextView>(R.id.tv_states).text ="等待确认"
                        holder.view.findViewById<TextView>(R.id.quqrenwancheng).setOnClickListener {
                            WanChengs!!.cancel(list[position].taskId)
                        }
                    }
                    3 ->{
                        holder.view.findViewById<TextView>(R.id.tv_open_task).text ="已完成"
                        holder.view.findViewById<TextView>(R.id.tv_states).text ="已完成"
                        holder.view.findViewById<TextView>(R.id.tv_states).setTextColor(Color.parseColor("#ffffff"))
                    }
                    4 ->{
                        holder.view.findViewById<TextView>(R.id.tv_open_task).text ="取消"
                    }
                    5 ->{
                        holder.view.findViewById<TextView>(R.id.tv_states).text ="申请退款"
                        holder.view.findViewById<TextView>(R.id.tv_states).setTextColor(Color.parseColor("#ffffff"))
                        holder.view.findViewById<TextView>(R.id.tv_states).background=mContext.resources.getDrawable(R.drawable.res_bg_green_radius_20)
                        holder.view.findViewById<TextView>(R.id.tv_open_task).text ="申请退款"
                        holder.view.findViewById<TextView>(R.id.tv_open_task).background=mContext.resources.getDrawable(R.drawable.res_bg_hui_radius_20)
                        // Status 5 greys the action button and also marks the row's own view as
                        // disabled.
                        holder.view.isEnabled=false
                    }
                    6 ->{
                        holder.view.findViewById<TextView>(R.id.tv_open_task).text ="删除"
                    }
                }
                // Shown again before the task-type switch, because type 3 hides the count and a
                // reused row would otherwise keep it hidden.
                holder.view.findViewById<LinearLayout>(R.id.ll_number).visibility= View.VISIBLE
                when(taskType){
                    0 -> {
                        holder.view.findViewById<TextView>(R.id.tv_task_type).text = ""
                    }
                    1 -> {
                        holder.view.findViewById<TextView>(R.id.tv_task_type).text = "快递任务"
                    }
                    2 -> {
                        holder.view.findViewById<TextView>(R.id.tv_task_type).text = "取餐任务"
                    }
                    3 -> {
                        holder.view.findViewById<TextView>(R.id.tv_task_type).text = "其它任务"
                      // INVISIBLE rather than GONE keeps the count's space in the layout, so type
                      // 3 rows line up with the others.
                      holder.view.findViewById<LinearLayout>(R.id.ll_number).visibility= View.INVISIBLE
                    }
                }
                // createTime is read as epoch milliseconds, the unit that Date expects.
                var publishTime:String= getDate2String(list[position].createTime,"yyyy-MM-dd HH:mm:ss")
                // The publisher name comes from the current login's nickname, not from the item,
                // while the avatar below still loads the item's createUserHeadImg.
                holder.view.findViewById<TextView>(R.id.tv_name).text = MdApp.getMdComponent().getUserInfo().loginInfo.userNickname
                holder.view.findViewById<TextView>(R.id.tv_publish_type).text = publishTime
                holder.view.findViewById<TextView>(R.id.zhixingshijian).text = ""+list[position].receiveHopeTime
                holder.view.findViewById<TextView>(R.id.tv_number).text = list[position].receiveNumber.toString()
                holder.view.findViewById<TextView>(R.id.money_item).text = list[position].commission.toString()
                Glide.with( holder.view.findViewById<ImageView>(R.id.userhead).context)
                    .load(list[position].createUserHeadImg)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into( holder.view.findViewById<ImageView>(R.id.userhead))
            }
            else ->{//全民
                // Open-to-all rows show the bundled logo, cropped to a circle, in place of a user
                // avatar.
                holder.view.findViewById<ImageView>(R.id.userhead).let { it1 ->
                    Glide.with(it1.context)
                        .load(R.mipmap.logo_mengdian2)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(holder.view.findViewById<ImageView>(R.id.userhead))
                }
                // Both buttons are hidden, so the status-based tap handler at the end of this
                // method has no visible target on these rows.
                holder.view.findViewById<TextView>(R.id.tv_open_task).visibility=View.GONE
                holder.view.findViewById<TextView>(R.id.quqrenwancheng).visibility = View.GONE
                holder.view.findViewById<LinearLayout>(R.id.shoudata).visibility= View.VISIBLE
                var publishTime:String= getDate2String(list[position].createTime,"yyyy-MM-dd HH:mm:ss")
                holder.view.findViewById<TextView>(R.id.tv_name).text = ""+list[position].createUserName.toString()

                holder.view.findViewById<TextView>(R.id.tv_publish_type).text = publishTime
                holder.view.findViewById<TextView>(R.id.zhixingshijian).text = ""+list[position].receiveHopeTime
                holder.view.findViewById<TextView>(R.id.tv_number).text = list[position].receiveNumber.toString()
                holder.view.findViewById<TextView>(R.id.tv_task_type).text = "全民任务"
                holder.view.findViewById<TextView>(R.id.money_item).text = list[position].commission.toString()


                holder.view.findViewById<TextView>(R.id.tvLeft).text ="剩"
                // tv_number ends up showing taskNumber, the remaining places, because this line
                // replaces the receiveNumber set a few lines above. The labels 剩 and 名额 frame the
                // number.
                holder.view.findViewById<TextView>(R.id.tv_number).text = ""+  list[position].taskNumber
                holder.view.findViewById<TextView>(R.id.tvRight).text ="名额"
                holder.view.findViewById<TextView>(R.id.tv_task_type).background=mContext.resources.getDrawable(R.drawable.res_bg_red_radius_20)
                holder.view.findViewById<LinearLayout>(R.id.shoudata).visibility= View.VISIBLE


            }
        }

        // ll_main is looked up on each bind, and the click is wired only if the layout contains
        // it.
        if (holder.view.findViewById<LinearLayout>(R.id.ll_main) != null){
            holder.view.findViewById<LinearLayout>(R.id.ll_main).setOnClickListener {
                val intent = Intent(mContext, TaskDetailsActivitAy::class.java)
                // The details screen receives the task id under the key list, with SHOW set to
                // false.
                intent.putExtra("list",list[position].taskId)
                intent.putExtra("SHOW",false)
                mContext.startActivity(intent)
            }
        }
        holder.view.findViewById<TextView>(R.id.tv_open_task).noDoubleClick {

            // Only statuses 0, 1 and 2 act: 0 goes to cancelTasks, and 1 and 2 go to tuikuanTasks.
            // Each callback is dereferenced with !!, so its setter must be called first. Any other
            // status does nothing on tap.
            if(list[position].taskStatus==0){//0待接单
                cancelTasks!!.cancel(list[position].taskId)
            }else if(list[position].taskStatus==1 || list[position].taskStatus==2){
                tuikuanTasks!!.tuikuan(list[position].taskId)
            }
        }
    }
    /**
     * Formats epoch milliseconds with the given pattern in the device's default locale and time
     * zone. For example, 0 with yyyy-MM-dd HH:mm:ss gives 1970-01-01 00:00:00 when the zone is
     * UTC.
     */
    fun getDate2String(time: Long ,pattern : String): String {
        //毫秒转换为Date
        val date = Date(time);
        // A new formatter is built on each call, so no formatter state is shared between rows.
        val  format = SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(date);
    }
    override fun getItemViewType(position: Int): Int {
        // Even positions report type 0 and odd positions report type 1; for example, position 3
        // gives 3 % 2 = 1. onCreateViewHolder inflates the same layout for both.
        return if (0 == position%2) {
            0
        } else {
            1
        }
    }

    /**
     * Fired by the confirm button at status 2, with that row's task id.
     */
    interface WanCheng{
        fun cancel(taskId: String)
    }
    fun setWancheng(jk: WanCheng){
        WanChengs = jk
    }

    /**
     * Fired by the action button when the task's status is 0, with that row's task id.
     */
    interface cancelTask{
        fun cancel(taskId: String)
    }
    fun setCancelTask(jk: cancelTask){
        cancelTasks = jk
    }
    //退款
    interface tuikuanTask{
        /**
         * Fired by the action button at status 1 or 2, with that row's task id.
         */
        fun tuikuan(taskId: String)
    }
    /**
     * Replaces any earlier refund callback, since the adapter keeps only one.
     */
    fun setTuikuanTask(jk: tuikuanTask){
        tuikuanTasks = jk
    }


}
