/*
 * Bottom sheet for picking up to five tags from an ItemContainer. The type passed to the
 * constructor picks the list and title: 2 for labels, 3 for hobbies and 5 for expectations.
 * setupTagLayout fills a TagFlowLayout whose adapter restyles each tag when it is selected or
 * unselected. Confirm copies the flow layout's selected positions into selectedIds and passes
 * them, with the type, to the listener. onCreate binds the views before building the tag layout,
 * because that step uses titleView and tagLayout.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.model.ItemContainer;
import app.util.DisplayUtils;
import app.util.ResourceUtil;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TagSelectDialog extends BottomDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    public int type;

    public ImageView closeButton;
    public TagFlowLayout tagLayout;
    public TextView confirmButton;
    public TextView titleView;

    /**
     * Supplies the candidate lists; setupTagLayout reads one of them according to type.
     */
    public ItemContainer tagsInfo;

    public List<ItemContainer.ItemEntry> tagItems;

    public OnTagsConfirmedListener listener;

    /**
     * When true, reaching the cap shows a warning toast; the cap itself is set by
     * setMaxSelectCount, independently of this flag.
     */
    public boolean limitSelection = true;

    /**
     * Holds indexes into tagItems as reported by the flow layout, not the entries' own ids.
     */
    public List<Integer> selectedIds = new ArrayList<>();

    public TagSelectDialog(Context context, ItemContainer tagsInfo, int type) {
        super(context);
        this.tagsInfo = tagsInfo;
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tag_select;
    }

    public final void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_tag_close);
        tagLayout = (TagFlowLayout) findViewById(R.id.tag_flow_layout);
        confirmButton = (TextView) findViewById(R.id.tv_tag_confirm);
        titleView = (TextView) findViewById(R.id.tv_tag_title);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tag_close:

                dismiss();
                break;
            case R.id.tv_tag_confirm:
                // The values are positions in tagItems, so the receiver must map them back through
                // the same list.
                for (Integer value : tagLayout.getSelectedList()) {
                    selectedIds.add(value);
                }
                // With no listener the dialog stays open after confirm.
                if (listener != null){
                    listener.onTagsConfirmed(selectedIds, type);
                    dismiss();
                }
                break;
        }
    }

    public final void prepareData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        prepareData();
        setupTagLayout();
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams params) {
        super.configureLayoutParams(params);
        params.height = (int) (DisplayUtils.getDisplayMetrics().heightPixels * 0.6);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void setListener(OnTagsConfirmedListener listener) {
        this.listener = listener;
    }

    public interface OnTagsConfirmedListener {
        public void onTagsConfirmed(List<Integer> ids, int type);
    }

    public final void setupTagLayout() {
        // Only types 2, 3 and 5 choose a list and a title.
        if (type == 2){
            tagItems = tagsInfo.labelList;
            titleView.setText("个人标签");
        }else if (type == 3){
            tagItems = tagsInfo.hobbyList;
            titleView.setText("兴趣爱好");
        }else if (type == 5){
            tagItems = tagsInfo.expectList;
            titleView.setText("期望对象");
        }

        // The flow layout accepts at most five selections, and the toast below checks the same
        // number, so change both together.
        tagLayout.setMaxSelectCount(5);

        // The new tag view and unSelected use background 2131230896. onSelected switches to
        // R.drawable.tag_bg_selected with white text, so tags start in unSelected's look.
        tagLayout.setAdapter(new TagAdapter<ItemContainer.ItemEntry>(tagItems) {
            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView view1 = (TextView) view;
                view1.setBackgroundResource(R.drawable.tag_bg_unselected);
                view1.setTextColor(ResourceUtil.getColor(R.color.text_dark));
            }

            @Override
            public View getView(FlowLayout parent, int position, ItemContainer.ItemEntry s) {
                // Inflated against tagLayout without attaching it, so the item layout's parameters
                // apply and the flow layout adds the view itself.
                TextView v = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_flow_tag, tagLayout, false);
                v.setText(s.getItemValue());
                v.setBackgroundResource(R.drawable.tag_bg_unselected);
                return v;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView view1 = (TextView) view;
                view1.setBackgroundResource(R.drawable.tag_bg_selected);
                view1.setTextColor(ResourceUtil.getColor(R.color.white));
            }
        });

        tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectedSet) {
                // Fires on each selection change; with four tags selected and a fifth tapped, the
                // size becomes 5 and the toast shows, so it warns on reaching the cap, not only on
                // going past it.
                if (limitSelection && selectedSet.size()>=5){
                    ToastUtils2.showToast("标签数量不能超过5个");
                }
            }
        });

        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The listener does nothing except report the click as handled.
                return true;
            }
        });
    }
}
