/*
 * Builds the discovery home screen: a tab strip over a pager whose pages come from a category list
 * fetched from the server. On success, loadOneData places two fixed tabs ahead of the returned
 * categories in mParentLists: "推荐", then "关注" with id "999". It builds one fragment per entry into
 * fragmentsList at the same index, and only then attaches a new MyPagerAdapter, which reads titles
 * and count from the first list and pages from the second. A broadcast receiver registered in
 * onCreate clears the collections and reloads, and the page listener keeps noteId in step with the
 * selected tab.
 */
package com.lorriza.zdm.ui.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.BaseFragment;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class FindHomeFragment extends BaseFragment {

    /**
     * Looked up in init, but the pager is linked to the tab strip only after a successful load,
     * through setupWithViewPager.
     */
    private ViewPager viewPager = null;
    private TabLayout tabStrip = null;
    /**
     * One JSON object per tab, read for "title" and "id"; the entry at index i is the tab at pager
     * position i.
     */
    private ArrayList<JSONObject> mParentLists = new ArrayList<>();
    /**
     * Page fragments in the same order as mParentLists: index 0 is the FindCommendFragment, and
     * each later index is the FindHomeOtherFragment built from the mParentLists entry at that
     * index.
     */
    private ArrayList<Fragment> fragmentsList = new ArrayList<>();
    /**
     * Filled alongside fragmentsList under key 0 for the first page and key i + 1 for the page at
     * list index i. The shown code only writes and clears it.
     */
    private Map<Integer, Fragment> map = new HashMap<>();

    /**
     * Null until the first successful load, which is why the receiver checks it before notifying.
     */
    private MyPagerAdapter adapter = null;

    public ImageView ivHome = null;
    public ImageView ivEdit = null;

    /**
     * Category id of the selected page, or empty while one of the first two tabs is selected.
     */
    public String noteId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are wired before the first request is posted, so the response callback finds
        // viewPager and tabStrip already set.
        View view = inflater.inflate(R.layout.activity_find_home, null);
        init(view);
        loadOneData();

        return view;
    }

    public void init(View view) {
        tabStrip = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        ivEdit = (ImageView) view.findViewById(R.id.iv_edit);
        // Both buttons do nothing unless ShopHelper.isLogin passes for the stored login key.
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发起点击事件
                if (ShopHelper.isLogin(getActivity(), myApplication.getLoginKey())) {
                    // Passes the selected category id under "id" when there is one; from the two
                    // fixed tabs the release screen opens with no bundle.
                    if (!TextUtils.isEmpty(noteId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", noteId);
                        ReleaseNoteActivity.startReleaseNote(getActivity(), bundle);
                    } else {
                        ReleaseNoteActivity.startReleaseNote(getActivity(), null);
                    }
                }
            }
        });

        ivHome = (ImageView) view.findViewById(R.id.iv_home);
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ShopHelper.isLogin(getActivity(), myApplication.getLoginKey())) {
                    MyFindActivity.startMyFindActivity(getActivity(), null);
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 and 1 are the fixed tabs, so only from 2 on does the entry carry a
                // server category id. For example, selecting position 3 takes the id of the second
                // category in the response.
                if (position > 1) {
                    noteId = mParentLists.get(position).optString("id");
                } else {
                    noteId = "";
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    public void loadOneData() {
        // Posted with no parameters. The body must be a JSON array of objects, each giving the
        // "title" and "id" of one tab.
        String url = "https://shop.example/mobile/index.php?act=discovery&op=axnList";

        WebRequestHelper.post(url, new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onResponse(final int statusCode, final Header[] headers, final ResponseData response, final boolean success) {

                // On failure nothing is built and the pager keeps its current adapter, or none on
                // the first load.
                if (success) {
                    try {
                        String resp = response.getJson();

                        JSONArray jsonArray = new JSONArray(resp);

                        // The fixed "推荐" entry has no id; it becomes page 0 and is backed by
                        // FindCommendFragment instead of the generic page.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("title", "推荐");
                        mParentLists.add(jsonObject);

                        FindCommendFragment fragment = FindCommendFragment.newInstance("id");
                        fragmentsList.add(fragment);
                        map.put(0, fragment);

                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("title", "关注");
                        jsonObject2.put("id", "999");
                        mParentLists.add(jsonObject2);

                        // Each element is expected to be an object. For any other element,
                        // optJSONObject gives null, the next loop throws on it, and the catch
                        // skips creating the adapter.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mParentLists.add(jsonArray.optJSONObject(i));
                        }

                        // Starts at 1 because page 0 already has its fragment. Each later entry,
                        // "关注" included, gets a FindHomeOtherFragment with its id and title,
                        // keeping fragmentsList indexes equal to mParentLists indexes.
                        for (int i = 1; i < mParentLists.size(); i++) {
                            FindHomeOtherFragment fragment2 = FindHomeOtherFragment.newInstance(mParentLists.get(i).optString("id"), mParentLists.get(i).optString("title"));
                            fragmentsList.add(fragment2);
                            map.put(i + 1, fragment2);
                        }

                        // Created only after both lists are complete, because the adapter reads
                        // their sizes and entries directly.
                        adapter = new MyPagerAdapter(getChildFragmentManager());
                        viewPager.setAdapter(adapter);
                        // A limit equal to the tab count keeps every page alive once created, so
                        // switching tabs does not rebuild their lists.
                        viewPager.setOffscreenPageLimit(mParentLists.size());
                        tabStrip.setupWithViewPager(viewPager);

                    } catch (Exception e) {
                        // Parse errors are only logged, and no message is shown, unlike the
                        // failure branch below.
                        e.printStackTrace();
                    }


                } else {
                    Toast.makeText(getActivity(), R.string.load_error, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Reads mParentLists and fragmentsList from the enclosing fragment on each call, so clearing
     * those lists and notifying drops the pager to zero pages.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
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
        public Fragment getItem(int i) {

            // Page 0 is the FindCommendFragment added first in loadOneData and every other index
            // holds a FindHomeOtherFragment; any other arrangement would make these casts throw
            // ClassCastException.
            if (i == 0) {
                return (FindCommendFragment) fragmentsList.get(i);
            } else {
                return (FindHomeOtherFragment) fragmentsList.get(i);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens once here and unregistration once in onDestroy.
        registerBoradcastReceiver();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; both use getActivity(), so the same activity
        // must still be attached here.
        super.onDestroy();
        //注销广播
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Both actions reload everything. mParentLists, fragmentsList and map are cleared
            // before the new fragments are added. adapter is still null
            // if the first load failed.
            if (action.equals("2")) {
                // The clearing must come before loadOneData because that method appends to these
                // lists; without it, the old tabs would stay in front of the new ones.
                mParentLists.clear();
                fragmentsList.clear();
                map.clear();
                // The pager shows zero pages from this point until the new response builds and
                // sets a fresh adapter.
                if (adapter != null) adapter.notifyDataSetChanged();
                loadOneData();
            } else if (action.equals("20")) {
                mParentLists.clear();
                fragmentsList.clear();
                map.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                loadOneData();
            }
        }
    };

    //注册广播
    public void registerBoradcastReceiver() {
        // The filter admits only these two actions, so onReceive never sees any other.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("2");
        myIntentFilter.addAction("20");

        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

}
