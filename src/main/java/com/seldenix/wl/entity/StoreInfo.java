/*
 * Cart store group whose id, name and two delivery amounts are fixed at construction. Two flags,
 * choosed and edtor, can be changed later, and both start as false.
 */
package com.seldenix.wl.entity;

/** 购物车中的店铺（分组） */
public class StoreInfo {
    private String id;
    private String name;
    private String deliveryMoney;
    private String deliveryFreeMoney;
    private boolean choosed;
    private boolean edtor;

    /**
     * There is no no-argument constructor, so every instance must be built with all four values.
     */
    public StoreInfo(String id, String name, String deliveryMoney, String deliveryFreeMoney) {
        this.id = id;
        this.name = name;
        this.deliveryMoney = deliveryMoney;
        this.deliveryFreeMoney = deliveryFreeMoney;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDeliveryMoney() {
        return deliveryMoney;
    }

    public String getDeliveryFreeMoney() {
        return deliveryFreeMoney;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public boolean isEdtor() {
        return edtor;
    }

    public void setIsEdtor(boolean edtor) {
        this.edtor = edtor;
    }
}
