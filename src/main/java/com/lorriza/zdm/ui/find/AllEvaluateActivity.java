/*
 * Shows the paged comments of one note, identified by the "id" extra, and lets a logged-in user
 * post a reply to a chosen comment. loadingListData fetches pages of 20 at start, and again when
 * the scroll listener sees the last item after scrolling stops. The adapter's reply callback opens
 * an input bar and records which comment is being answered. sendEvaluate posts the reply and on
 * success resets to page 1 and reloads; loadingListData clears the accumulated list when it loads
 * page 1. The scroll listener and the load callback share isLoading and isHasMore to block
 * overlapping requests and to stop paging.
 */
package com.lorriza.zdm.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.library.toolbox.KeyBordUtil;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.TieZiEvaluateAdapter;
import com.lorriza.zdm.bean.NotesCommentBean;
import com.lorriza.zdm.bean.TieZiEvaluateBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class AllEvaluateActivity extends BaseActivity {

    /**
     * Assigned in onCreate from the application context; supplies the login key for every request
     * and for the login check.
     */
    private MyShopApplication myApplication;
    /** RecyclerView 里面的 Adapter */
    public TieZiEvaluateAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager linearLayoutManager;
    /** 最后一个可见的Item position */
    private int lastVisibleItem;
    /** 能否加载下一页：返回的数据为空时表示没有更多数据 */
    public boolean isHasMore = true;
    private boolean isLoading = false;
    public int currentPage = 1;
    public RelativeLayout rlEvaluate;
    public Button btnSure;
    public EditText etSay;
    /**
     * Id of the comment being replied to. It is set by the adapter callback, sent with the next
     * reply, and stays empty until a reply is opened.
     */
    public String comment_id = "";
    public String noteId = "";
    /**
     * Holds all pages loaded so far; the adapter is given this same list.
     */
    public List<TieZiEvaluateBean> arrayList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_evaluate);
        setCommonHeader("全部评论");
        myApplication = (MyShopApplication)getApplicationContext();
        Intent intent = getIntent();
        // Without an intent or extras, noteId stays empty and the requests are still sent with it.
        if(null != intent){
            Bundle bundle = intent.getExtras();
            if(null != bundle){
                noteId = bundle.getString("id");
            }
        }
        init();
        loadingListData();
    }


    /**
     * Opens this screen; the bundle is expected to carry the note id under "id".
     */
    public static void StartAllEvaluate(Context context, Bundle bundle){
        Intent intent = new Intent(context, AllEvaluateActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void init(){
        rlEvaluate = (RelativeLayout)findViewById(R.id.rl_evlauate);
        btnSure = (Button)findViewById(R.id.btn_sure);
        etSay = (EditText)findViewById(R.id.et_say);
        recyclerView = (RecyclerView)findViewById(com.yindamen.ydm.R.id.recycleview);
        linearLayoutManager = new LinearLayoutManager(this);
        adapter = new TieZiEvaluateAdapter(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // When a row asks for a reply, this shows the input bar, raises the keyboard, moves focus
        // to the text field and remembers the comment id for btnSure. A false open does nothing.
        adapter.setListern(new TieZiEvaluateAdapter.RepalyListern() {
            @Override
            public void result(boolean open,String id) {
                if (open) {
                    rlEvaluate.setVisibility(View.VISIBLE);
                    KeyBordUtil.showSoftKeyboard(rlEvaluate);
                    etSay.setFocusable(true);
                    etSay.setFocusableInTouchMode(true);
                    etSay.requestFocus();
                    comment_id  = id;
                }
            }
        });
        // Any touch on the list hides the input bar and the keyboard. Returning false leaves the
        // event to the RecyclerView, so scrolling still works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rlEvaluate.setVisibility(View.GONE);
                KeyBordUtil.hideSoftKeyboard(rlEvaluate);
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new MyOnScrollListener());
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs first. The reply is sent only when the text is non-empty,
                // otherwise a toast reports the empty content. The bar and the keyboard are hidden
                // before sending.
                if (ShopHelper.isLogin(AllEvaluateActivity.this, myApplication.getLoginKey())) {
                    if (!etSay.getText().toString().equals("")){
                        rlEvaluate.setVisibility(View.GONE);
                        KeyBordUtil.hideSoftKeyboard(rlEvaluate);
                        sendEvaluate(comment_id,etSay.getText().toString());
                    }else {
                        Toast.makeText(AllEvaluateActivity.this,"评论内容不能为空",1).show();
                    }
                }
            }
        });
    }

    /**
     * Uses the same end-of-list trigger: with 20 comments shown, a new page is requested only when
     * position 19 is the last visible one and scrolling has stopped.
     */
    public class MyOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && (lastVisibleItem + 1) == adapter.getItemCount()) {
                if (isHasMore && !isLoading) {
                    currentPage++;
                    loadingListData();
                }
            }
        }
    }

    public void loadingListData(){
        // No dialog is shown for page loads; only this flag guards against a second request.
        isLoading = true;
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=discovery&op=ncList", RequestParamsPool.getAllNoteEvaluateParams(myApplication.getLoginKey(), noteId,"" + currentPage, "20"), new MyAsyncHttpResponseHandler(AllEvaluateActivity.this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                isLoading = false;

                if (responseData.getCode() == 200) {
                    String content = responseData.getJson();
                    try {
                        // Clearing on page 1 is what makes the reload after a posted reply replace
                        // the list rather than duplicate it.
                        if (currentPage == 1){
                            arrayList.clear();
                        }
                        // Gson maps the whole response onto NotesCommentBean; a null bean, a null
                        // list or an empty list all end paging.
                        NotesCommentBean bean = GsonUtils.fromJson(content,NotesCommentBean.class);
                        if (bean != null && bean.notes_comments!=null && bean.notes_comments.size() > 0) {
                            isHasMore = true;
                            arrayList.addAll(bean.notes_comments);
                            adapter.setList(arrayList);
                            adapter.notifyDataSetChanged();
                        } else {
                            isHasMore = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        isHasMore = false;
                    }
                } else {
                    isHasMore = false;
                }
            }
        });
    }

    public void sendEvaluate(String commentId , String content){
        showDialog();
        // Sends the login key, the id of the comment being answered, the reply text and the note
        // id.
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=discovery&op=addReplyNc",
                RequestParamsPool.getSendReplayEvaluate(myApplication.getLoginKey(),commentId,content,noteId),
                new MyAsyncHttpResponseHandler(AllEvaluateActivity.this) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean success) {
                        dismissDialog();
                        if (responseData.getCode() == 200) {
                            String content = responseData.getJson();
                            try {
                                // The response is only checked to be valid JSON; its fields are
                                // not read. On success the input is cleared and the list reloads
                                // from page 1, so the new reply appears in the refreshed list.
                                JSONObject jsonObject = new JSONObject(content);
                                etSay.setText("");
                                currentPage = 1;
                                loadingListData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
