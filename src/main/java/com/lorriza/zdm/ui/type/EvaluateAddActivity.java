/*
 * Reuses EvaluateActivity's load-and-save flow for a second comment per goods. The constructor
 * swaps the ops, list name and texts, and the two overrides change how a row is shown and how the
 * form is built. The rating bar and the anonymity box are hidden, and only comments are sent.
 */
package com.lorriza.zdm.ui.type;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.library.cache.MyImageLoader;
import com.lorriza.zdm.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 追加评价: adds a second comment to each review of an order (extra "order_id"), shown under the
 * first one; sent as goods[geval_id][comment]. Goods left blank get no added comment.
 */
public class EvaluateAddActivity extends EvaluateActivity {

    /**
     * The fields are set in the constructor, which runs before onCreate, so super.onCreate already
     * uses this title and loadGoods uses these ops.
     */
    public EvaluateAddActivity() {
        title = "追加评价";
        loadOp = "again";
        saveOp = "save_again";
        listName = "evaluate_goods";
        done = "追加评价成功";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The checkbox is hidden after the parent has bound it; putReviews below never reads it.
        findViewById(R.id.cb_anony).setVisibility(View.GONE);
    }

    @Override
    String showGoods(View row, JSONObject item) {
        MyImageLoader.displayDefaultImage(item.optString("geval_goodsimage"), (ImageView) row.findViewById(R.id.iv_goods));
        ((TextView) row.findViewById(R.id.tv_goods_name)).setText(item.optString("geval_goodsname"));
        ((TextView) row.findViewById(R.id.tv_old_comment)).setText("初次评价：" + item.optString("geval_content"));
        // Hidden because an added review carries only a comment, not a score.
        row.findViewById(R.id.rb_score).setVisibility(View.GONE);
        // The earlier review's geval_id becomes this row's key in the form.
        return item.optString("geval_id");
    }

    @Override
    boolean putReviews(HashMap<String, String> map) {
        // Blank comments are skipped, so those goods get nothing added.
        for (int i = 0; i < rows.size(); i++) {
            String comment = ((EditText) rows.get(i).findViewById(R.id.et_comment)).getText().toString().trim();
            if (!TextUtils.isEmpty(comment)) {
                map.put("goods[" + recIds.get(i) + "][comment]", comment);
            }
        }
        // The map arrives holding key and order_id from submit, so a size of 2 means no comment
        // was added. For example, three goods all left blank give a size of 2, a toast, and no
        // request.
        if (map.size() == 2) {
            Toast.makeText(this, "请填写追加评价", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
