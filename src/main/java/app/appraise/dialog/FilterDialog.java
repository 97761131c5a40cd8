/*
 * A bottom-anchored filter sheet where the user picks a type from a primary three-column grid, a
 * tag from a secondary grid and a gender from a radio group. bindViews wires the views and fills
 * both grids from string arrays chosen by the session user's gender. It preselects the first
 * primary entry and derives selectedType from it. Taps and radio changes only update the three
 * selected* fields. Nothing is reported until the confirm button passes them to the
 * FilterListener.
 */
package app.appraise.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.hwangjr.rxbus.RxBus;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.MemberCenterActivity;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;
import com.milavia.yehou.widget.LMRecyclerView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import app.model.UserInfo;
import app.config.UserSession;
import app.util.SystemInfo;
import app.ui.dialog.BaseDialogFragment;
import app.park.pager.OptionAdapter;
import app.park.pager.StringListAdapter2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    /**
     * Tip dialog built in onActivityCreated, so it is null until then.
     */
    public QMUITipDialog dialog;
    public RadioGroup genderGroup;
    public OptionAdapter primaryAdapter;
    public StringListAdapter2 secondaryAdapter;
    public LMRecyclerView primaryList;
    public LMRecyclerView secondaryList;
    public FilterListener listener;
    public TextView memberButton;
    public TextView confirmButton;
    public TextView tipText;
    public ImageView closeIcon;
    public String[] primaryItems;
    public String[] secondaryItems;
    public UserInfo currentUser;
    /**
     * Type code written by selectFilter from the tapped primary label: 0, 1, 2, 3 or 4.
     */
    public int selectedType = 0; // 全部类型
    /**
     * 0 after the male radio is checked and 1 after the female radio; it starts at 0 whichever
     * radio the layout checks.
     */
    public int selectedGender = 0;
    /**
     * Tag from the secondary grid; empty string when nothing is chosen or the 全部 entry is tapped.
     */
    public String selectedFilter = "";
    /**
     * Attaches an empty argument bundle; all state is set up later in bindViews and
     * onActivityCreated.
     */
    public static FilterDialog newInstance() {
        FilterDialog fragment = new FilterDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_filter_layout;
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tip dialog uses icon type 1 and is only created here, not shown.
        QMUITipDialog.Builder factory = new QMUITipDialog.Builder(getContext());
        factory.setIconType(1);
        dialog=factory.create();
        RxBus.get().register(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves selectedGender at its previous value.
        switch (checkedId) {
            case R.id.male:
                selectedGender = 0;
                break;
            case R.id.female:
                selectedGender = 1;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that SystemInfo reports as too fast are dropped before any branch runs.
        if (SystemInfo.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            // Confirm reports the current selection but does not dismiss the sheet; closing is
            // left to the listener or the cancel icon.
            case R.id.confirm_text:
                if (null != listener) {
                    listener.onFilterSelected(selectedType, selectedGender, selectedFilter);
                }
                break;
            // Gender 1 goes to the member center; any other gender opens real-identity
            // verification with argument 0.
            case R.id.member_text:
                if (currentUser.getGender() == 1) {
                    MemberCenterActivity.start(getActivity());
                } else {
                    RealIdentityNewActivity.start(getActivity(),0);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id argument tells the two grids apart: 0 updates the type from the primary adapter,
        // 1 updates the tag from the secondary adapter.
        switch ((int) id) {
            case 0:
                selectFilter(primaryAdapter.getItem(position));
                primaryAdapter.setSelectedPosition(position);
                primaryAdapter.notifyDataSetChanged();
                break;
            case 1:
                secondaryAdapter.setSelectedPosition(position);
                secondaryAdapter.notifyDataSetChanged();
                selectedFilter = secondaryAdapter.getItem(position);
                // The 全部 label is turned into an empty string, so the listener gets "" when no tag
                // filter applies.
                if (selectedFilter.equals("全部")) {
                    selectedFilter = "";
                }
                break;
        }

    }

    /**
     * Maps a primary label to a type code; 只看VIP gives 3 and 只看新人 gives 4, so codes don't follow
     * the order of the if-chain. A label matching none of the five keeps the previous
     * selectedType.
     */
    public final void selectFilter(String item) {
        if (item.equals("全部")) {
            selectedType = 0;
        } else if (item.equals("只看真人")) {
            selectedType = 1;
        } else if (item.equals("只看女神")) {
            selectedType = 2;
        } else if (item.equals("只看新人")) {
            selectedType = 4;
        } else if (item.equals("只看VIP")) {
            selectedType = 3;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The transparent background and zero decor padding, with full width, bottom gravity and
        // wrap-content height, let the layout sit flush along the bottom edge.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        closeIcon = view.findViewById(R.id.btn_cancel);
        confirmButton = view.findViewById(R.id.confirm_text);
        memberButton = view.findViewById(R.id.member_text);
        tipText = view.findViewById(R.id.tip_text);
        genderGroup = view.findViewById(R.id.gender_group);
        primaryList = view.findViewById(R.id.first_list);
        secondaryList = view.findViewById(R.id.second_list);
        // Each grid needs its own GridLayoutManager; both use three columns and scroll vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        primaryList.setLayoutManager(layoutManager);
        primaryAdapter = new OptionAdapter(getContext(), this);
        primaryAdapter.setHeaderVisible(false);
        primaryAdapter.setFooterVisible(false);
        primaryAdapter.setColor(R.color.color_666666);
        primaryList.setAdapter(primaryAdapter);
        GridLayoutManager layoutManager1 = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        secondaryList.setLayoutManager(layoutManager1);
        secondaryAdapter = new StringListAdapter2(getContext(), this);
        secondaryAdapter.setHeaderVisible(false);
        secondaryAdapter.setFooterVisible(false);
        secondaryAdapter.setColor(R.color.color_666666);
        secondaryList.setAdapter(secondaryAdapter);
        genderGroup.setOnCheckedChangeListener(this);
        closeIcon.setOnClickListener(this);
        memberButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // If the session has no user, the tip and member texts keep their layout values and the
        // gender 2 arrays are used below.
        currentUser = UserSession.getInstance().getUserInfo();
        if (currentUser != null ) {
            if (currentUser.getGender() == 1 ) {
                tipText.setText("VIP专享功能");
                memberButton.setText(R.string.boost_member);
                // Only the gender 1 branch makes the member button visible; in the other branch it
                // keeps the layout's visibility.
                memberButton.setVisibility(View.VISIBLE);

            } else {
                tipText.setText("真人认证专享");
                memberButton.setText(R.string.check_real);
            }
        }
        List<String> memberPrivilegeValues = new ArrayList<>();
        // Gender 1 uses its own string arrays for both lists; every other value uses the gender 2 arrays.
        if (currentUser != null && currentUser.getGender() == 1) {
            primaryItems = hostActivity.getResources().getStringArray(R.array.filter_primary_male);
            secondaryItems = hostActivity.getResources().getStringArray(R.array.filter_secondary_male);
        } else {
            primaryItems = hostActivity.getResources().getStringArray(R.array.filter_primary_female);
            secondaryItems = hostActivity.getResources().getStringArray(R.array.filter_secondary_female);
        }
        List<String> primary = Arrays.asList(primaryItems);
        primaryAdapter.addAll(primary);
        List<String> secondary = Arrays.asList(secondaryItems);
        secondaryAdapter.addAll(secondary);
        // Highlights index 0 in both grids and syncs selectedType with the first primary label.
        // selectedFilter stays empty until a secondary item is tapped.
        primaryAdapter.setSelectedPosition(0);
        primaryAdapter.notifyDataSetChanged();
        selectFilter(primaryAdapter.getItem(0));
        secondaryAdapter.setSelectedPosition(0);
        secondaryAdapter.notifyDataSetChanged();
    }

    /**
     * The first argument carries selectedType, the second selectedGender and the third
     * selectedFilter.
     */
    public interface FilterListener {
        void onFilterSelected(int sex, int gender, String tag);
    }

}
