/*
 * Adds the id and userid fields to MData; every new instance starts with flag success, which
 * setFlag can change.
 */
package framework.mobile.shop.model;

import framework.mobile.base.model.MData;

/**
 * 商城登录用户信息(service/mall/user/{mobile} 的返回)
 */
public class UserMdata extends MData {
    private String id;
    private String userid;

    public UserMdata() {
        super("success");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
