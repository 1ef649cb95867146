/*
 * Holds one product of the points shop as Gson fills it from JSON keys of the same names. The one
 * exception is abstract: it is a Java keyword, so the field is named abstractX and mapped with
 * @SerializedName. Earlier exchanges come as a list of ConsumePointDetailBean with delivery data.
 */
package net.prilafen.prilafen.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product of the points shop. price is in points; inventory 0 means sold out.
 */
public class InterateGoodsBean {

    private int id;
    private String name;
    private String cover_url;
    /**
     * Without this annotation Gson would look for a key named abstractX and leave the field null.
     */
    @SerializedName("abstract")
    private String abstractX;
    private int price;
    private int market_price;
    /**
     * Holds the stock count; 0 marks the product as sold out.
     */
    private int inventory;
    private boolean is_own;
    private boolean is_exchange;
    /**
     * Null when the key is absent, as with every list Gson leaves unset.
     */
    private List<ConsumePointDetailBean> consume_point_detail;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public int getPrice() {
        return price;
    }

    public int getMarket_price() {
        return market_price;
    }

    public int getInventory() {
        return inventory;
    }

    public boolean isIs_own() {
        return is_own;
    }

    public boolean isIs_exchange() {
        return is_exchange;
    }

    public List<ConsumePointDetailBean> getConsume_point_detail() {
        return consume_point_detail;
    }

    /**
     * An earlier exchange with its delivery data; address is "<area>-<detail>".
     */
    public static class ConsumePointDetailBean {

        private String name;
        private String contact;
        private String address;

        public String getName() {
            return name;
        }

        public String getContact() {
            return contact;
        }

        public String getAddress() {
            return address;
        }
    }
}
