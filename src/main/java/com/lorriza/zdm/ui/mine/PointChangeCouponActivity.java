/*
 * Hosts two coupon pages in one container and switches between them from two header buttons. Each
 * page is created on its first selection and added to R.id.ll_main. After that it is only hidden
 * and shown, so a page keeps its views and loaded data while the other one is on screen. onCreate
 * opens the MaiqianFragment page, and initView marks tv_get_coupon selected to match it.
 */
package com.lorriza.zdm.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorriza.zdm.R;

public class PointChangeCouponActivity extends FragmentActivity implements View.OnClickListener {
    private Button tv_change_coupon,tv_get_coupon;
    private static String GENERAL_ID="666";
    private String defaultCoupon="3";
     private PointCouponFragment pointFramgment;
    private MaiqianFragment maiQianFragment;
    private LinearLayout ib_back;
    /**
     * Both switch methods use this one manager, and the fragments they add stay registered in it,
     * which is what lets a later switch find and show them again.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_change_coupon);
        initView();
        setMaiqian();
    }

    /**
     * 买券部分
     */
    public void setMaiqian(){
        //设置碎片
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing page first leaves at most one of the two visible after the commit,
        // whichever was shown before.
        hideFragments(transaction);
        if (maiQianFragment == null) {
            // Created once with argument "3". The null check stops later taps from stacking a
            // second copy into the container.
            maiQianFragment =MaiqianFragment.newInstance("3");
            transaction.add(R.id.ll_main, maiQianFragment);
        } else {
            transaction.show(maiQianFragment);
        }
        // Commits even if the activity has already saved its state. This switch may then be lost
        // on restore, instead of the commit throwing.
        transaction.commitAllowingStateLoss();

    }

    /***
     * 兑换或领取部分
     */
    public void setPointn(){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (pointFramgment == null) {
            // Passed "1", which PointCouponFragment stores as its type and sends with its class
            // request and to every tab's list request.
            pointFramgment =PointCouponFragment.newInstance("1");
            transaction.add(R.id.ll_main, pointFramgment);
        } else {
            transaction.show(pointFramgment);
        }
        transaction.commitAllowingStateLoss();



    }


    private void hideFragments(FragmentTransaction transaction) {
        if (maiQianFragment != null) {
            transaction.hide(maiQianFragment);
        }
        if (pointFramgment != null) {
            transaction.hide(pointFramgment);
        }

    }
    private void initView() {
        tv_get_coupon= (Button) findViewById(R.id.tv_get_coupon);
        tv_change_coupon= (Button) findViewById(R.id.tv_change_coupon);
        ib_back=(LinearLayout)findViewById(R.id.ll_back);
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_get_coupon.setSelected(true);
        tv_get_coupon.setOnClickListener(this);
        tv_change_coupon.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Each branch flips both buttons' selected state before switching, so one button is
        // highlighted and it matches the page being shown.
        switch (v.getId()) {
            case R.id.tv_get_coupon:
                tv_change_coupon.setSelected(false);
                tv_get_coupon.setSelected(true);
                setMaiqian();
                break;
            case R.id.tv_change_coupon:
                tv_change_coupon.setSelected(true);
                tv_get_coupon.setSelected(false);
                setPointn();
                                break;

            default:
                break;
        }

    }
}
