/*
 * Shows one goods and lets the buyer act on it. onCreateView wires every control, then calls
 * showTab(0) and loadGoodsDetail, whose response goes to showGoodsDetail. showGoodsDetail fills
 * the views and stores goodsInfo, specList, the store fields and specText for later clicks.
 * showSpecPopup builds a fresh spec popup from those stored fields, so it does nothing until a
 * detail response has arrived. When the popup reports a different goods id, goodsId is replaced,
 * reopenType remembers the popup type, and the next showGoodsDetail reopens the popup on the new
 * goods; changeFavorite posts an add or a delete chosen from isFavorate and changes it only on
 * success.
 */
package com.lorriza.zdm.ui.type;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.MainFragmentManager;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.TieZiViewPagerAdapter;
import com.lorriza.zdm.bean.GoodsDetailStoreVoucherInfo;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.custom.NCGoodsSpecPopupWindow;
import com.lorriza.zdm.custom.NCStoreVoucherPopupWindow;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ncinterface.INCOnNumModify;
import com.lorriza.zdm.ncinterface.INCOnStringModify;
import com.lorriza.zdm.ui.store.newStoreInFoActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The goods page of GoodsDetailsActivity (a platform fragment): pictures, name, price, stock and
 * sales, the store's vouchers, the chosen spec, parameters, the evaluation summary and the store;
 * favourite, cart, add-to-cart and buy-now at the bottom. Spec, quantity and delivery mode are
 * chosen in NCGoodsSpecPopupWindow, which also adds to the cart or goes on to checkout. The
 * "详情" and "评价" tabs show GoodsDetailBodyFragment and GoodsDetailEvaluateFragment.
 *
 * Data: GET act=goods&op=goods_detail&goods_id=&key= → datas {goods_info{...}, goods_image
 * ("url,url"), spec_list, store_info{store_id, store_name, member_id, member_name}, voucher[],
 * is_favorate, goods_evaluate_info{good_percent, all}}.
 */
public class GoodsDetailFragment extends Fragment {
    /**
     * Key of the arguments bundle: newInstance writes the id under it and onCreate reads it back.
     */
    private static final String ARG_GOODS_ID = "goods_id";

    /**
     * Read from the arguments in onCreate and replaced when the spec popup reports another goods;
     * each detail request, child tab, favourite post and popup uses the value current at that
     * moment.
     */
    private String goodsId;
    /**
     * Starts at 1 and is updated by the popup's quantity callback, so a popup built later,
     * including one reopened after a spec change, starts from the last chosen quantity.
     */
    private int goodsNum = 1;
    private OnFragmentInteractionListener mListener;
    private MyShopApplication myApplication;

    private TextView tvTabGoods, tvTabBody, tvTabEvaluate;
    private ScrollView svGoods;
    private FrameLayout flChild;
    private ViewPager vpGoodsImage;
    private TextView tvImageIndex;
    private TextView tvGoodsName, tvGoodsJingle, tvGoodsPrice, tvGoodsMarketPrice, tvGoodsSalenum, tvGoodsStorage;
    private LinearLayout llStoreVoucher;
    private TextView tvSpecSelected;
    private TextView tvEvaluate;
    private TextView tvStoreName;
    private ImageView ivFav;
    private TextView tvFav;

    /** The last goods_detail datas, for the popup and the parameter screen. */
    private JSONObject goodsInfo;
    /**
     * Raw spec_list JSON text handed to the popup; the string "null" both before the first load
     * and when the response has no spec_list.
     */
    private String specList = "null";
    /**
     * Empty until a response carries store_info; the store row's click tests storeId against "" to
     * do nothing before then.
     */
    private String storeId = "", storeMemberId = "", storeMemberName = "", storeName = "";
    /**
     * Space-joined values of goods_spec, rebuilt on every detail load; shown in tvSpecSelected and
     * passed to the popup.
     */
    private String specText = "";
    /**
     * Taken from is_favorate on each load, and otherwise changed only after a favourite request
     * succeeds.
     */
    private boolean isFavorate = false;
    /**
     * Replaced on every showSpecPopup after the old one is closed, so this fragment keeps at most
     * one spec popup open.
     */
    private NCGoodsSpecPopupWindow specPopupWindow;
    /**
     * Null until a response has at least one voucher; the voucher row is hidden whenever the
     * latest response has none, so its click cannot reach an outdated list.
     */
    private NCStoreVoucherPopupWindow voucherPopupWindow;
    /** The popup type to reopen with once a newly chosen spec's goods has loaded; null = none. */
    private String reopenType = null;

