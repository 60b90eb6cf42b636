/*
 * A base view holder: the constructor builds the view through initView and tags it with the
 * holder, and setDatas stores a bean and then pushes it into the views.
 */
package com.lorriza.zdm.common;

import android.view.View;

public abstract class GeneralBaseHolder<Y> {
	
	private Y datas;
	private View rootView;
	
	
	public GeneralBaseHolder() {
		// initView runs inside the superclass constructor, before the subclass's field
		// initializers.
		rootView  = initView();
		rootView.setTag(this);
	}
	public abstract View initView();

		
	
	public View getRootView() {
		return rootView;
	}
	/**
	 * 设置数据与绑定数据的方法
	 * @param datas
	 */
	public void setDatas(Y datas) {
		this.datas = datas;
		setView(datas); //设置bean到view
	}
	
	/**
	 * 用这个方法把bean值设置到view上
	 */
	public abstract void setView(Y datas);
	/**
	 * 获取数据方法
	 * @return
	 */
	public Y getDatas() {
		return datas;
	}
	

}
