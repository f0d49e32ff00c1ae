package com.calvero.mengdian.frag.home.article;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/msg/clearMsg: code 0 = cleared.
 */
public class DelectMessageBean extends ReplyBean<Object> {
}
