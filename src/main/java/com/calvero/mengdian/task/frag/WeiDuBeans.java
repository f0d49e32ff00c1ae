package com.calvero.mengdian.task.frag;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * 退款处理/取消任务的结果 (handleCancelTask, cancelTask)
 */
public class WeiDuBeans extends ReplyBean<Object> {
}
