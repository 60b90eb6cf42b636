package com.lorriza.zdm.common;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lorriza.library.cache.ImageCachePool;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm_new.utils.LogoutHelper;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The app: holds the session of the signed-in member (login key, member id, names, avatar) in
 * memory, the chat socket, and sets up the image loader at start. An empty login key means
 * logged out.
 */
public class MyShopApplication extends Application {

	/** The chat server of the shop; the socket connects on login and disconnects on logout. */
	private static final String SOCKET_URL = "https://www.shop.example";

	/**
	 * Set in onCreate; null until the application has been created.
	 */
	private static MyShopApplication instance;

	/**
	 * These fields start as "" and their setters turn null into "", so callers test them with
	 * TextUtils.isEmpty and never get null.
	 */
	private String loginKey = "";
	private String memberID = "";
	private String userName = "";
	private String nickName = "";
	private String memberAvatar = "";
	/** Automatic daily sign-in, "ON" or "OFF". */
	private String autoSign = "OFF";
	/** Day of the last sign-in, "yyyy-MM-dd". */
	private String signTime = "";
	/** Hot search word shown as the search hint; none is known until the server gives one. */
	private String searchHotName = "";

	private Socket mSocket;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so code run by the calls below can already use getInstance().
		instance = this;
		ImageCachePool.initImageLoader(this);
		// the receiver of the logout broadcast that the newer screens send
		LogoutHelper.registerLogoutReceiver(this);
		IO.Options options = new IO.Options();
		// With reconnection on, the socket client retries by itself after the connection drops.
		options.reconnection = true;
		// This only builds the socket; ShopHelper.login connects it.
		mSocket = IO.socket(URI.create(SOCKET_URL), options);
	}

	public static MyShopApplication getInstance() {
		return instance;
	}

	/**
	 * The application itself, as a Context.
	 */
	public static Context getContext() {
		return instance;
	}

	public String getLoginKey() {
		return loginKey;
	}

	public void setLoginKey(String loginKey) {
		this.loginKey = loginKey == null ? "" : loginKey;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID == null ? "" : memberID;
	}

	public void setUserName(String userName) {
		this.userName = userName == null ? "" : userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName == null ? "" : nickName;
	}

	public String getMemberAvatar() {
		return memberAvatar;
	}

	public void setMemberAvatar(String memberAvatar) {
		this.memberAvatar = memberAvatar == null ? "" : memberAvatar;
	}

	public String getAutoSign() {
		return autoSign;
	}

	public void setAutoSign(String autoSign) {
		// Null falls back to "OFF", the default, not to "".
		this.autoSign = autoSign == null ? "OFF" : autoSign;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime == null ? "" : signTime;
	}

	public String getSearchHotName() {
		return searchHotName;
	}

	public Socket getmSocket() {
		return mSocket;
	}

	/**
	 * Loads the member's profile (act=member_index) for the key and keeps the nickname (the user
	 * name when no nickname is set) and the avatar; then tells the chat socket when it is connected.
	 */
	public void loadingUserInfo(final String key, final String memberId) {
		if (TextUtils.isEmpty(key)) {
			return;
		}
		// The key is captured so the answer can be matched against the login key current when it
		// arrives.
		WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_index", RequestParamsPool.getLoginParams(key), new MyAsyncHttpResponseHandler(this) {
			@Override
			public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
				// A late answer for a member who has since logged out is dropped.
				if (!isSuccess || !key.equals(loginKey)) {
					return;
				}
				try {
					// getJSONObject throws when member_info is missing or not an object; the catch
					// then leaves the session unchanged.
					JSONObject info = new JSONObject(response.getJson()).getJSONObject("member_info");
					String nick = info.optString("member_nickname");
					// The text "null" counts as no nickname. The fallback is user_name, or
					// member_name when user_name is absent.
					if (TextUtils.isEmpty(nick) || nick.equals("null")) {
						nick = info.optString("user_name", info.optString("member_name"));
					}
					setNickName(nick);
					// When the answer has no avatar, the current one is kept.
					setMemberAvatar(info.optString("member_avatar", memberAvatar));
					// An id set at login wins; the profile fills it only when empty, with the
					// memberId argument as the fallback.
					if (TextUtils.isEmpty(memberID)) {
						setMemberID(info.optString("member_id", memberId));
					}
					// Only a connected socket is told here; login sends its own update right after
					// connecting.
					if (mSocket.connected()) {
						UpDateUser();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Tells the chat server who is on this socket: member id, name and avatar ("update_user").
	 * Sent once the socket is connected (queued until then); nothing when logged out.
	 */
	public void UpDateUser() {
		// Nothing is sent while logged out, or before onCreate has built the socket.
		if (TextUtils.isEmpty(loginKey) || mSocket == null) {
			return;
		}
		try {
			JSONObject user = new JSONObject();
			user.put("u_id", memberID);
			// The nickname comes first; the user name is used until the profile answer supplies a
			// nickname.
			user.put("u_name", TextUtils.isEmpty(nickName) ? userName : nickName);
			user.put("avatar", memberAvatar);
			mSocket.emit("update_user", user);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The requests the main screen starts with: refreshes the signed-in member's profile.
	 */
	public void setRequests() {
		if (!TextUtils.isEmpty(loginKey)) {
			loadingUserInfo(loginKey, memberID);
		}
	}
}
