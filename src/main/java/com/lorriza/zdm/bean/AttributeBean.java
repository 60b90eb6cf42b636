/*
 * Pairs an attribute name with its list of ValueBean values.
 */
package com.lorriza.zdm.bean;

import java.util.List;

public class AttributeBean {
	
	/** 属性名称*/
	public String name;
	/** 属性值*/
	public List<ValueBean> value;
}
