/*
 * Groups a title, a list of GoodBean items and one SlideBean banner.
 */
package com.lorriza.zdm.bean;

import java.util.List;

public class GoodSpecialBean {

	public String title;
	public List<GoodBean> array;
	public SlideBean banner;

}
