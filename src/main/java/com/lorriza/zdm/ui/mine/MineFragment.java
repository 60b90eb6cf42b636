/*
 * Builds the member-center screen: it inflates one layout, caches its views, wires tap handlers
 * that open other screens, and fills the profile, counters and order badges from a member_index
 * request. onCreateView must run its init methods in the shown order, because initSettingButton
 * uses flLogin found by initView and initListeners reads the background images. On each onResume,
 * setLoginInfo picks the logged-in or logged-out header and refetches member data through
 * loadMemberInfo. Each broadcast with action "2" also refetches, and the parsed Mine goes to
 * setDetial. Scrolling reaches onScrollChanged, which fades the title bar from transparent to
 * white over the measured height of the background image.
 */
package com.lorriza.zdm.ui.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorriza.library.GradientTitle.GradationScrollView;
import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.view.CircleImageView;
import com.lorriza.zdm.BaseFragment;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.Mine;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ui.find.MyFindActivity;
import com.lorriza.zdm.ui.home.SubjectWebActivity;
import com.lorriza.zdm.ui.pingtuan.PinTuanMyActivity;
import com.lorriza.zdm.ui.type.AddressListActivity;
import com.lorriza.zdm.ui.type.GoodsBrowseActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mine会员centerFragment
 */
public class MineFragment extends BaseFragment implements GradationScrollView.ScrollViewListener {

    /**
     * 顶部栏
     */
    private FrameLayout flLogin,flNoLogin;
    /**
     * 个人信息部分栏
     */
    private LinearLayout llLogin, llMemberInfo;
    /**
     * ivBackground is measured when logged out and ivBackground1 when logged in, and the chosen
     * image's height sets how far the title bar fade runs.
     */
    private ImageView ivBackground,ivBackground1;
    private CircleImageView ivMemberAvatar;
    private TextView tvMemberName;
    /**
     * Holds the login key that is read before every guarded navigation and request, and receives
     * the nickname and avatar after a successful load.
     */
    private MyShopApplication myApplication;
    private Button btnLogin;

    /**
     * Member level badge, set only for levels "1" to "4".
     */
    private ImageView imageViewLV;
    private GradationScrollView scrollView;
    private LinearLayout llAboutLeft;
    public LinearLayout llFans;
    private RelativeLayout rlTitlebar;
    private LinearLayout llAbout;
    /**
     * Fade distance in pixels for the title bar. It stays 0 until the global layout callback
     * measures a background image, and the scroll listener is attached only after that.
     */
    private int height;


