package com.calvero.mengdian.frag.Shop;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * Reply of /api/story/submitStory: code 0 = submitted.
 */
public class TouGaoBeanData extends ReplyBean<Object> {
}
