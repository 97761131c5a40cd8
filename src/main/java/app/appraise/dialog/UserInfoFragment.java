/*
 * Shows a user's profile details and received gifts. onCreateView binds the views first. initData
 * then reads the UserDetailBean from the DETAIL_USER argument, starts the gift request and fills
 * the text fields and tag views. Empty or zero fields show a "not filled" string. Labels and
 * hobbies come from '#'-separated strings and become styled tag views in a flow layout. The gift
 * request first checks the network and the login token, then observes the repository result
 * through the view lifecycle and fills a three-column grid or shows an empty label. Tapping the
 * "more gifts" label opens the full gift list.
 */
package app.appraise.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.ui.BaseFragment;
import app.chat.adapter.CountedAdapter;
import app.config.UserSession;
import app.feature.user.repository.GiftBagRequest;
import app.feature.user.repository.ParkRepository;
import app.net.ResponseList;
import app.net.bean.main.GiftReward;
import app.ui.dialog.CenteredDialog;
import app.util.JsonUtils;
import app.util.NetworkUtil;
import app.util.ResourceUtil;
import app.util.ToastUtils2;

import com.qmuiteam.qmui.widget.QMUIFloatLayout;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.GiftListActivity;
import com.milavia.yehou.main.park.model.UserDetailBean;
import com.milavia.yehou.widget.FlowLayout;

import java.util.Arrays;
import java.util.List;

