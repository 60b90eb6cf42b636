package com.lorriza.zdm.bracode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.ui.home.SubjectWebActivity;
import com.lorriza.zdm.ui.type.GoodsDetailsActivity;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫一扫: the scanner screen. The camera that reads the code is a device of its own and is not part
 * of this screen; a code read by it arrives in the intent extra {@link #EXTRA_RESULT} and is acted
 * on by {@link #handleDecode(String)}: a goods page link opens that goods, any other web address
 * opens as a page, and other text (a bar code) is searched for among the goods.
 */
public class CaptureActivity extends BaseActivity {

    public static final String EXTRA_RESULT = "result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setCommonHeader(getString(R.string.capture_title));

        // A screen opened without a result leaves the extra null. The empty check then keeps the
        // scanner open and waiting.
        String result = getIntent().getStringExtra(EXTRA_RESULT);
        if (!TextUtils.isEmpty(result)) {
            handleDecode(result);
        }
    }

    /**
     * When this activity is reused, a new code arrives here and not in onCreate, and getIntent
     * still holds the old one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String result = intent.getStringExtra(EXTRA_RESULT);
        if (!TextUtils.isEmpty(result)) {
            handleDecode(result);
        }
    }

    /**
     * Acts on a scanned code, then closes the scanner.
     */
    public void handleDecode(String result) {
        // Trimming drops the surrounding spaces or line breaks that a scan can carry. They would
        // otherwise defeat startsWith and spoil the search keyword.
        String code = result.trim();
        Intent intent;
        // The goods check comes first, so a web link that carries goods_id opens the goods, not a
        // page. For example, "...&goods_id=100#top" gives "100".
        Matcher goods = Pattern.compile("goods_id=([^&#]+)").matcher(code);
        if (goods.find()) {
            intent = new Intent(this, GoodsDetailsActivity.class);
            intent.putExtra("goods_id", goods.group(1));
        } else if (code.startsWith("http://") || code.startsWith("https://")) {
            intent = new Intent(this, SubjectWebActivity.class);
            intent.putExtra("data", code);
        } else {
            intent = new Intent(this, GoodsListFragmentManager.class);
            intent.putExtra("keyword", code);
        }
        startActivity(intent);
        // Finishing removes the scanner from the back stack, so Back returns to the screen that
        // opened it.
        finish();
    }
}
