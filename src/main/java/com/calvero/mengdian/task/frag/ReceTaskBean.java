package com.calvero.mengdian.task.frag;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * 接单/完成任务的结果 (acceptTask, confirmTask)
 */
public class ReceTaskBean extends ReplyBean<Object> {
}
