package com.calvero.mengdian.frag.mengcenter.gymz.changepsw;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/login/revisePwd: code and msg.
 */
public class PassWordMessageBean extends ReplyBean<Object> {
}
