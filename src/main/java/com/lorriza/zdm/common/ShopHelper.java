package com.lorriza.zdm.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.TimeUtil;
import com.lorriza.zdm.R;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.service.TagAliasOperatorHelper;
import com.lorriza.zdm.ui.mine.LoginActivity;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Shared helpers of the screens: the login gate and the login itself, server error and message
 * toasts, small text conversions, pictures, the SMS button countdown, goods and cart actions.
 */
public class ShopHelper {

	/**
	 * True when a member is logged in (non-empty key). Otherwise opens the login screen and
	 * returns false, so the caller does nothing more.
	 */
	public static boolean isLogin(Context context, String key) {
		if (!TextUtils.isEmpty(key)) {
			return true;
		}
		// A null context falls back to the application, which takes the NEW_TASK flag below.
		Context from = context != null ? context : MyShopApplication.getContext();
		Intent intent = new Intent(from, LoginActivity.class);
		// startActivity from a non-Activity context throws unless FLAG_ACTIVITY_NEW_TASK is set.
		if (!(from instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		from.startActivity(intent);
		return false;
	}

	/**
	 * True when a member is logged in (non-empty key); shows nothing.
	 */
	public static boolean userIsLogin(Context context, String key) {
		return !TextUtils.isEmpty(key);
	}

	/**
	 * Toasts the error of a failed response: datas is {"error":"..."}; plain text is shown as it
	 * is, nothing readable as "请求失败".
	 */
	public static void showApiError(Context context, String json) {
		String message = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject obj = new JSONObject(json);
				// A missing "error" gives null here, which falls through to the default text.
				message = obj.optString("error", null);
			} catch (JSONException e) {
				// A body that is not JSON is shown as the message itself.
				message = json;
			}
		}
		// A JSON null error value reads back as the text "null" and is treated like a missing one.
		if (TextUtils.isEmpty(message) || message.equals("null")) {
			message = "请求失败";
		}
		showMessage(context, message);
	}

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * True when the text is a number greater than 0 ("3", "1.5"); false for 0, empty or not a
	 * number.
	 */
	public static boolean isThanZore(String number) {
		if (TextUtils.isEmpty(number)) {
			return false;
		}
		try {
			// trim lets " 3 " count. "0.00" and "-1" give false, "NaN" gives false (NaN > 0 is
			// false), and "Infinity" gives true.
			return Double.parseDouble(number.trim()) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * "" for null or the text "null", else the value.
	 */
	public static String isNullString(String value) {
		if (value == null || value.equals("null")) {
			return "";
		}
		return value;
	}

	/**
	 * Signs the member in with the datas of a login answer ({"key","username","userid"}): keeps
	 * key, name and id in the app, loads the profile, sets the push alias, connects the chat
	 * socket, puts the key into the web pages' cookies and broadcasts "2". The caller closes its
	 * screen.
	 */
	public static void login(Activity activity, MyShopApplication myApplication, String json) {
		if (TextUtils.isEmpty(json)) {
			showMessage(activity, "登录失败");
			return;
		}
		String key;
		String username;
		String userid;
		try {
			JSONObject obj = new JSONObject(json);
			// getString makes a missing key fail the login; a missing name or id becomes "".
			key = obj.getString("key");
			username = obj.optString("username");
			userid = obj.optString("userid");
		} catch (JSONException e) {
			e.printStackTrace();
			showMessage(activity, "登录失败");
			return;
		}
		// The key is stored before loadingUserInfo, whose answer is kept only while the key still
		// matches.
		myApplication.setLoginKey(key);
		myApplication.setUserName(username);
		myApplication.setMemberID(userid);
		myApplication.loadingUserInfo(key, userid);

		TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
		tagAliasBean.action = 2;
		tagAliasBean.isAliasAction = true;
		tagAliasBean.alias = userid;
		TagAliasOperatorHelper.getInstance().handleAction(activity, 100010, tagAliasBean);

		// connect() comes before UpDateUser, so the socket holds the emit until the connection is
		// up.
		myApplication.getmSocket().connect();
		myApplication.UpDateUser();

		CookieManager cm = CookieManager.getInstance();
		cm.setAcceptCookie(true);
		// These are the same cookies MyPinTuanWebview.init sets, so web pages opened later already
		// carry the key.
		cm.setCookie("https://www.shop.example/wap/", "key=" + key);
		cm.setCookie("https://www.shop.example/wap/", "app=1");

		// Sent last, so receivers find key, name and id already set in the application.
		activity.sendBroadcast(new Intent("2"));
	}

	/**
	 * Shows a goods picture.
	 */
	public static void loadImage(ImageView imageView, String url) {
		MyImageLoader.displayGoodImage(url, imageView);
	}

	/**
	 * Disables the SMS button and counts down on it ("60秒后重新获取"), then gives it back with
	 * its own text.
	 */
	public static void btnSmsCaptchaCountDown(final Activity activity, final Button button, final int seconds) {
		final CharSequence text = button.getText();
		button.setEnabled(false);
		// The total is in milliseconds as a long, with one tick each second.
		new CountDownTimer(seconds * 1000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Stops once the screen is closing; after cancel() onFinish never runs, so the
				// button is not given back.
				if (activity.isFinishing()) {
					cancel();
					return;
				}
				// Rounds up: 59,400 ms left shows 60, not 59.
				button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				button.setText(text);
				button.setEnabled(true);
			}
		}.start();
	}

	/**
	 * Opens the goods detail screen.
	 */
	public static void showGoods(Context context, String goodsId) {
		Intent intent = new Intent(context, GoodsDetailsActivity.class);
		intent.putExtra("goods_id", goodsId);
		// Same NEW_TASK rule as in isLogin, for non-Activity contexts.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * A price with two decimals, e.g. 12.5 as "12.50".
	 */
	public static String getPriceString(double price) {
		// Locale.CHINA keeps "." as the decimal mark; some locales would give "12,50".
		return String.format(Locale.CHINA, "%.2f", price);
	}

	/**
	 * A time stamp in seconds (as text) to "yyyy-MM-dd HH:mm"; other text comes back unchanged.
	 */
	public static String LongChagngeTime(String seconds) {
		if (TextUtils.isEmpty(seconds)) {
			return "";
		}
		try {
			// Seconds times 1000 gives milliseconds, e.g. 1500000000 s becomes 1,500,000,000,000
			// ms; the long multiply keeps it from overflowing.
			return TimeUtil.getStringByFormat(Long.parseLong(seconds.trim()) * 1000L, "yyyy-MM-dd HH:mm");
		} catch (NumberFormatException e) {
			// Text that is not a whole number, such as an already formatted date, comes back
			// unchanged.
			return seconds;
		}
	}

	/**
	 * Shows the member level a voucher needs (badge v1..v4); hidden when it needs none.
	 */
	public static void setVipLeave(ImageView imageView, String gradeLimit) {
		int res;
		// Null, "0", empty or anything other than "1" to "4" hides the badge.
		if ("1".equals(gradeLimit)) {
			res = R.drawable.v1;
		} else if ("2".equals(gradeLimit)) {
			res = R.drawable.v2;
		} else if ("3".equals(gradeLimit)) {
			res = R.drawable.v3;
		} else if ("4".equals(gradeLimit)) {
			res = R.drawable.v4;
		} else {
			imageView.setVisibility(View.GONE);
			return;
		}
		imageView.setImageResource(res);
		imageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Puts quantity pieces of the goods into the member's cart (act=member_cart&op=cart_add);
	 * on success toasts and broadcasts "22" (cart changed), else shows the server's error. Opens
	 * the login screen when logged out.
	 */
	public static void addCart(final Context context, MyShopApplication myApplication, String goodsId, int quantity, String shippingType, String chainId) {
		// When logged out, the login screen opens and no request is sent.
		if (!isLogin(context, myApplication.getLoginKey())) {
			return;
		}
		String url = "https://www.mall.example/mobile/index.php?act=member_cart&op=cart_add";
		WebRequestHelper.post(url,
				RequestParamsPool.getAddCarParams(goodsId, myApplication.getLoginKey(), String.valueOf(quantity), shippingType, chainId),
				new MyAsyncHttpResponseHandler(context) {
					@Override
					public void onResponse(int statusCode, Header[] headers, ResponseData responseData, boolean isSuccess) {
						if (isSuccess) {
							Toast.makeText(context, "添加购物车成功", Toast.LENGTH_SHORT).show();
							context.sendBroadcast(new Intent("22"));
						} else {
							showApiError(context, responseData.getJson());
						}
					}
				});
	}
}
