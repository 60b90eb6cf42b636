/*
 * Holds a category's record id, category id, name and thumbnail.
 */
package com.lorriza.zdm.bean;

public class CategoryBean {
	
	public String id;
	public String gc_id;
	public String gc_name;
	public String gc_thumb;

}