    /**
     * setDetial fills tvCount1 to tvCount5 with the unpaid, paid, awaiting-receipt,
     * awaiting-evaluation and returned order counts, in that order, and tvSign shows the signature
     * text.
     */
    public TextView tvFollow,tvFans,tvPaise,tvCollection, tvCount1, tvCount2, tvCount3, tvCount4,tvCount5,tvSign;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false so that the fragment framework attaches the view
        // itself.
        View root = inflater.inflate(R.layout.main_mine_view, container, false);
        // The cast holds only while the app's Application class is MyShopApplication, and
        // getActivity must be non-null, so this runs only while the fragment is attached.
        myApplication = (MyShopApplication) getActivity().getApplicationContext();
        // initView must come first, because the next init methods and the later setLoginInfo use
        // the views it looks up.
        initView(root);
        initSettingButton(root);
        initMemberButton(root);
        initOrderButton(root);
        initAssetButton(root);
        // Runs last because it reads ivBackground, ivBackground1, rlTitlebar and scrollView, all
        // of which initView finds.
        initListeners();
        return root;
    }

    /**
     * Looks up the views that later methods change and binds no listeners, so it can run before
     * any of them.
     */
    public void initView(View root){

        rlTitlebar = (RelativeLayout) root.findViewById(R.id.rl_titlebar);
        ivBackground = (ImageView) root.findViewById(R.id.iv_background);
        ivBackground1 = (ImageView) root.findViewById(R.id.iv_background1);
        scrollView = (GradationScrollView) root.findViewById(R.id.scrollView);
        flLogin = (FrameLayout) root.findViewById(R.id.fl_login);
        flNoLogin = (FrameLayout) root.findViewById(R.id.fl_no_login);

        llAbout = (LinearLayout) root.findViewById(R.id.ll_about);


        imageViewLV = (ImageView)root.findViewById(R.id.iv_leave);
        tvFollow=(TextView) root.findViewById(R.id.tv_follow);
        tvFans=(TextView) root.findViewById(R.id.tv_fan);
        tvPaise=(TextView) root.findViewById(R.id.tv_be_like);
        tvCollection=root.findViewById(R.id.tv_collection);
        tvCount1 = (TextView) root.findViewById(R.id.tv_count1);
        tvCount2 = (TextView) root.findViewById(R.id.tv_count2);
        tvCount3 = (TextView) root.findViewById(R.id.tv_count3);
        tvCount4 = (TextView) root.findViewById(R.id.tv_count4);
        tvCount5 = (TextView) root.findViewById(R.id.tv_count5);
        tvSign = (TextView) root.findViewById(R.id.tv_sign);
        llAboutLeft = (LinearLayout) root.findViewById(R.id.ll_left);
        llFans = root.findViewById(R.id.ll_fans);

    }

    private void initListeners() {
        // The login state at view creation picks which background image to watch, so the observer
        // belongs to the header that matches that state.
        boolean islogin = ShopHelper.userIsLogin(getContext(), myApplication.getLoginKey());
        ViewTreeObserver vto = islogin ? ivBackground1.getViewTreeObserver() : ivBackground.getViewTreeObserver();

        // This listener fires after a layout pass, when getHeight returns a measured value instead
        // of 0.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                rlTitlebar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Login state is read again at layout time, so if it changed since creation, the
                // height comes from the image that matches the current state.
                if (ShopHelper.userIsLogin(getContext(), myApplication.getLoginKey())) {
                    height = ivBackground1.getHeight();
                } else {
                    height = ivBackground.getHeight();
                }
                // Because the scroll listener is attached only now, onScrollChanged starts working
                // once a height has been measured.
                scrollView.setScrollViewListener(MineFragment.this);
            }
        });

    }
    /**
     * Binds the settings, message and login entries and looks up the member info views. It must
     * run after initView because flLogin comes from there.
     */
    private void initSettingButton(View parentView) {
        ImageView btnSetting = (ImageView) parentView.findViewById(R.id.btnSetting);
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), SettingActivity.class);
                startActivity(it);
            }
        });
        // Tapping the logged-in header opens settings, the same target as the gear icon and the
        // settings row.
        flLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), SettingActivity.class);
                startActivity(it);
            }
        });
        RelativeLayout rlSetting = (RelativeLayout) parentView.findViewById(R.id.rlSetting);
        rlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), SettingActivity.class);
                startActivity(it);
            }
        });

        ImageView btnIm = (ImageView) parentView.findViewById(R.id.btnIm);
        btnIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The message screen requires a login: when ShopHelper.isLogin reports false, the
                // tap goes no further here.
                if (!ShopHelper.isLogin(getActivity(), myApplication.getLoginKey()))
                    return;
                startActivity(new Intent(getActivity(), MessageActivity.class));
            }
        });
        // This row and btnLogin below both open LoginActivity directly, with no login check.
        llLogin = (LinearLayout) parentView.findViewById(R.id.llLogin);
        llLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), LoginActivity.class);
                startActivity(it);
            }
        });
        btnLogin = (Button) parentView.findViewById(R.id.btn_login_regist);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), LoginActivity.class);
                startActivity(it);
            }
        });
        llMemberInfo = (LinearLayout) parentView.findViewById(R.id.llMemberInfo);
        ivMemberAvatar = (CircleImageView) parentView.findViewById(R.id.ivMemberAvatar);
        //去掉圆形头像的白边
        ivMemberAvatar.setBorderWidth(0);

        ivMemberAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvMemberName = (TextView) parentView.findViewById(R.id.tvMemberName);
    }
    /**
     * Binds the member-area rows. Most of them return early when ShopHelper.isLogin reports false,
     * while the group-buy and help rows open without that check.
     */
    private void initMemberButton(View view) {
        RelativeLayout rlAll = (RelativeLayout) view.findViewById(R.id.llZuji);
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!ShopHelper.isLogin(getActivity(), myApplication.getLoginKey()))
                    return;
                Intent intent = new Intent(getActivity(), GoodsBrowseActivity.class);
                startActivity(intent);
            }
        });
        RelativeLayout rlAddress = (RelativeLayout) view
                .findViewById(R.id.rlAddress);
        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!ShopHelper.isLogin(getActivity(), myApplication.getLoginKey()))
                    return;
                Intent address = new Intent(getActivity(),
                        AddressListActivity.class);
                // The address list receives addressFlag "0", which AddressListActivity reads.
                address.putExtra("addressFlag", "0");
                startActivity(address);
            }
        });
        RelativeLayout rlAddress1 = (RelativeLayout) view
                .findViewById(R.id.rl_member_arae);
        rlAddress1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!ShopHelper.isLogin(getActivity(), myApplication.getLoginKey()))
                    return;
                Intent address = new Intent(getActivity(),
                        MemberAraeActivity.class);

                startActivity(address);
            }
        });
        RelativeLayout rlCollection = (RelativeLayout) view
                .findViewById(R.id.rl_collection);
        rlCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!ShopHelper.isLogin(getActivity(), myApplication.getLoginKey()))
                    return;
                Intent address = new Intent(getActivity(),
                        CollectionFragmentMagager.class);

                startActivity(address);
            }
        });

        RelativeLayout rl_my_pingtuan = view
                .findViewById(R.id.rl_my_pingtuan);
        rl_my_pingtuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent address = new Intent(getActivity(),
                        PinTuanMyActivity.class);
                startActivity(address);
            }
        });
        RelativeLayout rlFind = view
                .findViewById(R.id.rl_find);
        rlFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!ShopHelper.isLogin(getActivity(), myApplication.getLoginKey()))
                    return;
                // Hands off to MyFindActivity's own static starter with null as the second
                // argument, instead of building an Intent here.
                MyFindActivity.startMyFindActivity(getActivity(), null);
            }
        });

        RelativeLayout rlHelp = view
                .findViewById(R.id.rl_help);
        rlHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The help screen is a web page whose title and page address travel as the "title"
                // and "data" extras.
                Intent intent = new Intent(getActivity(), SubjectWebActivity.class);
                intent.putExtra("title", "帮助中心");
                intent.putExtra("data", "https://www.shop.example/wap/tmpl/member/member_feedback.html");
                startActivity(intent);

            }
        });
    }
    /**
     * Order entries go through showOrderList so that one login check guards them. The refund row
     * is the exception and opens its list directly.
     */
    private void initOrderButton(View parentView) {
        RelativeLayout rlAll = (RelativeLayout) parentView.findViewById(R.id.rl_all_order);
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The all-orders row passes an empty state, while the status rows below pass a
                // named key such as state_new.
                showOrderList("");
            }
        });
        RelativeLayout ll1 = (RelativeLayout) parentView.findViewById(R.id.rlOrderNew);
        // Each status row is bound to a fixed key: rlOrderNew to state_new, rlOrderSend to
        // state_send, rlOrderNotakes to state_pay and rlOrderNoeval to state_noeval.
        setOrderButtonEvent(ll1, "state_new");

        RelativeLayout ll2 = (RelativeLayout) parentView.findViewById(R.id.rlOrderSend);
        setOrderButtonEvent(ll2, "state_send");

        RelativeLayout ll3 = (RelativeLayout) parentView.findViewById(R.id.rlOrderNotakes);
        setOrderButtonEvent(ll3, "state_pay");

        RelativeLayout ll4 = (RelativeLayout) parentView.findViewById(R.id.rlOrderNoeval);
        setOrderButtonEvent(ll4, "state_noeval");

        RelativeLayout rl_refund = (RelativeLayout) parentView.findViewById(R.id.rlRefund);
        rl_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(getActivity(), OrderExchangeListActivity.class));
            }
        });

    }

    /**
     * Each asset row runs the same login check before opening its own activity, so a new row needs
     * that guard too to behave like the others.
     */
    private void initAssetButton(View parentView) {
        RelativeLayout predeposit = (RelativeLayout) parentView.findViewById(R.id.llPredeposit);
        predeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!ShopHelper.isLogin(getActivity(), myApplication.getLoginKey()))
                    return;
                startActivity(new Intent(getActivity(), PredepositActivity.class));
            }
        });

        RelativeLayout recharge = (RelativeLayout) parentView.findViewById(R.id.llRechargeCard);
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!ShopHelper.isLogin(getActivity(), myApplication.getLoginKey()))
                    return;
                startActivity(new Intent(getActivity(), RechargeCardLogActivity.class));
            }
        });

        RelativeLayout voucher = (RelativeLayout) parentView.findViewById(R.id.llVoucherList);
        voucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!ShopHelper.isLogin(getActivity(), myApplication.getLoginKey()))
                    return;
                startActivity(new Intent(getActivity(), VoucherListActivity.class));
            }
        });

        RelativeLayout llRedpacketList = (RelativeLayout) parentView.findViewById(R.id.llRedpacketList);
        llRedpacketList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!ShopHelper.isLogin(getActivity(), myApplication.getLoginKey()))
                    return;
                startActivity(new Intent(getActivity(), HongBaoListActivity.class));
            }
        });

        RelativeLayout llPointLog = (RelativeLayout) parentView.findViewById(R.id.llPointLog);
        llPointLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!ShopHelper.isLogin(getActivity(), myApplication.getLoginKey()))
                    return;
                startActivity(new Intent(getActivity(), PointLogActivity.class));
            }
        });
    }


    //按订单状态跳转订单列表
    private void setOrderButtonEvent(RelativeLayout layout, final String type) {
        // type is captured as a final parameter, so each row keeps its own key; for example, the
        // rlOrderNoeval row always sends state_noeval.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showOrderList(type);
            }
        });
    }

    /**
     * Shared by every order entry except refunds: it checks login, then opens OrderListActivity
     * with the state in the state_type extra.
     */
    private void showOrderList(String state) {
        if (!ShopHelper.isLogin(getActivity(), myApplication.getLoginKey()))
            return;

        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        intent.putExtra("state_type", state);
        startActivity(intent);
    }
    /**
     * Runs each time the fragment returns to the foreground, so the header and counts refresh
     * after a login, a logout or changes made on other screens.
     */
    public void onResume() {
        super.onResume();
        setLoginInfo();
    }
    /**
     * The receiver is registered once in onCreate and unregistered once in onDestroy.
     */
    public void onCreate(Bundle savedInstanceState){
        // Registration happens here, before onCreateView has looked up any views, so a broadcast
        // that arrives early reaches loadMemberInfo before setDetial's views exist.
        super.onCreate(savedInstanceState);
        registerBoradcastReceiver();
    }

    public void onDestroy(){
        super.onDestroy();
        // Unregisters from the same activity the receiver was registered on. unregisterReceiver
        // throws IllegalArgumentException if the receiver is not registered at that point.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        // Only broadcasts whose action is exactly "2" reach the receiver.
        myIntentFilter.addAction("2");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    /**
     * Created together with the fragment instance, so it already exists when onCreate registers
     * it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A matching broadcast calls loadMemberInfo directly rather than setLoginInfo, so the
            // logged-in and logged-out headers keep their current visibility.
            if (action.equals("2")){
                loadMemberInfo();
            }
        }
    };
    /**
     * 加载完数据记得显示数据 setVisiblity(View.VISIBLE)
     */
    public void setLoginInfo() {
        // myApplication is set in onCreateView, and this null check skips the whole update if that
        // has not happened yet.
        if (myApplication != null) {
            String myLoginKey = myApplication.getLoginKey();
            // The user counts as logged in only when the key is non-null and non-empty; any other
            // key shows the logged-out header.
            if (myLoginKey != null && !myLoginKey.equals("")) {
                flLogin.setVisibility(View.VISIBLE);
                flNoLogin.setVisibility(View.GONE);
                // llAbout is hidden in both branches.
                llAbout.setVisibility(View.GONE);
                loadMemberInfo();
            } else {
                flLogin.setVisibility(View.GONE);
                llAbout.setVisibility(View.GONE);
                flNoLogin.setVisibility(View.VISIBLE);
                // The logged-out branch hides all five order badges so that counts from an earlier
                // session do not stay on screen.
                tvCount1.setVisibility(View.GONE);
                tvCount2.setVisibility(View.GONE);
                tvCount3.setVisibility(View.GONE);
                tvCount4.setVisibility(View.GONE);
                tvCount5.setVisibility(View.GONE);
            }
        }
    }

    public void loadMemberInfo() {
        // Posts the login params that RequestParamsPool builds for the current key, and the
        // handler receives parsed ResponseData plus an isSuccess flag.
        final String url = "https://www.shop.example/mobile/index.php?act=member_index";
        WebRequestHelper.post(url, RequestParamsPool.getLoginParams(myApplication.getLoginKey()), new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {

                // The JSON text is taken before the success check because both branches use it.
                String json = response.getJson();
                if (isSuccess) {
                    try {
                        JSONObject json1 = new JSONObject(json);
                        // member_info is read twice: as text for Mine.newInstanceList, and as an
                        // object so member_mobile can be read directly.
                        String list = json1.getString("member_info");
                        JSONObject jsonResult = json1.getJSONObject("member_info");
                        Mine data = Mine.newInstanceList(list);
                            // Levels "1" to "4" map to the v1 to v4 drawables, and any other value
                            // leaves the badge image as it was.
                            if (data.getLevel().equals("1")){
                                imageViewLV.setImageResource(R.drawable.v1);
                            }else if (data.getLevel().equals("2")){
                                imageViewLV.setImageResource(R.drawable.v2);
                            }else if (data.getLevel().equals("3")){
                                imageViewLV.setImageResource(R.drawable.v3);
                            }else if (data.getLevel().equals("4")){
                                imageViewLV.setImageResource(R.drawable.v4);
                            }
                        if (data != null) {
                            // Both branches show member_mobile as the display name. They differ
                            // only in the nickname stored on the application: the member name when
                            // the nickname is null, empty or the text "null", otherwise the
                            // nickname.
                            if (data.getNickName() == null || data.getNickName().equals("") || data.getNickName().equals("null")) {
                                tvMemberName.setText(jsonResult.getString("member_mobile"));
                                myApplication.setNickName(data.getMemberName());
                            } else {
                                tvMemberName.setText(jsonResult.getString("member_mobile"));

                                myApplication.setNickName(data.getNickName());
                            }

                            // The avatar is displayed and also saved on the application object.
                            MyImageLoader.displayPoewerDeafultListen(data.getMemberAvatar(), ivMemberAvatar);
                            myApplication.setMemberAvatar(data.getMemberAvatar());


                        }

                        // setDetial fills the counters and badges from the same Mine object.
                        setDetial(data);


                    } catch (JSONException e) {
                        // A JSON parse failure only prints the stack trace, so the screen keeps
                        // whatever it showed before.
                        e.printStackTrace();
                    }
                } else {
                    // On a failed request, the raw JSON is passed to ShopHelper.showApiError.
                    ShopHelper.showApiError(getActivity(), json);
                }
            }
        });
    }

    /**
     * Writes the four social counters as given, then shows each order badge only when
     * ShopHelper.isThanZore accepts its value and hides it otherwise.
     */
    public void setDetial(Mine data){

        tvFollow.setText(data.getMember_followed_count());
        tvFans.setText(data.getMember_fans_count());
        tvPaise.setText(data.getMember_note_liked_count());
        tvCollection.setText(data.getMember_note_collected_count());

        // Each badge's text is set and the badge shown together, while hiding leaves the text
        // unchanged, so a hidden badge may still hold an older number.
        if (ShopHelper.isThanZore(data.getOrderNopay())) {
            tvCount1.setText(data.getOrderNopay());
            tvCount1.setVisibility(View.VISIBLE);
        } else {
            tvCount1.setVisibility(View.GONE);
        }
        if (ShopHelper.isThanZore(data.getOrder_payed_count())) {
            tvCount2.setText(data.getOrder_payed_count());
            tvCount2.setVisibility(View.VISIBLE);
        } else {
            tvCount2.setVisibility(View.GONE);
        }
        if (ShopHelper.isThanZore(data.getOrderNoreceipt())) {
            tvCount3.setText(data.getOrderNoreceipt());
            tvCount3.setVisibility(View.VISIBLE);
        } else {
            tvCount3.setVisibility(View.GONE);
        }
        if (ShopHelper.isThanZore(data.getOrderNoeval())) {
            tvCount4.setText(data.getOrderNoeval());
            tvCount4.setVisibility(View.VISIBLE);
        } else {
            tvCount4.setVisibility(View.GONE);
        }
        if (ShopHelper.isThanZore(data.getOrderReturn())) {
            tvCount5.setText(data.getOrderReturn());
            tvCount5.setVisibility(View.VISIBLE);
        } else {
            tvCount5.setVisibility(View.GONE);
        }
        // A null signature or the literal text "null" shows the default prompt, while an empty
        // string is shown as it is.
        if (data.getMember_autograph() == null||data.getMember_autograph().equals("null")){
            tvSign.setText("未设置个性签名");
        }else {
            tvSign.setText(data.getMember_autograph());
        }
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At or above the top of the scroll, the bar is fully transparent white.
        if (y <= 0) {   //设置标题的背景颜色
            rlTitlebar.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
        }else if (y > 0 && y <= height) { //滑动距离小于banner图的高度时，背景颜色透明度渐变
            // Between 0 and height, alpha grows linearly: with height 400 and y 100, scale is 0.25
            // and alpha is 63.75, which the cast truncates to 63.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            rlTitlebar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {    //滑动到banner下面设置普通颜色
            // Past the image the bar is opaque white. While height is still 0, any positive y
            // skips the middle branch and lands here, so the division never runs with a zero
            // divisor.
            rlTitlebar.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
        }
    }
}
