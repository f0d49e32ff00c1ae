package com.calvero.mengdian.frag;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/user/editRealInfo: code and msg.
 */
public class AuThenTionBean extends ReplyBean<Object> {
}
