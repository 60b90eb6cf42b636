/*
 * Shows a signed-in member's level page: avatar, nickname, current points against the next
 * threshold as a sized bar, point thresholds for levels 1 to 4, and a grid of privileges for a
 * chosen level. onCreate binds views in init and then getMemberArea posts the login key. Its
 * response stores the point strings and level in fields, selects that level through
 * setCurrerLeave, sizes the bar and fills in the thresholds. Selecting a level, from a tap on one
 * of five level icons or from that response, clears the shared arrayList and fetches that level's
 * privileges into it for the grid adapter. Tapping a grid item opens a dialog whose confirm button
 * requests that privilege through getLiBao.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.RequestParamsPool;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.library.toolbox.GsonUtils;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.adapter.MemberAreaAdapter;
import com.lorriza.zdm.bean.LiBaoBean;
import com.lorriza.zdm.bean.MemberGradeBean;
import com.lorriza.zdm.bean.MemberGradeListBean;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.custom.CommonTitleDialog;
import com.lorriza.zdm.http.ResponseData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberAraeActivity extends BaseActivity {
	public ImageView ivHead,ivLeave,ivCurrerLeave0,ivCurrerLeave1,ivCurrerLeave2,ivCurrerLeave3,ivCurrerLeave4;
	public TextView tvNickName,tvNow,tvTotalNow,tvNum0,tvNum1,tvNum2,tvNum3,tvNum4,tvLook;
	public String memberNextExppoint = null;
	public String memberExppoint = null;
	public String leave = "0"; //当前会员等级
	public String memberName = null;
	public RelativeLayout rlTotal,rlNowTotal;
	public int width;
	/**
	 * Ratio of next-level points to current points, set in setMemberInfo and used by getSize1 as
	 * the divisor of the full bar width.
	 */
	public double saxle;
	public int nowWith;
	public GridView gridView;
	public MemberAreaAdapter adapter;
	/**
	 * Filled by getHelpInfo and handed to the adapter, so a grid position indexes the same item
	 * here as in the grid.
	 */
	public ArrayList<LiBaoBean> arrayList = new ArrayList<LiBaoBean>();
	public MyShopApplication myApplication;
	public CommonTitleDialog mDialog =  null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_area);
		myApplication = (MyShopApplication) getApplicationContext();
		setCommonHeader("\u4f1a\u5458\u4e13\u533a");
		// init must run first, because the response to getMemberArea writes to the views and the
		// adapter that init creates.
		init();
		getMemberArea();
	}

	public void init(){
		ivHead = (ImageView) findViewById(R.id.iv_head);
		tvNickName = (TextView) findViewById(R.id.tv_nickname);
		ivLeave = (ImageView) findViewById(R.id.iv_leave);
		rlTotal = (RelativeLayout) findViewById(R.id.rl_total);
		rlNowTotal = (RelativeLayout) findViewById(R.id.rl_now_total);
		tvNow = (TextView) findViewById(R.id.tv_now);
		tvTotalNow = (TextView) findViewById(R.id.tv_total);
		tvNum0 = (TextView) findViewById(R.id.tv_num0);
		tvNum1 = (TextView) findViewById(R.id.tv_num1);
		tvNum2 = (TextView) findViewById(R.id.tv_num2);
		tvNum3 = (TextView) findViewById(R.id.tv_num3);
		tvNum4 = (TextView) findViewById(R.id.tv_num4);
		tvLook = (TextView) findViewById(R.id.tv_look);
		tvLook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MemberAraeActivity.this,MyGrowUpActivity.class);
				startActivity(intent);
			}
		});
		ivCurrerLeave0 = (ImageView) findViewById(R.id.iv_currer_leave0);
		ivCurrerLeave1 = (ImageView) findViewById(R.id.iv_currer_leave1);
		ivCurrerLeave2 = (ImageView) findViewById(R.id.iv_currer_leave2);
		ivCurrerLeave3 = (ImageView) findViewById(R.id.iv_currer_leave3);
		ivCurrerLeave4 = (ImageView) findViewById(R.id.iv_currer_leave4);

		ivCurrerLeave0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrerLeave("0");
			}
		});
		ivCurrerLeave1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrerLeave("1");
			}
		});
		ivCurrerLeave2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrerLeave("2");
			}
		});
		ivCurrerLeave3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrerLeave("3");
			}
		});
		ivCurrerLeave4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrerLeave("4");
			}
		});

		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				String content = arrayList.get(position).privilege_type_contents;
				mDialog = new CommonTitleDialog(MemberAraeActivity.this);
				mDialog.setTitle("\u7279\u6743\u8bf4\u660e");
				// The literal text "null" counts as empty, so a privilege whose description came
				// through as that string still shows the fallback text.
				if (TextUtils.isEmpty(content)||content.equals("null")) {
					mDialog.setContent("\u6682\u65e0\u8bf4\u660e");
				}else {
					mDialog.setContent(content);
				}
				mDialog.show();
				mDialog.setListern(new CommonTitleDialog.OnClickResultListern() {
					@Override
					public void cancle() {
						mDialog.dismiss();
					}

					@Override
					public void sure() {
						mDialog.dismiss();
						// position is final and captured, so confirming the dialog requests the
						// privilege id of the item that was clicked.
						getLiBao(arrayList.get(position).privilege_type_id);
					}
				});
			}
		});
		adapter = new MemberAreaAdapter(this);
		gridView.setAdapter(adapter);
	}


	public void setCurrerLeave(String leavePin){
		// Clearing and notifying at once empties the grid while the new level's request is
		// pending, so the old level's privileges are not shown under the new icon.
		arrayList.clear();
		adapter.notifyDataSetChanged();
		getHelpInfo(leavePin);
		// Each case marks its own icon as selected and resets the other four. An unmatched value,
		// such as "" from a missing level key, changes no icons, but the privilege request has
		// already been sent.
		switch (leavePin) {
		case "0":
			ivCurrerLeave0.setImageResource(R.drawable.xinshou_xuanzhong);
			ivCurrerLeave1.setImageResource(R.drawable.v1_huiyuan);
			ivCurrerLeave2.setImageResource(R.drawable.v2_huiyuan);
			ivCurrerLeave3.setImageResource(R.drawable.v3_huiyuan);
			ivCurrerLeave4.setImageResource(R.drawable.v4_huiyuan);
			ivLeave.setImageResource(R.drawable.v1);
			break;
		case "1":
			ivCurrerLeave1.setImageResource(R.drawable.v1_xuanzhong);
			ivCurrerLeave0.setImageResource(R.drawable.xinshou);
			ivCurrerLeave2.setImageResource(R.drawable.v2_huiyuan);
			ivCurrerLeave3.setImageResource(R.drawable.v3_huiyuan);
			ivCurrerLeave4.setImageResource(R.drawable.v4_huiyuan);
			ivLeave.setImageResource(R.drawable.v1);
			break;
		case "2":
			ivCurrerLeave2.setImageResource(R.drawable.v2_xuanzhong);
			ivCurrerLeave0.setImageResource(R.drawable.xinshou);
			ivCurrerLeave1.setImageResource(R.drawable.v1_huiyuan);
			ivCurrerLeave3.setImageResource(R.drawable.v3_huiyuan);
			ivCurrerLeave4.setImageResource(R.drawable.v4_huiyuan);
			ivLeave.setImageResource(R.drawable.v2);
			break;
		case "3":
			ivCurrerLeave3.setImageResource(R.drawable.v3_xuanzhong);
			ivCurrerLeave0.setImageResource(R.drawable.xinshou);
			ivCurrerLeave2.setImageResource(R.drawable.v2_huiyuan);
			ivCurrerLeave1.setImageResource(R.drawable.v1_huiyuan);
			ivCurrerLeave4.setImageResource(R.drawable.v4_huiyuan);
			ivLeave.setImageResource(R.drawable.v3);
			break;
		case "4":
			ivCurrerLeave4.setImageResource(R.drawable.v4_xuanzhong);
			ivCurrerLeave0.setImageResource(R.drawable.xinshou);
			ivCurrerLeave2.setImageResource(R.drawable.v2_huiyuan);
			ivCurrerLeave3.setImageResource(R.drawable.v3_huiyuan);
			ivCurrerLeave1.setImageResource(R.drawable.v1_huiyuan);
			ivLeave.setImageResource(R.drawable.v4);
			break;
		default:
			break;
		}
	}
	public void setMemberInfo(){
		tvNickName.setText(myApplication.getNickName());
		MyImageLoader.displayDefaultImage(myApplication.getMemberAvatar(), ivHead);
		tvTotalNow.setText("/"+memberNextExppoint);
		tvNow.setText(memberExppoint);
		// Double.valueOf throws NumberFormatException on an empty or non-numeric string, and
		// optString returns "" for a missing key, so a missing or non-numeric point field leaves
		// the bar unsized.
		try {
			// For example, next = 1000 and current = 250 give saxle = 4, and a 800 px bar then
			// gives a 200 px fill. A current value of "0" gives Infinity rather than an exception,
			// so the fill width becomes 0.
			saxle = Double.valueOf(memberNextExppoint)/Double.valueOf(memberExppoint);
			getSize1();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public void setMemberGrade(MemberGradeListBean bean){
		if (bean!=null) {
			if (bean.member_grade!=null&&bean.member_grade.size()>0) {
				for (int i = 0; i < bean.member_grade.size(); i++) {
					MemberGradeBean bean2 = bean.member_grade.get(i);
					// Entries for level "0" are skipped, so tvNum0 is never set here. Levels other
					// than "1" to "4" match no branch.
					if (bean2!=null&&!bean2.level.equals("0")) {
						if (bean2.level.equals("1")) {
							tvNum1.setText(bean2.exppoints);
						}else if (bean2.level.equals("2")) {
							tvNum2.setText(bean2.exppoints);
						}else if (bean2.level.equals("3")) {
							tvNum3.setText(bean2.exppoints);
						}else if (bean2.level.equals("4")) {
							tvNum4.setText(bean2.exppoints);
						}
					}
				}
			}
		}
	}

	// Sizes the progress bar to the share of the total width given by the current points
	private void getSize1() {
		// UNSPECIFIED lets rlTotal report its preferred width even before the first layout pass.
		// That measured width, not the width on screen, is the base for the fill.
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		rlTotal.measure(w, h);
		double widthT = rlTotal.getMeasuredWidth();
		// Dividing by the ratio is the same as full width times current/next. The cast to int
		// truncates, and NaN from a 0/0 ratio casts to 0.
		nowWith = (int) (widthT/saxle);
		// The height stays MATCH_PARENT. Only the width is replaced by the computed fill.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.width = nowWith;
		rlNowTotal.setLayoutParams(params);
	}


	public void getMemberArea(){
		WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_exppoints&op=exppoints", 
				RequestParamsPool.getLoginParams(myApplication.getLoginKey()),
				new MyAsyncHttpResponseHandler(this){

					@Override
					public void onResponse(int arg0,
							Header[] arg1, ResponseData aResponseData, boolean success) {
						try {
							// When the request fails, nothing is updated and the fields keep their
							// initial values, with leave staying "0".
							if (success) {
								String json = aResponseData.getJson();
								JSONObject object = new JSONObject(json);
								memberExppoint = object.optString("member_exppoints");
								memberNextExppoint = object.optString("member_exppoints_next");
								leave = object.optString("level");
								memberName = object.optString("member_name");
								// setCurrerLeave starts the privilege fetch for the member's own
								// level. setMemberInfo reads the fields assigned just above, so it
								// must come after them.
								setCurrerLeave(leave);
								setMemberInfo();
								// The same response is parsed again by Gson. Its member_grade list
								// supplies the per-level thresholds.
								MemberGradeListBean bean = GsonUtils.fromJson(object.toString(), MemberGradeListBean.class);
								setMemberGrade(bean);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
			
		});
	
	}

	public void getHelpInfo(String leave){
		WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_privilege&op=getPrivilegeList",
				RequestParamsPool.getVipLiBaoParams(myApplication.getLoginKey(),leave),
				new MyAsyncHttpResponseHandler(this){
					@Override
					public void onResponse(int arg0,
							Header[] arg1, ResponseData aResponseData,
							boolean success) {
						try {
							if (success) {
								String json = aResponseData.getJson();
								// The body is expected to be a top-level JSON array. Clearing
								// again keeps items from an earlier response from mixing with this
								// one.
								arrayList.clear();
								JSONArray jsonArray = new JSONArray(json);
									// For an empty array the adapter is not notified here.
									// setCurrerLeave has already cleared the list and notified, so
									// the grid stays empty.
									if (jsonArray.length()>0) {
									for (int i = 0; i < jsonArray.length(); i++) {	
										LiBaoBean bean = GsonUtils.fromJson(jsonArray.optJSONObject(i).toString(), LiBaoBean.class);
										arrayList.add(bean);
									}
									// The adapter receives the arrayList field itself, which the
									// click handler indexes by position.
									adapter.setArrayList(arrayList);
									adapter.notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
			
		});
	}
	public void getLiBao(String privilege){
		// The progress dialog is closed first thing in the callback, so it closes on success, on
		// failure and when parsing throws.
		showDialog();
		WebRequestHelper.post("https://www.shop.example/mobile/index.php?act=member_privilege&op=getPrivilege",
				RequestParamsPool.getLiBaoParams(myApplication.getLoginKey(),privilege),
				new MyAsyncHttpResponseHandler(this){
					@Override
					public void onResponse(int arg0,
							Header[] arg1, ResponseData aResponseData,
							boolean success) {
						dismissDialog();
						try {
							String json = aResponseData.getJson();
							if (success) {
								// On success the raw response body is shown as the message. On
								// failure the body's "error" field is shown instead. A failure
								// body that is not JSON throws, the exception is caught, and no
								// toast appears.
								Toast.makeText(MemberAraeActivity.this, json, Toast.LENGTH_LONG).show();
							}else {
								JSONObject jsonObject = new JSONObject(json);
								Toast.makeText(MemberAraeActivity.this, jsonObject.optString("error"), Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			
		});
	}
}
