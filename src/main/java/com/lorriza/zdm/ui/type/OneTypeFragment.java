/*
 * Builds a category-browsing screen: a left column of top-level categories fetched from the
 * server, and a right pane that shows either a recommended-category grid or the second- and
 * third-level categories of the tapped entry. loadGoodsClassRoot fills the left column through
 * addGoodsClass and puts a local "recommend" entry with id "0" first. A tap on a row moves the
 * highlight using currentGoodsClassView, then either shows the recommend views (id "0") or calls
 * showGoodsClass, which fetches and rebuilds the child list. Taps on categories in either pane,
 * and the search button, open GoodsListFragmentManager with gc_id and gc_name extras or a keyword
 * extra.
 */
package com.lorriza.zdm.ui.type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.GoodsClassGridViewAdapter;
import com.lorriza.zdm.bean.GoodsClassInfo;
import com.lorriza.zdm.bean.OneType;
import com.lorriza.zdm.bracode.ui.CaptureActivity;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OneTypeFragment extends Fragment {

    private MyShopApplication myApplication;
    private ScrollView svGoodsClassRoot;
    private LinearLayout llGoodsClassRoot;
    private GridView gvBrand;
    private ScrollView svGoodsClass;
    private LinearLayout llGoodsClass;
    private ImageView ivBrand;
    private ImageView ivCameraD;
    /**
     * Row in the left column that is currently highlighted; addGoodsClass sets it for the first
     * row, and each tap reassigns it so the old row can be un-highlighted first.
     */
    private View currentGoodsClassView;
    /**
     * Stays null until loadBrandList gets a non-empty class_list; the gvBrand item listener reads
     * items from it by position.
     */
    private GoodsClassGridViewAdapter goodsrecommendGridViewAdapter = null;
    /**
     * Despite its name this is a ScrollView; it is shown together with gvBrand for the "0" entry
     * and hidden by showGoodsClass.
     */
    private ScrollView llRecommend;
    private ImageView ivRecommend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.main_one_type_view, container, false);

        // The application object supplies the hot search term used as the search box hint below.
        myApplication = (MyShopApplication) getActivity().getApplicationContext();

        svGoodsClassRoot = (ScrollView) rootView.findViewById(R.id.svGoodsClassRoot);
        llGoodsClassRoot = (LinearLayout) rootView.findViewById(R.id.llGoodsClassRoot);
        gvBrand = (GridView) rootView.findViewById(R.id.gvBrand);
        svGoodsClass = (ScrollView) rootView.findViewById(R.id.svGoodsClass);
        llGoodsClass = (LinearLayout) rootView.findViewById(R.id.llGoodsClass);
        llRecommend = (ScrollView) rootView.findViewById(R.id.sl_recommend);
        ivBrand = (ImageView) rootView.findViewById(R.id.iv_brand);
        ivRecommend = (ImageView) rootView.findViewById(R.id.iv_recommend);
        //扫描条形码
        ivCameraD = (ImageView) rootView.findViewById(R.id.ivCameraD);
        // The barcode icon only starts CaptureActivity; nothing is passed to it and no result is
        // read back here.
        ivCameraD.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivity(intent);
            }
        });
        final EditText etSearch = (EditText) rootView.findViewById(R.id.etSearch);
        // Only the hint is set, so the box text stays empty until the user types and the search
        // button check below still sees "".
        String searchName = myApplication.getSearchHotName();
        if (searchName != null && !searchName.equals("")) {
            etSearch.setHint(searchName);
        } else {
            etSearch.setHint(R.string.default_search_text);
        }
        etSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });


        TextView tvSearch = (TextView) rootView.findViewById(R.id.tv_sousuo);
        tvSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only typed text counts, because getText never includes the hint; input of spaces
                // is not "" and is sent as the keyword unchanged.
                if (!etSearch.getText().toString().equals("")) {
                    Intent intent = new Intent(getActivity(), GoodsListFragmentManager.class);
                    intent.putExtra("keyword", etSearch.getText().toString());
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        gvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Items come from the adapter built in loadBrandList, so the position maps into
                // the recommended list parsed from its class_list.
                GoodsClassInfo goodsClassInfo = (GoodsClassInfo) goodsrecommendGridViewAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), GoodsListFragmentManager.class);
                intent.putExtra("gc_id", goodsClassInfo.getGcId());
                intent.putExtra("gc_name", goodsClassInfo.getGcName());
                startActivity(intent);
            }
        });

        // Both requests run asynchronously and independently: the first builds the left column,
        // the second fills gvBrand, in whichever order their responses arrive.
        loadGoodsClassRoot();
        loadBrandList();

        return rootView;
    }

    /**
     * 加载一级分类
     */
    public void loadGoodsClassRoot() {
        // GET with no parameters; the response must be a JSON object whose class_list value
        // OneType.newInstanceList can parse.
        String url = "https://www.shop.example/mobile/index.php?act=goods_class";
        WebRequestHelper.get(url, new MyAsyncHttpResponseHandler(
                getActivity()) {

            @Override
            public void onResponse(int statusCode, Header[] headers,
                                   ResponseData response, boolean success) {
                if (success) {
                    String jsonString = response.getJson();
                    // 解析到一级分类
                    try {
                        JSONObject resultObject = new JSONObject(jsonString);
                        String classListJson = resultObject.getString("class_list");
                        ArrayList<OneType> OneTypeList = OneType.newInstanceList(classListJson);
                        //添加一个为你推荐的分类菜单
                        OneType oneTypeRecommend = new OneType("0", "为您推荐", "https://www.shop.example/wap/images/degault.png", "", "");
                        // Inserting at index 0 makes it the first row, and the loop below selects
                        // only i == 0, so this entry starts highlighted.
                        OneTypeList.add(0, oneTypeRecommend);
                        // 把分类添加到左侧
                        for (int i = 0; i < OneTypeList.size(); i++) {
                            OneType oneType = OneTypeList.get(i);
                            boolean isSelect = i == 0 ? true : false;
                            addGoodsClass(oneType, isSelect);
                        }
                    } catch (JSONException e) {

                        // If the JSON or the class_list key fails to parse, no rows are added and
                        // no toast is shown.
                        e.printStackTrace();
                    }
                } else {// 服务器返回错误
                    // A failed request leaves the left column empty and only shows the load error
                    // toast.
                    Toast.makeText(getActivity(), R.string.load_error, Toast.LENGTH_SHORT).show();

                }
            }

        });
    }

    /**
     * 添加商品分类按钮
     */
    private void addGoodsClass(OneType oneTypes, boolean isSelect) {
        // Each row is inflated with no parent; the addView at the end of this method is what puts
        // it into llGoodsClassRoot.
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(R.layout.listivew_type_item, null);

        // 分类ID
        TextView tvGcId = (TextView) rootView.findViewById(R.id.tvGoodsClassId);
        TextView tvGcName = (TextView) rootView.findViewById(R.id.tvGoodsClassName);
        // The row keeps its own data: the id as the TextView text and the image URL as a tag keyed
        // by R.id.iv_brand, which the click handler reads back from the tapped view.
        tvGcId.setText(oneTypes.getGc_id());
        tvGcId.setTag(R.id.iv_brand, oneTypes.getGc_image_url());
        tvGcName.setText(oneTypes.getGc_name());

        // Unselected rows get their styling set explicitly, so exactly one row looks selected
        // after loading.
        if (isSelect) {
            currentGoodsClassView = rootView;
            setCurrentGoodsClass(rootView);
        } else {
            resetCurrentGoodsClass(rootView);
        }

        // 按钮点击事件
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 修改上一次选中项的状态
                resetCurrentGoodsClass(currentGoodsClassView);
                // Reset happens before set, so tapping the row that is already current resets it
                // and then selects it again, leaving it highlighted.
                setCurrentGoodsClass(v);
                currentGoodsClassView = v;
                // getTop is the row's offset inside llGoodsClassRoot, so the tapped row scrolls to
                // the top of the column.
                svGoodsClassRoot.smoothScrollTo(0, v.getTop());
                TextView tvGcId = (TextView) v.findViewById(R.id.tvGoodsClassId);
                String gcId = tvGcId.getText().toString();
                // The local "0" entry only switches panes; no request is sent for it.
                if (gcId.equals("0")) {
                    gvBrand.setVisibility(View.VISIBLE);
                    llRecommend.setVisibility(View.VISIBLE);
                    svGoodsClass.setVisibility(View.GONE);
                } else {
                    // Any other id refetches its children and loads that category's image into
                    // ivBrand.
                    showGoodsClass(gcId);
                    String gc_image_url = (String) tvGcId.getTag(R.id.iv_brand);
                    MyImageLoader.displayDefaultImage(gc_image_url, ivBrand);
                }
            }
        });

        // Rows are appended in call order, so the column follows OneTypeList with the recommend
        // entry on top.
        llGoodsClassRoot.addView(rootView);
    }

    /**
     * 设置为选中的一级分类
     *
     * @param parent
     */
    private void setCurrentGoodsClass(View parent) {
        // Selected look is a white name background plus the visible line; resetCurrentGoodsClass
        // must undo both so rows can swap back and forth.
        TextView tvGcName = (TextView) parent.findViewById(R.id.tvGoodsClassName);
        tvGcName.setBackgroundResource(R.color.white);
        View line = parent.findViewById(R.id.class_view_line);
        line.setVisibility(View.VISIBLE);
    }

    /**
     * 重置为未选中的一级分类
     *
     * @param parent
     */
    private void resetCurrentGoodsClass(View parent) {
        // Unselected look is the ThemeColorBgSub background with the line gone, the exact opposite
        // of setCurrentGoodsClass.
        TextView tvGcName = (TextView) parent.findViewById(R.id.tvGoodsClassName);
        tvGcName.setBackgroundResource(R.color.ThemeColorBgSub);
        View line = parent.findViewById(R.id.class_view_line);
        line.setVisibility(View.GONE);
    }

    /**
     * 加载推荐分类
     */
    private void loadBrandList() {
        // POST with parameters from RequestParamsPool.getClassRecommend; the response is read like
        // the root list, via its class_list key.
        String url = "https://www.shop.example/mobile/index.php?act=goods_class&op=get_gc_recommend";
        WebRequestHelper.post(url, RequestParamsPool.getClassRecommend(), new MyAsyncHttpResponseHandler(
                getActivity()) {

            @Override
            public void onResponse(int statusCode, Header[] headers,
                                   ResponseData response, boolean success) {
                if (success) {
                    String jsonString = response.getJson();
                    // 解析推荐分类

                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String str = jsonObject.getString("class_list");
                        // An empty list "[]" leaves gvBrand and goodsrecommendGridViewAdapter as
                        // they were, so the grid shows no items.
                        if (str != "" && str != null && !str.equals("[]")) {
                            String classListJson = jsonObject.getString("class_list");

                            ArrayList<GoodsClassInfo> goodsClassInfos;
                            goodsClassInfos = GoodsClassInfo.newInstanceList(classListJson);
                            // Each successful load replaces the adapter, and the gvBrand click
                            // listener uses the newest one.
                            goodsrecommendGridViewAdapter = new GoodsClassGridViewAdapter(getActivity());
                            goodsrecommendGridViewAdapter.setGoodsClassInfoList(goodsClassInfos);
                            gvBrand.setAdapter(goodsrecommendGridViewAdapter);

                        }
                    } catch (JSONException e) {

                        // A parse failure only prints the stack trace; the grid keeps its previous
                        // state and no toast is shown.
                        e.printStackTrace();
                    }
                } else {// 服务器返回错误
                    Toast.makeText(getActivity(), R.string.load_error, Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    /**
     * 显示二、三级分类
     *
     * @param gcId
     */
    private void showGoodsClass(String gcId) {
        // 隐藏推荐
        gvBrand.setVisibility(View.GONE);

        // Switching panes and scrolling to the top happen before the request, so the old child
        // list stays visible at the top until the response rebuilds it.
        llRecommend.setVisibility(View.GONE);

        svGoodsClass.setVisibility(View.VISIBLE);
        svGoodsClass.scrollTo(0, 0);
        String url = "https://www.shop.example/mobile/index.php?act=goods_class&op=get_child_all";
        // The tapped top-level id is sent through RequestParamsPool.getListParams; each tap sends
        // a new request.
        WebRequestHelper.get(url, RequestParamsPool.getListParams(gcId), new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onResponse(int statusCode, Header[] headers,
                                   ResponseData response, boolean success) {
                if (success) {
                    String jsonString = response.getJson();
                    // 解析二级分类
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String str = jsonObject.getString("class_list");
                        // 清空所有二级分类, also when the category has no children
                        llGoodsClass.removeAllViews();
                        // A non-empty list builds one block per second-level category: a dot, a
                        // name button and a grid of its third-level children.
                        if (str != "" && str != null && !str.equals("[]")) {
                            String classListJson = jsonObject.getString("class_list");

                            ArrayList<GoodsClassInfo> goodsClassInfos;
                            goodsClassInfos = GoodsClassInfo.newInstanceList(classListJson);

                            // 添加二级分类
                            for (int i = 0; i < goodsClassInfos.size(); i++) {
                                final GoodsClassInfo goodsClassInfo = goodsClassInfos.get(i);

                                LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
                                        Context.LAYOUT_INFLATER_SERVICE);

                                View rootView = layoutInflater.inflate(R.layout.item_goods_class, null);
                                //显示圆点
                                ImageView tvGoodsClassDot = (ImageView) rootView.findViewById(R.id.tvGoodsClassDot);
                                // The dot image cycles through ten drawables by index, for example
                                // i = 12 gives 12 % 10 = 2 and uses nc_sharp_dot2.
                                switch (i % 10) {
                                    case 0:
                                        tvGoodsClassDot.setImageDrawable(getResources().getDrawable(R.drawable.nc_sharp_dot0));
                                        break;
                                    case 1:
                                        tvGoodsClassDot.setImageDrawable(getResources().getDrawable(R.drawable.nc_sharp_dot1));
                                        break;
                                    case 2:
                                        tvGoodsClassDot.setImageDrawable(getResources().getDrawable(R.drawable.nc_sharp_dot2));
                                        break;
                                    case 3:
                                        tvGoodsClassDot.setImageDrawable(getResources().getDrawable(R.drawable.nc_sharp_dot3));
                                        break;
                                    case 4:
                                        tvGoodsClassDot.setImageDrawable(getResources().getDrawable(R.drawable.nc_sharp_dot4));
                                        break;
                                    case 5:
                                        tvGoodsClassDot.setImageDrawable(getResources().getDrawable(R.drawable.nc_sharp_dot5));
                                        break;
                                    case 6:
                                        tvGoodsClassDot.setImageDrawable(getResources().getDrawable(R.drawable.nc_sharp_dot6));
                                        break;
                                    case 7:
                                        tvGoodsClassDot.setImageDrawable(getResources().getDrawable(R.drawable.nc_sharp_dot7));
                                        break;
                                    case 8:
                                        tvGoodsClassDot.setImageDrawable(getResources().getDrawable(R.drawable.nc_sharp_dot8));
                                        break;
                                    case 9:
                                        tvGoodsClassDot.setImageDrawable(getResources().getDrawable(R.drawable.nc_sharp_dot9));
                                        break;
                                }

                                TextView tvGoodsClassName = (TextView) rootView.findViewById(R.id.tvGoodsClassName);
                                tvGoodsClassName.setText(goodsClassInfo.getGcName());

                                // The header button opens the goods list for the second-level
                                // category itself, not for one of its children.
                                Button btnGoodsClass = (Button) rootView.findViewById(R.id.btnGoodsClass);
                                btnGoodsClass.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), GoodsListFragmentManager.class);
                                        intent.putExtra("gc_id", goodsClassInfo.getGcId());
                                        intent.putExtra("gc_name", goodsClassInfo.getGcName());
                                        startActivity(intent);
                                    }
                                });

                                GridView gvGoodsClass = (GridView) rootView.findViewById(R.id.gvGoodsClass);
                                // getChild holds the third-level list as JSON, parsed with the
                                // same GoodsClassInfo.newInstanceList as the outer list.
                                ArrayList<GoodsClassInfo> list = GoodsClassInfo.newInstanceList(goodsClassInfo.getChild());

                                // Each block gets its own final adapter, so the listener below
                                // reads items from the grid it is attached to.
                                final GoodsClassGridViewAdapter adapter = new GoodsClassGridViewAdapter(getActivity());
                                adapter.setGoodsClassInfoList(list);
                                gvGoodsClass.setAdapter(adapter);
                                gvGoodsClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent,
                                                            View view, int position, long id) {
                                        // This local goodsClassInfo shadows the outer one; it is
                                        // the tapped third-level item, not the block's header
                                        // category.
                                        GoodsClassInfo goodsClassInfo = (GoodsClassInfo) adapter.getItem(position);
                                        Intent intent = new Intent(getActivity(),
                                                GoodsListFragmentManager.class);
                                        intent.putExtra("gc_id", goodsClassInfo.getGcId());
                                        intent.putExtra("gc_name", goodsClassInfo.getGcName());
                                        startActivity(intent);
                                    }
                                });

                                // Blocks are appended in server order below any earlier blocks
                                // from this response.
                                llGoodsClass.addView(rootView);
                            }
                        }

                    } catch (JSONException e) {

                        // If creating the JSONObject or reading class_list throws, this happens
                        // before removeAllViews, so the previously shown children stay on screen.
                        e.printStackTrace();
                    }
                } else {// 服务器返回错误
                    // On a failed request the right pane is already visible and scrolled to the
                    // top, but its content is not cleared; only the toast reports the error.
                    Toast.makeText(getActivity(), R.string.load_error, Toast.LENGTH_SHORT).show();

                }
            }
        });
    }
}
