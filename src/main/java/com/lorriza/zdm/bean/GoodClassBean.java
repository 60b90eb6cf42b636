/*
 * Holds one category entry's display name, image URL and category id.
 */
package com.lorriza.zdm.bean;

public class GoodClassBean {
	
	/**  名称*/
	public String name;
	/**  图片*/
	public String img_url;
	/**  分类id*/
	public String gc_id;

}
