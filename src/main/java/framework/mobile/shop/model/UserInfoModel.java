/*
 * Holds a user's basic info payload as a UserMdata, alongside whatever BaseModel carries.
 */
package framework.mobile.shop.model;

/**
 * 我的页面用户基本信息实体
 * 
 */
public class UserInfoModel extends BaseModel {
	private UserMdata data;

	public UserMdata getData() {
		return data;
	}

	public void setData(UserMdata data) {
		this.data = data;
	}
	
}
