/*
 * Loads the current user's received evaluation tags once through DataViewModel.getMeEvalList and
 * shows each tag as a text chip in a flow layout. If there are no tags, it shows the empty view
 * instead. onCreateView runs initViews and then initData. A centered loading dialog covers the
 * request and is dismissed whatever the outcome. The click, item-click and refresh handlers do
 * nothing.
 */
package app.feature.park.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.FlowLayout;

import app.base.ui.BaseFragment;
import app.dynamic.viewmodel.DataViewModel;
import app.net.ResponseList;
import app.net.bean.main.EvalItem;
import app.ui.dialog.CenteredDialog;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.ResourceUtil;
import app.util.ToastUtils2;

import java.util.List;

public class MessageStationFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    public LinearLayout emptyView;

    public FlowLayout tagContainer;

    public DataViewModel viewModel;

    public CenteredDialog loadingDialog;

    public static MessageStationFragment newInstance() {
        MessageStationFragment fragment = new MessageStationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each call issues a new request and attaches a new observer to the view lifecycle.
     */
    public final void initData() {
        loadTags(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logDebug("FragmentMessageStation onCreateView");
        View mainView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_message_station, null);
        initViews(mainView);
        // Runs after initViews because loadTags uses loadingDialog, viewModel and the views that
        // initViews looks up.
        initData();
        mainView.setClickable(true);
        return mainView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
    }

    public final void initViews(View view) {
        loadingDialog = new CenteredDialog(getActivity());
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        tagContainer = view.findViewById(R.id.tag_container);
        emptyView = view.findViewById(R.id.emptyView);
    }

    /**
     * The dialog is shown before the request and dismissed first in onChanged, so it closes for
     * every result code.
     */
    public final void loadTags(boolean showLoading) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        viewModel.getMeEvalList().observe(this.getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseList) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                switch (responseList.resultCode) {
                    case 1:
                        // Code 1 carries a JSON array string parsed into EvalItem objects. Code 2
                        // opens the token-expired dialog. Other codes toast resultStr.
                        List<EvalItem> list = JsonUtils.fromJsonList((String) responseList.data, EvalItem.class);
                        showTags(list);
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
     * tags must not be null, because size() is called on it directly. The chips are rebuilt in a
     * posted runnable, so they are added on a later pass of the UI thread's message queue.
     * removeAllViews runs first, so repeated loads do not stack duplicate chips.
     */
    public final void showTags(final List<EvalItem> tags) {
        if (tags.size() > 0) {
            tagContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            tagContainer.post(new Runnable() {
                @Override
                public void run() {
                    tagContainer.removeAllViews();
                    for (EvalItem tag : tags) {
                        tagContainer.addView(createTagView(tag));
                    }
                }
            });
        } else {
            tagContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label joins the value, the letter x and the count. For example, value "Kind" with num 3
     * shows "Kindx3". The view is inflated without a parent and takes its layout params when it is
     * added to the container.
     */
    public final View createTagView(EvalItem tag) {
        TextView tv_table_num = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_text1, null);
        tv_table_num.setTextColor(ResourceUtil.getColor(R.color.minetip1));
        tv_table_num.setBackgroundResource(R.drawable.shape_border_round_yellow);
        tv_table_num.setText(tag.eval_value + "x" + tag.num);
        return tv_table_num;
    }
}
