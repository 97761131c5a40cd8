/*
 * Shows a paged list of dynamics for the city and dynamic carried in the launch intent, with
 * pull-to-refresh, load-more, publish and back buttons. onCreate wires the views, then initData
 * resets to page 1 and calls loadDynamics. loadDynamics observes the server response, keeps
 * dynamicList in step and hands each batch to showDynamics, which feeds the adapter and toggles
 * the empty view. RxBus events that this screen registers for reload the list after a delete or
 * flip a media item's collect flag in place. Row actions open a comment dialog or delete a
 * dynamic, and a successful delete posts the event that triggers the reload.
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

import com.google.android.material.appbar.AppBarLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.dynamic.feed.CityDynamicsRequest;
import app.dynamic.feed.DynamicsRequests;
import app.dynamic.data.DynamicInfo;
import app.dynamic.data.DynamicItem;
import app.dynamic.data.PraiseRequest;
import app.dynamic.data.StationMediaBean;
import app.dynamic.comment.CommentDialog;
import app.dynamic.adapter.DynamicListAdapter2;
import app.net.ResponseList;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.StatusBarUtils;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

//功能：动态-定位
public class DynamicLocationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener {

    public SwipeRefreshLayout refreshLayout;
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public DynamicListAdapter2 adapter;
    public ImageView backButton;
    public LMRecyclerView recyclerView;
    public ImageView publishButton;
    /**
     * Read again from the launch intent on every loadDynamics call; it supplies the city name,
     * city id and dynamics id for the request.
     */
    public DynamicItem dynamicItem;
    public TextView cityText;
    public LinearLayout emptyView;
    /**
     * Page number starting at 1: initData resets it to 1 and each load-more raises it before
     * loadDynamics reads it.
     */
    public int page = 1;
    /**
     * Rows asked for per request; showDynamics also compares each batch's size with it to decide
     * whether another page may exist.
     */
    public int pageSize = 10;
    /**
     * Restarted on page 1 and extended by later pages, matching the adapter's rows. It stays null
     * until the first successful response, and the event handlers and onItemClick index into it.
     */
    public List<DynamicInfo> dynamicList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_location;
    }

    /**
     * onCreate runs this before initData, because loadDynamics and showDynamics use cityText,
     * refreshLayout and the adapter set up here.
     */
    public final void initViews() {
        new CenteredDialog(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        toolbar = findViewById(com.luck.picture.lib.R.id.toolbar);
        backButton = (ImageView) findViewById(R.id.back_imageview);
        recyclerView = findViewById(R.id.recyclerView);
        publishButton = (ImageView) findViewById(R.id.publish_imageview);
        cityText = findViewById(R.id.city_textview);
        publishButton.setOnClickListener(DynamicLocationActivity.this);
        emptyView = findViewById(R.id.empty_layout);
        backButton.setOnClickListener(DynamicLocationActivity.this);
        refreshLayout.setColorSchemeResources(com.hyphenate.easecallkit.R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);
        adapter = new DynamicListAdapter2(this, this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.load_more_text_color);
        recyclerView.setAdapter(adapter);
        // Each load-more asks for the next page.
        recyclerView.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadDynamics();
            }
        });
    }

    /**
     * Builds the request from the intent's item and the current page. It shows the refresh spinner
     * until the response arrives, then merges the parsed rows into dynamicList before display.
     */
    public final void loadDynamics() {
        dynamicItem = (DynamicItem) getIntent().getSerializableExtra("dynamicItem");
        cityText.setText(dynamicItem.userInfo.getCityName());
        CityDynamicsRequest request = new CityDynamicsRequest();
        request.countOfPage = pageSize;
        request.page = page;
        request.dynamicsCityId = dynamicItem.userInfo.getCityId();
        request.dynamicsId = dynamicItem.dynamicInfo.getDynamicsId();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        // The LiveData is observed with this activity as owner, so a response arriving after the
        // screen is destroyed is not delivered.
        DynamicsRequests.getCityDynamics(request).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // Only result code 1 counts as success; any other code shows the server's message
                // and leaves both the list and the adapter untouched.
                if (response.resultCode != 1) {
                    ToastUtils2.showToast(response.resultStr);
                    return;
                }
                // response.data is parsed as a JSON array of DynamicInfo; a null parse result is
                // still passed on so showDynamics can show the empty view.
                List<DynamicInfo> lst = JsonUtils.fromJsonList((String)response.data, DynamicInfo.class);
                if (page == 1 || dynamicList == null) {
                    dynamicList = new ArrayList<>();
                }
                if (lst != null) {
                    dynamicList.addAll(lst);
                }
                // Only the new batch goes to the adapter, which appends it; on page 1 initData has
                // already cleared the adapter.
                showDynamics(lst);
            }
        });
    }

    /**
     * Null results and an empty first page both show the empty view and clear the adapter. An
     * empty later page only ends load-more.
     */
    public final void showDynamics(List<DynamicInfo> value) {
        if (value == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        if (value.size() == 0 && page == 1) {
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
        adapter.setFooterVisible(true);
        adapter.addAll(value);
        // A batch of fewer than pageSize rows turns load-more off with load state 3. Otherwise
        // load-more stays on with state 1.
        if (value.size() < pageSize) {
            // For example, with pageSize 10, a batch of 7 rows ends paging, while a batch of
            // exactly 10 allows one more request that may come back empty.
            recyclerView.setHasMore(false);
            adapter.setLoadState(3);
        } else {
            recyclerView.setHasMore(true);
            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shared by onCreate, pull-to-refresh and the delete event, so all three restart from page 1
     * with an empty adapter.
     */
    public final void initData() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadDynamics();
    }

    public final void initAppBar() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Turns the collapse distance into a fraction: offset -150 with a range of 300
                // gives 0.5, and the toolbar becomes half-transparent white.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                float dis = Math.abs(verticalOffset * 1.0f) / totalScrollRange;
                toolbar.setBackgroundColor(blendColor(Color.WHITE, dis));
            }
        });
    }

    /**
     * Keeps the red, green and blue of color1 and scales only its alpha: white (alpha 255) with
     * ratio 0.5 gives alpha 127, because the cast truncates 127.5.
     */
    public int blendColor(int color1, float ratio) {
        //build a color based on ratio value
        int r = Color.red(color1);
        int g = Color.green(color1);
        int b = Color.blue(color1);
        return Color.argb((int)(Color.alpha(color1) * ratio), r, g, b);//build color with new alpha
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_imageview:
                PublishClassActivity.start(this);
                break;
            case R.id.back_imageview:
                finish();
                break;
        }
    }

    /**
     * A null context is ignored. The item is stored under "dynamicItem", the key loadDynamics
     * reads back, so it must be serializable.
     */
    public static void start(Context context, DynamicItem dynamicItem) {
        if (context == null) {
            return;
        } else {
            Intent intent = new Intent(context, DynamicLocationActivity.class);
            intent.putExtra("dynamicItem", dynamicItem);
            context.startActivity(intent);
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarTranslucent(this, true);
        // Registering lets the @Subscribe methods below receive events; onDestroy unregisters to
        // match.
        RxBus.get().register(this);
        initViews();
        initData();
        initAppBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        StatusBarUtils.setStatusBarTranslucent(this, false);
    }

    /**
     * Reloads from page 1 whenever this tag is posted, including the post from deleteDynamic on
     * this screen. Exceptions are only logged.
     */
    @Subscribe(
            tags = {
                    @Tag("EVENT_DETEDLE_DYNAMIC")
            }
    )
    public void onEventDeteleNewDynamic(Boolean bCancel) {
        try {
            initData();
        } catch (Exception e) {
            LogUtils.logDebug("FragmentDynamic onEventDeteleNewDynamic occur excption:" + e.toString());
        }
    }

    /**
     * status.first is matched with equals against each row's dynamics id, and status.second
     * indexes that row's media list. If dynamicList is still null or the index is out of range,
     * the exception is caught and logged.
     */
    @Subscribe(
            tags = {
                    @Tag("EVENT_STATION_ADD_COLLECT")
            }
    )
    public void onEventMediaCollect(Pair<Boolean, Integer> status) {
        LogUtils.logDebug("DynamicLocationActivity onEventMediaCollect --- stationid:"
                + String.valueOf(status.first) + "mediaid:" + String.valueOf(status.second));
        try {
            if(adapter == null) return;

            // Only rows of type 1, which use getDynamic(), and type 4, which use dynamicVideo, are
            // searched; the first match sets collect status 1 and stops the loop.
            int index = -1;
            for(int i = 0; i < dynamicList.size(); i++){
                DynamicInfo info = dynamicList.get(i);
                if(info == null) continue;
                if(info.type == 1) {
                    if((info.getDynamic() != null)
                            &&info.getDynamic().getDynamicInfo().getDynamicsId().equals(status.first)) {
                        List<StationMediaBean> list = info.getDynamic().getDynamicInfo().getDynamicImageInfoList();
                        if((list != null) && (list.size() > 0))
                            list.get(status.second).setCollectStatus(1);
                        index = i;
                        break;
                    }
                }
                else if(info.type == 4){
                    if((info.dynamicVideo != null)
                    &&(info.dynamicVideo.dynamicInfo.getDynamicsId().equals(status.first))){
                        List<StationMediaBean> list = info.dynamicVideo.dynamicInfo.getDynamicImageInfoList();
                        if((list != null) && (list.size() > 0))
                            list.get(status.second).setCollectStatus(1);
                        index = i;
                        break;
                    }
                }
            }
            // Only the matched row is redrawn, and nothing is redrawn when no row matched.
            if(index >= 0)
                adapter.notifyItemChanged(index);
        } catch (Exception e) {
            LogUtils.logDebug("DynamicLocationActivity onEventMediaCollect occur excption:" + e.toString());
        }
    }

    /**
     * Mirror of onEventMediaCollect for the remove tag: the matched media item gets collect status
     * 0 instead of 1.
     */
    @Subscribe(
            tags = {
                    @Tag("EVENT_STATION_DEL_COLLECT")
            }
    )
    public void onEventMediaCollectDel(Pair<Boolean, Integer> status) {
        LogUtils.logDebug("DynamicLocationActivity onEventMediaCollectDel --- stationid:"
                + String.valueOf(status.first) + "mediaid:" + String.valueOf(status.second));
        try {
            if(adapter == null) return;

            int index = -1;
            for(int i = 0; i < dynamicList.size(); i++){
                DynamicInfo info = dynamicList.get(i);
                if(info == null) continue;
                if(info.type == 1) {
                    if((info.getDynamic() != null)
                            &&info.getDynamic().getDynamicInfo().getDynamicsId().equals(status.first)) {
                        List<StationMediaBean> list = info.getDynamic().getDynamicInfo().getDynamicImageInfoList();
                        if((list != null) && (list.size() > 0))
                            list.get(status.second).setCollectStatus(0);
                        index = i;
                        break;
                    }
                }
                else if(info.type == 4){
                    if((info.dynamicVideo != null)
                            &&(info.dynamicVideo.dynamicInfo.getDynamicsId().equals(status.first))){
                        List<StationMediaBean> list = info.dynamicVideo.dynamicInfo.getDynamicImageInfoList();
                        if((list != null) && (list.size() > 0))
                            list.get(status.second).setCollectStatus(0);
                        index = i;
                        break;
                    }
                }
            }
            if(index >= 0)
                adapter.notifyItemChanged(index);
        } catch (Exception e) {
            LogUtils.logDebug("DynamicLocationActivity onEventMediaCollectDel occur excption:" + e.toString());
        }
    }

    /**
     * The row action comes in the id argument: 0 opens a non-cancelable comment dialog for row i,
     * 1 deletes that row's dynamic, and other values do nothing. Row i is read from dynamicList,
     * so it must match the adapter position.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (((Long)l).intValue()) {
            case 0:
                CommentDialog dialog = CommentDialog.newInstance(dynamicList.get(i).dynamic);
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "DYNAMIC_TAG");
                break;
            case 1:
                DynamicItem item = dynamicList.get(i).dynamic;
                deleteDynamic(item);
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Sends a delete for the item's dynamics id. On failure it only shows the server message.
     */
    public final void deleteDynamic(DynamicItem dynamicItem) {
        PraiseRequest request = new PraiseRequest();
        request.setDynamicsId(dynamicItem.getDynamicInfo().getDynamicsId());
        DynamicsRequests.deleteDynamics(request).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (response.resultCode != 1) {
                    ToastUtils2.showToast(response.getResultStr());
                    return;
                }
                // Posting this tag reaches onEventDeteleNewDynamic here and in any other
                // registered subscriber, and that handler reloads the list.
                RxBus.get().post("EVENT_DETEDLE_DYNAMIC", true);
            }
        });
    }
}
