/*
 * Extends CodeMsgBean directly because data here is a bare number that Gson puts in an int.
 */
package com.calvero.mengdian.task.act;

import com.calvero.sdk.model.response.CodeMsgBean;

/**
 * 本校任务的起始价格 (queryPriceBySchool)
 */
public class SchoolMoneyBean extends CodeMsgBean {
    private int data;

    public int getData() {
        return data;
    }
}
