/*
 * Wraps the consume_point_details list of a reply; each entry holds a spending's date, product
 * name and points, read straight from JSON keys of the same names with no further parsing.
 */
package net.prilafen.prilafen.bean;

import java.util.List;

/**
 * 积分明细（消费）：a page of points spent.
 */
public class IntegratePayBean {

    private List<ConsumePointDetailsBean> consume_point_details;

    public List<ConsumePointDetailsBean> getConsume_point_details() {
        return consume_point_details;
    }

    /**
     * One spending: the product bought and its points.
     */
    public static class ConsumePointDetailsBean {

        private String created_at;
        private String product_name;
        /**
         * Points are an int, so only whole points are held.
         */
        private int product_score;

        public String getCreated_at() {
            return created_at;
        }

        public String getProduct_name() {
            return product_name;
        }

        public int getProduct_score() {
            return product_score;
        }
    }
}
