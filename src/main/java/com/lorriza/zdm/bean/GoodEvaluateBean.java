package com.lorriza.zdm.bean;

/**
 * 商品评价
 * 
 * 
 */
public class GoodEvaluateBean {
	
	/** 好评*/
	public String good_percent;

}
