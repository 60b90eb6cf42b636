/*
 * Splash advertisement screen that reads ad settings from the JSON string in the "json" extra,
 * shows the ad image and runs a five-second skip countdown on a TextView. Tapping skip, or letting
 * the countdown end, opens MainFragmentManager and finishes. Tapping the image opens the main
 * screen for locations "1" and "2" and opens AdvertistWebviewActivity with the ad URL for location
 * "3". The timer field is shared so that either tap can cancel the countdown.
 */
package com.lorriza.zdm.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.MainFragmentManager;
import com.lorriza.zdm.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertistMentActivity extends BaseActivity {
	
	public String json="";
	public ImageView imageView=null;
	public TextView textView=null;
	public CountDownTimer timer=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertistment);
		

		Intent intent = this.getIntent();
		if (intent != null) {
			json =  intent.getStringExtra("json");
		}
		
		init();
	
	}
	
	public void init(){
		imageView=(ImageView)findViewById(R.id.image);
		textView=(TextView)findViewById(R.id.splash_pages_next);
		try {
			// Malformed JSON skips the image click listener, but the countdown below still starts.
			final JSONObject obj = new JSONObject(json);
			String app_index_ad_pic = obj.optString("app_index_ad_pic");
			// optString returns an empty string for a missing key, so type is never null; a value
			// other than "1", "2" or "3" makes an image tap only cancel the countdown.
			final String type = obj.optString("app_index_ad_nav_location");
			MyImageLoader.displayDefaultImage(app_index_ad_pic, imageView);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancelling first stops onFinish from launching the main screen a second time
					// after this tap has already navigated.
					if (timer != null) {
						timer.cancel();
					}
					if (type.equals("1")) {
						Intent intent = new Intent();
						intent.setClass(AdvertistMentActivity.this, MainFragmentManager.class);
						startActivity(intent);
						finish();
					}else if (type.equals("2")) {
					
						Intent intent = new Intent(AdvertistMentActivity.this, MainFragmentManager.class);
						// Location "2" opens the main screen with a type extra of "3".
						intent.putExtra("type", "3");
						startActivity(intent);
						finish();
						
					}else if (type.equals("3")) {
						String app_index_ad_url = obj.optString("app_index_ad_url");
						Intent intent = new Intent(AdvertistMentActivity.this, AdvertistWebviewActivity.class);
						intent.putExtra("url",app_index_ad_url);
						startActivity(intent);
						finish();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		btnSmsCaptchaCountDown(textView,5);
	
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (timer != null) {
					timer.cancel();
				}
				textView.setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.setClass(AdvertistMentActivity.this, MainFragmentManager.class);
				startActivity(intent);
				finish();
			}
		});
		
	}
	
	
	public void btnSmsCaptchaCountDown(final TextView textView, final int seconds){
		
	timer=new CountDownTimer(seconds * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the whole seconds left minus one, clamped at zero: with 3500 ms left, 3500 /
			// 1000 = 3, minus 1 shows "2秒跳过"; under 1000 ms the result is -1 and 0 is shown.
			long j = millisUntilFinished / 1000 - 1;
			if (j < 0) {
				j = 0;
			}
			textView.setText(j + "秒跳过");

		}
		@Override
		public void onFinish() {
			textView.setVisibility(View.GONE);
			Intent intent = new Intent();
			intent.setClass(AdvertistMentActivity.this, MainFragmentManager.class);
			startActivity(intent);
			finish();
		}
	}.start();
	}
	
}
