package com.calvero.mengdian.frag.mengcenter.gymz.changepsw;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/login/revisePwdOld: code and msg.
 */
public class ChangePassWordBean extends ReplyBean<Object> {
}
