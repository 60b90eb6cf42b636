/*
 * Hosts the group-buy home screen with two tabs. The shop tab shows PinTuanShopFragment inside
 * R.id.ll_main, while the "my" tab starts PinTuanMyActivity instead of swapping in a fragment.
 * init wires the back button and both tabs and then selects the shop tab so its fragment appears
 * at start. setSelect chooses the action from the id of the TextView it is given.
 */
package com.lorriza.zdm.ui.pingtuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorriza.zdm.R;
import com.lorriza.zdm.common.MyShopApplication;

public class PingTuanHomeActivtiy extends FragmentActivity {

    private TextView tvMyPinTuan,tvShopPinTuan;
    private LinearLayout llMyPinTuan,llShopPinTuan;
    private ImageView ivShare;
    private LinearLayout llBack = null;
    FragmentManager fragmentManager = getSupportFragmentManager();
    private PinTuanShopFragment pinTuanShopFragment;
    /**
     * hideFragments hides this only when it is non-null.
     */
    private PinTuanMyFragment pinTuanMyFragment;
    private MyShopApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pingtuan);

        myApplication=(MyShopApplication)getApplicationContext();
        init();
    }

    public void init(){

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        llMyPinTuan = (LinearLayout) findViewById(R.id.ll_my_pintuan);
        tvMyPinTuan = (TextView) findViewById(R.id.tv_my_pintuan);
        tvShopPinTuan = (TextView) findViewById(R.id.tv_shop_pintuan);


        llMyPinTuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelect(tvMyPinTuan);
            }
        });

        llShopPinTuan = (LinearLayout)findViewById(R.id.ll_shop_pintuan);
        llShopPinTuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelect(tvShopPinTuan);

            }
        });

        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Selecting the shop tab here adds its fragment on first display.
        setSelect(tvShopPinTuan);
    }

    public void setShopPinTuan(){

        // Everything is hidden first and then the shop fragment is added or shown, so only it is
        // visible; the first call adds it and later calls reuse the same instance.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (pinTuanShopFragment == null) {
            pinTuanShopFragment = new PinTuanShopFragment();
            transaction.add(R.id.ll_main, pinTuanShopFragment);
        }else{
            transaction.show(pinTuanShopFragment);
        }
        // commitAllowingStateLoss does not throw if the activity state is already saved, but that
        // transaction can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    public void setMyPinTuan(){
        startActivity(new Intent(this,PinTuanMyActivity.class));
    }


    private void hideFragments(FragmentTransaction transaction) {
        if(pinTuanShopFragment != null){
            transaction.hide(pinTuanShopFragment);
        }
        if(pinTuanMyFragment != null){
            transaction.hide(pinTuanMyFragment);
        }
    }

    /**
     * Only the view's id matters; an id matching neither tab does nothing.
     */
    public void setSelect(TextView imageView){

        if(R.id.tv_shop_pintuan == imageView.getId()){
            tvMyPinTuan.setSelected(false);
            tvShopPinTuan.setSelected(true);
            setShopPinTuan();

        }else if(R.id.tv_my_pintuan == imageView.getId()){
            // The selected states are left unchanged, so the shop tab stays highlighted while the
            // other activity opens.
            setMyPinTuan();
        }

    }

}
