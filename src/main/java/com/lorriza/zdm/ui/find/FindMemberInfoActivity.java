/*
 * Shows another member's profile: a header with counts, nickname, avatar and follow state, above a
 * two-column staggered grid of that member's notes loaded 20 per page. onCreate reads the member
 * id from the launching intent, binds the views in init and requests the first note page, while
 * onResume fetches the profile header each time the screen comes to the foreground. Stopping a
 * downward scroll on the last grid item, with more pages left and no request in flight, advances
 * curpage and requests the next page, which is appended to noteList. The follow icon posts a
 * follow request and redraws itself from the reply; the fans and following rows open
 * MyFansActivity for this member.
 */
package com.lorriza.zdm.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.library.view.CircleImageView;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.FindHomeBean;
import com.lorriza.zdm.bean.NoteBean;
import com.lorriza.zdm.bean.NoteListBean;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FindMemberInfoActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout llFans;
    public LinearLayout llAbout;
    public TextView tvFansNum;
    public TextView tvNickName;
    public TextView tvNote;
    public CircleImageView circleImageView;
    public TextView tvFans;
    public TextView tvAbout;
    public TextView tvParise;
    public TextView tvCollection;
    public RecyclerView recyclerView;
    public FindHuaTiGrideAdapter findHuaTiGrideAdapter;
    public StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Page number sent with each note request; starts at 1 and is raised by the scroll listener
     * before each further request.
     */
    public int curpage = 1;
    public String memberId = "";
    /**
     * Cleared when a page comes back empty, unparsable or with a non-200 code, after which
     * scrolling requests no more pages.
     */
    public boolean isHasMore = true;
    /**
     * Set while a note request is in flight so a second bottom-reached event does not start an
     * overlapping request for a later page.
     */
    private boolean isLoading = false;
    /**
     * Every note loaded so far across all pages; the whole list is handed to the adapter after
     * each append.
     */
    public List<NoteBean> noteList = new ArrayList<NoteBean>();
    public ImageButton ibBack;

    /**
     * Filled by setMemberInfo from the profile reply.
     */
    public String shareTitle;
    public String shareDetials;
    public String shareImageurl;

    public ImageView ivAbout;
    public ImageView ivShare;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_member_info);
        Intent intent = getIntent();
        if (intent!=null){
            // Expects the member id under the key "id", as put in the bundle passed to
            // startFindMemberInfo.
            memberId = intent.getExtras().getString("id");
        }
        init();
        // Only the note list is requested here; the profile header is loaded in onResume, which
        // runs after onCreate.
        loadingNoteList();
    }
    /**
     * The bundle becomes the intent extras, so it must carry the member id under "id" for onCreate
     * to read.
     */
    public static void startFindMemberInfo(Context context, Bundle bundle){
        Intent intent = new Intent(context,FindMemberInfoActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }
    public void init(){
        circleImageView = (CircleImageView)findViewById(R.id.circleImage);
        tvNickName = (TextView)findViewById(R.id.tv_nickname);
        tvFansNum = (TextView)findViewById(R.id.tv_fans_num);
        tvNote = (TextView)findViewById(R.id.tv_note);
        ivAbout = (ImageView)findViewById(R.id.iv_right);
        llAbout = (LinearLayout)findViewById(R.id.ll_about);
        llFans = (LinearLayout)findViewById(R.id.ll_fans);
        tvAbout = (TextView)findViewById(R.id.tv_about);
        tvFans = (TextView)findViewById(R.id.tv_fans);
        tvParise = (TextView)findViewById(R.id.tv_parise);
        tvNote = (TextView)findViewById(R.id.tv_note);
        tvCollection = (TextView)findViewById(R.id.tv_collection);
        recyclerView = (RecyclerView)findViewById(com.yindamen.ydm.R.id.recycleview);
        ibBack = (ImageButton)findViewById(R.id.ib_back);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ibBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivAbout.setOnClickListener(this);
        circleImageView.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        llFans.setOnClickListener(this);
        // Two columns, so the scroll listener gets two last-visible positions, one per span.
        staggeredGridLayoutManager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        findHuaTiGrideAdapter = new FindHuaTiGrideAdapter(this);
        recyclerView.setAdapter(findHuaTiGrideAdapter);
        recyclerView.setOnScrollListener(new MyOnScrollListener());
    }

    /**
     * Returns the largest value in arr, used to find the furthest last-visible item across spans;
     * spans reporting [17, 18] give 18, and an empty array gives Integer.MIN_VALUE.
     */
    private int getMaxElem(int[] arr) {
        int size = arr.length;
        int maxVal = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            if (arr[i] > maxVal)
                maxVal = arr[i];
        }
        return maxVal;
    }
    public void setMemberInfo(FindHomeBean findHomeBean){
        tvAbout.setText(findHomeBean.member_followed_count);
        tvFans.setText(findHomeBean.member_fans_count);
        tvParise.setText(findHomeBean.member_note_liked_count);
        tvCollection.setText(findHomeBean.member_note_collected_count);
        tvNote.setText("笔记 "+findHomeBean.member_note_count);
        // Falls back to user_name when the nickname is null or empty.
        if (!TextUtils.isEmpty(findHomeBean.member_nickname)){
            tvNickName.setText(findHomeBean.member_nickname);
        }else {
            tvNickName.setText(findHomeBean.user_name);
        }
        tvFansNum.setText("粉丝 "+findHomeBean.member_fans_count);

        // Hides the follow icon when the profile belongs to the logged-in member.
        if(findHomeBean.member_id.equals(myApplication.getMemberID())){
            ivAbout.setVisibility(View.GONE);

        }
        MyImageLoader.displayDefaultImage(findHomeBean.member_avatar,circleImageView);
        // A member_followed value of "0" shows the not-followed icon, any other value the followed
        // one.
        setAbout(findHomeBean.member_followed);
        shareTitle = "看"+findHomeBean.member_nickname + "在示例商城分享的好东西";
        shareDetials =findHomeBean.member_note_count+"篇笔记,"+findHomeBean.member_fans_count+"个粉丝";
        shareImageurl = findHomeBean.member_avatar;

    }
    public void loadingMemberInfoData() {
        // Only the member_info object of a 200 reply is used; other codes or a parse failure leave
        // the header as it was.
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_index&op=other_member", RequestParamsPool.getFindHomeParams(myApplication.getLoginKey(),memberId), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int httpStatus, Header[] headers, ResponseData responseData, boolean cacheGet) {
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    try {
                        JSONObject jsonObject=new JSONObject(json);
                        FindHomeBean findHomeBean = GsonUtils.fromJson(jsonObject.optString("member_info"), FindHomeBean.class);
                        if (findHomeBean!=null){
                            setMemberInfo(findHomeBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }
    public void loadingNoteList() {
        isLoading = true;
        // Asks for page curpage with a page size of 20; replies are appended in arrival order.
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=discovery&op=userNoteList", RequestParamsPool.getMemberNoteParams(myApplication.getLoginKey(),memberId,curpage+"","20"), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int httpStatus, Header[] headers, ResponseData responseData, boolean cacheGet) {
                // Cleared on every reply that reaches onResponse, whatever its code, so a later
                // scroll may load again.
                isLoading = false;
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    try {
                        NoteListBean noteListBean = GsonUtils.fromJson(json, NoteListBean.class);
                        // A page with no notes marks the end of the list.
                        if (noteListBean!=null&&noteListBean.notes!=null&&noteListBean.notes.size()>0){
                            isHasMore = true;
                            noteList.addAll(noteListBean.notes);
                            // The full accumulated list is passed each time and
                            // notifyDataSetChanged redraws the whole grid.
                            findHuaTiGrideAdapter.setArrayList(noteList);
                            findHuaTiGrideAdapter.notifyDataSetChanged();
                        }else {
                            isHasMore = false;
                        }

                    } catch (Exception e) {
                        isHasMore = false;
                        e.printStackTrace();
                    }
                }else{
                    isHasMore = false;
                }
            }

        });
    }
    public void AboutMember() {
        // The progress dialog stays up until the reply arrives, where dismissDialog runs before
        // the code is checked.
        showDialog();
        // Sends the same login key and member id as the profile request; the reply carries a msg
        // shown as a toast and the new member_followed value.
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=discovery&op=toFocusUser", RequestParamsPool.getFindHomeParams(myApplication.getLoginKey(),memberId), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int httpStatus, Header[] headers, ResponseData responseData, boolean cacheGet) {
                dismissDialog();
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        Toast.makeText(FindMemberInfoActivity.this,jsonObject.optString("msg"),Toast.LENGTH_LONG).show();
                        // optString yields an empty string when the key is absent, and setAbout
                        // then shows the followed icon because it is not "0".
                        String isFollow = jsonObject.optString("member_followed");
                        setAbout(isFollow);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.ib_back:
                finish();
                break;
            case  R.id.iv_right:
                // The follow request is sent only when ShopHelper.isLogin reports a logged-in
                // member.
                if (ShopHelper.isLogin(this,myApplication.getLoginKey())){
                    AboutMember();
                }
                break;
            // The fans and following rows open the same MyFansActivity, told apart by the "type"
            // value of "fans" or "about" together with this member's id.
            case R.id.ll_fans:
                Bundle bundlefans = new Bundle();
                bundlefans.putString("type","fans");
                bundlefans.putString("member_id",memberId);
                MyFansActivity.startMyFansActivity(FindMemberInfoActivity.this,bundlefans);
                break;
            case R.id.ll_about:
                Bundle bundleabout = new Bundle();
                bundleabout.putString("type","about");
                bundleabout.putString("member_id",memberId);
                MyFansActivity.startMyFansActivity(FindMemberInfoActivity.this,bundleabout);
                break;
        }

    }
    /**
     * Only the exact string "0" selects the not-followed icon; any other value shows the followed
     * icon.
     */
    public void setAbout(String isfollow){
        if (isfollow.equals("0")){
            ivAbout.setImageResource(R.drawable.find_guanzhu);
        }else {
            ivAbout.setImageResource(R.drawable.find_yiguanzhu);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so counts and follow state are
        // reloaded whenever the screen returns.
        loadingMemberInfoData();

    }


    public class MyOnScrollListener extends RecyclerView.OnScrollListener{
        /**
         * True when the latest scroll moved down; a dy of 0 counts as not downward.
         */
        boolean isSlidingToLast = false;

        /**
         * Callback method to be invoked when the RecyclerView has been scrolled.
         *
         * @param recyclerView The RecyclerView which scrolled.
         * @param dx           The amount of horizontal scroll.
         * @param dy           The amount of vertical scroll.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy>0){
                isSlidingToLast = true;
            }else {
                isSlidingToLast = false;
            }
        }

        /**
         * Callback method to be invoked when RecyclerView's scroll state changes.
         *
         * @param recyclerView The RecyclerView whose scroll state has changed.
         * @param newState     The updated scroll state. One of {@link RecyclerView#SCROLL_STATE_IDLE},
         *                     {@link RecyclerView#SCROLL_STATE_DRAGGING} or {@link RecyclerView#SCROLL_STATE_SETTLING}.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // Paging is checked only once scrolling stops.
            if(newState == RecyclerView.SCROLL_STATE_IDLE){

                int[] lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                // With 40 notes loaded the item count is 40, so a largest last-visible position of
                // 39 means the bottom is reached.
                int maxVale = getMaxElem(lastVisibleItemPositions);
                //判断是否滑动到了底部，并且是向下滑动
                if (maxVale == layoutManager.getItemCount() - 1 && isSlidingToLast) {
                    //加载更多

                    if (isHasMore && !isLoading){
                        // The page number goes up before the request, and a failed request clears
                        // isHasMore, so that page is not asked for again.
                        curpage++;
                        loadingNoteList();
                    }
                }

            }

        }
    }

}
