/*
 * Types the address list of one addressType: DataBean wraps the list, and each ListBean holds an
 * address's id, school name, campus range, street detail, contact name and phone, and default
 * flag. AddRessDataAdapter finds a tapped row by comparing the tapped id string with each row's
 * addressId.
 */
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

        /**
         * One address. rangeType 0 is on campus (校内), any other value off campus (校外); isDefault 1
         * marks the default.
         */
        public static class ListBean {
            /**
             * AddRessDataAdapter compares this id via "" + getAddressId(), so a null id becomes
             * the text "null" in that comparison.
             */
            private String addressId;
            private String schoolName;
            private int rangeType;
            private String specificAddress;
            private String contactUserName;
            private String contactPhone;
            /**
             * An int flag, not a boolean: 1 marks the default, and any other value, including an
             * unset 0, does not.
             */
            private int isDefault;

            public String getAddressId() {
                return addressId;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public int getRangeType() {
                return rangeType;
            }

            public String getSpecificAddress() {
                return specificAddress;
            }

            public String getContactUserName() {
                return contactUserName;
            }

            public String getContactPhone() {
                return contactPhone;
            }

            public int getIsDefault() {
                return isDefault;
            }
        }
    }
}
