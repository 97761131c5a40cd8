/*
 * Bottom sheet listing topics passed in through the arguments; tapping one dismisses the sheet and
 * reports the topic. bindViews sets up the list and its adapter, then onActivityCreated registers
 * on RxBus and runs initData, which reads the topics and fills the adapter. The same topics list
 * serves both display and lookup, so a tapped position maps straight to its topic. The window
 * covers the bottom 60 percent of the screen.
 */
package app.feature.park.media;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.lifecycle.ViewModelProvider;

import com.hwangjr.rxbus.RxBus;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import app.dynamic.adapter.ContentListAdapter;
import app.dynamic.viewmodel.DataViewModel;
import app.net.bean.main.TopicInfo;
import app.ui.dialog.BaseDialogFragment;
import app.ui.dialog.CenteredDialog;
import app.util.DisplayUtils;
import app.util.ToastUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicsDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Called with the tapped topic after the sheet is dismissed.
     */
    public interface OnTopicSelectedListener {
        void onTopicSelected(TopicInfo topic);
    }

    public OnTopicSelectedListener listener;

    public ContentListAdapter adapter;

    public ImageView closeButton;
    public LMRecyclerView recyclerView;

    /**
     * Starts empty so showTopics works without the argument; initData replaces it with the passed
     * list, which onItemClick indexes by adapter position.
     */
    public List<TopicInfo> topics = new ArrayList<>();

    /**
     * The cast requires the list to be Serializable, as ArrayList is, or it throws
     * ClassCastException.
     */
    public static TopicsDialog newInstance(List<TopicInfo> topics) {
        TopicsDialog dialog = new TopicsDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TOPICS_INFO", (Serializable) topics);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_topics;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        DataViewModel viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        new CenteredDialog(getActivity());
        closeButton = view.findViewById(R.id.img_close);
        recyclerView = view.findViewById(R.id.recycler_view);
        closeButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets this dialog as its item click listener, which leads to onItemClick.
        adapter = new ContentListAdapter(getActivity(), this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.white_ffffffff);
        recyclerView.setAdapter(adapter);
    }

    public final void initData() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("TOPICS_INFO")) {
            // Unchecked cast; the stored value is the list put in by newInstance.
            topics = (List<TopicInfo>) bundle.getSerializable("TOPICS_INFO");
        }
        showTopics(topics);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RxBus.get().register(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 60 percent of the screen: a 2000 px tall display gives 1200 px.
        lp.height = (int) (DisplayUtils.getDisplayMetrics().heightPixels * 0.6);
        window.setAttributes(lp);
    }

    public final void showTopics(List<TopicInfo> topics) {
        // Appends the topics to the adapter; an empty list only shows a toast and leaves the list
        // blank.
        if (topics.size() > 0) {
            adapter.addAll(topics);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils2.showToast("暂无热门话题");
        }
    }

    public void setListener(OnTopicSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing while no listener is set; otherwise the sheet dismisses before the
        // callback runs.
        if (listener != null) {
            dismiss();
            listener.onTopicSelected(topics.get(position));
        }
    }
}
