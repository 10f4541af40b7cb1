/*
 * Bean for the logged-in user, holding name, phone and newToken; WlApplication saves it to JSON
 * and restores it from JSON. The property names become the JSON keys, so renaming one would leave
 * that value null when older saved data is loaded.
 */
package com.seldenix.wl.entity;

//登录用户信息
public class UserInfo {
    private String userName;
    private String userPhone;
    private String newToken;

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

    public String getNewToken() {
        return newToken;
    }

    public void setNewToken(String newToken) {
        this.newToken = newToken;
    }
}
