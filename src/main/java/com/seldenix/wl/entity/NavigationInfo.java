/*
 * Holds one navigation entry as three strings (a target URL, a title and an image value), with no
 * checks in its setters.
 */
package com.seldenix.wl.entity;

/**
 * 导航信息
 * 
 *
 */
public class NavigationInfo {

	private String navUrl;// 导航条赚转URL地址
	private String navTitle;
	private String navImg;

	public String getNavUrl() {
		return navUrl;
	}

	public void setNavUrl(String navUrl) {
		this.navUrl = navUrl;
	}

	public String getNavTitle() {
		return navTitle;
	}

	public void setNavTitle(String navTitle) {
		this.navTitle = navTitle;
	}

	public String getNavImg() {
		return navImg;
	}

	public void setNavImg(String navImg) {
		this.navImg = navImg;
	}

}
