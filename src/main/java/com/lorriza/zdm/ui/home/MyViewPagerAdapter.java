/*
 * Pager adapter over a fixed list of prebuilt views, one per page. Each page's view is added when
 * the page is created, removed when it is destroyed, and used as its own page key.
 */
package com.lorriza.zdm.ui.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {

    private List<View> mViewList;

    public MyViewPagerAdapter(List<View> mList) {
        mViewList = mList;
    }

    /**
     * 销毁
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by its position in the list rather than by the object passed in.
        container.removeView(mViewList.get(position));
    }

    /**
     * 创建
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    /**
     * 获取数量
     */
    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (mViewList == null) {
            return 0;
        }
        return mViewList.size();
    }

    /**
     * 比较
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
