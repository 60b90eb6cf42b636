/*
 * Binds a home-page article module to its list holder. It loads the banner image and sizes it to
 * the screen width, attaches a horizontal list of the module's articles, and makes a banner tap
 * open a goods list, special page, goods detail or web page according to the banner's operation
 * type. setData does the binding and hands the routing to OnImageViewClick, which the banner's
 * first tap calls to install the routing listener.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.adapter.GalleryArticleAdapter;
import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.common.ScreenUtil;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;
import com.lorriza.zdm_new.beans.ArrayBean;
import com.lorriza.zdm_new.beans.moduleBean;

public class HomeArticleViewHelper implements HomeInterface{
	public Context context;

	public HomeArticleViewHelper(Context context) {
		this.context = context;
	}
	
	@Override
	public void setData(Object home_bean, RecyclerView.ViewHolder viewHolder) {
		final HomeLabsAdapter.ArticleHolder articleHolder = (HomeLabsAdapter.ArticleHolder) viewHolder;
		final moduleBean mb = (moduleBean) home_bean;
		if (mb != null) {
			final ArrayBean slideBean = mb.banner;
			if (slideBean != null) {
				MyImageLoader.displayDefaultImage(slideBean.getPic_url(), articleHolder.ivArticle);
				//根据屏幕的宽，设置图片的高
				int screenWidth = ScreenUtil.getScreenWidth(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				// Height keeps a 1.8:1 ratio to the width; a 1080-pixel-wide screen gives
				// (int)(1080 / 1.8) = 600 pixels.
				layoutParams.height = (int)(screenWidth / 1.8);
				layoutParams.width = screenWidth;
				articleHolder.ivArticle.setLayoutParams(layoutParams);
			}
			//横向文章列表
			LinearLayoutManager layoutManager = new LinearLayoutManager(context);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			articleHolder.recyclerArticle.setLayoutManager(layoutManager);
			if (mb.array != null && mb.array.size() > 0) {
				GalleryArticleAdapter galleryArticleadapter = new GalleryArticleAdapter(context, mb.array);
				articleHolder.recyclerArticle.setAdapter(galleryArticleadapter);
				articleHolder.recyclerArticle.setFocusable(false);
				articleHolder.recyclerArticle.requestFocus();
			}
			// The tap installs the routing listener through OnImageViewClick and then fires it.
			// A null banner passes a null type, so the tap does nothing.
			articleHolder.ivArticle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnImageViewClick(articleHolder.ivArticle, slideBean != null ? slideBean.getOperation_type() : null, slideBean);
					v.performClick();
				}
			});
		}
	}

	/**
	 * Replaces v's click listener with one that routes by type, so later taps reach this listener
	 * directly. slideBean is read only inside the non-null type branches, and setData derives type
	 * from slideBean, so the two are null together. A null type, or one matching none of the four
	 * cases, makes the tap do nothing.
	 */
	public void OnImageViewClick(View v, final String type, final ArrayBean slideBean) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type != null) {
					if (type.equals("keyword")) {
						Intent intent = new Intent(context, GoodsListFragmentManager.class);
						// The keyword route passes empty keyword and gc_name extras rather than
						// values taken from the banner.
						intent.putExtra("keyword", "");
						intent.putExtra("gc_name", "");
						context.startActivity(intent);
					} else if (type.equals("special")) {// 特殊活动
						String special_id = slideBean.getSpecial_id();
						Intent intent = new Intent(context, SubjectWebActivity.class);
						// The page address is built by appending the banner's special_id to a
						// fixed query string.
						intent.putExtra("data", "https://" + "www.mall.example/wap/special.html?app=1&special_id=" + special_id);
						context.startActivity(intent);
					} else if (type.equals("goods")) {// 商品详情
						String goods_id = slideBean.getGoods_id();
						Intent intent = new Intent(context, GoodsDetailsActivity.class);
						intent.putExtra("goods_id", goods_id);
						context.startActivity(intent);
					} else if (type.equals("url")) {// 第三方链接
						String url = slideBean.getUrl();
						Intent intent = new Intent(context, SubjectWebActivity.class);
						intent.putExtra("data", url);
						// ishome is sent as the string "true", not as a boolean extra.
						intent.putExtra("ishome","true");
						context.startActivity(intent);
					}
				}
			}
		});
	}
	
}
