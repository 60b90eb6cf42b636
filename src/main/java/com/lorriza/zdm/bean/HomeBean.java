/*
 * Turns the home-page module JSON into a flat list of HomeBean rows, one row per item the page
 * shows. parseMoudleJson reads an array of objects, each with a type string and a module object,
 * picks a handler by comparing the type with the MB_ constants, and builds row payloads through
 * GsonUtils.fromJson. Each row stores its type, title and payload in object, and callers cast
 * getList to the class used for that type. The parse also fills hotGoodsBeanArrayList,
 * likeGoodsBeanArrayList and isOpenLike on the parsing instance, which row rendering then reads
 * through their getters.
 */
package com.lorriza.zdm.bean;

import com.lorriza.library.toolbox.GsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页模块
 *
 */
public class HomeBean {

	/** 广告*/
	public static final String MB_AD = "module_ad";
	/** banner*/
	public static final String MB_SLIDE = "module_banners";
	/** 快速通道*/
	public static final String MB_FAST = "mb_fast";
	/** 品牌*/
	public static final String MB_BRAND = "mb_brand";
	/** 商品列表*/
	public static final String MB_GOODS_LIST = "module_goods_list";
	/** 图文*/
	public static final String MB_ARTICLE = "module_banner_special";
	/** 首页广播*/
	public static final String MB_NOTICE = "module_notices";
	/** 通道广告*/
	public static final String MB_FUNCTION = "module_menu";
	/** 分类*/
	public static final String MB_CATEGORY = "module_category";
	
	/** 首页主题上下格式*/
	public static final String MB_TYPE_SELECT_TYP = "module_banner1vs2";
	/** 最热商品*/
	public static final String MB_HOT_GOODS = "module_urecommend";
	/** 智能推荐*/
	public static final String MB_LIKE_GOODS = "module_ulike";
	/** 商品组图*/
	public static final String MB_PIC_GOODS = "module_goods_special";
	/** 限时抢购*/
	public static final String MB_XIANSHI = "module_limit_buy";
	
	/**
	 * Set to one of the MB_ constants by parseMoudleJson and used to tell which class object
	 * holds.
	 */
	public String type;
	/** 标题*/
	public String title;
	/**
	 * Starts as a new Object, so a bean built with the no-argument constructor returns a non-null
	 * value from getList.
	 */
	public Object object = new Object();
	
	/**热门商品*/
	public ArrayList<GoodBean> hotGoodsBeanArrayList = new ArrayList<GoodBean>();
	
	/**智能推荐*/
	public ArrayList<GoodBean> likeGoodsBeanArrayList = new ArrayList<GoodBean>();
	/**智能推荐是否有权限*/
	public boolean isOpenLike = false;

	public HomeBean(){
		
	}
	
	public HomeBean(String type,String title,Object object){
		this.type = type;
		this.object = object;
		this.title = title;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setList(Object list) {
		this.object = list;
	}
	
	public String getType() {
		return type;
	}
	
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return title;
	}
	
	public Object getList() {
		return object;
	}
	
	public ArrayList<GoodBean> getHotList() {
		return hotGoodsBeanArrayList;
	}
	
	public ArrayList<GoodBean> getLikeGoodsArrayList(){
		return likeGoodsBeanArrayList;
	}
	
	public boolean getIsOpenLike(){
		return isOpenLike;
	}
	
	/**
	 * Reused by every call to parseMoudleJson, which clears it and returns this same instance, so
	 * a list returned earlier is emptied and refilled by the next parse.
	 */
	public ArrayList<HomeBean> arrayList = new ArrayList<HomeBean>();
	
