package com.calvero.mengdian.frag.mengcenter.gymz.changepsw;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/sms/sendRevisePwdCode: code and msg.
 */
public class SendYzm extends ReplyBean<Object> {
}
