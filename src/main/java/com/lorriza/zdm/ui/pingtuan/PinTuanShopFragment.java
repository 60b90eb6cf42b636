/*
 * Builds the tabbed group-buy home: one request fetches the category list, and each category
 * becomes a tab in a ViewPager linked to a SlideTabStrip. mParentLists holds one JSON object per
 * tab for the titles, fragmentsList holds the matching fragment, and map repeats that pairing by
 * position for the tab strip, so the three stay aligned by index. Position 0 is a fixed 精选 tab
 * backed by PingTuanFragment, and each later position is a PinTuanOtherFragment for one server
 * category.
 */
package com.lorriza.zdm.ui.pingtuan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.view.SlideTab.SlideTabStrip;
import com.lorriza.zdm.BaseFragment;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/****
 *  拼团
 */
public class PinTuanShopFragment  extends BaseFragment {
    private MyShopApplication myApplication;
    private ViewPager viewPager = null;
    private SlideTabStrip tabStrip = null;
    /**
     * One JSON object per tab, read for its title; index 0 is built locally and the rest come from
     * the server.
     */
    private ArrayList<JSONObject> mParentLists = new ArrayList<JSONObject>();
    private ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
    /**
     * Given to the tab strip: tab position to its fragment, in step with fragmentsList.
     */
    private Map<Integer, Fragment> map = new HashMap<Integer, Fragment>();
    private MyPagerAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyShopApplication)getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pintuan_hoem, null);
        init(view);
        loadOneData();
        return  view;
    }

    public void init(View view){
        tabStrip = (SlideTabStrip) view.findViewById(R.id.category);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
    }

    public void loadOneData(){
        WebRequestHelper.get(
                "https://www.shop.example/mobile/index.php?act=indexpt&op=getFist",
                new MyAsyncHttpResponseHandler(getActivity()){
                    @Override
                    public void onResponse(int statusCode, Header[] headers,
                                           ResponseData responseData, boolean result) {
                        // The response can arrive after the fragment has been detached, and
                        // without an activity there is nowhere to show the tabs or a toast.
                        if(getActivity() == null){
                            return;
                        }
                        if(result == true){
                            try {
                                String json = responseData.getJson();
                                JSONArray jsonArray = new JSONArray(json);
                                // All three collections are cleared together, so a repeated load
                                // rebuilds the tabs instead of appending to the old ones.
                                mParentLists.clear();
                                fragmentsList.clear();
                                map.clear();
                                JSONObject object=new JSONObject();
                                object.put("title","精选");
                                mParentLists.add(object);
                                PingTuanFragment  pingTuanFragment = PingTuanFragment.newInstance("id");
                                fragmentsList.add(pingTuanFragment);
                                map.put(0,pingTuanFragment);

                                for(int i=0; i<jsonArray.length(); i++){
                                    JSONObject item = jsonArray.optJSONObject(i);
                                    mParentLists.add(item);
                                }
                                // Starts at 1 because index 0 is the fixed tab; for example, a
                                // response of three categories gives four tabs with map keys 0 to
                                // 3.
                                for(int i=1;i<mParentLists.size();i++){
                                    JSONObject jsonObject=mParentLists.get(i);
                                    // Each category's id becomes the argument of that tab's
                                    // fragment, which it then uses to fetch its goods.
                                    PinTuanOtherFragment pinTuanOtherFragment = PinTuanOtherFragment.newInstance(jsonObject.optString("id"));
                                    fragmentsList.add(pinTuanOtherFragment);
                                    map.put(i,pinTuanOtherFragment);
                                }
                                // The adapter is created only after the lists are filled, since
                                // its count, titles and items read them directly.
                                adapter = new MyPagerAdapter(getChildFragmentManager());
                                viewPager.setAdapter(adapter);
                                // A limit equal to the tab count keeps every created page within
                                // the retained range, so switching tabs does not tear their views
                                // down.
                                viewPager.setOffscreenPageLimit(mParentLists.size());
                                tabStrip.setViewPager(viewPager,map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }else{
                            Toast.makeText(getActivity(), R.string.load_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }//end loadOneData

    public  class MyPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<JSONObject> arrayList = new ArrayList<JSONObject>();

        public MyPagerAdapter(
                FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mParentLists.get(position).optString("title");
        }

        @Override
        public int getCount() {
            return mParentLists.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The casts rely on the order set in loadOneData: position 0 holds the
            // PingTuanFragment and every other position holds a PinTuanOtherFragment, returned as
            // built there rather than created here.
            if(position==0){
                PingTuanFragment  pingTuanFragment = (PingTuanFragment) fragmentsList.get(position);
                return pingTuanFragment;
            }else {
                PinTuanOtherFragment pinTuanOtherFragment = (PinTuanOtherFragment) fragmentsList.get(position);
                return pinTuanOtherFragment;
            }

        }

    }
}
