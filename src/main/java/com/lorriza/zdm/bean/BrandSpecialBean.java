/*
 * Groups a list of SlideBean entries with one SlideBean banner.
 */
package com.lorriza.zdm.bean;

import java.util.List;

public class BrandSpecialBean {
	
	public List<SlideBean> array;
	public SlideBean banner;
}
