package com.lorriza.zdm.bean;

import java.util.List;

/** 首页banner*/
public class BrandSelectBean {
	
	/**标题*/
	public String title;
	/** 图片*/
	public List<SlideBean> array;

}
