/*
 * Shows the logged-in member's community home: counters for followings, fans, likes and notes,
 * links to the followings and fans screens, and a note/collection switch. The switch swaps two
 * FindHuaTiCollectionFragment instances in one container. Counters are refetched on every onResume
 * and written into the text views by setMemberInfo, which also stores the member id later passed
 * to the fans screen. setChecked recolours the switch and then calls NoteIn or CollectionIn. These
 * hide both fragments and show or add the chosen one, creating each at most once with its type
 * argument.
 */
package com.lorriza.zdm.ui.find;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.FindHomeBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.http.ResponseData;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyFindActivity extends BaseActivity implements View.OnClickListener {
    public int curpage=1;
    public MyShopApplication myApplication;
    public String memberId="";
    public boolean isHasMore=true;
    public FragmentManager fragmentManager;
    public LinearLayout llAbout;
    public LinearLayout llFans;
    public LinearLayout llNote;
    public LinearLayout llCollection;
    public TextView tvAbout;
    public TextView tvFans;
    public TextView tvParise;
    public TextView tvCollection;
    public TextView tvNote;
    public TextView tvNoteNumber;
    public TextView tvCollectionNumber;
    public TextView tvNoteIcon;
    public TextView tvCollectionIcon;
    public ImageView ivNoteDot;
    public ImageView ivCollectionDot;
    /**
     * Set by setChecked before a fragment is created, and passed to that fragment as its "type"
     * argument.
     */
    public String typeLoad="note";
    public LinearLayout contain=null;
    public FindHuaTiCollectionFragment noteFragment=null;
    public FindHuaTiCollectionFragment collectionFragment=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_find);
        setCommonHeader("我的社区");
        myApplication=(MyShopApplication)getApplicationContext();
        fragmentManager=getFragmentManager();
        // Reusing fragments that the FragmentManager restored under these tags avoids adding
        // duplicates when the activity is recreated.
        noteFragment=(FindHuaTiCollectionFragment)fragmentManager.findFragmentByTag("note");
        collectionFragment=(FindHuaTiCollectionFragment)fragmentManager.findFragmentByTag("collection");
        init();
    }
    public static void startMyFindActivity(Context mContext, Bundle data) {
        Intent intent = new Intent(mContext, MyFindActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        mContext.startActivity(intent);
    }
    public void init(){
        llAbout=(LinearLayout)findViewById(R.id.ll_about);
        llFans=(LinearLayout)findViewById(R.id.ll_fans);
        llNote=(LinearLayout)findViewById(R.id.ll_note);
        contain=(LinearLayout)findViewById(R.id.contain);
        llCollection=(LinearLayout)findViewById(R.id.ll_collection);
        tvAbout=(TextView)findViewById(R.id.tv_about);
        tvFans=(TextView)findViewById(R.id.tv_fans);
        tvParise=(TextView)findViewById(R.id.tv_parise);
        tvCollection=(TextView)findViewById(R.id.tv_collection);
        tvNote=(TextView)findViewById(R.id.tv_note);
        tvNoteNumber=(TextView)findViewById(R.id.tv_note_number);
        tvCollectionNumber=(TextView)findViewById(R.id.tv_collection_number);
        tvNoteIcon=(TextView)findViewById(R.id.tv_note_icon);
        tvCollectionIcon=(TextView)findViewById(R.id.tv_collection_icon);
        ivNoteDot=(ImageView)findViewById(R.id.iv_note_dot);
        ivCollectionDot=(ImageView)findViewById(R.id.iv_collection_dot);
        llAbout.setOnClickListener(this);
        llFans.setOnClickListener(this);
        llNote.setOnClickListener(this);
        llCollection.setOnClickListener(this);
        // Starts on the note tab, which creates the note fragment immediately.
        setChecked("note");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetched on each resume, so the counters are refreshed every time the screen returns to
        // the foreground.
        loadingMemberInfoData();
    }
    public void setMemberInfo(FindHomeBean bean){
        tvAbout.setText(bean.member_followed_count);
        tvFans.setText(bean.member_fans_count);
        tvParise.setText(bean.member_note_liked_count);
        tvCollection.setText(bean.member_note_collected_count);
        tvNoteNumber.setText(bean.member_note_count);
        tvCollectionNumber.setText(bean.member_note_mycollected_count);
        // Stored for the fans click, which forwards it as member_id; it is only set after a
        // successful member-info response.
        memberId=bean.member_id;
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.ll_about:
                // The followings screen gets no extras, because its member fragment takes the
                // member id from the application.
                MyAboutActivity.startMyAboutActivity(this,null);
                break;
            case R.id.ll_fans:
                // The "myfans" type gives the fans screen its own-fans title and selects the fans
                // request.
                Bundle bundle=new Bundle();
                bundle.putString("type","myfans");
                bundle.putString("member_id",memberId);
                MyFansActivity.startMyFansActivity(this,bundle);
                break;
            case R.id.ll_note:
                setChecked("note");
                break;
            case R.id.ll_collection:
                setChecked("collection");
                break;
        }
    }
    public void NoteIn(){
        // The local named fragmentManager is a transaction, while this.fragmentManager is the
        // activity's manager. Both fragments are hidden before the note fragment is shown or
        // added, so only one stays visible.
        FragmentTransaction fragmentManager=this.fragmentManager.beginTransaction();
        hideFragments(fragmentManager);
        if(noteFragment==null){
            noteFragment=new FindHuaTiCollectionFragment();
            // The argument is fixed at creation; later switches only show the existing fragment
            // and do not update its type.
            Bundle bundle=new Bundle();
            bundle.putString("type",typeLoad);
            noteFragment.setArguments(bundle);
            fragmentManager.add(R.id.contain,noteFragment,"note");
        }else{
            fragmentManager.show(noteFragment);
        }

        // commitAllowingStateLoss lets the switch run even after state was saved, at the risk of
        // the change being lost on restoration.
        fragmentManager.commitAllowingStateLoss();
    }
    public void CollectionIn(){
        FragmentTransaction fragmentManager=this.fragmentManager.beginTransaction();
        hideFragments(fragmentManager);
        if(collectionFragment==null){
            collectionFragment=new FindHuaTiCollectionFragment();
            Bundle bundle=new Bundle();
            bundle.putString("type",typeLoad);
            collectionFragment.setArguments(bundle);
            fragmentManager.add(R.id.contain,collectionFragment,"collection");
        }else{
            fragmentManager.show(collectionFragment);
        }
        fragmentManager.commitAllowingStateLoss();
    }
    private void hideFragments(FragmentTransaction transaction){
        // Only two fragments live here; a null field means that tab was never opened or restored.
        if(noteFragment!=null)transaction.hide(noteFragment);
        if(collectionFragment!=null)transaction.hide(collectionFragment);
    }
    public void setChecked(String type){
        // Any value other than "note" is treated as the collection tab.
        if(type.equals("note")){
            typeLoad="note";
            curpage=1;
            isHasMore=true;
            // The selected side gets the activated icon, the yuandian_cheng dot and the note
            // colour; the other side gets the yuandian_hei dot and plain black text.
            tvNoteIcon.setActivated(true);
            ivNoteDot.setImageResource(R.drawable.yuandian_cheng);
            tvNoteNumber.setTextColor(getResources().getColor(R.color.find_note_color));

            tvCollectionIcon.setActivated(false);
            tvNoteIcon.setTextColor(getResources().getColor(R.color.find_note_color));;
            ivCollectionDot.setImageResource(R.drawable.yuandian_hei);
            tvCollectionNumber.setTextColor(getResources().getColor(R.color.ThemeColorTextBlack));
            tvCollectionIcon.setTextColor(getResources().getColor(R.color.ThemeColorTextBlack));
            NoteIn();
        }else{
            typeLoad="collection";
            curpage=1;
            isHasMore=true;
            tvCollectionIcon.setActivated(true);
            ivCollectionDot.setImageResource(R.drawable.yuandian_cheng);
            tvCollectionNumber.setTextColor(getResources().getColor(R.color.find_note_color));
            tvNoteIcon.setActivated(false);
            ivNoteDot.setImageResource(R.drawable.yuandian_hei);
            tvNoteNumber.setTextColor(getResources().getColor(R.color.ThemeColorTextBlack));
            tvCollectionIcon.setTextColor(getResources().getColor(R.color.find_note_color));;
            tvNoteIcon.setTextColor(getResources().getColor(R.color.ThemeColorTextBlack));
            CollectionIn();
        }
    }
    public void loadingMemberInfoData(){
        // Sends only the login key; the response carries the member's counters in its member_info
        // object.
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_index", RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int code, Header[] headers, ResponseData response, boolean isResponseError) {
                if (response.getCode() == 200) {
                    String json=response.getJson();
                    try {
                        JSONObject jsonObject=new JSONObject(json);
                        // member_info is read back as a JSON string and bound to FindHomeBean
                        // through GsonUtils.
                        FindHomeBean bean= GsonUtils.fromJson(jsonObject.optString("member_info"),FindHomeBean.class);
                        setMemberInfo(bean);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }            }
        });
    }
}
