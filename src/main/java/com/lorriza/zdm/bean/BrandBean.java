/*
 * Holds a brand's record id, brand id, name and picture.
 */
package com.lorriza.zdm.bean;

public class BrandBean {
	
	public String id;
	public String brand_name;
	public String brand_pic;
	public String brand_id;

}
