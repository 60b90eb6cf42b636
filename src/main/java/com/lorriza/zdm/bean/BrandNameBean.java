/*
 * Holds a brand's id, name, initial, picture and display type, plus a selection flag.
 */
package com.lorriza.zdm.bean;

/** 
 * 品牌名称，编号
 * */
public class BrandNameBean {
	
	public String brand_id;
	public String brand_name;
	public String brand_initial;
	public String brand_pic;
	public String show_type;
	/**
	 * Kept as the string "false" by default, not as a boolean.
	 */
	public String isselect = "false";
}
