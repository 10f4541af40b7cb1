/*
 * Plain bean for one goods list item, with every value held as a string. It carries an id, a name,
 * a thumbnail, two prices, two sales counts and a delivery money amount. NewGoods extends it, so
 * any field added here also appears in that subtype.
 */
package com.seldenix.wl.entity;

/** 商品列表项（搜索结果、猜你喜欢、收藏、足迹等共用） */
public class GoodsBeanInfo {
    private String goodsId;
    private String goodsName;
    private String goodsThums;
    /**
     * Prices are kept as text. Callers must parse them to numbers themselves, for example before
     * passing them to Utils.formatDouble.
     */
    private String shopPrice;
    private String marketPrice;
    /**
     * sales and saleCount are separate fields that are set independently, and neither one is
     * derived from the other.
     */
    private String sales;
    private String saleCount;
    private String deliveryMoney;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsThums() {
        return goodsThums;
    }

    public void setGoodsThums(String goodsThums) {
        this.goodsThums = goodsThums;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public String getDeliveryMoney() {
        return deliveryMoney;
    }

    public void setDeliveryMoney(String deliveryMoney) {
        this.deliveryMoney = deliveryMoney;
    }
}
