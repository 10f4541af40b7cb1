/*
 * Serializable mutable bean for one delivery address, with every value held as a string. It
 * carries a contact name and phone, three levels of area id and area name, a street address and a
 * default flag. Being Serializable lets it be placed whole into an Intent or a Bundle.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;

/** 收货地址 */
public class AddressInfo implements Serializable {
    /**
     * The explicit serialVersionUID keeps the serialized form's identity fixed when the class is
     * recompiled.
     */
    private static final long serialVersionUID = 1L;
    private String addressId;
    private String userName;
    private String userPhone;
    /**
     * Each area level has an id field and a name field with the same number suffix, and every one
     * is set independently.
     */
    private String areaId1;
    private String areaId2;
    private String areaId3;
    private String areaName1;
    private String areaName2;
    private String areaName3;
    private String address;
    /**
     * The default flag is held as a string rather than a boolean, and no parsing or checking
     * happens here.
     */
    private String isDefault;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getAreaId1() {
        return areaId1;
    }

    public void setAreaId1(String areaId1) {
        this.areaId1 = areaId1;
    }

    public String getAreaId2() {
        return areaId2;
    }

    public void setAreaId2(String areaId2) {
        this.areaId2 = areaId2;
    }

    public String getAreaId3() {
        return areaId3;
    }

    public void setAreaId3(String areaId3) {
        this.areaId3 = areaId3;
    }

    public String getAreaName1() {
        return areaName1;
    }

    public void setAreaName1(String areaName1) {
        this.areaName1 = areaName1;
    }

    public String getAreaName2() {
        return areaName2;
    }

    public void setAreaName2(String areaName2) {
        this.areaName2 = areaName2;
    }

    public String getAreaName3() {
        return areaName3;
    }

    public void setAreaName3(String areaName3) {
        this.areaName3 = areaName3;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
