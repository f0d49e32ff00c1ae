package com.calvero.mengdian.frag.mengcenter.cydzgl;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * Reply of /api/address/queryAddressList: the saved addresses of one addressType.
 */
public class GetAddRessBean extends ReplyBean<GetAddRessBean.DataBean> {
    /**
     * Payload of queryAddressList.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One address. rangeType 0 is on campus (校内), any other value off campus (校外); isDefault 1
         * marks the default.
         */
        public static class ListBean {
            private String addressId;
            private String schoolName;
            private int rangeType;
            private String specificAddress;
            private String contactUserName;
            private String contactPhone;
            private int isDefault;

            public String getAddressId() {
                return addressId;
            }

            public void setAddressId(String addressId) {
                this.addressId = addressId;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public int getRangeType() {
                return rangeType;
            }

            public void setRangeType(int rangeType) {
                this.rangeType = rangeType;
            }

            public String getSpecificAddress() {
                return specificAddress;
            }

            public void setSpecificAddress(String specificAddress) {
                this.specificAddress = specificAddress;
            }

            public String getContactUserName() {
                return contactUserName;
            }

            public void setContactUserName(String contactUserName) {
                this.contactUserName = contactUserName;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public void setContactPhone(String contactPhone) {
                this.contactPhone = contactPhone;
            }

            public int getIsDefault() {
                return isDefault;
            }

            public void setIsDefault(int isDefault) {
                this.isDefault = isDefault;
            }
        }
    }
}
