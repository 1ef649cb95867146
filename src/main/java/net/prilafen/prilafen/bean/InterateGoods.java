package net.prilafen.prilafen.bean;

import java.util.List;

/**
 * A page of the points shop.
 */
public class InterateGoods {

    private List<InterateGoodsBean> products;

    public List<InterateGoodsBean> getProducts() {
        return products;
    }
}
