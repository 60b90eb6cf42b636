/*
 * Tracks whether a goods id is selected, with selection on by default.
 */
package com.lorriza.zdm.bean;

public class CartSelectGoods {
	
	
	public CartSelectGoods(){
		
	}
	public CartSelectGoods(String goods_id,boolean is_Select){
		this.goods_id = goods_id;
		this.is_Select = is_Select;
		
	}
	   /**
	    * Defaults to true for the no-argument constructor; only the two-argument constructor can
	    * start it false.
	    */
	   public boolean is_Select = true;
	   public String goods_id;
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public boolean is_Select() {
		return is_Select;
	}
	public void setIs_Select(boolean is_Select) {
		this.is_Select = is_Select;
	}
}
