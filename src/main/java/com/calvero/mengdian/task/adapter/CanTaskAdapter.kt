/*
 * Binds a list of task records into RecyclerView rows, each showing publisher, publish time,
 * commission, sex requirement and a count. Rows split on taskPattern: 0 gets a green tag with a
 * label chosen by taskType and the publisher's avatar, and any other value gets a red tag, a fixed
 * label, the app logo and a remaining quota. Taps are not handled here but forwarded through the
 * two callback interfaces set by setJk and setGetJk. Both must be set before a row is tapped,
 * since the click handlers dereference them with !!.
 */
package com.calvero.mengdian.task.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.calvero.mengdian.R
import com.calvero.mengdian.frag.mengcenter.mrwls.TaskDataBean
import com.calvero.mengdian.task.dialog.OpenTaskDialog
import com.calvero.mengdian.view.ViewHolder
import com.calvero.sdk.base.BaseActivity
import com.calvero.sdk.util.noDoubleClick
import kotlinx.android.synthetic.main.item_task_whole_people.view.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CanTaskAdapter(
        val mContext: Context,
        val list: ArrayList<TaskDataBean.DataBean.ListBean> = ArrayList()
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Receives detail taps for pattern-1 rows and for pattern-0 rows of taskType 3; null until
     * setJk is called.
     */
    private var sjk: Jk? = null
    /**
     * Receives open-task taps, and detail taps for pattern-0 rows whose taskType isn't 3; null
     * until setGetJk is called.
     */
    private var tasks: getTask? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_task_whole_people, parent, false)
        return TaskWholePeopleHolder(itemView)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is TaskFmsHolder) {
            holder.view.tv_open_task.noDoubleClick {
                // Casts mContext to BaseActivity, so a context of any other type throws
                // ClassCastException here.
                val chooseDialog = OpenTaskDialog(mContext as BaseActivity)
                chooseDialog.show()
            }
        }else if (holder is TaskWholePeopleHolder) {
            holder.view.tv_open_task.noDoubleClick {
                // Forwards only the task id; throws NullPointerException if setGetJk was never
                // called.
                tasks!!.dataJk(list[position].taskId)
            }
        }
        val taskPattern = list[position].taskPattern

        // Routes by pattern and type: pattern 1 with any type, and pattern 0 with type 3, go to Jk
        // along with the pattern. Pattern 0 with any other type goes to getTask. Any other pattern
        // value does nothing.
        holder.view.view_ff_details.setOnClickListener {
           if (list[position].taskPattern==1){
               sjk!!.dataJk("" + list[position].taskId,list[position].taskPattern)
           }
          else if (list[position].taskPattern==0&&list[position].taskType==3){
               sjk!!.dataJk("" + list[position].taskId,list[position].taskPattern)
           }
          else if (list[position].taskPattern==0&&list[position].taskType!=3){
               tasks!!.dataJk(list[position].taskId)
           }
        }

        // Type 3 hides these three views, so a recycled row must show them again before its own
        // type is applied.
        holder.view.tvLeft.visibility = View.VISIBLE
        holder.view.tv_number.visibility = View.VISIBLE
        holder.view.tvRight.visibility = View.VISIBLE

        // Every value other than 0, not just 1, takes the else branch.
        if (taskPattern==0 ) {
            holder.view.tv_task_type.setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.res_bg_green_radius_20))
            when (list[position].taskType) {
                1 -> {
                    holder.view.tv_task_type.setText("快递任务")
                    holder.view.type.visibility = View.VISIBLE
                    holder.view.tv_open_task.visibility = View.VISIBLE
                    holder.view.shoudata.visibility = View.GONE
                }
                2 -> {
                    holder.view.tv_task_type.setText("取餐任务")
                    holder.view.type.visibility = View.VISIBLE
                    holder.view.tv_open_task.visibility = View.VISIBLE
                    holder.view.shoudata.visibility = View.GONE
                }
                3 -> {
                    holder.view.tv_task_type.setText("其它任务")
                    holder.view.type.visibility = View.GONE
                    holder.view.tv_open_task.visibility = View.GONE
                    holder.view.shoudata.visibility = View.VISIBLE
                    holder.view.tvLeft.visibility = View.GONE
                    holder.view.tv_number.visibility = View.GONE
                    holder.view.tvRight.visibility = View.GONE
                }
            }
            // createTime is read as epoch milliseconds.
            var publishTime = getDate2String(list[position].createTime, "yyyy-MM-dd HH:mm:ss")
            if (list[position].createUserName != null) {
                holder.view.tv_name.text = list[position].createUserName
            }
            holder.view.tv_publish_type.text = publishTime
            holder.view.zhixingshijian.text = "" + list[position].receiveHopeTime
            holder.view.tv_number.text = list[position].receiveNumber.toString()
            // The side labels are set back from a reused pattern-1 row's "剩 ... 名额".
            holder.view.tvLeft.text = "共"
            holder.view.tvRight.text = "件"
            if (list[position].needSex == 0) {
                holder.view.type.text = "不限"
            } else if (list[position].needSex == 1) {
                holder.view.type.text = "限小哥哥"
            } else if (list[position].needSex == 2) {
                holder.view.type.text = "限小姐姐"
            }
            holder.view.money_item.text = list[position].commission.toString()
            // Loads the publisher's avatar, cropped to a circle.
            Glide.with(holder.view.userhead.context).load(list[position].createUserHeadImg).apply(RequestOptions.bitmapTransform(CircleCrop())).into(holder.view.userhead)
        } else {
            holder.view.type.visibility = View.GONE
            holder.view.tv_open_task.visibility = View.GONE
            holder.view.shoudata.visibility = View.VISIBLE
            var publishTime = getDate2String(list[position].createTime, "yyyy-MM-dd HH:mm:ss")
            if (list[position].createUserName != null) {
                holder.view.tv_name.text = list[position].createUserName
            }
            holder.view.tv_publish_type.text = publishTime
            holder.view.zhixingshijian.text = "" + list[position].receiveHopeTime
            holder.view.tv_number.text = list[position].receiveNumber.toString()
            holder.view.tv_task_type.setText("全民任务")
            Glide.with(holder.view.userhead.context).load(R.mipmap.logo_mengdian2).apply(RequestOptions.bitmapTransform(CircleCrop())).into(holder.view.userhead)
            if (list[position].needSex == 0) {
                holder.view.type.text = "不限"
            } else if (list[position].needSex == 1) {
                holder.view.type.text = "限小哥哥"
            } else if (list[position].needSex == 2) {
                holder.view.type.text = "限小姐姐"
            }
            holder.view.money_item.text = list[position].commission.toString()
            holder.view.tvLeft.text = "剩"
            // Overwrites the receiveNumber set above, so these rows show taskNumber instead; e.g.
            // taskNumber 5 reads "剩 5 名额".
            holder.view.tv_number.text = "" + list[position].taskNumber
            holder.view.tvRight.text = "名额"
            // Sets the red tag in place of the green one a recycled pattern-0 row may still carry.
            holder.view.tv_task_type.setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.res_bg_red_radius_20))
            holder.view.shoudata.visibility = View.VISIBLE
        }
    }

    /**
     * Uses the parity of the position, so positions 0, 1, 2 and 3 give 0, 1, 0 and 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position % 2 == 0)
            0
        else
            1
    }

    /**
     * Formats in the device's default locale and time zone; time 0 in a UTC zone with the pattern
     * used above gives "1970-01-01 00:00:00".
     */
    fun getDate2String(time: Long, pattern: String): String {
        val date = Date(time)
        // Builds a new formatter on each call, since SimpleDateFormat holds mutable state and
        // isn't meant to be shared across threads.
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        return format.format(date)
    }

    class TaskFmsHolder(itemView: View) : ViewHolder(itemView)

    class TaskWholePeopleHolder(itemView: View) : ViewHolder(itemView)


    //接口1
    fun setJk(jk: Jk) {
        /**
         * Must be set before any row that routes to Jk is tapped.
         */
        this.sjk = jk
    }
    //接口2
    fun  setGetJk(jk:getTask){
        // Must be set before any open-task tap, or any detail tap that routes to getTask.
        this.tasks=jk
    }
    interface Jk {
        /**
         * The receiver gets the row's taskPattern with the id, which lets it tell pattern-1 rows
         * from pattern-0 type-3 rows.
         */
        fun dataJk(taskId:String,taskPattern:Int )
    }
    interface getTask {
        fun dataJk(taskId:String )
    }
}