public class UserInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Set from the DETAIL_USER argument in initData; bindUserInfo does no binding when it is null.
     */
    public UserDetailBean userDetail;

    public QMUIFloatLayout basicLayout, lifestyleLayout, interestLayout;
    public LinearLayout infoContainer;
    public ViewGroup wrapperLayout;

    public GridLayoutManager gridLayoutManager;
    public CountedAdapter giftAdapter;

    public TextView heightView;
    public TextView weightView;
    public TextView ageText;
    public TextView hometownText;
    public TextView natureText;
    public TextView educationText;
    public TextView professionText;
    public TextView constellationText;
    public TextView feelText;
    public TextView noTagsText;

    public TextView viewAllGiftsText;
    public RecyclerView giftList;
    public TextView emptyGiftView;
    public TextView salaryText;
    public FlowLayout tagsLayout;
    public FlowLayout labelsLayout;
    public FlowLayout extraLayout;

    public UserInfoFragment() {
        new Object() {
        };
    }

    /**
     * Stores the bean as a Parcelable under DETAIL_USER, the key that initData reads back.
     */
    public static UserInfoFragment newInstance(UserDetailBean userDetailBean) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("DETAIL_USER", userDetailBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View view = mInflater.inflate(R.layout.fragment_user_info, null);
        // A clickable root consumes touches, so taps on empty areas do not fall through to views
        // beneath this fragment.
        view.setClickable(true);
        // Views must be bound before initData, because loadGifts' observer and bindUserInfo write
        // into them.
        initViews(view);
        initData();

        return view;
    }

    public final void initViews(View view) {
        CenteredDialog centeredDialog = new CenteredDialog(getActivity());
        heightView = (TextView) view.findViewById(R.id.value_height);
        heightView = (TextView) view.findViewById(R.id.value_height);
        weightView = (TextView) view.findViewById(R.id.value_weight);
        basicLayout = (QMUIFloatLayout) view.findViewById(R.id.floatLayout_basic);
        lifestyleLayout = (QMUIFloatLayout) view.findViewById(R.id.floatLayout_lifestyle);
        interestLayout = (QMUIFloatLayout) view.findViewById(R.id.floatLayout_interest);

        infoContainer = (LinearLayout) view.findViewById(R.id.info_container);
        wrapperLayout = (ViewGroup) view.findViewById(R.id.wrapper_layout);

        ageText = (TextView) view.findViewById(R.id.value_age);
        hometownText = (TextView) view.findViewById(R.id.value_hometown);
        natureText = (TextView) view.findViewById(R.id.value_nature);
        educationText = (TextView) view.findViewById(R.id.value_education);
        professionText = (TextView) view.findViewById(R.id.value_profession);
        feelText = (TextView) view.findViewById(R.id.value_feel);
        noTagsText = (TextView) view.findViewById(R.id.label_notags);

        giftList = (RecyclerView) view.findViewById(R.id.gift_list);
        emptyGiftView = (TextView) view.findViewById(R.id.label_nogifts);
        viewAllGiftsText = (TextView) view.findViewById(R.id.label_more_gifts);
        viewAllGiftsText.setOnClickListener(this);

        constellationText = (TextView) view.findViewById(R.id.value_constellation);
        salaryText = (TextView) view.findViewById(R.id.value_salary);

        tagsLayout = (FlowLayout) view.findViewById(R.id.flowLayout_tags);
        labelsLayout = (FlowLayout) view.findViewById(R.id.flowLayout_labels);
        extraLayout = (FlowLayout) view.findViewById(R.id.flowLayout_extra);

        // 礼物相关
        gridLayoutManager = new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false);
        giftList.setLayoutManager(gridLayoutManager);

        giftAdapter = new CountedAdapter(getActivity(), this);
        // The adapter is shown without header or footer rows.
        giftAdapter.setHeaderVisible(false);
        giftAdapter.setFooterVisible(false);
        giftAdapter.setColor(R.color.load_more_text_color);
        giftList.setAdapter(giftAdapter);

    }

    public final void loadGifts() {
        // The method bails out before any request is made: with no network it shows a toast, and
        // with an empty login token it opens the token-expired dialog.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastResId(R.string.network_invalid_tip);
            return;
        }

        String token = UserSession.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {
            showTokenExpiredDialog();
            return;
        }

        GiftBagRequest request = new GiftBagRequest();
        // Gifts are requested for the profile's IM user id.
        request.userId = userDetail.getImuserId();

        ParkRepository parkRepository = new ParkRepository();
        // Observed with the view lifecycle owner, so updates stop once the view is destroyed; each
        // call creates a new repository and observer.
        parkRepository.getGiftBag(request).observe(this.getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                switch (response.resultCode) {
                    case 1: // 请求成功
                        GiftReward giftReward = JsonUtils.fromJson((String) response.data, GiftReward.class);
                        // A non-empty giftInfo list shows the grid and hides the empty label; a
                        // null reward or an empty list does the reverse.
                        if (giftReward != null && giftReward.giftInfo.size() > 0) {
                            emptyGiftView.setVisibility(View.GONE);
                            giftList.setVisibility(View.VISIBLE);

                            // Clearing before addAll makes a repeated load replace the grid
                            // contents instead of appending to them.
                            giftAdapter.clear();
                            giftAdapter.addAll(giftReward.giftInfo);
                            // Sets the adapter's item count to 3 before refreshing.
                            giftAdapter.setItemCount(3);
                            giftAdapter.notifyDataSetChanged();
                        } else {
                            emptyGiftView.setVisibility(View.VISIBLE);
                            giftList.setVisibility(View.GONE);
                        }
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

    public final void initData() {
        UserDetailFragment fragment = (UserDetailFragment) getParentFragment();

        Bundle arguments = getArguments();
        // Without the DETAIL_USER key, userDetail keeps whatever value it already had.
        if (arguments != null && arguments.containsKey("DETAIL_USER")) {
            userDetail = arguments.getParcelable("DETAIL_USER");
        }

        // loadGifts only starts the asynchronous request, so bindUserInfo fills the profile fields
        // straight away and the gifts arrive later.
        loadGifts();
        bindUserInfo(userDetail);
    }

    public final void bindUserInfo(UserDetailBean userDetail) {
        if (userDetail != null) {
            int height = userDetail.getHeight();
            // A height or weight of 0 counts as not filled; otherwise the unit is appended, so 170
            // becomes "170cm".
            if (height == 0) {
                heightView.setText(R.string.info_not_filled);
            } else {
                heightView.setText(height + "cm");
            }
            int weight = userDetail.getWeight();
            if (weight == 0) {
                weightView.setText(R.string.info_not_filled);
            } else {
                weightView.setText(weight + "kg");
            }

            constellationText.setText(userDetail.getConstellation());

            if (TextUtils.isEmpty(userDetail.getSalary())) {
                salaryText.setText(R.string.info_not_filled);
            } else {
                salaryText.setText(userDetail.getSalary());
            }

            // An empty nature falls back to one of two fixed strings: gender 1 gets the first, and
            // any other value gets the second.
            if (TextUtils.isEmpty(userDetail.getNature())) {
                if (userDetail.getGender() == 1)
                    natureText.setText("稳重型");
                else
                    natureText.setText("清纯型");
            } else {
                natureText.setText(userDetail.getNature());
            }

            if (TextUtils.isEmpty(userDetail.getEducation())) {
                educationText.setText(R.string.info_not_filled);
            } else {
                educationText.setText(userDetail.getEducation());
            }
            if (TextUtils.isEmpty(userDetail.getProfession())) {
                professionText.setText(R.string.info_not_filled);
            } else {
                professionText.setText(userDetail.getProfession());
            }

            if (TextUtils.isEmpty(userDetail.getFeel())) {
                feelText.setText(R.string.info_not_filled);
            } else {
                feelText.setText(userDetail.getFeel());
            }

            // The "no tags" label shows only when both the label string and the hobby string are
            // empty.
            if (TextUtils.isEmpty(userDetail.getLabelList()) && TextUtils.isEmpty(userDetail.getHobbyList())) {
                noTagsText.setVisibility(View.VISIBLE);
            } else {
                noTagsText.setVisibility(View.GONE);
            }

            final String labelList = userDetail.getLabelList();
            // Both strings are split on '#', so "a#b" gives two entries. Splitting an empty string
            // gives one empty element, so the loops below check the source string rather than the
            // list.
            final List<String> labels = Arrays.asList(labelList.split("#"));
            final String hobbyList = userDetail.getHobbyList();
            final List<String> hobbies = Arrays.asList(hobbyList.split("#"));

            if (TextUtils.isEmpty(labelList) && TextUtils.isEmpty(hobbyList)) {
                labelsLayout.setVisibility(View.GONE);
                labelsLayout.removeAllViews();
            } else {
                // The tag views are added in a post to tagsLayout, after its current layout pass.
                // removeAllViews runs first so that repeated binds do not duplicate tags; labels
                // are added before hobbies.
                tagsLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        tagsLayout.removeAllViews();
                        if (!TextUtils.isEmpty(labelList)) {
                            for (String label : labels) {
                                tagsLayout.addView(createLabelView(label));
                            }
                        }
                        if (!TextUtils.isEmpty(hobbyList)) {
                            for (String hobby : hobbies) {
                                tagsLayout.addView(createHobbyView(hobby));
                            }
                        }

                    }
                });
            }

        }
    }

    /**
     * Label tags and hobby tags share the item_flow_tag layout and differ only in text color and
     * background.
     */
    public final View createLabelView(String key) {
        TextView view = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_flow_tag, null);
        int color = ResourceUtil.getColor(R.color.info_label_text);
        view.setTextColor(color);
        view.setBackgroundResource(R.drawable.bg_info_label);
        view.setText(key);
        return view;
    }

    public final View createHobbyView(String key) {
        TextView view = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_flow_tag, null);
        int color = ResourceUtil.getColor(R.color.info_hobby_text);
        view.setTextColor(color);
        view.setBackgroundResource(R.drawable.bg_info_hobby);
        view.setText(key);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // Only the "more gifts" label is wired to this listener; it opens the gift list for the
        // profile's IM user id.
        switch (v.getId()) {
            case R.id.label_more_gifts:
                GiftListActivity.start(getActivity(), userDetail.getImuserId());
                break;
        }
    }

}
