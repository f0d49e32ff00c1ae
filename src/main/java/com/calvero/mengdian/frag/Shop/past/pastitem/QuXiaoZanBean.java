package com.calvero.mengdian.frag.Shop.past.pastitem;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/story/goodCommentCancel.
 */
public class QuXiaoZanBean extends ReplyBean<Object> {
}