    public GoodsDetailFragment() {
    }

    /**
     * The id goes into the arguments bundle rather than a field, so onCreate can read it from
     * there.
     */
    public static GoodsDetailFragment newInstance(String goodsId) {
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GOODS_ID, goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, goodsId stays null.
        if (getArguments() != null) {
            goodsId = getArguments().getString(ARG_GOODS_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        // Gives the login key used by the detail and favourite requests.
        myApplication = (MyShopApplication) getActivity().getApplicationContext();

        view.findViewById(R.id.ivGoodsBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });
        tvTabGoods = (TextView) view.findViewById(R.id.tvTabGoods);
        tvTabBody = (TextView) view.findViewById(R.id.tvTabBody);
        tvTabEvaluate = (TextView) view.findViewById(R.id.tvTabEvaluate);
        svGoods = (ScrollView) view.findViewById(R.id.svGoods);
        flChild = (FrameLayout) view.findViewById(R.id.flGoodsChild);
        vpGoodsImage = (ViewPager) view.findViewById(R.id.vpGoodsImage);
        tvImageIndex = (TextView) view.findViewById(R.id.tvImageIndex);
        tvGoodsName = (TextView) view.findViewById(R.id.tvGoodsName);
        tvGoodsJingle = (TextView) view.findViewById(R.id.tvGoodsJingle);
        tvGoodsPrice = (TextView) view.findViewById(R.id.tvGoodsPrice);
        tvGoodsMarketPrice = (TextView) view.findViewById(R.id.tvGoodsMarketPrice);
        tvGoodsSalenum = (TextView) view.findViewById(R.id.tvGoodsSalenum);
        tvGoodsStorage = (TextView) view.findViewById(R.id.tvGoodsStorage);
        llStoreVoucher = (LinearLayout) view.findViewById(R.id.llStoreVoucher);
        tvSpecSelected = (TextView) view.findViewById(R.id.tvSpecSelected);
        tvEvaluate = (TextView) view.findViewById(R.id.tvGoodsEvaluate);
        tvStoreName = (TextView) view.findViewById(R.id.tvGoodsStoreName);
        ivFav = (ImageView) view.findViewById(R.id.ivGoodsFav);
        tvFav = (TextView) view.findViewById(R.id.tvGoodsFav);

        tvTabGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        tvTabBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
        tvTabEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(2);
            }
        });
        // The body and evaluation rows on the goods page open the same children as tabs 1 and 2.
        view.findViewById(R.id.llGoodsBody).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
        view.findViewById(R.id.llGoodsEvaluate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(2);
            }
        });
        // The spec row opens the popup in "buy" mode, the same as the buy-now button.
        view.findViewById(R.id.llGoodsSpec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpecPopup("buy");
            }
        });
        view.findViewById(R.id.llGoodsParam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoodsParamActivity.class);
                // Before the first response goodsInfo is null, and the string "null" is sent
                // instead of the attribute text.
                intent.putExtra("goods_attr", goodsInfo == null ? "null" : goodsInfo.optString("goods_attr"));
                startActivity(intent);
            }
        });
        llStoreVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voucherPopupWindow != null) {
                    voucherPopupWindow.showPopupWindow();
                }
            }
        });
        view.findViewById(R.id.llGoodsStore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before store_info has arrived storeId is "", so the tap does nothing.
                if (!storeId.equals("")) {
                    Intent intent = new Intent(getActivity(), newStoreInFoActivity.class);
                    intent.putExtra("store_id", storeId);
                    startActivity(intent);
                }
            }
        });
        view.findViewById(R.id.llGoodsFav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFavorite();
            }
        });
        view.findViewById(R.id.llGoodsCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main screen shows the cart tab (broadcast "3", and type "3" when it is
                // brought back to the front).
                getActivity().sendBroadcast(new Intent("3"));
                Intent intent = new Intent(getActivity(), MainFragmentManager.class);
                intent.putExtra("type", "3");
                // CLEAR_TOP with SINGLE_TOP reuses a MainFragmentManager already in the task: the
                // activities above it are closed and it receives this intent, instead of a second
                // copy being started.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.btnAddCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpecPopup("add");
            }
        });
        view.findViewById(R.id.btnBuyNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpecPopup("buy");
            }
        });

        // Tab 0 is shown first, so the scroll page is visible while the detail request is pending.
        showTab(0);
        loadGoodsDetail();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener is set only when the host implements the interface; otherwise it stays null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 0 = the goods page, 1 = its body text, 2 = its evaluations.
     */
    private void showTab(int tab) {
        // Exactly one tab header is selected for any tab value 0 to 2.
        tvTabGoods.setSelected(tab == 0);
        tvTabBody.setSelected(tab == 1);
        tvTabEvaluate.setSelected(tab == 2);
        if (tab == 0) {
            svGoods.setVisibility(View.VISIBLE);
            flChild.setVisibility(View.GONE);
            return;
        }
        svGoods.setVisibility(View.GONE);
        flChild.setVisibility(View.VISIBLE);
        // Each call builds a new child with the current goodsId and replaces the previous one, so
        // after a spec change the tabs show the new goods; the child's earlier state is not kept.
        Fragment child = tab == 1 ? GoodsDetailBodyFragment.newInstance(goodsId) : GoodsDetailEvaluateFragment.newInstance(goodsId);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.flGoodsChild, child);
        transaction.commit();
    }

    /**
     * 加载商品详情
     */
    public void loadGoodsDetail() {
        // goodsId is read when the request is built, so a reload after a spec change asks for the
        // new goods.
        String url = "https://www.shop.example/mobile/index.php?act=goods&op=goods_detail&goods_id=" + goodsId
                + "&key=" + myApplication.getLoginKey();
        WebRequestHelper.get(url, new MyAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                // The answer can come after the fragment is detached; getActivity is null then,
                // and touching views or getString would fail.
                if (getActivity() == null) {
                    return;
                }
                String json = response.getJson();
                if (isSuccess) {
                    try {
                        // A body without goods_info makes showGoodsDetail throw here, which is
                        // only logged, so the screen keeps what it showed before.
                        showGoodsDetail(new JSONObject(json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ShopHelper.showApiError(getActivity(), json);
                }
            }
        });
    }

    private void showGoodsDetail(JSONObject datas) throws JSONException {
        // getJSONObject throws when goods_info is missing, before goodsInfo is assigned, so
        // goodsInfo keeps the previous goods.
        goodsInfo = datas.getJSONObject("goods_info");
        specList = datas.optString("spec_list", "null");
        tvGoodsName.setText(goodsInfo.optString("goods_name"));
        tvGoodsJingle.setText(goodsInfo.optString("goods_jingle"));
        String promotionPrice = goodsInfo.optString("goods_promotion_price");
        // The promotion price wins whenever it is non-empty: goods_price "99.00" with
        // goods_promotion_price "79.00" shows the currency sign and "79.00"; an empty promotion
        // price shows "99.00".
        tvGoodsPrice.setText(getString(R.string.text_rmb) + (promotionPrice.equals("") ? goodsInfo.optString("goods_price") : promotionPrice));
        tvGoodsMarketPrice.setText(getString(R.string.text_rmb) + goodsInfo.optString("goods_marketprice"));
        tvGoodsMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvGoodsSalenum.setText("销量 " + goodsInfo.optString("goods_salenum", "0"));
        tvGoodsStorage.setText("库存 " + goodsInfo.optString("goods_storage", "0"));

        // The chosen spec values, e.g. {"5":"红色","9":"L"} shows "红色 L".
        specText = "";
        JSONObject goodsSpec = goodsInfo.optJSONObject("goods_spec");
        if (goodsSpec != null) {
            Iterator<String> keys = goodsSpec.keys();
            while (keys.hasNext()) {
                specText += (specText.equals("") ? "" : " ") + goodsSpec.optString(keys.next());
            }
        }
        // With no spec values, the default label is shown instead of an empty row.
        tvSpecSelected.setText(specText.equals("") ? "默认" : specText);

        // 商品图片
        String images = datas.optString("goods_image");
        List<View> imageViews = new ArrayList<View>();
        // goods_image is a comma-separated list of URLs: "a.jpg,b.jpg" gives two pages and the
        // index "1/2"; an empty string gives no pages and an empty index.
        if (!images.equals("")) {
            String[] urls = images.split(",");
            for (int i = 0; i < urls.length; i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                MyImageLoader.displayGoodImage(urls[i], imageView);
                imageViews.add(imageView);
            }
        }
        final int imageCount = imageViews.size();
        vpGoodsImage.setAdapter(new TieZiViewPagerAdapter(imageViews));
        tvImageIndex.setText(imageCount == 0 ? "" : "1/" + imageCount);
        // showGoodsDetail runs again after every spec change, so listeners from earlier loads,
        // which hold older image counts, are removed first.
        vpGoodsImage.clearOnPageChangeListeners();
        vpGoodsImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position counts from 0: the second of three pages is position 1 and shows "2/3".
                tvImageIndex.setText((position + 1) + "/" + imageCount);
            }
        });

        // 店铺
        JSONObject storeInfo = datas.optJSONObject("store_info");
        // Without store_info, the previous store fields and name stay in place.
        if (storeInfo != null) {
            storeId = storeInfo.optString("store_id");
            storeName = storeInfo.optString("store_name");
            storeMemberId = storeInfo.optString("member_id");
            storeMemberName = storeInfo.optString("member_name");
        }
        tvStoreName.setText(storeName);

        // 店铺优惠券
        JSONArray vouchers = datas.optJSONArray("voucher");
        // A new voucher popup is built on each load that has vouchers; the array is turned back
        // into text for GoodsDetailStoreVoucherInfo.newInstanceList.
        if (vouchers != null && vouchers.length() > 0) {
            ArrayList<GoodsDetailStoreVoucherInfo> voucherList = GoodsDetailStoreVoucherInfo.newInstanceList(vouchers.toString());
            voucherPopupWindow = new NCStoreVoucherPopupWindow(getActivity());
            voucherPopupWindow.setStoreName(storeName);
            voucherPopupWindow.setVoucherList(voucherList);
            llStoreVoucher.setVisibility(View.VISIBLE);
        } else {
            llStoreVoucher.setVisibility(View.GONE);
        }

        // 评价
        JSONObject evaluateInfo = datas.optJSONObject("goods_evaluate_info");
        if (evaluateInfo != null) {
            // Missing keys fall back to "100" and "0": good_percent "98" with all "25" gives the
            // rating label, "98", the percent sign, "25" and the count label.
            tvEvaluate.setText("好评率 " + evaluateInfo.optString("good_percent", "100") + "%  共"
                    + evaluateInfo.optString("all", "0") + "条");
        } else {
            tvEvaluate.setText("");
        }

        // optBoolean accepts a JSON boolean or the strings "true" and "false"; anything else gives
        // false.
        isFavorate = datas.optBoolean("is_favorate", false);
        showFavorite();

        // A new spec's goods has loaded: the spec popup opens again on it.
        if (reopenType != null) {
            // reopenType is cleared before showSpecPopup is called, so the popup reopens once per
            // spec change; a later spec change in that popup sets it again.
            String type = reopenType;
            reopenType = null;
            showSpecPopup(type);
        }
    }

    private void showFavorite() {
        ivFav.setSelected(isFavorate);
        tvFav.setText(isFavorate ? "已收藏" : "收藏");
    }

    /**
     * 打开规格选择: type "add" adds to the cart, "buy" goes on to checkout.
     */
    private void showSpecPopup(String type) {
        // Nothing opens until a detail response has filled goodsInfo.
        if (goodsInfo == null) {
            return;
        }
        if (specPopupWindow != null) {
            // The previous popup is closed before its field is overwritten, so it cannot stay on
            // screen unreachable.
            specPopupWindow.closePoperWindow();
        }
        specPopupWindow = new NCGoodsSpecPopupWindow(getActivity(), new INCOnNumModify() {
            @Override
            public void onModify(int num) {
                // The quantity is kept in the fragment so it outlives this popup.
                goodsNum = num;
            }
        }, new INCOnStringModify() {
            @Override
            public void onModify(String newGoodsId, String clickType) {
                // Another spec was chosen: that is another goods, which is loaded and shown.
                if (newGoodsId != null && !newGoodsId.equals(goodsId)) {
                    goodsId = newGoodsId;
                    // Only a GoodsDetailsActivity host is told the new id; with any host the
                    // fragment reloads the goods itself.
                    if (getActivity() instanceof GoodsDetailsActivity) {
                        ((GoodsDetailsActivity) getActivity()).changeGoods(newGoodsId);
                    }
                    // Order: the popup is closed, the type is saved for showGoodsDetail, and then
                    // the reload starts. Choosing the goods already shown changes nothing.
                    specPopupWindow.closePoperWindow();
                    reopenType = clickType;
                    loadGoodsDetail();
                }
            }
        }, storeMemberId, storeMemberName, storeId, goodsId, goodsNum);
        int storage = 0;
        try {
            // A non-numeric storage leaves 0: "" or "abc" throws NumberFormatException, which is
            // logged, and the popup gets 0 as its stock limit.
            storage = Integer.parseInt(goodsInfo.optString("goods_storage", "0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String promotionPrice = goodsInfo.optString("goods_promotion_price");
        // The price follows the same promotion rule as the goods page; storage is passed both as
        // text and as the parsed int; the tax label takes goods_tax, or "0" when it is missing.
        specPopupWindow.setGoodsInfo(goodsInfo.optString("goods_name"), goodsInfo.optString("goods_image_url"),
                promotionPrice.equals("") ? goodsInfo.optString("goods_price") : promotionPrice,
                goodsInfo.optString("goods_storage", "0"), goodsId, "0", goodsNum, storage,
                goodsInfo.optString("is_fcode", "0"), goodsInfo.optString("is_virtual", "0"), type,
                "税率：" + goodsInfo.optString("goods_tax", "0") + "%", specText);
        // Spec data goes to the popup as raw JSON text, with "null" for any key the goods lacks.
        specPopupWindow.setSpecInfo(specList, goodsInfo.optString("spec_name", "null"),
                goodsInfo.optString("spec_value", "null"), goodsInfo.optString("goods_spec", "null"));
        specPopupWindow.showPopupWindow();
    }

    /**
     * 收藏 / 取消收藏
     */
    private void changeFavorite() {
        // No request is sent unless ShopHelper.isLogin returns true for the stored key.
        if (!ShopHelper.isLogin(getActivity(), myApplication.getLoginKey())) {
            return;
        }
        // add is fixed before the request, so the answer applies the state that was asked for. If
        // the goods is not a favourite, add is true, favorites_add is posted, and success sets
        // isFavorate to true.
        final boolean add = !isFavorate;
        String url = add ? "https://www.shop.example/mobile/index.php?act=member_favorites&op=favorites_add"
                : "https://www.shop.example/mobile/index.php?act=member_favorites&op=favorites_del";
        WebRequestHelper.post(url, RequestParamsPool.getFavGoodParams(add, myApplication.getLoginKey(), goodsId),
                new MyAsyncHttpResponseHandler(getActivity()) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        // Same detach guard as the detail request: no toast or view change without
                        // an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        if (isSuccess) {
                            isFavorate = add;
                            showFavorite();
                            Toast.makeText(getActivity(), add ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT).show();
                        } else {
                            ShopHelper.showApiError(getActivity(), response.getJson());
                        }
                    }
                });
    }

    /**
     * Hosts that implement this are kept in mListener from onAttach to onDetach.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
