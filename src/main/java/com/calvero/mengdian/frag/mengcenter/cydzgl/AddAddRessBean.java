package com.calvero.mengdian.frag.mengcenter.cydzgl;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/address/editAddress and /api/address/addAddress: code and msg.
 */
public class AddAddRessBean extends ReplyBean<Object> {
}
