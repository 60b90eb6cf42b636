/*
 * Shows a goods-detail screen: the goods id comes from the launching intent, and on first creation
 * a GoodsDetailFragment built from that id is added to the llMain container, while after
 * recreation the existing fragment is found by container id instead. changeGoods stores a new id
 * and shows the held fragment if it is attached; the listener callback and both button handlers do
 * nothing.
 */
package com.lorriza.zdm.ui.type;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;

public class GoodsDetailsActivity extends BaseActivity implements GoodsDetailFragment.OnFragmentInteractionListener ,
        GoodsDetailBodyFragment.OnFragmentInteractionListener,
        GoodsDetailEvaluateFragment.OnFragmentInteractionListener
{

FragmentManager fragmentManager = getFragmentManager();
private String goods_id;
private String title = "";
private GoodsDetailFragment goodsDetailFragment;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.goods_details_view);
    goods_id = getIntent().getStringExtra("goods_id");
    // Added fragments are restored by the system, so adding again on recreation would put a second
    // fragment in llMain.
    if (savedInstanceState == null) {
    goodsDetailFragment = GoodsDetailFragment.newInstance(goods_id);
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(R.id.llMain ,goodsDetailFragment);
    transaction.commit();
    } else {
    goodsDetailFragment = (GoodsDetailFragment) fragmentManager.findFragmentById(R.id.llMain);
    }
}

@Override
public void onFragmentInteraction(Uri uri) {

}

public void changeGoods(String goods_id)
{
    this.goods_id = goods_id;
    // The new id is not passed to the fragment here; the transaction only makes the held fragment
    // visible when it is attached.
    if(null != goodsDetailFragment)
    {
        if(goodsDetailFragment.isAdded())
        {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.show(goodsDetailFragment);
            transaction.commit();
        }
    }
}

public void btnGoodsBodyClick(View view)
{

}
public void btnGoodsEvaluateClick(View view)
{

}


}
