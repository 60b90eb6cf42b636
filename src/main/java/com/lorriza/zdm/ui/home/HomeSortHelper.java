/*
 * Builds a paged category grid. The module's items are split into pages of eight, each page is a
 * GridView with a GridViewAdapter given the page index, and MyViewPagerAdapter hosts the pages in
 * a ViewPager. When there is more than one page, a row of dot indicators is added and highlighted
 * to follow the scroll. initDatas clears the old dots on every bind before building new ones.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorriza.library.toolbox.ScreenUtils;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm_new.beans.ArrayBean;
import com.lorriza.zdm_new.beans.moduleBean;

import java.util.ArrayList;
import java.util.List;

public class HomeSortHelper implements HomeInterface {
    public Context context;

    public HomeSortHelper(Context context) {
        this.context = context;
    }

    private LayoutInflater inflater = null;
    /**
     * The page count is derived from this number of items per page.
     */
    private int pageSize = 8;
    private int pageCount = 0;
    private List<View> mViewPagerGridList;
    /**
     * Index 0 is the drawable for the active dot and index 1 is the drawable for the inactive dot.
     */
    public static final int[] GUIDE_PAGE_POINT = {R.drawable.poing_active, R.drawable.point_default};
    //存放小圆点的数组
    private ImageView[] dotImageView;

    @Override
    public void setData(Object values, RecyclerView.ViewHolder shareSource) {
        HomeLabsAdapter.ViewPagerHolder viewPageHolder = (HomeLabsAdapter.ViewPagerHolder) shareSource;
        moduleBean modulebean = (moduleBean) values;
        initDatas(modulebean, viewPageHolder);

    }


    private void initDatas(moduleBean modulebean, final HomeLabsAdapter.ViewPagerHolder viewPageHolder) {
        inflater = LayoutInflater.from(context);
        if (modulebean == null) {//增加一个判断空
            return;
        }
        ArrayList<ArrayBean> lists = modulebean.array;
        // Old dots are removed before the list is checked, so a null or empty list leaves no dots.
        viewPageHolder.viewGroup.removeAllViews();
        if (lists != null && lists.size() > 0) {
            //页数
            final int pageCount = (int) Math.ceil(lists.size() * 1.0 / pageSize);
            mViewPagerGridList = new ArrayList<View>();
            for (int i = 0; i < pageCount; i++) {
                // The pager is passed as the parent only for layout params. attachToRoot is false,
                // so the grid is not added to the pager here.
                GridView gridView = (GridView) inflater.inflate(R.layout.item_viewpager, viewPageHolder.viewPager, false);
                //对每个页面需要的数据进行填充
                gridView.setAdapter(new GridViewAdapter(context, lists, i));
                //将这些数据放在一个List链表中
                mViewPagerGridList.add(gridView);
            }
            MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(mViewPagerGridList);
            viewPageHolder.viewPager.setAdapter(myViewPagerAdapter);//通过自定义的适配器对ViewPager进行数据填充
            // With a single page no dots are created, and the row stays empty after the earlier
            // removeAllViews.
            if (pageCount > 1) {
                dotImageView = new ImageView[pageCount];//将小圆点放入数组
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                for (int i = 0; i < dotImageView.length; i++) {
                    // One params object is shared by all dots, giving each a left margin of 5dp
                    // converted to pixels.
                    params.setMargins((int) ScreenUtils.dpToPx(context, 5), 0, 0, 0);
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(params);
                    dotImageView[i] = imageView;
                    //加载第一页
                    if (i == 0) {
                        dotImageView[i].setBackgroundResource(GUIDE_PAGE_POINT[0]);
                    } else {
                        dotImageView[i].setBackgroundResource(GUIDE_PAGE_POINT[1]);
                    }
                    viewPageHolder.viewGroup.addView(dotImageView[i]);
                }
            }
            // The local copy lets the listener keep this bind's dots.
            final ImageView[] pageDots = dotImageView;
            // setOnPageChangeListener replaces any listener from an earlier bind, so only the
            // latest dots are updated.
            viewPageHolder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                    if (pageDots != null && pageDots.length > 1)
                    {
                        if (pageCount > 1) {
                            for (int j = 0; j < pageCount; j++) {

                                if (i == j) {
                                    pageDots[j].setBackgroundResource(GUIDE_PAGE_POINT[0]);
                                } else {

                                    pageDots[j].setBackgroundResource(GUIDE_PAGE_POINT[1]);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

    }

}
