/*
 * Starts a new asynchronous POI search on every edit of the keyword box and shows the latest
 * answer in a list. The query field is the only state these calls share. afterTextChanged replaces
 * it before each search, and onPoiSearched accepts a result only when its query equals it, so an
 * answer arriving out of order cannot overwrite a newer one. Clearing the box empties the list
 * without searching. Tapping a row returns that item as the result and closes the screen.
 */
package com.milavia.yehou.main.msg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.milavia.yehou.R;

import app.chat.adapter.PoiAdapter2;
import app.feature.base.BaseActivity;

/**
 * Keyword search for a place. The picked PoiItem goes back to MessageLocationSelectActivity
 * (request 2) under SEARCH_ADDRESS_KEY.
 */
public class SearchAddressActivity extends BaseActivity implements View.OnClickListener, TextWatcher,
        AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener {

    public EditText keywordEdit;
    public TextView cancelButton;
    public RecyclerView recyclerView;
    public PoiAdapter2 adapter;
    /**
     * The most recent query. Results for any other query are ignored.
     */
    public PoiSearch.Query query;

    public static void start(Activity activity) {
        // Request code 2 is the value the caller matches when the chosen place comes back.
        activity.startActivityForResult(new Intent(activity, SearchAddressActivity.class), 2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_address;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keywordEdit = findViewById(R.id.et_search);
        cancelButton = findViewById(R.id.tv_cancel);
        recyclerView = findViewById(R.id.rv_search);

        adapter = new PoiAdapter2(this, this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        recyclerView.setAdapter(adapter);

        keywordEdit.addTextChangedListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString().trim();
        adapter.setFilterText(keyword);
        // Blank or whitespace-only input clears the list and starts no search.
        if (TextUtils.isEmpty(keyword)) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // Passes empty city and category strings. Only the first page of up to 30 results is
        // requested, and no further pages are fetched.
        query = new PoiSearch.Query(keyword, "", "");
        query.setPageSize(30);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        // Answers to an older keyword are dropped.
        if (code != 1000 || poiResult == null || poiResult.getQuery() == null || !poiResult.getQuery().equals(query)) {
            return;
        }
        // Code 1000 is the only code treated as success, and on any other code the current list
        // stays as it is. Each accepted answer replaces the list rather than adding to it.
        adapter.clear();
        adapter.addAll(poiResult.getPois());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The PoiItem is parceled into the result intent. position indexes the adapter's current
        // list.
        intent.putExtra("SEARCH_ADDRESS_KEY", adapter.getItem(position));
        setResult(RESULT_OK, intent);
        finish();
    }
}
