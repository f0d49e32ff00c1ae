package com.calvero.mengdian.frag.home.article;

import com.calvero.sdk.model.response.CodeMsgBean;

/**
 * Reply of /api/msg/queryNewNotice: data is true when there are unread notices.
 */
public class WeiDuBean extends CodeMsgBean {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
