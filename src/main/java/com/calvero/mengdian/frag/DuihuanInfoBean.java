package com.calvero.mengdian.frag;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * Reply of /api/basic/queryBonusList: the bonuses the user can pick. select is not sent by the
 * server; DuihuanDialog uses it to mark the picked cell.
 */
public class DuihuanInfoBean extends ReplyBean<DuihuanInfoBean.DataEntity> {
    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }
    }

    public static class ListEntity {
        private String bonusId;
        private String receiveAmount;
        private boolean select;

        public String getBonusId() {
            return bonusId;
        }

        public String getReceiveAmount() {
            return receiveAmount;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
