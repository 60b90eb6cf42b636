package com.lorriza.zdm.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 订单消息: the member's order messages, paged like the notice list (NoticeActivity), of the kind
 * order_type.
 */
public class OrderMessageActivity extends NoticeActivity {

    /**
     * With a null bundle the screen starts with no extras. Otherwise every extra of the bundle is
     * put on the intent.
     */
    public static void startActivityOrderMessage(Context mContext, Bundle bundle) {
        Intent intent = new Intent(mContext, OrderMessageActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }

    @Override
    protected String getMessageType() {
        return "order_type";
    }

    @Override
    protected String getHeaderTitle() {
        return "订单消息";
    }
}
