/*
 * Shows one of two paged lists, chosen by the "type" argument set in newInstance: with 0 it loads
 * system messages through DataViewModel into a CategoryAdapter, otherwise it loads station letters
 * through ParkRepository into a ServiceAdapter. onCreateView reads the type, builds the matching
 * adapter in initViews and then loads page 1. Pull-to-refresh resets page to 1 and clears the
 * adapter, and load-more increments page before requesting. Both request methods ask for 20 rows
 * per page and hand the parsed rows to showMessages or showStations, which switch between the list
 * and the empty view and record whether more pages remain. Taps on station letters open a screen
 * picked by each item's type field.
 */
package app.station.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.InViteGiveActivity;
import com.milavia.yehou.main.me.ui.MemberCenterActivity;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.main.park.ui.RichWebActivity;
import com.milavia.yehou.main.station.ui.TopicDetailsActivity;
import com.milavia.yehou.widget.LMRecyclerView;
import com.milavia.yehou.widget.WebviewActivity;

import app.base.ui.BaseFragment;
import app.chat.adapter.CategoryAdapter;
import app.chat.adapter.ServiceAdapter;
import app.net.bean.main.SystemMessage;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.user.model.BannerExtra;
import app.feature.user.model.BannerItem;
import app.feature.user.model.NoticeItem;
import app.feature.user.repository.BannerIdRequest;
import app.feature.user.repository.ParkRepository;
import app.net.ResponseList;
import app.station.request.PageRequest;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class MessageStationFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener {

    private LMRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CategoryAdapter messageAdapter;
    private ServiceAdapter stationAdapter;
    /**
     * Page number sent with the next request, starting at 1; onRefresh resets it and load-more
     * increments it before requesting, and the two show methods read it to tell a first page from
     * a later one.
     */
    private int page = 1;
    /**
     * Read from the arguments in onCreateView; any value other than 0 takes the station-letter
     * path everywhere.
     */
    private int type;//0 消息 ，1 站内信
    private LinearLayout emptyView;
    private DataViewModel viewModel;
    /**
     * The station letters shown, the adapter's rows; onItemClick looks rows up here by position.
     */
    private List<BannerItem> messages = new ArrayList<>();

    /**
     * Loads the first page of whichever list was chosen, with the refresh spinner shown; it runs
     * after initViews so that the adapter and the view model already exist.
     */
    private void initData() {
        if (type==0){
            requestMessages(true);
        }else {
            requestStations(true);
        }
    }
    /**
     * Keeps type in the arguments bundle, which Android retains when it recreates the fragment;
     * onCreateView reads it back, and without arguments type stays 0.
     */
    public static MessageStationFragment newInstance(int type){
        MessageStationFragment fragment = new MessageStationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.logDebug("FragmentMessageStation onCreateView");

        // type must be set before initViews and initData, since both branch on it to pick the
        // adapter and the request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_message_list, null);
        initViews(view);
        initData();

        // A clickable root consumes touches, so taps on empty areas do not reach views beneath
        // this fragment.
        view.setClickable(true);
        return view;
    }

    private void initViews(View view) {

        // Scoped to this fragment, so the same DataViewModel instance is returned for it while the
        // fragment lives.
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);

        recyclerView = view.findViewById(R.id.mRecyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        emptyView = view.findViewById(R.id.ll_empty);
        // Only the adapter for the chosen type is created and the other stays null, so code that
        // touches an adapter must branch on type first.
        if(type==0){
            messageAdapter = new CategoryAdapter(getActivity(),this);
            messageAdapter.setHeaderVisible(false);
            messageAdapter.setFooterVisible(false);
            messageAdapter.setColor(R.color.common_bg);
            recyclerView.setAdapter(messageAdapter);
        }else {
            stationAdapter = new ServiceAdapter(getActivity(),this);
            stationAdapter.setHeaderVisible(false);
            stationAdapter.setFooterVisible(false);
            stationAdapter.setColor(R.color.common_bg);
            recyclerView.setAdapter(stationAdapter);
        }

        refreshLayout.setColorSchemeResources(R.color.home_theme);
        refreshLayout.setOnRefreshListener(this);
        emptyView = (LinearLayout) view.findViewById(R.id.ll_empty);
        recyclerView.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so that PageRequest carries the next page number:
                // with page 1 shown, scrolling to the end requests page 2.
                page++;
                if (type == 0) {
                    requestMessages(false);
                } else {
                    requestStations(false);
                }
            }
        });

    }

    private void requestMessages(boolean isRefreash) {
        // The spinner is turned on only for first loads and refreshes; the observer turns it off
        // on every response, load-more responses included.
        if (isRefreash && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        final PageRequest request = new PageRequest();
        request.countOfPage = 20;
        request.page = page;
        // Each call starts a new observation tied to the view's lifecycle, so callbacks stop once
        // the view is destroyed.
        viewModel.getSystemMsgNotice(request).observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseList) {
                if(refreshLayout!=null)
                    refreshLayout.setRefreshing(false);
                // Code 1 carries a JSON string of SystemMessage rows in data; code 2 calls
                // showTokenExpiredDialog; other codes only stop the spinner.
                switch (responseList.resultCode) {
                    case 1:
                        if (responseList != null) {
                            List timeRecords = JsonUtils.fromJsonList((String) responseList.data, SystemMessage.class);
                            showMessages(timeRecords);
                        }
                        break;
                    case 2:
                        showTokenExpiredDialog();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    private void requestStations(boolean isRefreash) {
        if (isRefreash && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }

        final PageRequest request = new PageRequest();
        request.countOfPage = 20;
        request.page = page;
        ParkRepository repository = new ParkRepository();
        repository.getHomePopList(request).observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseList) {
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                switch (responseList.resultCode) {
                    case 1:
                        // data is a JSON string parsed into BannerItem rows; any other result code
                        // shows resultStr as a toast and leaves the list as it was.
                        List<BannerItem> stations = JsonUtils.fromJsonList((String) responseList.data, BannerItem.class);
                        showStations(stations);
                        // A click reads the adapter's own rows, which page 1 replaced and later
                        // pages added to.
                        messages = stationAdapter.getItems();
                        break;
                    default:
                        if (responseList.resultCode != 1) {
                            ToastUtils2.showToast(responseList.resultStr);
                            return;
                        }
                        break;
                }
            }
        });

    }



    @Override
    public void onItemClick(AdapterView<?  > parent, View view, int position, long id) {
        // The id argument is read as the row's view type; only view-type 0 rows of the
        // station-letter list are handled, so taps in the message list do nothing here.
        int itemViewType = (int) id;
        if (itemViewType == 0&&type==1){
            // Routes by the item's type field: 1 opens url in the in-app web view, 2 and 3 load
            // content by param1, 4 opens an app screen chosen by param1, 5 opens a web view with
            // extras parsed from param1, 6 opens a topic by param1, and 7 opens the system
            // browser; other values do nothing.
            if(messages.get(position).type==1){
                WebviewActivity.start(getActivity(),messages.get(position).url,messages.get(position).title,null);
            }else  if(messages.get(position).type==2){
                openRichWeb(messages.get(position).param1);
            }else  if(messages.get(position).type==3){
                openRichWeb(messages.get(position).param1);
            }else  if(messages.get(position).type==4){//4 系统功能跳转（参数：1. 会员中心，2. 实名认证， 3. 邀请好友, 4. 贴子详情）
                if(messages.get(position).param1.equals("1")){
                    MemberCenterActivity.start(getActivity());
                }else  if(messages.get(position).param1.equals("2")){
                    RealIdentityNewActivity.start(getActivity(),0);
                }else  if(messages.get(position).param1.equals("3")){
                    InViteGiveActivity.start(getActivity(),"https://www.app.example/share/invite_page/index.html?inviteCode=");
                }else  if(messages.get(position).param1.equals("4")){
                    // Here param2, not param1, carries the id passed on to DetailActivity.
                    DetailActivity.start(getActivity(), messages.get(position).param2, 0);
                }
            }else  if(messages.get(position).type==5){//5 H5 页面（参数：自定义json格式，参照横幅）
                BannerExtra bannerExtra = JsonUtils.fromJson(messages.get(position).param1,BannerExtra.class);
                WebviewActivity.start(getActivity(),messages.get(position).url,messages.get(position).title,bannerExtra);
            }else  if(messages.get(position).type==6){//6 帖子话题页面 (参数：话题ID)
                TopicDetailsActivity.launch(getActivity(),null,1,messages.get(position).param1);
            }else  if(messages.get(position).type==7){//7 外部浏览器打开
                // ACTION_VIEW with the item's url lets the system choose an app that can show it,
                // usually a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(messages.get(position).url));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reset before clearing and requesting, so the request asks for the first page again and
        // the show methods treat the result as page 1.
        page = 1;
        if (type == 0) {
            // Clearing first removes the old rows at once, so the refreshed first page is not
            // appended to them.
            messageAdapter.clear();
            messageAdapter.notifyDataSetChanged();
        }else {
            stationAdapter.clear();
            stationAdapter.notifyDataSetChanged();
        }
        if(type==0){
            requestMessages(true);
        }else{
            requestStations(true);
        }

    }


    public void showMessages(List<SystemMessage> timeRecords) {
        // A null result or an empty first page clears the adapter and shows the empty view in place
        // of the list; an empty later page only ends load-more.
        if (timeRecords == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            messageAdapter.clear();
            messageAdapter.notifyDataSetChanged();
            return;
        } else {
            if (timeRecords.size() == 0) {
                if (page > 1) {
                    recyclerView.setHasMore(false);
                    messageAdapter.setLoadState(3);
                    messageAdapter.notifyDataSetChanged();
                    return;
                }
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                messageAdapter.clear();
                messageAdapter.notifyDataSetChanged();
                return;
            } else {
                if (timeRecords == null) {
                    messageAdapter.clear();
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Only page 1 replaces the rows; a later page is appended after the ones
                    // already shown.
                    if (page == 1) {
                        messageAdapter.clear();
                    }
                    messageAdapter.setFooterVisible(true);
                    messageAdapter.addAll(timeRecords);
                    // A page shorter than the 20 requested is the last one: 13 rows turn has-more
                    // off and set load state 3, while exactly 20 rows keep load-more on with state
                    // 1, so the next scroll requests page plus one.
                    if (timeRecords.size() < 20) {
                        recyclerView.setHasMore(false);
                        messageAdapter.setLoadState(3);
                    } else {
                        recyclerView.setHasMore(true);
                        messageAdapter.setLoadState(1);
                    }
                }
            }
        }
        // Reached only when rows were added; each early return above notifies the adapter on its
        // own.
        messageAdapter.notifyDataSetChanged();
    }


    /**
     * Follows the same rules as showMessages for null, empty and short pages, but it never clears
     * on page 1: rows are only appended here, and onRefresh is what empties the adapter before a
     * new first page.
     */
    public void showStations(List<BannerItem> timeRecords) {
        if (timeRecords == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            stationAdapter.clear();
            stationAdapter.notifyDataSetChanged();
            return;
        } else {
            if (timeRecords.size() == 0) {
                if (page > 1) {
                    recyclerView.setHasMore(false);
                    stationAdapter.setLoadState(3);
                    stationAdapter.notifyDataSetChanged();
                    return;
                }
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                stationAdapter.clear();
                stationAdapter.notifyDataSetChanged();
                return;
            } else {
                if (timeRecords == null) {
                    stationAdapter.clear();
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    stationAdapter.setFooterVisible(true);
                    stationAdapter.addAll(timeRecords);
                    if (timeRecords.size() < 20) {
                        recyclerView.setHasMore(false);
                        stationAdapter.setLoadState(3);
                    } else {
                        recyclerView.setHasMore(true);
                        stationAdapter.setLoadState(1);
                    }
                }
            }
        }
        stationAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches banner content by id and opens it in RichWebActivity once the result arrives; any
     * result code other than 1 shows resultStr instead. The observation uses the fragment itself
     * as its lifecycle owner.
     */
    private void openRichWeb(String id){
        BannerIdRequest bannerIdRequest = new BannerIdRequest();
        bannerIdRequest.id = id;
        ParkRepository repository = new ParkRepository();
        repository.getBannerContent(bannerIdRequest).observe(this,response->{
            if (response.resultCode != 1) {
                ToastUtils2.showToast(response.resultStr);
                return;
            }
            NoticeItem noticeItem = JsonUtils.fromJson((String) response.data,NoticeItem.class);
            RichWebActivity.start(getActivity(),noticeItem);
        });
    }
}
