/*
 * Renders the signed-in user's orders as a list in which each row is an order group with a payment
 * button, followed by one nested view per order, and under each order one nested view per
 * purchased item. getView binds a group row and calls initUIOrderList for each order.
 * initUIOrderList picks button labels and visibility from the order's flag strings. Its click
 * handlers then branch on the label text they find, so the labels set while binding decide what a
 * tap does. Taps either start another activity or go through loadingSaveOrderData or
 * getBRImageUrl, which post the login key and order id and react to the server's JSON reply.
 * setOrderLists must supply data before rows can be shown.
 */
package com.lorriza.zdm.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.OrderGoodsList;
import com.lorriza.zdm.bean.OrderGroupList;
import com.lorriza.zdm.bean.OrderList;
import com.lorriza.zdm.common.LoadDialog;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.custom.ClearDialog;
import com.lorriza.zdm.custom.OrderBRDialog;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ui.mine.CashierDeskActivity;
import com.lorriza.zdm.ui.mine.OrderDeliverDetailsActivity;
import com.lorriza.zdm.ui.mine.OrderDetailsActivity;
import com.lorriza.zdm.ui.mine.OrderExchangeActivity;
import com.lorriza.zdm.ui.mine.OrderExchangeControlDetailsActivity;
import com.lorriza.zdm.ui.type.EvaluateActivity;
import com.lorriza.zdm.ui.type.EvaluateAddActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter keeps the list reference passed to setOrderLists. Replacing the data does not call
 * notifyDataSetChanged, so the caller must do that.
 */
public class OrderGroupListViewAdapter extends BaseAdapter {

    /**
     * Provides the login key that is sent with every server request made from this adapter.
     */
    private MyShopApplication myApplication;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<OrderGroupList> orderLists;
    private AlertDialog menuDialog;
    private android.view.View menuView;
    /**
     * Set by the pay taps to the group at the tapped position and read right away to build the
     * cashier intent. Each tap overwrites it.
     */
    private OrderGroupList groupList2FU;


    /**
     * The application context must be a MyShopApplication, or the cast throws ClassCastException.
     */
    public OrderGroupListViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        myApplication = (MyShopApplication) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be attached before any data arrives.
        if (orderLists == null) {
            return 0;
        } else {
            return orderLists.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Nothing checks the bounds here, so position must stay below getCount().
        return orderLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is replaced or reordered.
        return position;
    }

    public ArrayList<OrderGroupList> getOrderLists() {
        return orderLists;
    }

