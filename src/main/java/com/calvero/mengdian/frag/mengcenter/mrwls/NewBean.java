/*
 * Gson reads data.isNew. getData() is null when the reply has no data, and isNew reads false when
 * data lacks it.
 */
package com.calvero.mengdian.frag.mengcenter.mrwls;

import com.calvero.sdk.model.response.ReplyBean;

/**
 * 是否有新留言 (queryLeavingIsNew)
 */
public class NewBean extends ReplyBean<NewBean.DataEntity> {
    public static class DataEntity {

        private boolean isNew;

        public boolean isIsNew() {
            return isNew;
        }
    }
}
