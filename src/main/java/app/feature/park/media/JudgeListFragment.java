/*
 * Shows a paged list of user profiles from DataViewModel.getEvalUserList, lets the user pick
 * evaluation tags for one of them, and sends the choice through ParkRepository.editEval.
 * onCreateView builds the views and then calls initData, which resets to page 1. Swipe refresh and
 * a successful submission also go through initData, while load-more raises page and calls
 * loadJudges directly. The page field is shared state: loadJudges sends it and showJudges reads it
 * to decide whether to replace or append rows. Both requests are observed on the view lifecycle
 * owner, so their callbacks stop when the view is destroyed.
 */
package app.feature.park.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import app.appraise.dialog.EvalTagDialog;
import app.base.ui.BaseFragment;
import app.chat.adapter.TopicAdapter;
import app.dynamic.viewmodel.DataViewModel;
import app.dynamic.viewmodel.PageRequest;
import app.feature.user.model.JudgeSubmitRequest;
import app.feature.user.repository.ParkRepository;
import app.net.ResponseList;
import app.net.bean.main.EvalList;
import app.net.bean.main.UserProfile;
import app.ui.dialog.CenteredDialog;
import app.util.JsonUtils;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class JudgeListFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Read once, when initViews passes it to the TopicAdapter constructor. Later changes do not
     * reach an adapter that already exists.
     */
    public int judgeType;
    /**
     * A 1-based page index. initData resets it to 1, load-more increments it, and showJudges reads
     * it after each response.
     */
    public int page = 1;
    /**
     * Sent as countOfPage on every request.
     */
    public int pageSize = 20;

    public LMRecyclerView recyclerView;

    public TopicAdapter adapter;

    public LinearLayout emptyView;

    public DataViewModel viewModel;

    public CenteredDialog loadingDialog;

    public SwipeRefreshLayout refreshLayout;

    public static JudgeListFragment newInstance() {
        JudgeListFragment fragment = new JudgeListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter is cleared and notified before the request, so old rows disappear at once. This
     * needs initViews to have run first, because adapter and viewModel are created there.
     */
    public final void initData() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        loadJudges(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_judge_list, null);
        initViews(mainView);
        // Runs after initViews because initData dereferences adapter, viewModel and refreshLayout,
        // which initViews assigns.
        initData();
        // A clickable root consumes touches that no child handles, so taps on empty space are not
        // passed on to views behind this fragment.
        mainView.setClickable(true);
        return mainView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter reports an action code in id. Only code 0 is handled: it opens the tag
        // dialog for the profile at that position. Any other code is ignored.
        switch ((int) id) {
            case 0:
                UserProfile userProfile = adapter.getItem(position);
                showJudgeDialog(userProfile.imuserId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    public final void initViews(View mainView) {
        loadingDialog = new CenteredDialog(getActivity());
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        refreshLayout = mainView.findViewById(R.id.refreshLayout);
        emptyView = mainView.findViewById(R.id.emptyView);
        recyclerView = mainView.findViewById(R.id.judge_list_recycler);
        // judgeType is captured here, so it must be set before onCreateView runs.
        adapter = new TopicAdapter(getActivity(), this, judgeType);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.divider);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);
        emptyView = mainView.findViewById(R.id.emptyView);
        // The listener increments page before it loads, so the request asks for the next page and
        // showJudges appends because page is then above 1.
        recyclerView.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadJudges(false);
            }
        });
    }

    /**
     * showLoading only decides whether the spinner is switched on; onChanged always switches it
     * off. Each call observes a new LiveData with a new observer.
     */
    public final void loadJudges(boolean showLoading) {
        if (showLoading && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        PageRequest pageRequest = new PageRequest();
        pageRequest.page = page;
        pageRequest.countOfPage = pageSize;
        viewModel.getEvalUserList(pageRequest).observe(this.getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseList) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // Code 1 carries a JSON array string parsed into UserProfile objects. Code 2 opens
                // the token-expired dialog. Any other code toasts resultStr.
                switch (responseList.resultCode) {
                    case 1:
                        List<UserProfile> list = JsonUtils.fromJsonList((String) responseList.data, UserProfile.class);
                        showJudges(list);
                        break;
                    case 2:
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(responseList.resultStr);
                        break;
                }
            }
        });
    }

    /**
     * On page 1, a null or empty result clears the list and shows the empty view. On a later page
     * it ends paging and keeps the entries already loaded.
     */
    public void showJudges(List<UserProfile> list) {
        if ((list == null || list.size() == 0) && page > 1) {
            recyclerView.setHasMore(false);
            adapter.setLoadState(3);
            adapter.notifyDataSetChanged();
            return;
        }
        if (list == null) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            adapter.clear();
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
        // A refresh replaces the rows on page 1; later pages append to the rows already loaded.
        if (page == 1) {
            adapter.clear();
        }
        // The footer stays hidden from initViews until the first non-empty page arrives.
        adapter.setFooterVisible(true);
        adapter.addAll(list);
        // A page shorter than 20 items is taken as the last one. For example, 13 items set hasMore
        // false and load state 3. Exactly 20 items set load state 1 and keep load-more on, so an
        // empty following page is what ends paging.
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
     * The dialog is not cancelable, so back and outside taps do not close it. On the success path,
     * submitJudge dismisses it.
     */
    public final void showJudgeDialog(String user_id) {
        EvalTagDialog dialog = EvalTagDialog.newInstance(user_id);
        dialog.setCancelable(false);
        dialog.setTagListener(new EvalTagDialog.OnTagsSelectedListener() {
            @Override
            public void onTagsSelected(List<Integer> selected, EvalList data) {
                List<String> selectEvalList = new ArrayList<>();
                // selected holds indices into data.volist, and each index maps to that entry's
                // eval_value in selection order. For example, [0, 2] gives the values of the first
                // and third entries.
                for (int i : selected) {
                    selectEvalList.add(data.volist.get(i).eval_value);
                }
                submitJudge(selectEvalList, data.eval_id, user_id, dialog);
            }
        });
        dialog.show(getChildFragmentManager(), "JUDGE_TAG");
    }

    /**
     * The request carries the dialog's eval_id, the chosen value strings and the target user. On
     * success it dismisses the tag dialog and reloads from page 1. On any other code the dialog
     * stays open, so the user can submit again.
     */
    public final void submitJudge(List<String> selectEvalList, String eval_id, String user_id,
                             EvalTagDialog dialog) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        JudgeSubmitRequest judgeSubmitRequest = new JudgeSubmitRequest();
        judgeSubmitRequest.setEval_id(eval_id);
        judgeSubmitRequest.setEval_list(selectEvalList);
        judgeSubmitRequest.setUser_id(user_id);
        ParkRepository params = new ParkRepository();
        params.editEval(judgeSubmitRequest)
                .observe(this.getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
                    @Override
                    public void onChanged(ResponseList<Object> responseList) {
                        // The loading dialog is dismissed for every result code before branching.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        switch (responseList.resultCode) {
                            case 1:
                                dialog.dismiss();
                                initData();
                                break;
                            case 2:
                                showTokenExpiredDialog();
                                break;
                            default:
                                ToastUtils2.showToast(responseList.resultStr);
                                break;
                        }
                    }
                });
    }
}