    public void setOrderLists(ArrayList<OrderGroupList> orderLists) {
        this.orderLists = orderLists;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycles the group row through ViewHolder, but the nested order and goods views are
        // rebuilt on every bind.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listivew_order_item, null);
            holder = new ViewHolder();
            holder.linearLayoutFLag = (LinearLayout) convertView
                    .findViewById(R.id.linearLayoutFLag);
            holder.buttonFuKuan = (Button) convertView.findViewById(R.id.buttonFuKuan);
            holder.addViewID = (LinearLayout) convertView.findViewById(R.id.addViewID);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderGroupList orderGroupList = orderLists.get(position);


        // allPrice stays empty for "", "null" or "0", and otherwise holds the raw amount. The else
        // branch below replaces it with the formatted value.
        String allPrice = "";
        if ((orderGroupList.getPay_amount().equals("") || orderGroupList.getPay_amount().equals("null")) || orderGroupList.getPay_amount().equals("0")) {

        } else {
            allPrice = orderGroupList.getPay_amount();
        }


        // The amount is shown only for a non-zero amount. Otherwise the button shows the plain
        // label.
        if (orderGroupList.getPay_amount().equals("0") || orderGroupList.getPay_amount().equals("null") || orderGroupList.getPay_amount() == null) {
            holder.buttonFuKuan.setText("订单支付");
        } else {
            // Example: pay_amount "12.5" becomes "12.50", and the button shows the label with (¥
            // 12.50). An empty string is not caught by the test above, so it is parsed as "0.00"
            // and shown as ¥ 0.00. A non-numeric amount makes Double.parseDouble throw
            // NumberFormatException out of getView.
            String priceString = orderGroupList.getPay_amount() == null ? "0.00" : orderGroupList.getPay_amount();
            DecimalFormat df = new DecimalFormat("#0.00");
            allPrice = df.format(Double.parseDouble(priceString.equals("") ? "0.00" : priceString));
            holder.buttonFuKuan.setText("订单支付" + "(" + "¥ " + allPrice + ")");
        }


        // The listener is replaced on every bind, so a recycled button always pays for its current
        // position. It passes the raw pay_amount rather than the formatted allPrice.
        holder.buttonFuKuan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                groupList2FU = orderLists.get(position);
                context.startActivity(new Intent(context, CashierDeskActivity.class)
                        .putExtra("pay_sn", groupList2FU.getPay_sn()).putExtra("price", groupList2FU.getPay_amount()));
            }
        });

        // The container has to be cleared because a recycled convertView still holds the previous
        // group's order views, and new ones would stack below them.
        ArrayList<OrderList> orderNewLists = OrderList.newInstanceList(orderGroupList.getOrder_list());
        holder.addViewID.removeAllViews();
        for (int i = 0; i < orderNewLists.size(); i++) {
            OrderList orderList = orderNewLists.get(i);

            final View orderListView = inflater.inflate(R.layout.listivew_order2_item, null);

            // allPrice is handed down so that an order's "立即支付" button charges the group's
            // formatted total rather than the order's own amount.
            initUIOrderList(orderListView, orderList, position, allPrice);

            holder.addViewID.addView(orderListView);
        }

        return convertView;

    }


    /**
     * Caches the row's view lookups so recycled rows skip findViewById.
     */
    class ViewHolder {
        LinearLayout linearLayoutFLag;
        Button buttonFuKuan;
        LinearLayout addViewID;
    }


    /**
     * 二组订单列表
     *
     * @param orderListView
     * @param orderList
     * @param postion
     */
    public void initUIOrderList(final View orderListView, final OrderList orderList, final int postion, final String price) {
        // The view passed in is freshly inflated, so every visibility starts at the layout's
        // default, and each flag below only ever turns buttons on or relabels them, except the
        // take-code check.
        TextView textOrderAllPrice;
        TextView textOrderGoodsNum;
        TextView textOrderSuccess;
        TextView pickCodeTextView;
        TextView textPickType;
        TextView textView2;
        LinearLayout linearLayoutList;
        TextView textViewJDQTS;
        TextView deleteOrderText;
        TextView textViewJDQTS2;
        TextView ifTuikuang;
        TextView order_time;

        textOrderAllPrice = (TextView) orderListView.findViewById(R.id.textOrderAllPrice);
        pickCodeTextView = (TextView) orderListView.findViewById(R.id.pickcode);
        textPickType = (TextView) orderListView.findViewById(R.id.picktype);
        // These two buttons are held as TextView, which is enough because only their text and
        // click listeners are used.
        textView2 = (Button) orderListView.findViewById(R.id.trace_order);
        textViewJDQTS = (Button) orderListView.findViewById(R.id.sure_now);
        textOrderSuccess = (TextView) orderListView.findViewById(R.id.textOrderSuccess);
        linearLayoutList = (LinearLayout) orderListView.findViewById(R.id.addViewID);

        textOrderGoodsNum = (TextView) orderListView.findViewById(R.id.textOrderGoodsNum);
        deleteOrderText = (TextView) orderListView.findViewById(R.id.delete_order);
        textViewJDQTS2 = (TextView) orderListView.findViewById(R.id.return_order);
        ifTuikuang = (TextView) orderListView.findViewById(R.id.tv_tuikuan_ing);

        order_time = (TextView) orderListView.findViewById(R.id.order_time);


        // The view named order_time receives the store name, not a time.
        textOrderAllPrice.setText("¥" + orderList.getOrder_amount());
        order_time.setText(orderList.getStore_name());

        final ArrayList<OrderGoodsList> orderGoodsLists = OrderGoodsList.newInstanceList(orderList.getExtend_order_goods());
        // The item count is the number of entries parsed from extend_order_goods.
        String secondGoodsNumString = "共" + orderGoodsLists.size() + "件" + "   应付金额: ";

        textOrderGoodsNum.setText(secondGoodsNumString);
        // Order type "3" selects the store self-pickup label and any other value selects the
        // logistics label. The same "3" later keeps the logistics button hidden.
        if (orderList.getOrder_type().equals("3")) {
            textPickType.setText("取货方式：门店自提");
        } else {
            textPickType.setText("取货方式：物流配送");
        }
        // The pick-code link is visible only for the two state descriptions "待核销" and "待备货". Its
        // listener is attached either way.
        if (!(orderList.getState_desc().equals("待核销") || orderList.getState_desc().equals("待备货"))) {
            pickCodeTextView.setVisibility(View.GONE);
        } else {
            pickCodeTextView.setVisibility(View.VISIBLE);
            pickCodeTextView.setText("提货码");
        }
        pickCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBRImageUrl(orderList.getOrder_id());
            }
        });

        //显示按钮
        if (orderList.getIf_cancel().equals("true")) {
            // The flag checks run in order, and a later true flag overwrites an earlier label. On
            // textViewJDQTS, evaluation beats receive, which beats pay. On textView2, the
            // logistics label beats refund, which beats cancel.
            textView2.setVisibility(View.VISIBLE);
            textView2.setText("取消订单");
            textViewJDQTS.setVisibility(View.VISIBLE);
            textViewJDQTS.setText("立即支付");
        }

        if (orderList.getIf_receive().equals("true")) {
            textViewJDQTS.setVisibility(View.VISIBLE);
            textViewJDQTS.setText("确认收货");
        }


        if (orderList.getIf_lock().equals("true"))
            ifTuikuang.setVisibility(View.VISIBLE);

        if (orderList.getIf_evaluation().equals("true")) {
            textViewJDQTS.setVisibility(View.VISIBLE);
            textViewJDQTS.setText("评价");
        }

        if (orderList.getIf_refund_cancel().equals("true")) {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText("退款");
        }

        if (orderList.getIf_deliver().equals("true") && !orderList.getOrder_type().equals("3")) {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText("查看物流");
        }

        // Any take code longer than two characters hides textView2 whatever label it got above.
        // For example "AB" keeps it and "ABC" hides it.
        if (orderList.getTake_code() != null && orderList.getTake_code() != "" && orderList.getTake_code().length() > 2) {
            textView2.setVisibility(View.GONE);
        }

        // Only the state "已取消" reveals the delete link. An empty or null state hides the status
        // text.
        if (orderList.getState_desc() != null && !orderList.getState_desc().equals("")) {
            textOrderSuccess.setVisibility(View.VISIBLE);
            textOrderSuccess.setText(orderList.getState_desc());
            //已取消
            if (orderList.getState_desc().equals("已取消")) {
                deleteOrderText.setVisibility(View.VISIBLE);
                deleteOrderText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting takes a confirmation. The sure handler dismisses the dialog and
                        // posts the delete request only while the dialog is still showing.
                        final ClearDialog clearDialog = new ClearDialog(context);
                        clearDialog.show();
                        clearDialog.setContent("是否删除订单？");
                        clearDialog.setListern(new ClearDialog.OnClickResultListern() {
                            @Override
                            public void cancle() {
                                if (clearDialog != null && !clearDialog.isShowing()) {
                                    clearDialog.dismiss();
                                }
                            }

                            @Override
                            public void sure() {
                                if (clearDialog != null && clearDialog.isShowing()) {
                                    clearDialog.dismiss();
                                    loadingSaveOrderData("https://www.shop.example/mobile/index.php?act=member_order&op=order_delete", orderList.getOrder_id());
                                }
                            }
                        });
                    }
                });
            }
        } else {
            textOrderSuccess.setVisibility(View.GONE);
        }

        textViewJDQTS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the exact label set during binding, so any label string changed
                // above must be changed here too. A label that matches no branch does nothing.
                final String textString = textViewJDQTS.getText().toString();
                if (textString.equals("确认收货")) {
                    // Receipt is confirmed only through the positive button. The negative button
                    // has an empty handler, and the dialog closes on its own.
                    new AlertDialog.Builder(context)
                            .setTitle("操作提示")
                            .setMessage("请确认您已经收到商品")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    loadingSaveOrderData("https://www.shop.example/mobile/index.php?act=member_order&op=order_receive", orderList.getOrder_id());
                                }
                            }).create().show();
                } else if (textString.equals("评价")) {
                    Intent intent = new Intent(context, EvaluateActivity.class);
                    intent.putExtra("order_id", orderList.getOrder_id());
                    context.startActivity(intent);
                } else if (textString.equals("追加评价")) {
                    Intent intent = new Intent(context, EvaluateAddActivity.class);
                    intent.putExtra("order_id", orderList.getOrder_id());
                    context.startActivity(intent);
                } else if (textString.equals("立即支付")) {
                    // Uses the group position captured at bind time. The price extra is the
                    // group's formatted total, so a pay_amount of "0" or "null" sends an empty
                    // string.
                    groupList2FU = orderLists.get(postion);
                    Intent intent = new Intent(context, CashierDeskActivity.class);
                    intent.putExtra("pay_sn", groupList2FU.getPay_sn());
                    intent.putExtra("price", price);
                    context.startActivity(intent);
                }
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String textString = textView2.getText().toString();
                // Logistics returns early, and the cancel and refund branches match distinct
                // strings, so at most one branch runs per tap.
                if (textString.equals("查看物流")) {
                    Intent intent = new Intent(context, OrderDeliverDetailsActivity.class);
                    intent.putExtra("order_id", orderList.getOrder_id());
                    context.startActivity(intent);
                    return;
                }
                if (textString.equals("取消订单")) {
                    // Unlike delete and receive, cancelling posts at once, with no confirmation
                    // dialog.
                    loadingSaveOrderData("https://www.shop.example/mobile/index.php?act=member_order&op=order_cancel", orderList.getOrder_id());
                }
                if (textString.equals("退款")) {
                    Intent intent = new Intent(context, OrderExchangeActivity.class);
                    intent.putExtra("order_id", orderList.getOrder_id());
                    context.startActivity(intent);
                }
            }
        });


        // Goods views go into the container of the freshly inflated order view, so there is
        // nothing left over to clear.
        for (int i = 0; i < orderGoodsLists.size(); i++) {
            final OrderGoodsList orderGoodsList = orderGoodsLists.get(i);

            // Each item row gets two click targets. The whole row opens details with the take
            // code, while the name opens details with only the order id.
            final View goodsListview = inflater.inflate(R.layout.listivew_order_goods_item, null);
            linearLayoutList.addView(goodsListview);

            ImageView picImageView = (ImageView) goodsListview.findViewById(R.id.imageGoodsPic);
            TextView textGoodsName = (TextView) goodsListview.findViewById(R.id.textGoodsName);
            TextView textGoodsPrice = (TextView) goodsListview.findViewById(R.id.textGoodsPrice);
            TextView textGoodsNum = (TextView) goodsListview.findViewById(R.id.textGoodsNUM);
            final Button refund_info = (Button) goodsListview.findViewById(R.id.btn_refund_info);
            LinearLayout linear_info = (LinearLayout) goodsListview.findViewById(R.id.ll_good_item);
            linear_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("order_id", orderList.getOrder_id());
                    intent.putExtra("take_code", orderList.getTake_code());
                    context.startActivity(intent);
                }
            });
            TextView textGoodsSPec = (TextView) goodsListview.findViewById(R.id.textGoodsSPec);

            String finalOrderList = "";
            // An order-level refund_all takes precedence over per-item refunds and uses its refund
            // id for every item. Otherwise an item's own refund shows "查看退款" for type "1" and
            // "查看退货" for type "2". Any other type keeps the layout's text but still shows the
            // button.
            if (orderList.getRefund_all() != null) {
                refund_info.setVisibility(View.VISIBLE);
                finalOrderList = orderList.getRefund_all().getRefund_id();
                refund_info.setText("查看退款");
            } else if (orderGoodsList.getExtend_refund() != null) {
                refund_info.setVisibility(View.VISIBLE);
                if (orderGoodsList.getExtend_refund().getRefund_type().equals("1")) {
                    refund_info.setText("查看退款");
                } else
                if (orderGoodsList.getExtend_refund().getRefund_type().equals("2")) {
                    refund_info.setText("查看退货");
                }
                finalOrderList = orderGoodsList.getExtend_refund().getRefund_id();
            } else {
                refund_info.setVisibility(View.GONE);
            }
            // A final copy is needed so the anonymous listener can capture the chosen refund id.
            final String finalFinalOrderList = finalOrderList;
            refund_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderExchangeControlDetailsActivity.class);
                    // The "money" type is sent only for the exact "查看退款" label. Every other label
                    // sends "goods".
                    if (refund_info.getText().equals("查看退款")) {
                        intent.putExtra("type", "money");
                    } else {
                        intent.putExtra("type", "goods");
                    }

                    intent.putExtra("id", finalFinalOrderList);
                    context.startActivity(intent);
                }
            });

            textGoodsName.setText(orderGoodsList.getGoods_name());
            textGoodsPrice.setText("¥" + orderGoodsList.getGoods_price());
            textGoodsNum.setText("×" + orderGoodsList.getGoods_num());
            textGoodsName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("order_id", orderList.getOrder_id());
                    context.startActivity(intent);
                }
            });

            // A spec of "null" or "" hides the spec text. Otherwise the spec is shown with the
            // layout's default visibility.
            if ((orderGoodsList.getGoods_spec().equals("null") || orderGoodsList.getGoods_spec().equals(""))) {
                textGoodsSPec.setVisibility(View.GONE);
            } else {
                textGoodsSPec.setText(orderGoodsList.getGoods_spec());
            }

            // Image loading and the placeholder are left to MyImageLoader.
            MyImageLoader.displayPoewerDeafultListen(orderGoodsList.getGoods_image_url(), picImageView);

        }

    }


    /**
     * 提交订单操作请求，成功后发送广播
     */
    public void loadingSaveOrderData(String url, String orderID) {
        // The loading dialog is shown before the post and dismissed first thing in onResponse, so
        // every response closes it.
        LoadDialog.show(context);
        WebRequestHelper.post(url, RequestParamsPool.getOrderFinishParams(myApplication.getLoginKey(), orderID),
                new MyAsyncHttpResponseHandler(context) {
                    @Override
                    public void onResponse(int statusCode, Header[] headers,
                                           ResponseData responseString, boolean isSuccess) {
                        LoadDialog.dismiss(context);
                        // A successful response whose body is exactly "1" sends a broadcast with
                        // action "7". Any other successful body gives no feedback.
                        String result = responseString.getJson();
                        if (isSuccess) {
                            if (result.equals("1")) {
                                Intent intent = new Intent("7");
                                context.sendBroadcast(intent);
                            }

                        } else {
                            // On failure, the body's "error" field is shown as a toast. A non-JSON
                            // body or one without "error" ends in the catch, and the exception is
                            // only logged.
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String error = jsonObject.getString("error");
                                if (error != null)
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                });
    }

    /**
     * 提货码
     */
    private void getBRImageUrl(String order_id) {
        // Sends the same login-key and order-id parameters as the order actions and shows the same
        // loading dialog.
        LoadDialog.show(context);
        WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_order&op=order_verification_code",
                RequestParamsPool.getOrderFinishParams(myApplication.getLoginKey(), order_id),
                new MyAsyncHttpResponseHandler(context) {

                    @Override
                    public void onResponse(int statusCode, Header[] headers,
                                           ResponseData responseString, boolean isSuccess) {
                        LoadDialog.dismiss(context);
                        String result = responseString.getJson();
                        if (isSuccess) {
                            try {
                                // The image URL comes from the "verifyUrl" field. If that field is
                                // missing, JSONException skips the dialog and nothing is shown to
                                // the user.
                                JSONObject jsonObject = new JSONObject(result);
                                String imageUrl = jsonObject.getString("verifyUrl");
                                // A new dialog is built on every tap, and its sure handler is
                                // empty.
                                OrderBRDialog dialog = new OrderBRDialog(context);
                                dialog.setImage(imageUrl);
                                dialog.setListern(new OrderBRDialog.OnClickResultListern() {
                                    @Override
                                    public void sure() {
                                    }
                                });
                                dialog.show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Failure handling matches loadingSaveOrderData: the "error" field
                                // is shown as a toast, and a parse failure is only logged.
                                JSONObject jsonObject = new JSONObject(result);
                                String error = jsonObject.getString("error");
                                if (error != null)
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

}
