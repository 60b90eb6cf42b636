/*
 * Builds a paged category grid in which each class bean becomes a cell with an icon and a name.
 * Tapping a cell opens the goods list for that class. Cells are split into pages of eight shown in
 * four-column grids, and a row of dots marks the current page when there are at least two pages.
 * setData only casts the holder and passes the list to initDatas. initDatas rebuilds the helper's
 * shared cell and grid lists and the dot container on every bind, so these fields hold only the
 * latest data.
 */
package com.lorriza.zdm.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.toolbox.ScreenUtils;
import com.lorriza.library.view.CircleImageView;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.HomeLabsAdapter;
import com.lorriza.zdm.bean.GoodClassBean;
import com.lorriza.zdm.custom.MyGridView;
import com.lorriza.zdm.inter.HomeInterface;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeViewpagerHelper implements HomeInterface {

    public Context context;

    public HomeViewpagerHelper(Context context) {
        this.context = context;
    }

    @Override
    public void setData(Object obj, RecyclerView.ViewHolder holder) {
        HomeLabsAdapter.ViewPagerHolder viewPagerHolder = (HomeLabsAdapter.ViewPagerHolder) holder;
        initDatas((ArrayList<Object>) obj, viewPagerHolder);
    }


    /**
     * Index 0 is the drawable for the active page's dot, and index 1 is the drawable for every
     * other dot.
     */
    public static final int[] GUIDE_PAGE_POINT = new int[]{R.drawable.poing_active, R.drawable.point_default};
    /**
     * Holds one dot per page and is assigned only when there are at least two pages.
     */
    private ImageView[] dotImageView;
    /**
     * The inflated cell views, in the same order as the input beans; the grid adapters slice this
     * list by page.
     */
    private List<View> m_bts = new LinkedList<View>();
    /**
     * One grid per page, in page order; the pager adapter reads from this same list object.
     */
    private List<GridView> m_gvs = new LinkedList<GridView>();
    private ArrayList arrayList = new ArrayList<>();

    private void initDatas(ArrayList<Object> arrayList, final HomeLabsAdapter.ViewPagerHolder viewPagerHolder) {
        // Both lists are kept across binds, so they are emptied before being refilled; without
        // this, cells from an earlier bind would pile up on the pages.
        m_gvs.clear();
        m_bts.clear();
        this.arrayList = arrayList;
        //先全部移除
        viewPagerHolder.viewGroup.removeAllViews();

        // For a null or empty list, only the dot container is cleared; the pager adapter and page
        // listener are left as they were.
        if (this.arrayList != null && this.arrayList.size() > 0) {

            for (int i = 0; i < this.arrayList.size(); i++) {
                GoodClassBean classBean = (GoodClassBean) this.arrayList.get(i);
                View inflate = LayoutInflater.from(context).inflate(R.layout.viewpage_home_grideview_item, null);
                CircleImageView ivIcon = inflate.findViewById(R.id.iv_icon);
                LinearLayout llItem = inflate.findViewById(R.id.ll_item);
                // The bean is stored as the view's tag so onClick can read back the class that was
                // tapped.
                llItem.setTag(classBean);
                llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodClassBean classBean = (GoodClassBean) v.getTag();
                        Intent intent = new Intent(context, GoodsListFragmentManager.class);
                        intent.putExtra("gc_id", classBean.gc_id);
                        intent.putExtra("gc_name", classBean.name);
                        context.startActivity(intent);
                    }
                });
                TextView tvTitle = inflate.findViewById(R.id.tv_title);
                MyImageLoader.displayDefaultImage(classBean.img_url, ivIcon);
                tvTitle.setText(classBean.name);
                m_bts.add(inflate);
            }

            //添加小圆点
            final int total_size = (int) (Math.ceil(m_bts.size() * 1.0F / 8.0F));


            // The page count is the cell count divided by eight, rounded up: 17 cells give
            // ceil(2.125) = 3 pages, and 8 cells give 1 page, so no dots are drawn.
            if (total_size > 1) {
                dotImageView = new ImageView[total_size];
                //设置可以被实例化的属性
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //设置小园点iamgeview之间的边距
                for (int i = 0; i < total_size; i++) {
                    // All dots share one params object, each with a 5dp left margin converted to
                    // pixels.
                    params.setMargins((int) ScreenUtils.dpToPx(context, 5.0F), 0, 0, 0);

                    ImageView mImageView = new ImageView(context);
                    mImageView.setLayoutParams(params);
                    dotImageView[i] = mImageView;
                    if (i == 0) {
                        //让第一张图片的小圆点被选中
                        dotImageView[i].setBackgroundResource(GUIDE_PAGE_POINT[0]);
                    } else {
                        dotImageView[i].setBackgroundResource(GUIDE_PAGE_POINT[1]);
                    }

                    viewPagerHolder.viewGroup.addView(dotImageView[i]);
                }
            }

            // The adapter is created while m_gvs is still empty; the grids are added to the same
            // list below and announced with notifyDataSetChanged.
            MyAdaper myAdaper = new MyAdaper(m_gvs);
            viewPagerHolder.viewPager.setAdapter(myAdaper);


            // Pages are numbered from 1 because MyGridAdapter works out its slice as (page - 1) *
            // 8.
            for (int page = 1; page <= total_size; page++) {
                MyGridView gv = new MyGridView(context);
                gv.setFocusable(false);//创建时item无焦点
                gv.requestFocus();
                // Four columns at eight cells per page gives at most two rows per page.
                gv.setNumColumns(4);
                MyGridAdapter am = new MyGridAdapter(page, m_bts, total_size);
                gv.setVerticalSpacing(34);
                gv.setHorizontalSpacing(20);
                gv.setAdapter(am);
                gv.setBackgroundColor(Color.WHITE);
                m_gvs.add(gv);
            }
            myAdaper.setM_gvsList(m_gvs);
            // Without this notify, the pager would keep the page count of zero it had when the
            // adapter was set.
            myAdaper.notifyDataSetChanged();


            //viewpage适配器位置改动要添加对应点的位置
            viewPagerHolder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // The dot matching position is made active; ViewPager reports as position the
                // first page being shown, so the dot changes once a scroll reaches the next page.
                // onPageSelected does nothing.
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    //当页数大于1时，滚动对应小圆点变化
                    if (dotImageView != null && dotImageView.length > 1 && total_size > 1) {
                        for (int i = 0; i < total_size; i++) {
                            if (position == i) {
                                dotImageView[i].setBackgroundResource(GUIDE_PAGE_POINT[0]);
                            } else {
                                dotImageView[i].setBackgroundResource(GUIDE_PAGE_POINT[1]);
                            }
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Shows the per-page grids; each grid is added to the container when its page is created and
     * is itself the page key, which isViewFromObject compares by identity.
     */
    class MyAdaper extends PagerAdapter {
        public List<GridView> m_gvsList = null;

        public MyAdaper(List<GridView> gvs) {
            m_gvsList = gvs;
        }

        public void setM_gvsList(List<GridView> m_gvsList) {
            this.m_gvsList = m_gvsList;
        }

        @Override
        public int getCount() {
            return m_gvsList.size();// 返回view的个数
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;// 判断view和object的关系，返回true就是一致
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);// 滑出屏幕销毁，// 注意：是销毁当前滑出的视图，position要传对应的参数，同时记得强制类型转化为view对象，
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(m_gvsList.get(position));// 组装对应的view对象

            return m_gvsList.get(position);
        }
    }

    /**
     * Shows one page's slice of the shared cell list; index is the page number counted from 1, and
     * total is the page count.
     */
    class MyGridAdapter extends BaseAdapter {
        List<View> bts;
        int index;
        int total;

        public MyGridAdapter(int indx, List<View> bts2, int to) {
            index = indx;
            bts = bts2;
            total = to;
        }

        @Override
        public int getCount() {

            // Pages before the last always hold 8 cells, and the last holds the rest: with 17
            // cells and 3 pages, page 3 gets 17 - 2 * 8 = 1; with 16 cells and 2 pages, page 2
            // gets 8.
            if (index != total) {
                return 8;
            } else {
                return bts.size() - (index - 1) * 8;
            }

        }

        @Override
        public View getItem(int position) {

            // Maps a grid position to the cell at (index - 1) * 8 + position and returns a blank
            // View when that index is past the end of the list.
            if (bts.size() - 1 >= (index - 1) * 8 + position) {
                return bts.get((index - 1) * 8 + position);
            } else {
                return new View(context);
            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Returns the prebuilt cell and ignores convertView, so each cell keeps its own view
            // and listener.
            return getItem(position);
        }

    }
}
