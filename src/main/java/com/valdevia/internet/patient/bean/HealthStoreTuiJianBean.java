/*
 * A recommended goods entry: name, its price and market price, the shop and a thumbnail, all
 * strings. Prices stay text, so any comparison or arithmetic on them needs parsing first.
 */
package com.valdevia.internet.patient.bean;

public class HealthStoreTuiJianBean {
    private String goodsName;
    private String goodsPrice;
    private String marketPrice;
    private String shopName;
    private String thumbNail;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getShopName() {
        return shopName;
    }

    public String getThumbNail() {
        return thumbNail;
    }
}
