/*
 * Holds two strings, designation and c, set by the two-argument constructor or by setters, and is
 * serializable under the fixed id 1.
 */
package com.seldenix.wl.entity;

import java.io.Serializable;

/**
 * 热度实体类
 * 
 *
 */

public class HotBean implements Serializable{

	private static final long serialVersionUID = 1L;

	public HotBean() {
	}

	public HotBean(String designation,
			String c) {
		super();
		this.designation = designation;
		this.c = c;
	}

	private String designation;
	private String c;

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Output has the form HotBean [designation=..., c=...], with a null field printed as
		// "null".
		return "HotBean [designation=" + designation + ", c=" + c + "]";
	}

}
