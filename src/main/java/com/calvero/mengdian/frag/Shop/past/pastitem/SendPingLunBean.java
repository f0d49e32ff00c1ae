package com.calvero.mengdian.frag.Shop.past.pastitem;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/story/publishComment: code 0 = posted.
 */
public class SendPingLunBean extends ReplyBean<Object> {
}
