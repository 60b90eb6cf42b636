/*
 * Shows the user's favourite goods and favourite stores in one container and switches between them
 * with two tabs. Each list fragment is created on its first display and afterwards only hidden or
 * shown, so it is not re-created when tabs change. After a configuration change, onCreate recovers
 * the existing instances from the FragmentManager so they are not added a second time. The tab
 * listener keeps the selected tab view, the type field and the visible fragment in step, and the
 * edit button uses type to decide whether it acts.
 */
package com.lorriza.zdm.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorriza.zdm.R;

/**
 * 我的收藏的Fragment
 *
 */
public class CollectionFragmentMagager extends FragmentActivity {


    /**
     * Null until first shown or recovered from saved state; the show methods test for null to
     * choose between add and show.
     */
    public FavGoodsListFragment favGoodsListFragment = null;
    public FavStoreListFragment favStoreListFragment = null;

    public FragmentManager fragmentManager = null;
    /**
     * Replaced by a fresh transaction on every switch and committed at once, so it never holds
     * pending operations between calls.
     */
    public FragmentTransaction fragmentTransaction = null;

    private RelativeLayout rlType1 = null, rlType2 = null;
    /**
     * The tab currently marked as selected. It must be set before any tab click, because the
     * listener clears it first; init sets it.
     */
    private RelativeLayout mSelectView = null;
    public LinearLayout linearLayoutBack = null;
    public TextView tvEdit = null;
    /**
     * Either "goods" or "store", matching the visible list; only "goods" lets the edit button do
     * anything.
     */
    public String type = "goods";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_layout);
        fragmentManager = getSupportFragmentManager();
        // Without this lookup, the null fields would cause favGoods to add a second goods fragment
        // on top of the one the system restored.
        if (savedInstanceState != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof FavGoodsListFragment) {
                    favGoodsListFragment = (FavGoodsListFragment) fragment;
                } else if (fragment instanceof FavStoreListFragment) {
                    favStoreListFragment = (FavStoreListFragment) fragment;
                }
            }
        }
        init();
        favGoods();
    }

    public void init(){
        rlType1 = (RelativeLayout) findViewById(R.id.rl_type1);
        rlType2 = (RelativeLayout) findViewById(R.id.rl_type2);
        linearLayoutBack = (LinearLayout) findViewById(R.id.ll_back);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the goods list supports editing
                if(tvEdit.getText().toString().equals("编辑")){
                    // The button label serves as the mode flag. The first tap calls setSelect and
                    // switches the label, and the next tap calls CancelCollection, restores the
                    // label and refreshes via setCartNumShow. On the store tab the label stays
                    // unchanged.
                    if(type.equals("goods")){
                        if (favGoodsListFragment != null) {
                            favGoodsListFragment.setSelect();
                            tvEdit.setText("完成");
                        }
                    }
                }else{
                    if(type.equals("goods")) {
                        if (favGoodsListFragment != null) {
                            favGoodsListFragment.CancelCollection();
                            tvEdit.setText("编辑");
                            if(favGoodsListFragment != null){
                                favGoodsListFragment.setCartNumShow();
                            }
                        }
                    }
                }
            }
        });
        linearLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rlType1.setOnClickListener(mSaleClickListener);
        rlType2.setOnClickListener(mSaleClickListener);
        // The first tab starts as the selected one, matching the favGoods() call in onCreate.
        mSelectView = rlType1;
        mSelectView.setSelected(true);
        mSelectView.getChildAt(1).setVisibility(View.VISIBLE);
    }

    private View.OnClickListener mSaleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {


            mSelectView.setSelected(false);
            // Child index 1 of each tab layout is its indicator, so each tab layout must have at
            // least two children.
            mSelectView.getChildAt(1).setVisibility(View.GONE);

            // The old tab is cleared before the new one is chosen; a view matching neither tab
            // leaves mSelectView unchanged, so the same tab is marked selected again.
            if (v == rlType1) {
                mSelectView = rlType1;
                favGoods();
                type = "goods";
            } else if (v == rlType2) {
                mSelectView = rlType2;
                favStroe();
                type = "store";
            }

            mSelectView.setSelected(true);
            mSelectView.getChildAt(1).setVisibility(View.VISIBLE);

        }

    };

    public void favGoods(){
        //创建Fragment事务
        fragmentTransaction = fragmentManager.beginTransaction();
        //隐藏所有的Fragment，以前使用过的也要隐藏
        hideFragments(fragmentTransaction);
        // Example: opening goods, then store, then goods adds goods, hides goods and adds store,
        // and then hides both and shows the existing goods fragment without re-creating it.
        if(favGoodsListFragment == null){
            favGoodsListFragment = new FavGoodsListFragment();
            fragmentTransaction.add(R.id.contain,favGoodsListFragment);
        }else{
            fragmentTransaction.show(favGoodsListFragment);
        }
        fragmentTransaction.commit();
    }

    public void favStroe(){
        //创建Fragment事务
        fragmentTransaction = fragmentManager.beginTransaction();
        //隐藏所有的Fragment，以前使用过的也要隐藏
        hideFragments(fragmentTransaction);
        if(favStoreListFragment == null){
            favStoreListFragment = new FavStoreListFragment();
            fragmentTransaction.add(R.id.contain,favStoreListFragment);
        }else{
            fragmentTransaction.show(favStoreListFragment);
        }
        fragmentTransaction.commit();
    }



    /**
     * 隐藏所有的fragment
     */
    public void hideFragments(FragmentTransaction fragmentTransaction) {
        // Only fragments that already exist are hidden, so this is safe to call before either one
        // has been created.
        if (favGoodsListFragment != null) {
            fragmentTransaction.hide(favGoodsListFragment);
        }
        if (favStoreListFragment != null) {
            fragmentTransaction.hide(favStoreListFragment);
        }
    }
}
