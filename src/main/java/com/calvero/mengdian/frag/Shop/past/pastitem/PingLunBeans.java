package com.calvero.mengdian.frag.Shop.past.pastitem;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/story/goodComment.
 */
public class PingLunBeans extends ReplyBean<Object> {
}
