/*
 * Hosts three tabs (member, collection and huati fragments) in one container and shows one
 * fragment at a time. onCreate recovers any fragments the FragmentManager restored under their
 * tags. init then wires the tab labels and opens the member tab. Each tab click recolours the
 * three labels and runs a transaction that hides every existing fragment, then shows the chosen
 * one or adds it on first use. As a result each fragment is created once and keeps its state while
 * hidden.
 */
package com.lorriza.zdm.ui.find;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;

public class MyAboutActivity extends BaseActivity implements View.OnClickListener {
    public FragmentManager fragmentManager;
    public LinearLayout contain;
    public TextView tvMember;
    public TextView tvCollection;
    public TextView tvNote;
    public MemberFragment memberFragment;
    public CollectionFragment collectionFragment;
    public HuatiFragment huatiFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_about);
        setCommonHeader("我的关注");
        fragmentManager=getFragmentManager();
        // Looking up the same tags used when adding lets a recreated activity reuse restored
        // fragments instead of adding second copies on top.
        memberFragment=(MemberFragment)fragmentManager.findFragmentByTag("member");
        collectionFragment=(CollectionFragment)fragmentManager.findFragmentByTag("collection");
        huatiFragment=(HuatiFragment)fragmentManager.findFragmentByTag("huati");
        init();
    }

    /**
     * Extras are copied onto the intent only when a bundle is given; passing null starts the
     * screen with none.
     */
    public static void startMyAboutActivity(Context mContext, Bundle data) {
        Intent intent = new Intent(mContext, MyAboutActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        mContext.startActivity(intent);
    }
    public void init(){
        tvMember=(TextView)findViewById(R.id.tv_member);
        tvCollection=(TextView)findViewById(R.id.tv_collection);
        tvNote=(TextView)findViewById(R.id.tv_note);
        contain=(LinearLayout)findViewById(R.id.ll_collection);
        tvMember.setOnClickListener(this);
        tvNote.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
        // Opens on the member tab every time the activity is created, whichever tab was shown
        // before.
        setMember();
    }

    @Override
    public void onClick(View view) {
        // Passes the click to BaseActivity first, then switches on the label that was tapped.
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_member:
                setMember();
                break;
            case R.id.tv_note:
                setNote();
                break;
            case R.id.tv_collection:
                setCollection();
                break;
        }
    }
    public void setMember(){
        // The chosen label gets the highlight colour and the other two get the plain text colour;
        // setCollection and setNote follow the same pattern for their own label.
        tvMember.setTextColor(getResources().getColor(R.color.qiandao_day));
        tvCollection.setTextColor(getResources().getColor(R.color.ThemeColorTextBlack));
        tvNote.setTextColor(getResources().getColor(R.color.ThemeColorTextBlack));
        memberIn();
    }
    public void setCollection(){
        tvMember.setTextColor(getResources().getColor(R.color.ThemeColorTextBlack));
        tvCollection.setTextColor(getResources().getColor(R.color.qiandao_day));
        tvNote.setTextColor(getResources().getColor(R.color.ThemeColorTextBlack));
        collectionIn();
    }
    public void setNote(){
        tvMember.setTextColor(getResources().getColor(R.color.ThemeColorTextBlack));
        tvCollection.setTextColor(getResources().getColor(R.color.ThemeColorTextBlack));
        tvNote.setTextColor(getResources().getColor(R.color.qiandao_day));
        huatitionIn();
    }
    public void memberIn(){
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        // Hiding all existing fragments before showing or adding one leaves exactly one visible in
        // the container.
        hideFragments(fragmentTransaction);
        if(memberFragment==null){
            memberFragment=new MemberFragment();
            fragmentTransaction.add(R.id.contain,memberFragment,"member");
        }else{
            fragmentTransaction.show(memberFragment);
        }
        // Commits even if the activity's state was already saved, at the cost that this change may
        // be missing after the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
    public void collectionIn(){
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        if(collectionFragment==null){
            collectionFragment=new CollectionFragment();
            fragmentTransaction.add(R.id.contain,collectionFragment,"collection");
        }else{
            fragmentTransaction.show(collectionFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }
    public void huatitionIn(){
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        if(huatiFragment==null){
            huatiFragment=new HuatiFragment();
            fragmentTransaction.add(R.id.contain,huatiFragment,"huati");
        }else{
            fragmentTransaction.show(huatiFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }
    /**
     * Null fields are skipped because a tab's fragment exists only after that tab has been opened
     * or restored.
     */
    private void hideFragments(FragmentTransaction transaction){
        if(memberFragment!=null)transaction.hide(memberFragment);
        if(collectionFragment!=null)transaction.hide(collectionFragment);
        if(huatiFragment!=null)transaction.hide(huatiFragment);
    }
}
