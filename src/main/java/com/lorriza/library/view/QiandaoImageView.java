/*
 * Shows one of four stacked badge styles, each with its own text, and hides the other three.
 * Choosing "type3" also registers a local-broadcast receiver for the "signNow" action and makes
 * that badge clickable. A tap sends "signNow" synchronously and unregisters the receiver;
 * detaching the view from its window unregisters it too.
 */
package com.lorriza.library.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yindamen.ydm.R;
import com.lorriza.zdm.ui.mine.QiandaoGetAwardActivity;

public class QiandaoImageView extends LinearLayout implements View.OnClickListener {
    /**
     * Four overlaid layouts; setType leaves exactly one of them visible.
     */
    public RelativeLayout rlType1, rlType2, rlType3, rlType4;
    /**
     * Each text view belongs to the layout with the same number and is filled only while that
     * layout is shown.
     */
    public TextView tvType1, tvType2, tvType3, tvType4;
    public String type = "type1";
    /**
     * Kept so setType can get the LocalBroadcastManager long after construction.
     */
    private Context mContext;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Replaced on each "type3" call; the earlier instance is unregistered before the replacement
     * is created.
     */
    private QiandaoGetAwardActivity.LocalReceiver localReceiver;
    private IntentFilter intentFilter;

    public QiandaoImageView(Context context) {
        super(context);
        this.mContext = context;

        init(context);
    }

    public QiandaoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        init(context);
    }

    public QiandaoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        init(context);
    }

    /**
     * Inflates the badge layout into this view and keeps its four layouts and texts; all three
     * constructors call it.
     */
    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.qiandao_imageview, this);
        rlType1 = view.findViewById(R.id.rl_type1);
        rlType2 = view.findViewById(R.id.rl_type2);
        rlType3 = view.findViewById(R.id.rl_type3);
        rlType4 = view.findViewById(R.id.rl_type4);
        tvType1 = view.findViewById(R.id.tv_type1);
        tvType2 = view.findViewById(R.id.tv_type2);
        tvType3 = view.findViewById(R.id.tv_type3);
        tvType4 = view.findViewById(R.id.tv_type4);

    }

    /**
     * 显示的图标的类型
     */
    public void setType(String type, String text) {
        // An unknown type string leaves visibility and texts as they were.
        switch (type) {
            case "type1":
                rlType1.setVisibility(VISIBLE);
                rlType2.setVisibility(GONE);
                rlType3.setVisibility(GONE);
                rlType4.setVisibility(GONE);
                tvType1.setText(text);
                break;
            case "type2":
                rlType1.setVisibility(GONE);
                rlType2.setVisibility(VISIBLE);
                rlType3.setVisibility(GONE);
                rlType4.setVisibility(GONE);
                tvType2.setText(text);
                break;
            case "type3":
                rlType1.setVisibility(GONE);
                rlType2.setVisibility(GONE);
                rlType3.setVisibility(VISIBLE);
                rlType4.setVisibility(GONE);
                tvType3.setText(text);
                // Every "type3" call (each reload of the sign-in data) registers a fresh receiver
                // for "signNow"; the earlier one goes first, or one tap would sign in twice.
                unRegisterLocalBroadcastReceiver();
                localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                // The receiver is an inner class of QiandaoGetAwardActivity, so a new instance of
                // that activity class is created just to serve as its outer object.
                localReceiver = new QiandaoGetAwardActivity().new LocalReceiver();
                intentFilter = new IntentFilter();
                intentFilter.addAction("signNow");//这个Action需要和收到广播的类中的Action相同
                localBroadcastManager.registerReceiver(localReceiver, intentFilter);
                // Only the "type3" layout gets this view as its click listener; taps on the other
                // layouts are not handled here.
                rlType3.setOnClickListener(this);
                break;
            case "type4":
                rlType1.setVisibility(GONE);
                rlType2.setVisibility(GONE);
                rlType3.setVisibility(GONE);
                rlType4.setVisibility(VISIBLE);
                tvType4.setText(text);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only taps on the "type3" layout send the broadcast.
        if (view.getId() == R.id.rl_type3) {
            Intent localIntent = new Intent("signNow");
            // Delivered at once: a queued broadcast never reaches a receiver unregistered before it runs.
            localBroadcastManager.sendBroadcastSync(localIntent);
            // One sign-in per registration: after this the badge's tap sends "signNow" with no
            // receiver from this view until setType("type3") runs again.
            unRegisterLocalBroadcastReceiver();
        }
    }

    private void unRegisterLocalBroadcastReceiver() {

        // Skips the call when no "type3" registration has happened yet. The reference is not
        // cleared afterwards, so later calls unregister the same receiver again.
        if (localBroadcastManager != null && localReceiver != null) {
            localBroadcastManager.unregisterReceiver(localReceiver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters so the receiver does not keep getting "signNow" once this view has left the
        // screen.
        unRegisterLocalBroadcastReceiver();
    }


}
