/*
 * Parses a JSON array of typed modules into a flat list of PinTuanBean entries, each pairing a
 * type constant with a payload object. parseMoudleJson reads each element's type and its module
 * object. An MB_BRAND or MB_FAST module becomes one entry holding the whole module as a
 * PinTuanBannerList, while an MB_GOODS module becomes one entry per element of its array, each
 * holding a PinTuanGoodBean. The result is this instance's own arrayList, cleared at the start of
 * every call, so the same list object is returned and refilled each time.
 */
package com.lorriza.zdm.bean;

import com.lorriza.library.toolbox.GsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinTuanBean {

    public String type;
    /**
     * Payload whose runtime type follows type: PinTuanBannerList for MB_BRAND and MB_FAST,
     * PinTuanGoodBean for MB_GOODS; a bare Object until replaced.
     */
    public Object object = new Object();


    public ArrayList<PinTuanBean> arrayList = new ArrayList<>();
    public ArrayList<GoodBean> hotGoodsBeanArrayList = new ArrayList<>();
    public String title;

    public static final String MB_BRAND = "module_collection_banners";//品牌 banner 模块;
    public static final String MB_FAST = "module_collection_special";//各类快捷入口;
    public static final String MB_GOODS = "module_collection_recommend";//拼团商品;

    public PinTuanBean() {
    }

    public PinTuanBean(String type, Object object) {
        this.type = type;
        this.object = object;
    }


    /**
     * Malformed input makes the JSONArray constructor throw; the catch prints the trace and the
     * already-cleared, empty list is returned. The parse sets neither title nor
     * hotGoodsBeanArrayList.
     */
    public ArrayList<PinTuanBean> parseMoudleJson(String json) {
        try {

            // Clearing first stops a second parse from appending to the previous result; a caller
            // still holding the list from an earlier call sees it change.
            arrayList.clear();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String type = jsonObject.optString("type");

                // getJSONObject throws JSONException when module is absent, even for a type no
                // branch handles, so the loop stops there and the entries added so far are
                // returned.
                JSONObject moduleJsonObj = jsonObject.getJSONObject("module");
                JSONArray moduleJsonArray = moduleJsonObj.optJSONArray("array");

                if (type.equals(MB_BRAND)) {
                    // A module with a missing or empty array adds no entry.
                    if (moduleJsonArray != null && moduleJsonArray.length() > 0) {
                        PinTuanBannerList brand = GsonUtils.fromJson(moduleJsonObj.toString(), PinTuanBannerList.class);
                        arrayList.add(new PinTuanBean(MB_BRAND, brand));
                    }
                } else if (type.equals(MB_FAST)) {
                    if (moduleJsonArray != null && moduleJsonArray.length() > 0) {
                        PinTuanBannerList fast = GsonUtils.fromJson(moduleJsonObj.toString(), PinTuanBannerList.class);
                        arrayList.add(new PinTuanBean(MB_FAST, fast));
                    }

                } else if (type.equals(MB_GOODS)) {
                    if (moduleJsonArray != null && moduleJsonArray.length() > 0) {
                        // For example, a goods module whose array holds three objects adds three
                        // entries, one per object, in array order.
                        for (int j = 0; j < moduleJsonArray.length(); j++) {
                            JSONObject jsonObjectLow = moduleJsonArray.optJSONObject(j);
                            PinTuanGoodBean pintuan = GsonUtils.fromJson(jsonObjectLow.toString(), PinTuanGoodBean.class);
                            arrayList.add(new PinTuanBean(MB_GOODS, pintuan));
                        }
                    }

                }


            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return arrayList;

    }


    public void setType(String type) {
        this.type = type;
    }


    /**
     * setList and getList read and write the same object field that the two-argument constructor
     * sets.
     */
    public void setList(Object object) {
        this.object = object;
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

}
