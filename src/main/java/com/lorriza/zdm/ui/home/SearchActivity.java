/*
 * Search screen that takes the keyword from the text field, trimmed, when the user presses the
 * search button or the keyboard's search action. search then opens GoodsListFragmentManager with
 * that keyword as the "keyword" extra.
 */
package com.lorriza.zdm.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;

/**
 * 搜索: type a keyword and open the list of goods matching it.
 */
public class SearchActivity extends BaseActivity {

    private EditText etSearch;
    private TextView tvSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSearch = (EditText) findViewById(R.id.etSearch);
        tvSearch = (TextView) findViewById(R.id.tv_sousuo);

        // The application's hot search name is only a hint, not text in the field, so an empty
        // field is still refused by search rather than searching for the hint.
        String hotName = ((MyShopApplication) getApplicationContext()).getSearchHotName();
        if (!TextUtils.isEmpty(hotName)) {
            etSearch.setHint(hotName);
        }

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etSearch.getText().toString().trim());
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here; returning false for other
                // actions lets the field treat them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Opens the goods list for keyword; an empty keyword only asks for one.
     */
    public void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, GoodsListFragmentManager.class);
        // The keyword travels as a string extra. This screen is not finished, so it stays on the
        // back stack beneath the goods list.
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }
}
