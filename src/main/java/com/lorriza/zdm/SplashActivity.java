package com.lorriza.zdm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.http.ResponseData;
import com.lorriza.zdm.ui.mine.AdvertistMentActivity;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: asks the server for the launch advert, then shows it (AdvertistMentActivity,
 * extra json = the advert's datas) when it has a picture, else goes straight to the main
 * screen; also when the call fails.
 */
public class SplashActivity extends Activity {

    private static final String AD_URL = "https://www.shop.example/mobile/index.php?act=index&op=app_index_ad";

    /** Set once the next screen is opened, so a late second answer does nothing. */
    private boolean moved = false;

    /**
     * The server's advert decides the next screen. Success without a picture, a failed answer and
     * a network failure all lead to the main screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        WebRequestHelper.get(AD_URL, new MyAsyncHttpResponseHandler(this) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                String json = response.getJson();
                if (isSuccess && hasAdvertPicture(json)) {
                    Intent intent = new Intent(SplashActivity.this, AdvertistMentActivity.class);
                    intent.putExtra("json", json);
                    moveOn(intent);
                } else {
                    moveOn(new Intent(SplashActivity.this, MainFragmentManager.class));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                moveOn(new Intent(SplashActivity.this, MainFragmentManager.class));
            }
        });
    }

    /**
     * True when the advert datas name a picture (app_index_ad_pic).
     */
    private static boolean hasAdvertPicture(String json) {
        // A null or empty answer counts as no advert.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            // optString gives "" for a missing key, so an answer without app_index_ad_pic counts
            // as no picture. Text that isn't a JSON object throws and also counts as no picture.
            return !TextUtils.isEmpty(new JSONObject(json).optString("app_index_ad_pic"));
        } catch (JSONException e) {
            return false;
        }
    }

    private void moveOn(Intent intent) {
        // Both callbacks can reach this. Only the first call opens a screen, and nothing starts
        // once the splash is already finishing, for example after the user leaves with back.
        if (moved || isFinishing()) {
            return;
        }
        moved = true;
        startActivity(intent);
        finish();
    }
}
