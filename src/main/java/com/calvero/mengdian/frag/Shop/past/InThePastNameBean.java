package com.calvero.mengdian.frag.Shop.past;

import com.calvero.mengdian.frag.Shop.PenNameBean;

/**
 * Reply of /api/story/queryPenName: data.penName is the user's saved pen name (PenNameBean's shape).
 */
public class InThePastNameBean extends PenNameBean {
}
