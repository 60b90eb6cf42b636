/*
 * Holds one advertisement entry's operation type, target ids, picture and link.
 */
package com.lorriza.zdm.bean;

public class AdvertisementBean {

	public String operation_type;
	public String special_id;
	public String goods_id;
	public String pic_url;
	public String url;
}
