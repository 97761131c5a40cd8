/*
 * Shows one topic's header (name, title, read count, participant avatars and banner image) above a
 * paged list of dynamics filtered by that topic. With type 0 the header comes from the TopicInfo
 * passed in the intent; otherwise loadTopicDetail fetches it by topicId. loadDynamicList builds a
 * query from the current page and the user's city, appends the result to dynamicList and hands the
 * page to showDynamics. Refresh, initData and the delete event reset page to 1, and load-more
 * increments it. The activity is registered on RxBus from onCreate to onDestroy and receives
 * delete events, which reload the list, and collect events, which update one row in place.
 */
package com.milavia.yehou.main.station.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.CoverView;
import com.milavia.yehou.widget.LMRecyclerView;

import app.config.UserSession;
import app.chat.adapter.BorderedImageLoader;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.dynamic.data.DynamicInfo;
import app.dynamic.data.DynamicItem;
import app.dynamic.data.PraiseRequest;
import app.dynamic.data.QueryDynamicReq;
import app.dynamic.data.StationMediaBean;
import app.dynamic.feed.DynamicsRequests;
import app.dynamic.feed.TopicInfoRequest;
import app.dynamic.comment.CommentDialog;
import app.dynamic.adapter.DynamicListAdapter2;
import app.net.bean.main.TopicInfo;
import app.model.LocationInfo;
import app.net.ResponseList;
import app.util.CodeTables;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.StatusBarUtils;
import app.util.SystemInfo;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {
    public SwipeRefreshLayout refreshLayout;
    public ImageView publishButton;
    public ImageView backButton;
    public DynamicListAdapter2 adapter;
    public LMRecyclerView recyclerView;
    public List<DynamicInfo> dynamicList;
    public ImageView headerImage;
    public TextView topicView;
    public TextView titleView;
    public TextView readCountView;
    public CoverView coverView;
    public AppBarLayout appBarLayout;
    public Toolbar toolbar;
    /**
     * Used as the query id only when type is not 0; launch sends null for it from the topic list
     * screen.
     */
    public String topicId;
    /**
     * 0 means topicInfo arrived in the intent and must be non-null, because initViews and
     * loadDynamicList dereference it; any other value means the header is fetched by topicId.
     */
    public int type;
    public TopicInfo topicInfo;
    /**
     * 1-based page number sent with each list request; the page 1 checks in loadDynamicList and
     * showDynamics decide whether to restart or append.
     */
    public int page = 1;
    public int pageSize = 10;
    public String queryTopicId;

    public LinearLayout emptyView;
    public BorderedImageLoader<String> coverAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_details;
    }

    /**
     * A null context returns without starting anything. Callers pick the mode through type: 0 with
     * a TopicInfo, or another value with a topicId.
     */
    public static void launch(Context context, TopicInfo topicInfo, int type, String topicId) {
        if(context == null) {
            return;
        }
        Intent it = new Intent(context, TopicDetailsActivity.class);
        it.putExtra("topicInfo", topicInfo);
        it.putExtra("type", type);
        it.putExtra("topicId", topicId);
        context.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setStatusBarTranslucent(this, true);
        RxBus.get().register(this);

        // Order matters: initViews reads the intent extras and creates the adapter, and initData
        // then uses both through loadDynamicList.
        initViews();
        initData();
        initAppBarListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        StatusBarUtils.setStatusBarTranslucent(this, false);
    }
    public final void initViews() {
        CenteredDialog dialog = new CenteredDialog(this);
        refreshLayout = findViewById(R.id.station_refresh_layout);
        appBarLayout = findViewById(R.id.topic_app_bar);
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.station_back_button);
        recyclerView = findViewById(R.id.topic_dynamic_list);

        publishButton = findViewById(R.id.topic_publish_button);
        publishButton.setOnClickListener(this);

        topicView = findViewById(R.id.topic_name_text);
        titleView = findViewById(R.id.topic_title_text);

        emptyView = findViewById(R.id.topic_empty_layout);
        headerImage = findViewById(R.id.topic_header_image);
        readCountView = findViewById(R.id.topic_read_count);
        coverView = findViewById(R.id.topic_cover_view);

        backButton.setOnClickListener(this);
        refreshLayout.setColorSchemeResources(com.hyphenate.easecallkit.R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);

        adapter = new DynamicListAdapter2(this,this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.load_more_text_color);
        recyclerView.setAdapter(adapter);
        // Increments page before loading, so after page 1 the next request asks for page 2 and its
        // rows are appended.
        recyclerView.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadDynamicList();
            }
        });

        topicInfo = (TopicInfo)getIntent().getSerializableExtra("topicInfo");
        type = getIntent().getIntExtra("type", 0);
        topicId = getIntent().getStringExtra("topicId");
        // Type 0 fills the header at once from the serialized TopicInfo; any other type waits for
        // loadTopicDetail's network reply.
        if(type == 0) {
            topicView.setText("#" + topicInfo.topic + "#");
            titleView.setText(topicInfo.title);
            readCountView.setText("阅读" + topicInfo.readCount);
            // Loads each avatar URL with Glide bound to this activity, so pending loads follow the
            // activity's lifecycle.
            coverAdapter = new BorderedImageLoader<String>() {
                @Override
                public void loadImage(Context context, ImageView imageView, String url) {
                    Glide.with(TopicDetailsActivity.this).load(url).into(imageView);
                }
            };
            coverView.setAdapter(coverAdapter);
            coverView.setData(topicInfo.userHeaders);
            if(headerImage != null) {
                Glide.with(this).load(topicInfo.img).centerCrop().into(headerImage);
            }
        }

        else {
            loadTopicDetail();
        }
    }

    public final void initData() {
        // Clears the rows and resets page to 1, so the reply's page 1 branch rebuilds dynamicList
        // to match the empty adapter.
        adapter.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadDynamicList();
    }

    public final void initAppBarListener() {
        // Fades the toolbar to white as the app bar collapses: alpha is the absolute vertical
        // offset divided by the total scroll range, so an offset of -150 with a range of 300 gives
        // 0.5, and a fully collapsed bar gives 1.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //设置ToolBar背景颜色透明度
                float alpha = Math.abs(1f * verticalOffset) / (appBarLayout.getTotalScrollRange());
                toolbar.setBackgroundColor(withAlpha(Color.WHITE, alpha));
            }
        });
    }

    /**
     * Scales the colour's own alpha by the factor and keeps its RGB; for white (alpha 255) and 0.5
     * the result is 127, because the cast truncates 127.5.
     */
    public int withAlpha(int originalColor, float alpha) {
        int red = Color.red(originalColor);
        int green = Color.green(originalColor);
        int blue = Color.blue(originalColor);
        int alphaInt = (int) (Color.alpha(originalColor) * alpha);
        return Color.argb(alphaInt, red, green, blue);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.station_back_button:
                finish();
                break;
            case R.id.topic_publish_button:
                PublishClassActivity.start(this);
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter passes an action code in id instead of a row id: 0 opens the comment dialog
        // and 1 deletes the dynamic; other codes are ignored. position indexes dynamicList, which
        // holds the same rows as the adapter.
        int type = (int)id;
        switch (type) {
            case 0:
                CommentDialog dlg = CommentDialog.newInstance(dynamicList.get(position).dynamic);
                // Not cancelable, so it closes only through its own controls.
                dlg.setCancelable(false);
                dlg.show(getSupportFragmentManager(), "DYNAMIC_TAG");
                break;
            case 1:
                deleteDynamic(dynamicList.get(position).dynamic);
                break;
        }
    }

    /**
     * A resultCode other than 1 shows resultStr as a toast. On success, re.data is a JSON string
     * parsed into a local TopicInfo that is only passed to applyTopic; the field is not set, and
     * for this mode loadDynamicList uses topicId.
     */
    public final void loadTopicDetail() {
        TopicInfoRequest infoRequest = new TopicInfoRequest();
        infoRequest.topicId = topicId;
        DynamicsRequests.getTopicInfo(infoRequest).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> re) {
                if(re.resultCode != 1) {
                    ToastUtils2.showToast(re.resultStr);
                    return;
                }
                TopicInfo topicInfo = JsonUtils.fromJson((String)re.data, TopicInfo.class);
                applyTopic(topicInfo);
            }
        });
    }

    public final void loadDynamicList() {
        // The topic to query is read again on every call: the intent's TopicInfo in type 0,
        // otherwise the topicId extra.
        if(type == 0) {
            queryTopicId = topicInfo.topicId;
        }
        else {
            queryTopicId = topicId;
        }
        LocationInfo userCity = UserSession.getInstance().getSettings();
        QueryDynamicReq dynamic = new QueryDynamicReq();
        dynamic.setQueryType(4);
        // The city id is found by looking up the user's saved address among the values of
        // CodeTables.cityNames.
        dynamic.setCityId(SystemInfo.findKeyByValue(CodeTables.cityNames, userCity.getAddress()));
        dynamic.setPage(page);
        dynamic.setCountOfPage(pageSize);
        dynamic.setTopicId(queryTopicId);

        // The spinner shows for both refresh and load-more. The reply hides it before checking
        // resultCode, so a failure also stops it.
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        DynamicsRequests.getParkInfoList2(dynamic).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> re) {
                if(refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if(re.resultCode != 1) {
                    ToastUtils2.showToast(re.resultStr);
                    return;
                }
                List<DynamicInfo> list= JsonUtils.fromJsonList((String)re.data, DynamicInfo.class);
                // Restarted on page 1 and extended by later pages, matching the adapter's rows.
                // onItemClick and the collect handlers look rows up in this list by position.
                if (page == 1 || dynamicList == null) {
                    dynamicList = new ArrayList<>();
                }
                if (list != null) {
                    dynamicList.addAll(list);
                }
                // Only the new page is passed on; the adapter appends it to the rows it already
                // holds.
                showDynamics(list);
            }
        });
    }

    /**
     * Fills the header the same way as the type 0 branch of initViews, here from the topic fetched
     * by loadTopicDetail.
     */
    public final void applyTopic(TopicInfo topicInfo) {
        topicView.setText("#" + topicInfo.topic + "#");
        titleView.setText(topicInfo.title);
        readCountView.setText("阅读" + topicInfo.readCount);
        coverAdapter = new BorderedImageLoader<String>() {
            @Override
            public void loadImage(Context context, ImageView imageView, String url) {
                Glide.with(TopicDetailsActivity.this).load(url).into(imageView);
            }
        };
        coverView.setAdapter(coverAdapter);
        coverView.setData(topicInfo.userHeaders);
        if(headerImage != null) {
            Glide.with(this).load(topicInfo.img).centerCrop().into(headerImage);
        }
    }

    /**
     * A null list and an empty first page are handled the same way: the empty view is shown and
     * the adapter is cleared. An empty later page only ends load-more.
     */
    public final void showDynamics(List<DynamicInfo> list) {
        if (list == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        if (list.size() == 0 && page == 1) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }

        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        if (pageSize == 1) {
            adapter.clear();
        }

        // The footer is shown only once rows exist; initViews creates the adapter with it hidden.
        adapter.setFooterVisible(true);
        adapter.addAll(list);

        // Fewer than pageSize items stops further load-more calls and sets load state 3. Otherwise
        // load-more stays enabled with state 1.
        if (list.size() < pageSize) {
            recyclerView.setHasMore(false);
            adapter.setLoadState(3);
        } else {
            recyclerView.setHasMore(true);
            adapter.setLoadState(1);
        }
        // One full redraw after the rows and load state change covers both the appended rows and
        // the footer.
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends only the dynamic's id. On success it posts EVENT_DETEDLE_DYNAMIC on RxBus, which this
     * activity's own subscriber receives, and that reloads the list from page 1.
     */
    public final void deleteDynamic(DynamicItem dynamicInfo) {
        PraiseRequest req = new PraiseRequest();
        req.setDynamicsId(dynamicInfo.getDynamicInfo().getDynamicsId());
        DynamicsRequests.deleteDynamics(req).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> re) {
                if(re.resultCode != 1) {
                    ToastUtils2.showToast(re.getResultStr());
                    return;
                }

                RxBus.get().post("EVENT_DETEDLE_DYNAMIC", true);
            }
        });
    }

    @Subscribe(tags = {
            @Tag("EVENT_DETEDLE_DYNAMIC")
    })
    public void onEventDeteleNewDynamic(Boolean bValue) {
        try {
            initData();
        } catch (Exception e) {
            LogUtils.logDebug("FragmentDynamic onEventDeteleNewDynamic occur excption:" + e.toString());
        }
    }

    @Subscribe(tags = {
            @Tag("EVENT_STATION_ADD_COLLECT")
    })
    public void onEventMediaCollect(Pair<Boolean, Integer> pair) {

        LogUtils.logDebug("TopicDetailActivity onEventMediaCollect --- stationid:"+pair.first + "mediaid:" +pair.second);

        try {
            int pos = -1;
            // With no adapter there is nothing to redraw, so the event is dropped.
            if(null == adapter    )
            {
                return;
            }
            for (int i = 0; i < dynamicList.size(); i++) {
                DynamicInfo comment = dynamicList.get(i);
                if(null == comment )
                {
                    continue;
                }
                //进行收藏和删除收藏时，需要将收藏状态重新赋奖
                if(comment.type == 1) {
                    DynamicItem dy = comment.getDynamic();
                    if(null != dy && dy.getDynamicInfo().getDynamicsId().equals(pair.first)) {      // 该动态的图片添加到收藏站

                        List<StationMediaBean> mediaBeans = dy.getDynamicInfo().getDynamicImageInfoList();
                        // A matching dynamic with no images still records pos, so its row is
                        // redrawn without any status change.
                        if(null != mediaBeans && mediaBeans.size()>0)
                        {
                            StationMediaBean  media = mediaBeans.get(pair.second);
                            media.setCollectStatus(1);
                        }
                        pos = i;
                        break;
                    }
                }
                else if(comment.type == 4)
                {
                    if(null == comment.dynamicVideo)
                    {
                        continue;
                    }
                    if( comment.dynamicVideo.dynamicInfo.getDynamicsId().equals(pair.first)) {      // 该动态的图片添加到收藏站

                        List<StationMediaBean> mediaBeans = comment.dynamicVideo.dynamicInfo.getDynamicImageInfoList();
                        if(null != mediaBeans && mediaBeans.size()>0)
                        {
                            StationMediaBean  media = mediaBeans.get(pair.second);
                            media.setCollectStatus(1);
                        }
                        pos = i;
                        break;
                    }
                }


            }
            // pos stays -1 when no row matched, for example after the list was reloaded, and then
            // nothing is redrawn.
            if(pos >= 0) {
                adapter.notifyItemChanged(pos);
            }
        } catch (Exception e) {
            LogUtils.logDebug("TopicDetailActivity onEventMediaCollect occur excption:" + e.toString());
        }
    }

    @Subscribe(tags = {
            @Tag("EVENT_STATION_DEL_COLLECT")
    } )
    public void onEventMediaCollectDel(Pair<Boolean, Integer> pair) {


        LogUtils.logDebug("onEventMediaCollectDel --- stationid:"+pair.first + "mediaid:" +pair.second);
        try {
            int pos = -1;
            if(null == adapter)
            {
                return;
            }
            for (int i = 0; i < dynamicList.size(); i++) {
                DynamicInfo comment = dynamicList.get(i);
                if(null == comment )
                {
                    continue;
                }
                //进行收藏和删除收藏时，需要将收藏状态重新赋奖
                if(comment.type == 1) {
                    DynamicItem dy = comment.getDynamic();
                    if(null != dy && dy.getDynamicInfo().getDynamicsId().equals(pair.first)) {

                        List<StationMediaBean> mediaBeans = dy.getDynamicInfo().getDynamicImageInfoList();
                        if(null != mediaBeans && mediaBeans.size()>0)
                        {
                            StationMediaBean  media = mediaBeans.get(pair.second);
                            media.setCollectStatus(0);
                        }
                        pos = i;
                        break;
                    }
                }
                else if(comment.type == 4)
                {
                    // A type 4 row without video data cannot hold the id, so it is skipped.
                    if(null == comment.dynamicVideo)
                    {
                        continue;
                    }
                    if( comment.dynamicVideo.dynamicInfo.getDynamicsId().equals(pair.first)) {

                        List<StationMediaBean> mediaBeans = comment.dynamicVideo.dynamicInfo.getDynamicImageInfoList();
                        if(null != mediaBeans && mediaBeans.size()>0)
                        {
                            StationMediaBean  media = mediaBeans.get(pair.second);
                            media.setCollectStatus(0);
                        }
                        pos = i;
                        break;
                    }
                }


            }
            // Redraws only the matched row; no match leaves the list untouched.
            if(pos >= 0) {
                adapter.notifyItemChanged(pos);
            }
        } catch (Exception e) {
            LogUtils.logDebug("FragmentDynamic onEventMediaCollectDel occur excption:" + e.toString());
        }
    }

}
