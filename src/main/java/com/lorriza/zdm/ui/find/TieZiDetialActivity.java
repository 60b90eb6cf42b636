/*
 * Shows one note, loaded by the id passed in the intent, and lets a logged-in user like it,
 * collect it, follow its author and comment or reply. loadingListData posts for the detail, parses
 * it into NoteDetialBean and hands the parts to setNoteDetial, setEvaluate and setRecommend. These
 * fill the header, a square image pager, the rich-text body, up to three comments and a two-column
 * grid of recommended notes. The type and comment_id fields decide whether the send button posts a
 * new comment or a reply. A receiver registered in onCreate reloads the detail on action "2" and
 * is unregistered in onDestroy.
 */
package com.lorriza.zdm.ui.find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.shuyu.textutillib.RichTextView;
import com.shuyu.textutillib.listener.SpanAtUserCallBack;
import com.shuyu.textutillib.listener.SpanTopicCallBack;
import com.shuyu.textutillib.listener.SpanUrlCallBack;
import com.shuyu.textutillib.model.TopicModel;
import com.shuyu.textutillib.model.UserModel;
import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.library.toolbox.KeyBordUtil;
import com.lorriza.library.view.CircleImageView;
import com.lorriza.library.view.ScrollListLayoutManager;
import com.lorriza.library.view.ScrollStaggerGrideLayoutManager;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.TieZiEvaluateAdapter;
import com.lorriza.zdm.adapter.TieZiViewPagerAdapter;
import com.lorriza.zdm.bean.NoteBean;
import com.lorriza.zdm.bean.NoteContentExtra;
import com.lorriza.zdm.bean.NoteDetialBean;
import com.lorriza.zdm.bean.TieZiEvaluateBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ScreenUtil;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Every click this activity listens for lands in onClick, which handles it and then passes it on
 * to BaseActivity.onClick.
 */
public class TieZiDetialActivity extends BaseActivity implements View.OnClickListener {

