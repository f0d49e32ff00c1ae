package com.calvero.mengdian.frag.center.xiexin;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/letters/sendLetter: code and msg.
 */
public class SendCodeBean extends ReplyBean<Object> {
}
