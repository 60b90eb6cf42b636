package com.lorriza.zdm.bean;

/**
 * 商品优惠
 * 
 * 
 * */
public class GoodsYhTitleBean {

	/** 标示*/
	public String yh_label;
}
