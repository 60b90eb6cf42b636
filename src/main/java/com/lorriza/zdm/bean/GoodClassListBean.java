package com.lorriza.zdm.bean;

import java.util.List;

/**
 * 分类列表
 * 
 *
 */
public class GoodClassListBean {
	
	/** 列表*/
	public List<GoodClassBean> array;

}
