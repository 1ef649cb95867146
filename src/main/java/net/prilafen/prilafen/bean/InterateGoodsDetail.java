/*
 * Wraps one goods record in the product field, which is null until setProduct assigns it.
 */
package net.prilafen.prilafen.bean;

/**
 * 商品的详细信息
 */

public class InterateGoodsDetail {

    private InterateGoodsBean product;

    public InterateGoodsBean getProduct() {
        return product;
    }

    public void setProduct(InterateGoodsBean product) {
        this.product = product;
    }

}
