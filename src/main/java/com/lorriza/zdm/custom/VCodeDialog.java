/*
 * Captcha dialog that requests a fresh key from the server, shows the image fetched for that key,
 * and passes the typed code together with the key to the listener on confirm. Tapping the image
 * repeats the fetch, which replaces the key and clears the input. The first fetch starts during
 * construction, before setListern can be called, so the listener is only needed once the user taps
 * a button.
 */
package com.lorriza.zdm.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.library.net.MyAsyncHttpResponseHandler;
import com.lorriza.library.net.WebRequestHelper;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.ShopHelper;
import com.lorriza.zdm.http.ResponseData;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VCodeDialog extends Dialog {

    public ImageView ivCode = null;
    public EditText etVCode = null;
    public TextView tvCancle = null;
    public TextView tvSure = null;
    public OnClickResultListern listern = null;
    /**
     * Empty until the first key response is parsed. It keeps its previous value if a later
     * response fails or lacks codekey.
     */
    public String codeKey = "";

    public void setListern(OnClickResultListern listern) {
        this.listern = listern;
    }

    public VCodeDialog(Context contex) {
        super(contex, R.style.MyProgressDialog);
        setContentView(R.layout.dialog_vcode_layout);
        init(contex);
    }

    public void init(final Context contex) {
        ivCode = (ImageView) findViewById(R.id.ivCode);
        ivCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSeccodeCode(contex);
            }
        });
        etVCode = (EditText) findViewById(R.id.etCode);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listern.cancleResult();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry shows a toast and never reaches the listener. The key sent is
                // whatever codeKey holds at the moment of the tap.
                if ( !etVCode.getText().toString().equals ( "" )) {
                    listern.sureResult ( etVCode.getText ().toString (), codeKey );
                } else {
                    Toast.makeText ( contex, "请输入验证码", Toast.LENGTH_LONG ).show ();
                }
            }
        });

        loadSeccodeCode(contex);
    }

    /**
     * 加载验证码
     */
    private void loadSeccodeCode(final Context context) {
        // Clearing first keeps input typed for the previous image from being confirmed against the
        // new key.
        etVCode.setText("");
        WebRequestHelper.get("https://www.shop-backend.example/mobile/index.php?act=seccode&op=makecodekey", new MyAsyncHttpResponseHandler(context) {
            @Override
            public void onResponse(int statusCode, Header[] headers, ResponseData response, boolean isSuccess) {
                String content = response.getJson();
                if (isSuccess) {
                    JSONObject jsonRoot = null;
                    try {
                        jsonRoot = new JSONObject(content);
                        // 把一个验证码key保存并传入图片访问链接中获取验证码
                        codeKey = jsonRoot.getString("codekey");
                        MyImageLoader.displayPoewerDeafultListen
                                (
                                        "https://www.shop-backend.example/mobile/index.php?act=seccode&op=makecode&k=" + codeKey,
                                        ivCode
                                );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a failed request the old image and key stay as they were, and only an
                    // error is shown.
                    ShopHelper.showApiError(context, content);
                }
            }
        });
    }


    public interface OnClickResultListern {
        void sureResult(String code, String codeKey);

        void cancleResult();
    }

}
