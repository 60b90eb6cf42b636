/*
 * Binds a list of voucher beans into coupon rows for a RecyclerView, styling each row and choosing
 * its click behaviour from the mode string set by setType. Tapping the row's action image either
 * opens the main screen, or posts a claim or points-exchange request and notifies the
 * OnGetClickListern on success. Tapping the row body, when setIsUser(true) was called, returns
 * that voucher to the calling Activity as a result. The Context passed in must be an Activity
 * whose application object is a MyShopApplication, because both are cast without a check.
 */
package com.lorriza.zdm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.MainFragmentManager;
import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.VoucherGetBean;
import com.lorriza.zdm.common.LoadDialog;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SignCouponAdapter extends RecyclerView.Adapter {

	public List<VoucherGetBean> couponList;
	public OnGetClickListern onGetClickListern;

	/**
	 * Mode string compared on every bind and click; the empty default matches no branch, so rows
	 * keep the layout's own styling and taps do nothing. It must not be null, as every comparison
	 * calls type.equals.
	 */
	public String type = "";
	public Context context;
	/**
	 * When true, tapping a row body selects that voucher and closes the hosting Activity.
	 */
	public boolean isUser=false;
	/**
	 * Supplies the login key sent with the claim and exchange requests.
	 */
	private MyShopApplication myApplication;

	public SignCouponAdapter(Context context, List<VoucherGetBean> couponList) {
		this.context = context;
		this.couponList = couponList;
		// The cast throws ClassCastException unless the application class is MyShopApplication.
		myApplication = (MyShopApplication) context.getApplicationContext();
	}

	public void setOnGetClickListern(OnGetClickListern onGetClickListern) {
		this.onGetClickListern = onGetClickListern;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Inflated with a null parent, so the row's root layout parameters are not resolved
		// against the RecyclerView.
		LinearLayout msglayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.fragment_coupon_list, null);
		MyViewHolder holder = new MyViewHolder(msglayout);
		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		final MyViewHolder hoders = (MyViewHolder) holder;
		final VoucherGetBean bean = couponList.get(position);
		// Each mode sets the background, action image and condition badge; in "exchange" and "5"
		// the action image also depends on voucher_li_state, where "1" means the voucher can still
		// be taken.
		if (type.equals("1")) {
			hoders.llShowMain.setBackgroundResource(R.drawable.beijing_weishiyong);
			hoders.ivPlay.setImageResource(R.drawable.likeshiyong);
			hoders.tvType.setBackgroundResource(R.drawable.bg_coupon_condition_orange);
		} else if (type.equals("2")) {
			hoders.llShowMain.setBackgroundResource(R.drawable.beijing_hui);
			hoders.ivPlay.setImageResource(R.drawable.yishiyong);
			hoders.tvType.setBackgroundResource(R.drawable.bg_coupon_condition_gray);
		} else if (type.equals("3")) {
			hoders.llShowMain.setBackgroundResource(R.drawable.beijing_hui);
			hoders.ivPlay.setImageResource(R.drawable.yiguoqi);
			hoders.tvType.setBackgroundResource(R.drawable.bg_coupon_condition_gray);
		} else if (type.equals("exchange")) {
			hoders.llShowMain.setBackgroundResource(R.drawable.jifenyouhuiquan);
			if (bean.getVoucher_li_state() != null && bean.getVoucher_li_state().equals("1")) {
				hoders.ivPlay.setImageResource(R.drawable.icon_likeduihuan);
			} else {
				hoders.ivPlay.setImageResource(R.drawable.icon_yijingduihuan);
			}
			hoders.tvType.setBackgroundResource(R.drawable.bg_counpon_condition);
			hoders.tvJifen.setVisibility(View.VISIBLE);
			hoders.tvJifen.setText(bean.getVoucher_points() + "积分");
		} else if (type.equals("4")) {
			hoders.llShowMain.setBackgroundResource(R.drawable.beijing_hui);
			hoders.tvType.setBackgroundResource(R.drawable.bg_coupon_condition_gray);
			// Mode "4" hides the right-hand action area, so these rows have no visible action
			// image.
			hoders.viewRight.setVisibility(View.INVISIBLE);
			hoders.llRight.setVisibility(View.INVISIBLE);
		} else if (type.equals("5")) {
			hoders.llShowMain.setBackgroundResource(R.drawable.maiqianlingquan);
			if (bean.getVoucher_li_state() != null && bean.getVoucher_li_state().equals("1")) {
				hoders.ivPlay.setImageResource(R.drawable.likelingqu);
			} else {
				hoders.ivPlay.setImageResource(R.drawable.icon_yijingduihuan);
			}
			hoders.tvType.setBackgroundResource(R.drawable.bg_coupon_condition_red);
		}
		/**
		 * 等级优惠卷
		 */
		ShopHelper.setVipLeave(hoders.ivVipLeave, bean.getVoucher_mgradelimit());
		// 显示优惠卷金额
		hoders.tvMoney.setText((bean.getVoucher_price() == null ? "" : bean
				.getVoucher_price()));
		// 满减
		hoders.tvPlayCondation.setText("满"
				+ (bean.getVoucher_limit() == null ? "" : bean
						.getVoucher_limit()) + "元可用");
		// voucher_end_date is read as epoch seconds and multiplied by 1000 for Date; a null value
		// becomes "0" and shows the epoch day, while an empty or non-numeric value throws
		// NumberFormatException.
		SimpleDateFormat mere = new SimpleDateFormat("yyyy-MM-dd");
		String time = ("有效期至" + mere.format(new Date(Long.parseLong((bean
				.getVoucher_end_date() == null ? "0" : bean.getVoucher_end_date()))*1000)));
		hoders.tvPlayTime.setText(time);
		hoders.tvCouponExpain.setText(bean.getVoucher_title());
		String num = "";
		// Remaining count is total minus given out, e.g. total "100" and giveout "30" show 70; if
		// either is null or empty the count is left blank, and a non-numeric value throws
		// NumberFormatException.
		if (bean.getVoucher_total() != null&&!bean.getVoucher_total().equals("")&&bean.getVoucher_giveout()!=null&&!bean.getVoucher_giveout().equals("")) {
			num = (Integer.valueOf(bean.getVoucher_total())-Integer.valueOf(bean.getVoucher_giveout()))+"";
		}
		hoders.tvNum.setText("剩余" + num + "张");
		// The listener captures this row's bean, so it acts on the voucher bound at this position.
		hoders.ivPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type.equals("1")) {
					// Broadcasts an Intent with action "9" before starting MainFragmentManager,
					// then finishes the current Activity, which requires the context to be an
					// Activity.
					Intent intent = new Intent(context, MainFragmentManager.class);
					context.sendBroadcast(new Intent("9"));
					context.startActivity(intent);
					((Activity) context).finish();
				}
				// Only mode "5" vouchers whose state is "1" send the claim request; other states
				// ignore the tap.
				if (type.equals("5")&&bean.getVoucher_li_state() != null && bean.getVoucher_li_state().equals("1")) {
					LoadDialog.show(context);
					WebRequestHelper.post(
							"https://www.shop.example/mobile/index.php?act=member_voucher&op=getvoucher",
							RequestParamsPool.getCoupon(
									myApplication.getLoginKey(), bean.getVoucher_id()),
							new MyAsyncHttpResponseHandler(context) {

								@Override
								public void onResponse(int statusCode, Header[] headers,
										ResponseData responseBody, boolean isSuccess) {
									// The dialog is dismissed before the body is examined, so it
									// closes on every response that reaches this handler.
									LoadDialog.dismiss(context);
									String json = responseBody.getJson();
									JSONObject object;
									try {
										if (isSuccess) {
											// On success the raw response JSON is shown as the
											// toast text, and the listener lets the host reload
											// the list.
											Toast.makeText(context, json,
													Toast.LENGTH_SHORT).show();
											if (onGetClickListern != null)
												onGetClickListern.setListern();
										}else if (!TextUtils.isEmpty(json)) {
											// On failure a non-empty body is parsed as JSON and
											// its "error" field is shown; an empty body gets a
											// generic message.
											object = new JSONObject(json);
											Toast.makeText(context,
													object.optString("error"), Toast.LENGTH_SHORT)
													.show();

										} else {
											Toast.makeText(context, "请求失败",
													Toast.LENGTH_SHORT).show();
										}

									} catch (JSONException e) {
										// A body that is not valid JSON is only logged, so no
										// message is shown for it.
										e.printStackTrace();
									}

								}
							});
				}
				// Exchange mode posts the points-exchange request; responses are handled as in the
				// claim branch, but with long toasts for success and error.
				if (type.equals("exchange")) {
					if (bean.getVoucher_li_state() != null
							&& bean.getVoucher_li_state().equals("1")) {
						LoadDialog.show(context);
						WebRequestHelper.post(
								"https://www.shop.example/mobile/index.php?act=member_voucher&op=pointvoucher",
								RequestParamsPool.getPointChageCoupon(
										myApplication.getLoginKey(), bean.getVoucher_id()),
								new MyAsyncHttpResponseHandler(context) {

									@Override
									public void onResponse(int statusCode, Header[] headers,
											ResponseData responseBody, boolean isSuccess) {
										LoadDialog.dismiss(context);
										String json = responseBody.getJson();
										JSONObject object;
										try {
											if (isSuccess) {
												Toast.makeText(context, json,
														Toast.LENGTH_LONG).show();
												if (onGetClickListern != null)
													onGetClickListern.setListern();
											}else if (!TextUtils.isEmpty(json)) {
												object = new JSONObject(json);
												Toast.makeText(context,
														object.optString("error"),
														Toast.LENGTH_LONG).show();

											} else {
												Toast.makeText(context, "请求失败",
														Toast.LENGTH_SHORT).show();
											}

										} catch (JSONException e) {
											e.printStackTrace();
										}

									}
								});
					}

				}

			}

		});
		// The expand toggle is hidden on every row, so the detail panel opens only if the CheckBox
		// is checked from code.
		hoders.ivShowDetial.setVisibility(View.GONE);
		hoders.ivShowDetial
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton button,
							boolean isChecked) {
						// Checking shows the voucher description in the detail panel; unchecking
						// hides the panel but keeps the last text.
						if (isChecked) {
							hoders.llShowDetial.setVisibility(View.VISIBLE);
							hoders.ivShowDetial
									.setBackgroundResource(R.drawable.jiantou_xia);
							hoders.tvDetial.setText(bean.getVoucher_desc());
						} else {
							hoders.llShowDetial.setVisibility(View.GONE);
							hoders.ivShowDetial
									.setBackgroundResource(R.drawable.jiantou_shang);
						}
					}
				});
		//对选择优惠券
		hoders.llShowMain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Stores the bean under the "voucher" key as a Parcelable and finishes with result
				// code 7, so the caller must read that code and key.
				if(isUser){
					hoders.llShowMain.setBackgroundResource(R.drawable.manjianyouhuiquan);
					hoders.viewRight.setVisibility(View.INVISIBLE);
					hoders.llRight.setVisibility(View.INVISIBLE);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putParcelable("voucher", bean);
					intent.putExtras(bundle);
					((Activity)context).setResult(7, intent);
					((Activity)context).finish();
				}
				// Mode "4" rows show a toast instead; with isUser also true, both the selection
				// and the toast run.
				if(type.equals("4")){
					Toast.makeText(context, "代金券不能使用", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}

	@Override
	public int getItemCount() {
		// couponList must not be null, or this throws NullPointerException.
		return couponList.size();
	}

	/**
	 * Looks up each child view once per holder, so binding does not repeat findViewById calls.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView tvDetial, tvPlayCondation, tvMoney, tvNum, tvCouponExpain, tvPlayTime, tvType, tvJifen;
		public CheckBox ivShowDetial;
		public ImageView ivPlay;
		public LinearLayout llShowDetial, llShowMain;
		public ImageView ivVipLeave;
		public View viewRight;
		public LinearLayout llRight;
		

		public MyViewHolder(View view) {
			super(view);

			// 会员等级显示
			ivVipLeave = (ImageView) view.findViewById(R.id.iv_vip_leave);
			// 金额
			tvMoney = (TextView) view.findViewById(R.id.tv_money);
			// 金额使用条件
			tvPlayCondation = (TextView) view.findViewById(R.id.tv_play_condition);
			// 剩余张数
			tvNum = (TextView) view.findViewById(R.id.tv_num);
			// 优惠详情图标
			ivShowDetial = (CheckBox) view.findViewById(R.id.iv_show_detial);
			// 金额描述
			tvCouponExpain = (TextView) view.findViewById(R.id.tv_coupon_explain);
			// 优惠券状态
			tvType = (TextView) view.findViewById(R.id.tv_type);
			// 优惠卷有效期
			tvPlayTime = (TextView) view.findViewById(R.id.tv_play_time);
			//兑换积分灵区
			tvJifen = (TextView) view.findViewById(R.id.tv_jifen);
			// 去使用
			ivPlay = (ImageView) view.findViewById(R.id.iv_play);
			// 详细描述
			tvDetial = (TextView) view.findViewById(R.id.tv_detial);
			// 隐藏的详细描述
			llShowDetial = (LinearLayout) view.findViewById(R.id.ll_show_detial);
			// 主体布局
			llShowMain = (LinearLayout) view.findViewById(R.id.ll_show_main);
			
			// viewRight and llRight are the right-hand area that mode "4" and a selected row hide.
			viewRight = view.findViewById(R.id.view_right);
			
			llRight = (LinearLayout) view.findViewById(R.id.ll_right);
		}
	}

	/**
	 * Only swaps the reference; the caller must call a notify method for the RecyclerView to
	 * redraw.
	 */
	public void setCouponList(ArrayList<VoucherGetBean> couponList) {
		this.couponList = couponList;
	}

	/**
	 * Takes effect on the next bind and on taps of rows already shown, because the click listeners
	 * read the field when they run.
	 */
	public void setType(String type) {
		this.type = type;

	}
	public void setIsUser(boolean is){
		isUser=is;
	}
	/**
	 * Called after a claim or points exchange succeeds so the host can refresh its data.
	 */
	public interface OnGetClickListern {
		public void setListern();
	}
}
