/*
 * Gson fills a page of coupons from the reply's data by field name. Any field the JSON leaves out
 * keeps 0, null or false, so an absent couponPurpose reads as 0, the deduction kind.
 */
package com.calvero.mengdian.frag.mengcenter.mq.bean;

import com.calvero.sdk.model.response.ReplyBean;

import java.util.List;

/**
 * Reply of /api/coupon/queryMyCoupon and /api/coupon/queryUserTaskCoupon: one page of coupons.
 */
public class AFragmentRecDataBean extends ReplyBean<AFragmentRecDataBean.DataBean> {
    /**
     * Payload of the coupon queries.
     */
    public static class DataBean {
        /**
         * Null rather than empty when the reply has no list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One coupon. couponPurpose 0 takes deduction yuan off, 1 is a discount, 2 takes
         * achieveCouponAmount off from achieveAmount up. Times are epoch milliseconds.
         */
        public static class ListBean {
            private String couponId;
            private String couponName;
            /**
             * Example for purpose 2: with achieveAmount 30 and achieveCouponAmount 5, an amount of
             * 30 or more gets 5 off.
             */
            private int couponPurpose;
            private int useStatus;
            /**
             * These are long because epoch milliseconds exceed int's range of about 2.1 billion.
             */
            private long startTime;
            private long endTime;
            /**
             * Kept as the server's text and not interpreted here.
             */
            private String scope;
            /**
             * Only one of deduction, discount or the achieve pair matters for a coupon, as
             * couponPurpose selects.
             */
            private int deduction;
            private int discount;
            private int achieveAmount;
            private int achieveCouponAmount;

            public String getCouponId() {
                return couponId;
            }

            public String getCouponName() {
                return couponName;
            }

            public int getCouponPurpose() {
                return couponPurpose;
            }

            public int getUseStatus() {
                return useStatus;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public String getScope() {
                return scope;
            }

            public int getDeduction() {
                return deduction;
            }

            public int getDiscount() {
                return discount;
            }

            public int getAchieveAmount() {
                return achieveAmount;
            }

            public int getAchieveCouponAmount() {
                return achieveCouponAmount;
            }
        }
    }
}
