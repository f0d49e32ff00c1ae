package com.calvero.mengdian.frag.Shop;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/story/queryPopularity.
 */
public class PaihangbangBean extends ReplyBean<Object> {
}
