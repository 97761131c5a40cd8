/*
 * Lists topics as cards and opens TopicDetailsActivity for the tapped one. loadTopics runs from
 * onCreate and on pull-to-refresh. It clears the adapter, requests the topic list, and on success
 * replaces topicList and fills the adapter, so adapter positions index topicList in onItemClick.
 */
package com.milavia.yehou.main.station.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.dynamic.feed.DynamicsRequests;
import app.dynamic.adapter.CardListAdapter;
import app.net.bean.main.TopicInfo;
import app.dynamic.viewmodel.TypeFilter;
import app.net.ResponseList;
import app.util.JsonUtils;
import app.util.SystemInfo;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class TopicMoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout refreshLayout;
    public ImageView backButton;
    public LMRecyclerView recyclerView;
    public CardListAdapter adapter;
    /**
     * Replaced wholesale by each successful reply and kept in the same order as the adapter rows.
     */
    public List<TopicInfo>  topicList =  new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_more;
    }

    public static void launch(Activity activity) {
        if(null == activity) {
            return;
        }
        Intent it = new Intent(activity, TopicMoreActivity.class);
        activity.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        loadTopics(true);
    }

    public final void initViews() {
        CenteredDialog dialog = new CenteredDialog(this);
        refreshLayout = findViewById(R.id.station_refresh_layout);
        backButton = findViewById(R.id.station_back_button);
        backButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.topic_more_list);

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // Created here but attached to the list only in loadTopics' reply, once data has arrived.
        adapter = new CardListAdapter(this,this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.load_more_text_color);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.station_back_button:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores rapid repeated taps so only one details screen opens.
        if (SystemInfo.isFastClick()) return;
        TopicInfo topicInfo = topicList.get(position);
        // Type 0 hands over the whole TopicInfo, so the details screen fills its header without a
        // fetch and does not need topicId.
        TopicDetailsActivity.launch(this, topicInfo, 0, null);
    }

    @Override
    public void onRefresh() {
        loadTopics(true);
    }

    /**
     * bFresh only controls the spinner; the adapter is cleared in both cases. Both callers pass
     * true.
     */
    public final void loadTopics(boolean bFresh) {
        adapter.clear();
        adapter.notifyDataSetChanged();
        TypeFilter filter = new TypeFilter();
        filter.type = 0;
        if(bFresh) {
            if(refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
        }
        DynamicsRequests.getTopicList(filter).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> re) {
                // The spinner is hidden before the result check, so a failed request also ends it.
                if(refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if(re.resultCode != 1) {
                    ToastUtils2.showToast(re.resultStr);
                    return;
                }
                List<TopicInfo> list = JsonUtils.fromJsonList((String)re.data, TopicInfo.class);
                // The old list is not merged; the reply replaces it so positions stay aligned with
                // the adapter filled below.
                topicList = list;
                recyclerView.setAdapter(adapter);
                adapter.addAll(list);
            }
        });
    }
}