    public ImageButton ibBack;
    public TextView tvTitle;
    public LinearLayout llMore;
    public ViewPager viewPager;
    public TieZiViewPagerAdapter tieZiViewPagerAdapter;
    public CircleImageView ivDefault;
    public TextView tvNickName;
    public ImageView ivAbout;
    public ImageView ivJingHua;
    public TextView tvArticleTitle;
    public RichTextView tvDetial;
    public TextView tvTime;
    public TextView tvDianZan;
    public TextView tvShouCang;
    public TextView tvTotalEvaluate;
    public CircleImageView ivUser;
    public RecyclerView recycleEvalutaeList;
    public TieZiEvaluateAdapter tieZiEvaluateAdapter;
    public RecyclerView recycleviewLike;
    public RecyclerView recycleviewAbout;
    public FindHuaTiGrideAdapter findHuaTiGrideAdapter;
    public TextView tvZan;
    public TextView tvEvaluate;
    public TextView tvCollection;
    /**
     * Read from the "id" extra in onCreate and sent with the detail, like, collect, comment and
     * reply requests, and in the bundle given to AllEvaluateActivity.
     */
    public String noteId = "";
    public LinearLayout llEvaluate;
    public TextView tvLookEvaluate;
    public TextView tvSay;
    public LinearLayout llBottom;
    public MyShopApplication myApplication;
    public RelativeLayout rlEvaluate;
    public EditText etSay;
    public Button btnSure;
    public RelativeLayout rlSize;
    public TextView tvSize;
    /**
     * Author id copied from the loaded note; it is the target of the follow request and of both
     * avatar clicks, and stays "" until the first detail response arrives.
     */
    public String memeberId = "";
    /**
     * Id of the comment being answered, set by the adapter's reply callback; onClick only reads it
     * when type is not "note".
     */
    public String comment_id = "";
    /**
     * Parsed from note_comments_count in setNoteDetial; setEvaluate compares it with 3 to decide
     * whether to cut the comment list and show the see-all row.
     */
    public int totalEvaluate = 0;
    public ScrollView scrollView;
    public View viewLine;
    public String shareImageUrl;
    public String shareTitle;
    public String shareDetial;
    /**
     * Image count used by MyPageChangeListener for the "current/total" label; initViewPager only
     * changes it when there are at least two images.
     */
    public int totalPage = 1;
    public TextView tvAbout;
    /**
     * Send mode: "note" makes the send button post a new comment, "evaluate" makes it post a reply
     * to comment_id; tapping the say label resets it to "note", the adapter's reply callback sets
     * "evaluate".
     */
    public String type = "note";
    /**
     * Topic and member lists from note_content_extra, passed to setRichText so matching mentions
     * and topics in the body become clickable spans.
     */
    List<TopicModel> topicModels = new ArrayList<>();
    List<UserModel> nameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiezi_detial);
        myApplication = (MyShopApplication) getApplicationContext();
        Intent intent = getIntent();
        if (intent != null) {
            noteId = intent.getStringExtra("id");
        }
        // Views must be bound before initDate attaches adapters to them, and both must come before
        // loadingListData, whose response callback writes into those views and adapters.
        initView();
        initDate();
        loadingListData();
        // Paired with unregisterReceiver in onDestroy.
        registerBoradcastReceiver();
    }

    /**
     * The caller's bundle must carry the note id under "id"; onCreate reads nothing else from the
     * intent.
     */
    public static void startActivityParams(Context context, Bundle extras) {
        Intent intent = new Intent(context, TieZiDetialActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public void initView() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llMore = (LinearLayout) findViewById(R.id.ll_more);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ivDefault = (CircleImageView) findViewById(R.id.iv_default);
        tvNickName = (TextView) findViewById(R.id.tv_nickname);
        ivAbout = (ImageView) findViewById(R.id.iv_about);
        ivJingHua = (ImageView) findViewById(R.id.iv_jinghua);
        tvArticleTitle = (TextView) findViewById(R.id.tv_article_title);
        tvDetial = (RichTextView) findViewById(R.id.tv_detial);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDianZan = (TextView) findViewById(R.id.tv_dianzan);
        tvShouCang = (TextView) findViewById(R.id.tv_shoucang);
        tvTotalEvaluate = (TextView) findViewById(R.id.tv_total_evaluate);
        ivUser = (CircleImageView) findViewById(R.id.iv_user);
        recycleEvalutaeList = (RecyclerView) findViewById(R.id.recycleview_evaluate_list);
        recycleviewLike = (RecyclerView) findViewById(R.id.recycleview_like);
        recycleviewAbout = (RecyclerView) findViewById(R.id.recycleview_about);
        tvZan = (TextView) findViewById(R.id.tv_zan);
        tvEvaluate = (TextView) findViewById(R.id.tv_evaluate);
        tvCollection = (TextView) findViewById(R.id.tv_collection);
        llEvaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
        tvLookEvaluate = (TextView) findViewById(R.id.tv_look_all_evaluate);
        tvSay = (TextView) findViewById(R.id.tv_say);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rlEvaluate = (RelativeLayout) findViewById(R.id.rl_evlauate);
        rlSize = (RelativeLayout) findViewById(R.id.rl_size);
        tvSize = (TextView) findViewById(R.id.tv_size);
        etSay = (EditText) findViewById(R.id.et_say);
        btnSure = (Button) findViewById(R.id.btn_sure);
        viewLine = findViewById(R.id.view_line);
        scrollView = findViewById(R.id.scrollView);
        // While the comment input bar is open, any touch on the scroll area closes it and the
        // keyboard and brings back the bottom bar. Returning false leaves the touch unconsumed, so
        // the ScrollView still scrolls.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (rlEvaluate.getVisibility() == View.VISIBLE) {
                    KeyBordUtil.hideSoftKeyboard(rlEvaluate);
                    rlEvaluate.setVisibility(View.GONE);
                    KeyBordUtil.hideSoftKeyboard(rlEvaluate);
                    llBottom.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        // All of these views share this activity as listener, so onClick tells them apart by view
        // id.
        btnSure.setOnClickListener(this);
        tvSay.setOnClickListener(this);
        tvZan.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
        tvEvaluate.setOnClickListener(this);
        llEvaluate.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        ivDefault.setOnClickListener(this);
        ivAbout.setOnClickListener(this);
        tvTotalEvaluate.setOnClickListener(this);
        ivUser.setOnClickListener(this);
        llMore.setOnClickListener(this);
    }


    public void initDate() {
        // The three lists sit inside the ScrollView, and scrolling is turned off on each manager,
        // so they lay out inside the page instead of scrolling on their own.
        ScrollListLayoutManager linearLayoutManager = new ScrollListLayoutManager(this);
        linearLayoutManager.setScrollEnabled(false);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(false);
        recycleEvalutaeList.setLayoutManager(linearLayoutManager);
        tieZiEvaluateAdapter = new TieZiEvaluateAdapter(this);
        recycleEvalutaeList.setAdapter(tieZiEvaluateAdapter);
        ScrollListLayoutManager likeLinearLayoutManager = new ScrollListLayoutManager(this);
        likeLinearLayoutManager.setScrollEnabled(false);
        likeLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        likeLinearLayoutManager.setScrollEnabled(false);
        recycleviewLike.setLayoutManager(likeLinearLayoutManager);
        // Recommended notes go in a two-column staggered grid; setRecommend fills its adapter.
        ScrollStaggerGrideLayoutManager aboutLinearLayoutManager = new ScrollStaggerGrideLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        aboutLinearLayoutManager.setScrollEnabled(false);
        recycleviewAbout.setLayoutManager(aboutLinearLayoutManager);
        findHuaTiGrideAdapter = new FindHuaTiGrideAdapter(this);
        recycleviewAbout.setAdapter(findHuaTiGrideAdapter);
    }

    /**
     * Builds one center-cropped ImageView per URL and gives them to a new TieZiViewPagerAdapter.
     * The pager container's height is set to the screen width, so on a 1080 px wide screen the
     * image area is 1080 by 1080. A null or empty list leaves the pager untouched.
     */
    public void initViewPager(List<String> list) {
        List<View> views = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Only the element at index 1, the second image, is stored in shareImageUrl; with
                // a single image it keeps its old value.
                if (i == 1) {
                    shareImageUrl = list.get(i);
                }
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                MyImageLoader.displayDefaultImage(list.get(i), imageView);
                views.add(imageView);
            }
            tieZiViewPagerAdapter = new TieZiViewPagerAdapter(views);
            viewPager.setAdapter(tieZiViewPagerAdapter);
            int screenWidth = ScreenUtil.getScreenWidth(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.height = screenWidth;
            rlSize.setLayoutParams(layoutParams);
            // A fresh listener replaces the old one on every call, so reloads do not stack
            // listeners.
            viewPager.setOnPageChangeListener(new MyPageChangeListener());
        }
        // The counter only shows with two or more images: a list of four sets totalPage to 4 and
        // shows "1/4"; with one image the counter is hidden.
        if (list != null && list.size() > 1) {
            tvSize.setVisibility(View.VISIBLE);
            totalPage = list.size();
            tvSize.setText("1" + "/" + totalPage);
        } else {
            tvSize.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the image counter in step with the pager; only page selection does anything.
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // ViewPager pages are zero-based, so selecting index 2 of 5 shows "3/5".
            tvSize.setText((arg0 + 1) + "/" + totalPage);

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    @Override
    public void onClick(View v) {
        // Like, collect, follow, send and both avatar clicks only act when ShopHelper.isLogin
        // passes for the stored login key; the three comment-list views open AllEvaluateActivity
        // with the note id and need no login.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_zan:
                if (ShopHelper.isLogin(this, myApplication.getLoginKey())) {
                    LikeNote();
                }
                break;
            case R.id.tv_collection:
                if (ShopHelper.isLogin(this, myApplication.getLoginKey())) {
                    Collection();
                }
                break;
            case R.id.iv_about:
                if (ShopHelper.isLogin(this, myApplication.getLoginKey())) {
                    AboutMember();
                }
                break;
            case R.id.btn_sure:
                if (ShopHelper.isLogin(this, myApplication.getLoginKey())) {
                    // Only an exactly empty string is refused; text made of spaces is sent.
                    if (!etSay.getText().toString().equals("")) {
                        // The input bar and keyboard are closed before the request starts, so the
                        // text stays in etSay until the success callback clears it.
                        llBottom.setVisibility(View.VISIBLE);
                        rlEvaluate.setVisibility(View.GONE);
                        KeyBordUtil.hideSoftKeyboard(rlEvaluate);
                        // type picks the endpoint: "note" posts a new comment on the note,
                        // anything else posts a reply to the comment held in comment_id.
                        if (type.equals("note")) {
                            sendEvaluate();
                        } else {
                            sendReplayEvaluate(comment_id, etSay.getText().toString());
                        }
                    } else {
                        Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_say:
                rlEvaluate.setVisibility(View.VISIBLE);
                KeyBordUtil.showSoftKeyboard(rlEvaluate);
                etSay.setFocusable(true);
                etSay.setFocusableInTouchMode(true);
                etSay.requestFocus();
                llBottom.setVisibility(View.GONE);
                // Resets the send mode so a reply target chosen earlier is ignored; comment_id
                // keeps its old value but is not read in this mode.
                type = "note";
                break;
            case R.id.ll_evaluate:
                Bundle extras1 = new Bundle();
                extras1.putString("id", noteId);
                AllEvaluateActivity.StartAllEvaluate(this, extras1);
                break;
            case R.id.tv_evaluate:
                Bundle extras2 = new Bundle();
                extras2.putString("id", noteId);
                AllEvaluateActivity.StartAllEvaluate(this, extras2);
                break;
            case R.id.tv_total_evaluate:
                Bundle extras3 = new Bundle();
                extras3.putString("id", noteId);
                AllEvaluateActivity.StartAllEvaluate(this, extras3);
                break;
            // Both avatars open the same author profile using memeberId from the loaded note.
            case R.id.iv_default:
                if (ShopHelper.isLogin(this, myApplication.getLoginKey())) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("id", memeberId);
                    FindMemberInfoActivity.startFindMemberInfo(this, bundle1);
                }
                break;
            case R.id.iv_user:
                if (ShopHelper.isLogin(this, myApplication.getLoginKey())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", memeberId);
                    FindMemberInfoActivity.startFindMemberInfo(this, bundle);
                }
                break;
        }
        // Runs after the switch for every click, including ids the switch does not handle.
        super.onClick(v);
    }


    //显示论坛详情
    public void setNoteDetial(NoteBean note) {
        // A null note leaves every view as it was.
        if (note != null) {
            tvTitle.setText(note.note_title);
            shareDetial = note.note_content;
            shareTitle = note.note_title;
            memeberId = note.member_id;
            // Hides the follow icon when the author is the logged-in member, so nobody is offered
            // to follow themselves.
            if (memeberId.equals(myApplication.getMemberID())) {
                ivAbout.setVisibility(View.GONE);
            }
            // Any exception inside this block, such as Integer.valueOf failing on a non-numeric
            // comment count, stops the remaining view updates at that point and is only printed.
            try {
                if (note.note_pics != null && note.note_pics.size() > 0) {
                    initViewPager(note.note_pics);
                }
                MyImageLoader.displayDefaultImage(note.member_avatar, ivDefault);
                MyImageLoader.displayDefaultImage(note.member_avatar, ivUser);
                tvNickName.setText(note.member_name);
                setAbout(note.member_followed);
                if (note.note_recommended.equals("1")) {
                    ivJingHua.setVisibility(View.VISIBLE);
                } else {
                    ivJingHua.setVisibility(View.GONE);
                }
                tvArticleTitle.setText(note.note_title);
                // The server may send the literal text "null" for a missing time, so it is skipped
                // along with empty values.
                if (!TextUtils.isEmpty(note.note_createtime) && !note.note_createtime.equals("null")) {
                    tvTime.setText(ShopHelper.LongChagngeTime(note.note_createtime));
                }
                tvDianZan.setText(note.note_like_count + "次点赞");
                tvShouCang.setText(note.note_collected_count + "次收藏");
                NoteContentExtra com = note.note_content_extra;
                // The mention and topic lists must be filled before resolveRichShow, because
                // setRichText matches the body against them.
                if (com != null) {
                    if (com.memebrs != null && com.memebrs.size() > 0) {
                        nameList.addAll(com.memebrs);
                    }
                    if (com.conversations != null && com.conversations.size() > 0) {
                        topicModels.addAll(com.conversations);
                    }
                }
                resolveRichShow(note.note_content);
                tvCollection.setText("收藏" + note.note_collected_count);
                tvZan.setText("赞" + note.note_like_count);
                tvEvaluate.setText(note.note_comments_count);
                tvTotalEvaluate.setText("共" + note.note_comments_count + "条评论");
                tvLookEvaluate.setText("查看全部" + note.note_comments_count + "条评论");
                // setEvaluate runs after this method in the same response, so it reads the count
                // set here.
                totalEvaluate = Integer.valueOf(note.note_comments_count);
                setCollection(note.note_collected);
                setLike(note.note_liked);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wires click callbacks and theme colors into the RichTextView, then renders the body with the
     * collected mentions and topics. The URL and phone callbacks only show a toast with the
     * clicked text. The mention callback opens the member's profile after a login check, and the
     * topic callback opens HuaTiDetialAvtivity with the topic id. Each callback sets the
     * TextView's highlight color to transparent, which removes the colored flash on tap.
     */
    private void resolveRichShow(String contents) {
        SpanUrlCallBack spanUrlCallBack = new SpanUrlCallBack() {
            @Override
            public void url(View view, String url) {
                Toast.makeText(view.getContext(), url + " 被点击了", Toast.LENGTH_SHORT).show();
                if (view instanceof TextView) {
                    ((TextView) view).setHighlightColor(Color.TRANSPARENT);
                }
            }

            @Override
            public void phone(View view, String url) {
                Toast.makeText(view.getContext(), url + " 被点击了", Toast.LENGTH_SHORT).show();
                if (view instanceof TextView) {
                    ((TextView) view).setHighlightColor(Color.TRANSPARENT);
                }
            }
        };
        SpanAtUserCallBack spanAtUserCallBack = new SpanAtUserCallBack() {
            @Override
            public void onClick(View view, UserModel userModel) {
                if (view instanceof TextView) {
                    ((TextView) view).setHighlightColor(Color.TRANSPARENT);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("id", userModel.member_id);
                    // The mention's member id is put in the bundle first, but the profile only
                    // opens if the login check passes.
                    if (ShopHelper.isLogin(TieZiDetialActivity.this, myApplication.getLoginKey())) {
                        FindMemberInfoActivity.startFindMemberInfo(TieZiDetialActivity.this, bundle1);
                    }
                }
            }
        };
        SpanTopicCallBack spanTopicCallBack = new SpanTopicCallBack() {
            @Override
            public void onClick(View view, TopicModel topicModel) {
                Intent intent = new Intent(TieZiDetialActivity.this, HuaTiDetialAvtivity.class);
                intent.putExtra("id", topicModel.getTopicId());
                startActivity(intent);
                if (view instanceof TextView) {
                    ((TextView) view).setHighlightColor(Color.TRANSPARENT);
                }
            }
        };

        tvDetial.setAtColor(getResources().getColor(R.color.Themeorange));
        tvDetial.setTopicColor(getResources().getColor(R.color.Themeorange));
        tvDetial.setLinkColor(getResources().getColor(R.color.Themeorange));
        // Turns on number and URL detection, so phone numbers and links in the body are routed to
        // spanUrlCallBack.
        tvDetial.setNeedNumberShow(true);
        tvDetial.setNeedUrlShow(true);
        tvDetial.setSpanAtUserCallBackListener(spanAtUserCallBack);
        tvDetial.setSpanTopicCallBackListener(spanTopicCallBack);
        tvDetial.setSpanUrlCallBackListener(spanUrlCallBack);
        // Called last so the colors and listeners set above apply to the spans it builds.
        tvDetial.setRichText(contents, nameList, topicModels);
    }

    //显示评论
    public void setEvaluate(List<TieZiEvaluateBean> notes_comments) {
        if (notes_comments != null && notes_comments.size() > 0) {
            viewLine.setVisibility(View.GONE);
            if (totalEvaluate > 3) {
                llEvaluate.setVisibility(View.VISIBLE);
                tieZiEvaluateAdapter.setList(notes_comments.subList(0, Math.min(3, notes_comments.size())));
            } else {
                llEvaluate.setVisibility(View.GONE);
                tieZiEvaluateAdapter.setList(notes_comments);
            }
            tieZiEvaluateAdapter.notifyDataSetChanged();
            tieZiEvaluateAdapter.setListern(new TieZiEvaluateAdapter.RepalyListern() {
                @Override
                public void result(boolean isReplay, String id) {
                    if (isReplay) {
                        rlEvaluate.setVisibility(View.VISIBLE);
                        KeyBordUtil.showSoftKeyboard(rlEvaluate);
                        etSay.setFocusable(true);
                        etSay.setFocusableInTouchMode(true);
                        etSay.requestFocus();
                        llBottom.setVisibility(View.GONE);
                        type = "evaluate";
                        comment_id = id;
                    }
                }
            });
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
    }

    //设置推荐
    public void setRecommend(List<NoteBean> recommend_notes) {
        // A null or empty list leaves the grid showing whatever it had before.
        if (recommend_notes != null && recommend_notes.size() > 0) {
            findHuaTiGrideAdapter.setArrayList(recommend_notes);
            findHuaTiGrideAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the reply text with the login key, target comment id and note id behind a progress
     * dialog. On code 200, parsing the body as JSON acts as a check: if parsing throws, the input
     * is not cleared and nothing reloads. On success the whole detail is reloaded so the new reply
     * appears. Any other code only closes the dialog.
     */
    public void sendReplayEvaluate(String comment_id, String s) {
        showDialog();
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=discovery&op=addReplyNc", RequestParamsPool.getSendReplayEvaluate(myApplication.getLoginKey(), comment_id, s, noteId), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean isCache) {
                dismissDialog();
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    try {

                        JSONObject jsonObject = new JSONObject(json);

                        etSay.setText("");
                        loadingListData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //关注
    public void AboutMember() {
        // Sends the follow request for memeberId and sets the icon from the member_followed value
        // in the response.
        showDialog();
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=discovery&op=toFocusUser", RequestParamsPool.getFindHomeParams(myApplication.getLoginKey(), memeberId), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean isCache) {
                dismissDialog();
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    try {

                        JSONObject jsonObject = new JSONObject(json);

                        // optString returns "" when the key is absent, and setAbout treats "" like
                        // any non-"0" value, so it shows the followed icon.
                        String member_followed = jsonObject.optString("member_followed");
                        Toast.makeText(TieZiDetialActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        setAbout(member_followed);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //发评论
    public void sendEvaluate() {
        showDialog();
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=discovery&op=addNc", RequestParamsPool.getSendNoteEvaluate(myApplication.getLoginKey(), noteId, etSay.getText().toString()), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean isCache) {
                dismissDialog();
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        etSay.setText("");
                        // Reloads the full detail so the new comment and updated counts show; the
                        // toast shows the server's msg.
                        loadingListData();
                        Toast.makeText(TieZiDetialActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //收藏
    public void Collection() {
        // Posts the collect request for the note; the response holds both the new state and the
        // new count.
        showDialog();
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=discovery&op=toCollectNote", RequestParamsPool.getNoteDetialParams(myApplication.getLoginKey(), noteId), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean isCache) {
                dismissDialog();
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    try {

                        JSONObject jsonObject = new JSONObject(json);
                        String note_collected = jsonObject.optString("note_collected");
                        String note_collected_count = jsonObject.optString("note_collected_count");
                        // Both count labels are updated from the response instead of reloading the
                        // page.
                        tvCollection.setText("收藏" + note_collected_count);
                        tvShouCang.setText(note_collected_count + "次收藏");
                        Toast.makeText(TieZiDetialActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        setCollection(note_collected);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    //点赞
    public void LikeNote() {
        // Same flow as Collection, driven by the note_liked and note_liked_count fields of the
        // response.
        showDialog();
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=discovery&op=toLikedNote", RequestParamsPool.getNoteDetialParams(myApplication.getLoginKey(), noteId), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean isCache) {
                dismissDialog();
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    try {

                        JSONObject jsonObject = new JSONObject(json);
                        String note_liked = jsonObject.optString("note_liked");
                        String note_liked_count = jsonObject.optString("note_liked_count");
                        // Both like labels get the server's count.
                        tvZan.setText("赞" + note_liked_count);
                        tvDianZan.setText(note_liked_count + "次点赞");
                        Toast.makeText(TieZiDetialActivity.this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        setLike(note_liked);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fetches the detail without a progress dialog. onCreate calls it first, then a successful
     * comment or reply and the action "2" broadcast call it again. The order of the three calls
     * matters: setNoteDetial sets totalEvaluate, which setEvaluate reads next. A null parse result
     * makes the first call throw, which the catch only prints.
     */
    public void loadingListData() {
        WebRequestHelper.post("https://www.mall.example/mobile/index.php?act=discovery&op=noteDetail", RequestParamsPool.getNoteDetialParams(myApplication.getLoginKey(), noteId), new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean isCache) {
                if (responseData.getCode() == 200) {
                    String json = responseData.getJson();
                    try {
                        NoteDetialBean noteDetialBean = GsonUtils.fromJson(json, NoteDetialBean.class);
                        setNoteDetial(noteDetialBean.note);
                        setEvaluate(noteDetialBean.notes_comments);
                        setRecommend(noteDetialBean.recommend_notes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * "0" shows the follow icon; any other value shows the followed icon.
     */
    public void setAbout(String member_followed) {
        if (member_followed.equals("0")) {
            ivAbout.setImageResource(R.drawable.find_guanzhu);
        } else {
            ivAbout.setImageResource(R.drawable.find_yiguanzhu);
        }
    }

    /**
     * "0" shows the outline collect icon on the left of the label; any other value shows the
     * filled one.
     */
    public void setCollection(String note_collected) {
        if (note_collected.equals("0")) {
            Drawable drawable = getResources().getDrawable(R.drawable.shoucang_xian);
            tvCollection.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.shoucang_tianchong);
            tvCollection.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * "0" shows the outline like icon on the left of the label; any other value shows the filled
     * one.
     */
    public void setLike(String note_liked) {
        if (note_liked.equals("0")) {
            Drawable drawable = getResources().getDrawable(R.drawable.find_zan_xian);
            tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.find_zan_tianchong);
            tvZan.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it Android reports the receiver as leaked
        // when the activity is destroyed.
        unregisterReceiver(mBroadcastReceiver);
    }

    //注册广播
    public void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with action "2" reaches this receiver while the activity exists, whoever
        // sends it.
        intentFilter.addAction("2");
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    //定义广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("2")) {
                // Reloads the detail, comments and recommendations, re-running every setter with
                // the fresh response.
                loadingListData();
            }
        }
    };

}
