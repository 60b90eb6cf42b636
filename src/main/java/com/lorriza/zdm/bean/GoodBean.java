/*
 * Describes one goods item and can be passed between Android components as a Parcelable. The
 * CREATOR rebuilds an instance through the protected Parcel constructor, which reads nine strings
 * in the order that writeToParcel writes them. goods_evaluate_info and goods_yh_title are not
 * written to the Parcel, so a copy rebuilt from one has both as null. HomeBean also fills
 * instances through GsonUtils.fromJson.
 */
package com.lorriza.zdm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品详情
 *
 */
public class GoodBean implements Parcelable{
	
	/**商品id*/
	public String goods_id;
	/**商品名称*/
	public String goods_name;
	/**商品广告语*/
	public String goods_jingle;
	/**售价*/
	public String goods_price;
	/**市场价*/
	public String goods_marketprice;
	/**图片*/
	public String goods_image_url;
	/**促销价*/
	public String goods_promotion_price;
	/** 店铺id*/
	public String store_id;
	/** 是否自营*/
	public String is_own_shop;
	/**评价分数*/
	public GoodEvaluateBean goods_evaluate_info;
	/** 优惠标示*/
	public GoodsYhTitleBean goods_yh_title;
	
	/**序列化*/
	public static final Creator<GoodBean> CREATOR = new Creator<GoodBean>() {
		// Delegates to the Parcel constructor, so the read order there decides every field value.
		public GoodBean createFromParcel(Parcel source) {
			return new GoodBean(source);
		}

		public GoodBean[] newArray(int size) {
			return new GoodBean[size];
		}
	};
	
	public GoodBean(){
		
	}
	
	/**序列化构造函数*/
	protected GoodBean(Parcel in) {
		// The reads must follow the write order exactly; swapping two lines here would put each
		// value into the other field.
		goods_id = in.readString();
		goods_name = in.readString();
		goods_jingle = in.readString();
		goods_price = in.readString();
		goods_marketprice = in.readString();
		goods_image_url = in.readString();
		store_id = in.readString();
		is_own_shop =in.readString();
		goods_promotion_price =in.readString();
		
	}
	
	@Override
	public int describeContents() {
		// Zero means no special contents such as file descriptors are flagged.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(goods_id);
		dest.writeString(goods_name);
		dest.writeString(goods_jingle);
		dest.writeString(goods_price);
		dest.writeString(goods_marketprice);
		dest.writeString(goods_image_url);
		dest.writeString(store_id);
		dest.writeString(is_own_shop);
		dest.writeString(goods_promotion_price);
	}
	
	
}
