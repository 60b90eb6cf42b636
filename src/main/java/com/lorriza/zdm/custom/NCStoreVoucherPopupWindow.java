/*
 * The constructor builds a full-screen popup from a layout once; setStoreName and setVoucherList
 * then fill it, and showPopupWindow centres it on the screen's window. Each voucher row has its
 * own take button, which posts the member's login key and that voucher's template id. The answer
 * is toasted as success or shown as the server's error. The back area, the close text or a touch
 * outside closes the popup.
 */
package com.lorriza.zdm.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.CouponAdapter;
import com.lorriza.zdm.bean.GoodsDetailStoreVoucherInfo;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Popup listing a store's vouchers (face value, minimum order, validity) with a button to take
 * each one into the member's account (act=member_voucher&op=voucher_freeex).
 */
public class NCStoreVoucherPopupWindow {
    private Context context;
    private MyShopApplication myApplication;
    private View popupView;
    private PopupWindow mPopupWindow;
    private TextView tvStoreName;
    private LinearLayout llVoucherList;
    private ArrayList<GoodsDetailStoreVoucherInfo> voucherList;

    public NCStoreVoucherPopupWindow(Context context) {
        this.context = context;
        // The application context is cast to MyShopApplication. The login key is read from it at
        // each take rather than stored here, so a login made after the popup was built is seen.
        myApplication = (MyShopApplication) context.getApplicationContext();
        popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_store_voucher_view, null);
        // Focusable (last argument true), so the popup receives key events and can be closed with
        // the back key.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background, even an empty bitmap one, is what lets outside touches and the
        // back key dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        ((FrameLayout) popupView.findViewById(R.id.flBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        tvStoreName = (TextView) popupView.findViewById(R.id.tvStoreName);
        llVoucherList = (LinearLayout) popupView.findViewById(R.id.llVoucherList);
    }

    public void setStoreName(String storeName) {
        tvStoreName.setText(storeName == null ? "" : storeName);
    }

    /**
     * Replaces the rows with one per voucher.
     */
    public void setVoucherList(ArrayList<GoodsDetailStoreVoucherInfo> voucherList) {
        this.voucherList = voucherList;
        // Old rows are removed first, so a second call replaces the list instead of appending to
        // it; a null list leaves it empty.
        llVoucherList.removeAllViews();
        if (voucherList == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < voucherList.size(); i++) {
            // Held in a final local so each row's click listener keeps its own voucher, not the
            // one from the loop's last pass.
            final GoodsDetailStoreVoucherInfo info = voucherList.get(i);
            // Inflated against the list as parent but not attached, so the row's XML layout params
            // apply; addView below attaches it.
            View item = inflater.inflate(R.layout.store_voucher_list_item, llVoucherList, false);
            ((TextView) item.findViewById(R.id.tvVoucherPrice)).setText(context.getString(R.string.text_rmb) + info.getVoucher_t_price());
            ((TextView) item.findViewById(R.id.tvVoucherLimit)).setText("满" + info.getVoucher_t_limit() + "元可用");
            ((TextView) item.findViewById(R.id.tvVoucherTitle)).setText(info.getVoucher_t_title());
            ((TextView) item.findViewById(R.id.tvVoucherTime)).setText("有效期至" + CouponAdapter.formatDay(info.getVoucher_t_end_date()));
            Button btnGet = (Button) item.findViewById(R.id.btnVoucherGet);
            btnGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each press posts a new take request for this row's template id.
                    getVoucher(info.getVoucher_t_id());
                }
            });
            llVoucherList.addView(item);
        }
    }

    /**
     * Takes one voucher of the template tid; a logged-out member is sent to the login screen.
     */
    private void getVoucher(String tid) {
        // isLogin opens the login screen itself when the key is empty; the popup is not dismissed
        // and stays behind it.
        if (!ShopHelper.isLogin(context, myApplication.getLoginKey())) {
            return;
        }
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_voucher&op=voucher_freeex",
                RequestParamsPool.getVoucherParams(myApplication.getLoginKey(), tid), new MyAsyncHttpResponseHandler(context) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                        if (isSuccess) {
                            Toast.makeText(context, "领取成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // showApiError shows the "error" field of the answer, plain text as it
                            // is, or "请求失败" when nothing is readable.
                            ShopHelper.showApiError(context, response.getJson());
                        }
                    }
                });
    }

    /**
     * Shows the popup over the screen it was made for (its window gives the token).
     */
    public void showPopupWindow() {
        // showAtLocation takes its window token from the given view. For an Activity that is the
        // decor view; otherwise the popup's own view is passed.
        View parent = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : popupView;
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