	/**
	 * Module objects that lack a module key, or whose type matches no handled constant, add no
	 * rows. The five types slide, function, notice, goods list and hot goods are skipped when
	 * their array is missing or empty, while the picture goods, limited buy, category, article and
	 * banner 1-vs-2 types add a row even then.
	 */
	public ArrayList<HomeBean> parseMoudleJson(String loadStr){
		
		try {
			// Reset at the start so the flag is true only when this response contains a like-goods
			// module.
			isOpenLike = false;
			// The hot and like goods lists are not reset here, so if a response lacks one of those
			// modules, the list from an earlier parse stays in place.
			arrayList.clear();
			
			// Invalid JSON throws here and is caught below, leaving the just-cleared list empty.
			JSONArray dataArray = new JSONArray(loadStr);
			for(int j=0;j < dataArray.length();j++){

				JSONObject moduObj = dataArray.optJSONObject(j);
				// optString yields an empty string when type is absent, which matches no constant
				// and adds no row.
				String type = moduObj.optString("type");
				
				if(moduObj.has("module")){
					
					JSONObject moduleListObj = moduObj.getJSONObject("module");
					// Defaults to an empty title when the module has none.
					String title = moduleListObj.optString("title","");
					JSONArray array = moduleListObj.optJSONArray("array");
					
					
					//轮播
					if(type.equals(HomeBean.MB_SLIDE)){
						
						if(array == null || array.length() <=0)continue;
						
						// The whole module object is mapped, not only its array, so
						// SlideModuleBean takes any sibling keys as well.
						SlideModuleBean slideModuleBean = GsonUtils.fromJson(moduleListObj.toString(), SlideModuleBean.class);
						
						arrayList.add(new HomeBean(HomeBean.MB_SLIDE,title,slideModuleBean));
						
					}else if(type.equals(HomeBean.MB_FUNCTION)){

						// Each array element becomes one MenuBean, and the whole menu becomes a
						// single row.
						if(array == null || array.length() <=0)continue;
						
						ArrayList<MenuBean> menuBeanList = new ArrayList<MenuBean>();
						
						
						for(int i=0;i < array.length();i++){
							JSONObject jsonObject = array.optJSONObject(i);
							MenuBean menuBean = GsonUtils.fromJson(jsonObject.toString(), MenuBean.class);
							menuBeanList.add(menuBean);
							
						}
						
						arrayList.add(new HomeBean(HomeBean.MB_FUNCTION,title,menuBeanList));
						
					}else if(type.equals(HomeBean.MB_NOTICE)){

						if(array == null || array.length() <=0)continue;
						
						ArrayList<SlideBean> slideBeanList = new ArrayList<SlideBean>();
						
						for(int i=0;i < array.length();i++){
							JSONObject jsonObject = array.optJSONObject(i);
							SlideBean slideBean = GsonUtils.fromJson(jsonObject.toString(), SlideBean.class);
							slideBeanList.add(slideBean);
							
						}
						
						arrayList.add(new HomeBean(HomeBean.MB_NOTICE,title,slideBeanList));
						
					}else if(type.equals(HomeBean.MB_PIC_GOODS)){
						
						
						// A trailing blank GoodBean is appended, so a module with 5 goods produces
						// a list of 6.
						GoodSpecialBean goodSpecialBean = GsonUtils.fromJson(moduleListObj.toString(), GoodSpecialBean.class);
						//增加一个显示更多的按钮
						if (goodSpecialBean != null && goodSpecialBean.array != null) {
							goodSpecialBean.array.add(new GoodBean());
						}
						arrayList.add(new HomeBean(HomeBean.MB_PIC_GOODS,title,goodSpecialBean));
	
					}else if(type.equals(HomeBean.MB_XIANSHI)){

						// Mapped the same way as the picture goods module but without the extra
						// blank item.
						GoodSpecialBean goodSpecialBean = GsonUtils.fromJson(moduleListObj.toString(), GoodSpecialBean.class);
						arrayList.add(new HomeBean(HomeBean.MB_XIANSHI,title,goodSpecialBean));
						
					}else if(type.equals(HomeBean.MB_GOODS_LIST)){
	
						if(array == null || array.length() <=0)continue;
						
						// Only added when the module has a non-empty array, checked above.
						HotSalesBean salesBean = GsonUtils.fromJson(moduleListObj.toString(), HotSalesBean.class); 
						arrayList.add(new HomeBean(HomeBean.MB_GOODS_LIST,title,salesBean));
						
					}else if(type.equals(HomeBean.MB_CATEGORY)){

						GoodClassListBean goodClassListBean = GsonUtils.fromJson(moduleListObj.toString(), GoodClassListBean.class);
						arrayList.add(new HomeBean(HomeBean.MB_CATEGORY,title,goodClassListBean));
						
					}else if(type.equals(HomeBean.MB_ARTICLE)){

						BrandSpecialBean brandSpecialBean = GsonUtils.fromJson(moduleListObj.toString(), BrandSpecialBean.class);
						arrayList.add(new HomeBean(HomeBean.MB_ARTICLE,title,brandSpecialBean));
						
					}else if(type.equals(HomeBean.MB_TYPE_SELECT_TYP)){
						
						
						
						BrandSelectBean brandSelectBean  = GsonUtils.fromJson(moduleListObj.toString(), BrandSelectBean.class);
						arrayList.add(new HomeBean(HomeBean.MB_TYPE_SELECT_TYP,title,brandSelectBean));
						
						
						
					}else if(type.equals(HomeBean.MB_HOT_GOODS)){

						if(array == null || array.length() <=0)continue;
						// Replaced with a fresh list, so goods from an earlier parse are dropped
						// once this module appears.
						hotGoodsBeanArrayList = new ArrayList<GoodBean>();
						
						for(int i=0;i < array.length();i++){
							JSONObject jsonObject = array.optJSONObject(i);
							GoodBean goodBean = GsonUtils.fromJson(jsonObject.toString(), GoodBean.class);
							hotGoodsBeanArrayList.add(goodBean);
							
						}
						
						//每行两个商品
						for(int i=0;i < Math.ceil((array.length()+1)/2.0) ;i++){
							// The enclosing loop makes ceil((n+1)/2) rows, for example n=5 gives
							// ceil(3.0)=3 and n=4 gives ceil(2.5)=3. Each row holds a one-element
							// HotBean list whose index string is the row number, which selects the
							// row's goods from hotGoodsBeanArrayList.
							HotBean hotBean = new HotBean();
							hotBean.setIndex(String.valueOf(i));
							
							ArrayList<HotBean> hotBeans = new ArrayList<HotBean>();
							hotBeans.add(hotBean);
							
							arrayList.add(new HomeBean(HomeBean.MB_HOT_GOODS,title,hotBeans));
						}
						
					}
					else if(type.equals(HomeBean.MB_LIKE_GOODS)){
						// Both the flag and the new empty list are set before the empty check, so
						// a like module without goods still opens the feature but leaves the list
						// empty.
						isOpenLike = true;
						likeGoodsBeanArrayList = new ArrayList<GoodBean>();
						
						if(array == null || array.length() <=0)continue;
						
						for(int i=0;i < array.length();i++){
							JSONObject jsonObject = array.optJSONObject(i);
							GoodBean goodBean = GsonUtils.fromJson(jsonObject.toString(), GoodBean.class);
							// Appends to the list replaced above, so a repeated parse holds only
							// this response's goods.
							likeGoodsBeanArrayList.add(goodBean);
							
							HotBean hotBean = new HotBean();
							hotBean.setIndex(String.valueOf(i));
							
							// One row per good with a bare HotBean payload, unlike the hot goods
							// rows, which wrap theirs in a list.
							arrayList.add(new HomeBean(HomeBean.MB_LIKE_GOODS,title,hotBean));
							
						}
	
					}
				}
			}
		} catch (JSONException e) {
			// A getJSONObject failure stops the parse partway through, and the rows built before
			// it are still returned.
			e.printStackTrace();
		}
		
		// Never null: it is the shared field, possibly empty.
		return arrayList;
	}
}
