/*
 * Shows a paged list of the user's collected entries of one collect type, loaded from the server,
 * with pull-to-refresh and load-more. newInstance stores the type in the arguments, and
 * onCreateView runs bindViews, which reads it back and wires the adapter and listeners.
 * onCreateView then calls initData, which resets to page 1 and calls fetchPage. fetchPage sends
 * the type, page and page size, parses a successful reply into UserProfile rows and passes them to
 * showList, which replaces or appends rows depending on the page. The page counter is shared
 * state: load-more raises it, and initData resets it after a refresh or a cancelled collect.
 */
package app.feature.park.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.adapter.SearchAdapter;
import app.base.ui.BaseFragment;
import app.dynamic.data.UserProfile;
import app.dynamic.feed.CollectAddRequest;
import app.dynamic.feed.CollectListRequest;
import app.dynamic.feed.DynamicsRequests;
import app.config.UserSession;
import app.net.ResponseList;
import app.ui.widget.IconToast;
import app.util.JsonUtils;
import app.util.NetworkUtil;
import app.util.ToastUtils2;
import androidx.lifecycle.Observer;

import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.MyCollectAlbumActivity;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.widget.LMRecyclerView;

import java.util.List;

/**
 * 我的收藏列表
 */
public class CollectListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    public LMRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout emptyView;
    public SearchAdapter adapter;
    /**
     * One-based page number sent with each list request; showList treats page 1 as a replacement
     * and any higher page as an append.
     */
    public int page = 1;
    /**
     * Sent as countOfPage in each list request.
     */
    public int pageSize = 20;
    /**
     * Read from the arguments in bindViews and left at 0 if the key is absent; it is sent with
     * both the list request and the delete request.
     */
    public int collectType;
    public String collectId;
    public UserProfile selectedItem;



    // 数据初始化
    public final void initData() {
        // The adapter is emptied and redrawn before refetching, so old rows vanish at once;
        // resetting page to 1 makes showList replace rows rather than append them.
        adapter.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        fetchPage(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_collect_list, null);

        // bindViews must run before initData, since fetchPage relies on the adapter, views and
        // collectType that it sets up.
        bindViews(view);

        initData();

        // A clickable root consumes touches on its blank area so they do not pass through to views
        // beneath the fragment.
        view.setClickable(true);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The long argument is read as an action code rather than a row id: 1 cancels the collect,
        // 2 opens the album screen, 3 opens the detail screen and 4 opens a chat; other codes do
        // nothing.
        int id = ((int)l);

        switch (id) {
            case 1:

                collectId = adapter.getItem(position).collectId;
                cancelCollect(collectId);
                break;

            case 2:

                selectedItem = adapter.getItem(position);

                MyCollectAlbumActivity.start(getActivity(), selectedItem, position);
                break;

            case 3:

                DetailActivity.start(getActivity(), adapter.getItem(position).imuserId, 0);
                break;

            case 4:

                // Chat is refused when the row's gender equals the signed-in user's gender; the
                // toast is shown and the method returns before the chat screen opens.
                if (adapter.getItem(position).gender == UserSession.getInstance().getUserInfo().getGender()) {
                    IconToast.makeText(getActivity(), R.string.not_chat_with_same_sex).show();
                    return;
                }

                MessageHxUserActivity.start(getActivity(), adapter.getItem(position).imuserId);

                break;

            default:
                break;
        }
    }

    /**
     * Sends a delete for the given id under the current collectType; on resultCode 1 it toasts and
     * reloads the list from page 1 through initData, otherwise it shows the server's message.
     */
    public final void cancelCollect(String collectId) {

        CollectAddRequest collectAddRequest = new CollectAddRequest();
        collectAddRequest.collectType = collectType;
        collectAddRequest.collectId = collectId;

        // This observer's owner is the fragment itself, while fetchPage observes with the view's
        // lifecycle owner.
        DynamicsRequests.deleteCollect(collectAddRequest)
                .observe(this, new Observer<ResponseList<Object>>() {
                    @Override
                    public void onChanged(ResponseList<Object> response) {
                        // reload data
                        if (response.resultCode == 1) {

                            ToastUtils2.showToast("取消收藏");

                            initData();

                        } else {
                            ToastUtils2.showToast(response.resultStr);
                        }
                    }
                });
    }


    @Override
    public void onRefresh() {

        // A pull-to-refresh discards all loaded rows and reloads from page 1.
        initData();
    }

    /**
     * 新的实例
     *
     * @return the fragment instance
     */
    public static CollectListFragment newInstance(int collectType) {

        CollectListFragment fragment = new CollectListFragment();

        Bundle bundle = new Bundle();
        // The type is kept in the arguments bundle so bindViews can read it back, including after
        // the fragment is recreated.
        bundle.putInt("COLLECT_TYPE", collectType);
        fragment.setArguments(bundle);

        return fragment;

    }

    /**
     * Binds views.
     *
     * @param view the view
     */
    public final void bindViews(View view) {

        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("COLLECT_TYPE")) {
                collectType = bundle.getInt("COLLECT_TYPE");
            }
        }

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_list_view);

        // RecyclerView
        recyclerView = (LMRecyclerView) view.findViewById(R.id.list);

        // Header and footer start hidden; showList turns the footer on once rows arrive.
        adapter = new SearchAdapter(getActivity(), this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.load_more_text_color);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request so the reply is appended as the next
                // page.
                page++;
                fetchPage(true);
            }
        });
    }


    /**
     * 已收藏用户 列表
     *
     * @param showProgress 是否显示进度条
     */
    public final void fetchPage(boolean showProgress) {



        // Without a network the method returns early. The refresh indicator, which a pull may have
        // turned on, is cleared.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastResId(R.string.error_network_unavailable);
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }

        // Every call in this class passes true, so a fetch always switches the refresh indicator
        // on.
        if (showProgress && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }

        CollectListRequest collectListRequest = new CollectListRequest();
        collectListRequest.collectType = collectType;
        collectListRequest.countOfPage = pageSize;
        collectListRequest.page = page;

        DynamicsRequests.getCollectList(collectListRequest)
                .observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
                    @Override
                    public void onChanged(ResponseList<Object> response) {

                        // The indicator is switched off for every reply, whatever its result code.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }

                        // Code 1 carries the rows as a JSON string in data; code 2 leads to the
                        // token-expired dialog; any other code shows the server's message.
                        switch (response.resultCode) {
                            case 1:

                                List<UserProfile> userProfileArray = JsonUtils.fromJsonList((String) response.data, UserProfile.class);
                                showList(userProfileArray);

                                break;

                            case 2:

                                showTokenExpiredDialog();
                                break;

                            default:

                                ToastUtils2.showToast(response.resultStr);
                                break;
                        }
                    }
                });
    }


    /**
     * 显示列表
     *
     * @param list 数据集合
     */
    public final void showList(List<UserProfile> list) {
        // An empty later page only ends load-more. Otherwise null and empty results are handled the
        // same way: the empty view replaces the list and all loaded rows are cleared.
        if (list == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        if (list.size() == 0 && page > 1) {
            recyclerView.setHasMore(false);
            adapter.setLoadState(3);
            adapter.notifyDataSetChanged();
            return;
        }
        if (list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // Page 1 replaces the current rows; later pages are appended to them.
        if (page == 1) {
            adapter.clear();
        }
        adapter.setFooterVisible(true);
        adapter.addAll(list);
        // A short page ends paging: a page of 20 rows keeps load-more on and sets load state 1,
        // while 7 rows turns it off and sets load state 3. The check uses 20 directly, which
        // matches pageSize's initial value.
        if (list.size() < 20) {

            recyclerView.setHasMore(false);
            adapter.setLoadState(3);
        } else {
            recyclerView.setHasMore(true);
            adapter.setLoadState(1);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Required by the click listener interface; this body does nothing.
     */
    @Override
    public void onClick(View v) {

    }
}
