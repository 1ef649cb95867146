/*
 * Wraps the member object of a reply. MemberBean holds the membership state and dates, and
 * MemberPriceBean its prices; all three classes are filled only by field-name JSON mapping and are
 * not Parcelable.
 */
package net.prilafen.prilafen.bean;

/**
 * 会员信息.
 */
public class Member {

    private MemberBean member;

    public MemberBean getMember() {
        return member;
    }

    /**
     * is_vip is the string "true" for a member.
     */
    public static class MemberBean {

        private MemberPriceBean member_price;
        /**
         * is_vip is a String, not a boolean, so a check must compare it with "true", for example
         * "true".equals(getIs_vip()), which also gives false when the key is absent and the field
         * is null.
         */
        private String is_vip;
        private String valid_time;
        private String created_at;
        private int member_day;
        private int id;

        public MemberPriceBean getMember_price() {
            return member_price;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getValid_time() {
            return valid_time;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getMember_day() {
            return member_day;
        }

        public int getId() {
            return id;
        }

        /**
         * Prices of the membership.
         */
        public static class MemberPriceBean {

            /**
             * Prices are floats, so a value such as 0.1 is held only approximately; round before
             * showing or comparing.
             */
            private float price;
            private float discount_price;
            private float renewal_price;
            private float overdue_price;
            /**
             * Kept as the server's string, with no date parsing here.
             */
            private String discount_date;

            public float getPrice() {
                return price;
            }

            public float getDiscount_price() {
                return discount_price;
            }

            public float getRenewal_price() {
                return renewal_price;
            }

            public float getOverdue_price() {
                return overdue_price;
            }

            public String getDiscount_date() {
                return discount_date;
            }
        }
    }
}
