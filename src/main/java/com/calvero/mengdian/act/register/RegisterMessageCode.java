package com.calvero.mengdian.act.register;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of api/login/register.
 */
public class RegisterMessageCode extends ReplyBean<Object> {
}
