package com.lorriza.zdm.ui.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorriza.zdm.BaseActivity;
import com.lorriza.zdm.R;
import com.lorriza.zdm.common.MyShopApplication;
import com.lorriza.zdm.ui.type.GoodsListFragmentManager;

import java.util.ArrayList;

/**
 * 搜索: type a keyword and open the list of goods matching it. The last searches are kept and can
 * be searched again with one tap.
 */
public class SearchActivity extends BaseActivity {

    private static final String PREFS_NAME = "search_history";
    private static final String KEY_HISTORY = "history";
    private static final int MAX_HISTORY = 10;

    private EditText etSearch;
    private TextView tvSearch;
    private ListView lvHistory;
    private TextView tvClearHistory;
    private View llHistory;
    private ArrayList<String> historyList = new ArrayList<String>();
    private ArrayAdapter<String> historyAdapter;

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
        lvHistory = (ListView) findViewById(R.id.lv_history);
        tvClearHistory = (TextView) findViewById(R.id.tv_clear_history);
        llHistory = findViewById(R.id.ll_history);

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
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        historyAdapter = new ArrayAdapter<String>(this, R.layout.item_search_history, R.id.tv_history, historyList);
        lvHistory.setAdapter(historyAdapter);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String keyword = historyList.get(position);
                etSearch.setText(keyword);
                search(keyword);
            }
        });
        tvClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyList.clear();
                saveHistory();
                showHistory();
            }
        });
        loadHistory();
        showHistory();
    }

    /**
     * Opens the goods list for keyword and remembers it; an empty keyword only asks for one.
     */
    public void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
            return;
        }
        historyList.remove(keyword);
        historyList.add(0, keyword);
        while (historyList.size() > MAX_HISTORY) {
            historyList.remove(historyList.size() - 1);
        }
        saveHistory();
        showHistory();

        Intent intent = new Intent(this, GoodsListFragmentManager.class);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    private void loadHistory() {
        historyList.clear();
        String saved = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString(KEY_HISTORY, "");
        if (!TextUtils.isEmpty(saved)) {
            for (String keyword : saved.split("\n")) {
                if (!TextUtils.isEmpty(keyword)) {
                    historyList.add(keyword);
                }
            }
        }
    }

    private void saveHistory() {
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString(KEY_HISTORY, TextUtils.join("\n", historyList));
        editor.apply();
    }

    private void showHistory() {
        historyAdapter.notifyDataSetChanged();
        llHistory.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
