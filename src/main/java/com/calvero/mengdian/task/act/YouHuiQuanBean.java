/*
 * Extends CodeMsgBean directly because data here is a bare flag that Gson puts in a boolean.
 */
package com.calvero.mengdian.task.act;

import com.calvero.sdk.model.response.CodeMsgBean;

/**
 * 是否有可用的萌券 (queryCanUseCoupon)
 */
public class YouHuiQuanBean extends CodeMsgBean {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
