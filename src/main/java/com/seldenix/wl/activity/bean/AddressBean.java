/*
 * Serializable holder for a saved address's recipient name, phone, address text and id. All four
 * values are set once in the constructor and only read afterwards, since there are no setters.
 */
package com.seldenix.wl.activity.bean;

import java.io.Serializable;

/** 新增收货地址后返回给确认订单页的地址 */
public class AddressBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String addressUserName;
    private String addressPhone;
    private String address;
    private String addressId;

    public AddressBean(String addressUserName, String addressPhone, String address, String addressId) {
        this.addressUserName = addressUserName;
        this.addressPhone = addressPhone;
        this.address = address;
        this.addressId = addressId;
    }

    public String getAddressUserName() {
        return addressUserName;
    }

    public String getAddressPhone() {
        return addressPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressId() {
        return addressId;
    }
}
