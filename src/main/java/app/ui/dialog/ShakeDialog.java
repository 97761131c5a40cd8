/*
 * Card dialog showing one user's profile: avatar, name, profession, type, age, badges, city with
 * distance, and a three-column album grid. newInstance stores the ConversationUser in the
 * arguments under shakeinfo, and bindViews finds the views and builds the album adapter.
 * onActivityCreated then calls initData, which reads the profile back and fills everything, so
 * initData depends on both earlier steps. The like, pass and close controls only forward to the
 * ShakeListener set through setActionListener and never dismiss the dialog themselves. onStart
 * centers the window at 90% of the screen width.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;
import com.milavia.yehou.widget.LMRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.config.UserSession;
import app.feature.user.model.ConversationUser;
import app.model.UserInfo;
import app.park.pager.StringListAdapter;
import app.util.DisplayUtils;
import app.util.SystemInfo;

public class ShakeDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The profile being shown; it is read from the arguments in initData, not passed at
     * construction.
     */
    public ConversationUser shakeInfo;
    public CircleBorderImageView avatarView;
    public TextView tagText, nameText, professionText, ageText, natureText, likeButton, passButton, locationText;
    public ImageView closeIcon, faceAuthIcon, goddessIcon, vipIcon;
    public LMRecyclerView albumList;
    public StringListAdapter albumAdapter;
    public LinearLayout backgroundLayout;
    /**
     * Receives the like, pass and close taps; it may stay null, and then those taps do nothing.
     */
    public ShakeListener actionListener;
    public GridLayoutManager albumLayoutManager;

    public static ShakeDialog newInstance(ConversationUser shakeInfo) {
        ShakeDialog fragment = new ShakeDialog();
        Bundle args = new Bundle();
        // ConversationUser must be Serializable to be stored here. Fragment arguments survive
        // recreation, so initData can read the profile back after a restart.
        args.putSerializable("shakeinfo", shakeInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public ShakeDialog() {

    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        avatarView = (CircleBorderImageView) view.findViewById(R.id.avatar);

        ageText = (TextView) view.findViewById(R.id.ageText);
        passButton = (TextView) view.findViewById(R.id.passText);
        natureText = (TextView) view.findViewById(R.id.natureText);
        tagText = (TextView) view.findViewById(R.id.tag_all);
        professionText = (TextView) view.findViewById(R.id.professionText);
        closeIcon = (ImageView) view.findViewById(R.id.ic_close);
        likeButton = (TextView) view.findViewById(R.id.likeText);
        nameText = (TextView) view.findViewById(R.id.userNameText);

        backgroundLayout = (LinearLayout) view.findViewById(R.id.shake_layout);
        faceAuthIcon = (ImageView) view.findViewById(R.id.face_auth_icon);
        goddessIcon = (ImageView) view.findViewById(R.id.goddess_icon);
        vipIcon = (ImageView) view.findViewById(R.id.vip_icon);
        locationText = (TextView) view.findViewById(R.id.locationText);

        closeIcon.setOnClickListener(this);
        passButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);

        albumList = (LMRecyclerView) view.findViewById(R.id.album_list);
        // The dialog itself, which implements OnItemClickListener, is handed to the adapter as its
        // second argument.
        albumAdapter = new StringListAdapter(getActivity(), this);
        albumAdapter.setHeaderVisible(false);
        albumAdapter.setFooterVisible(false);
        albumAdapter.setColor(R.color.item);
        albumList.setAdapter(albumAdapter);
    }

    public final void initData() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("shakeinfo")) {
                shakeInfo = (ConversationUser) args.getSerializable("shakeinfo");
            }
        }
        // The card is filled only when a user is present in the session, even though every field
        // shown comes from shakeInfo rather than from that user.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            // Gender 1 selects the men background, the man age icon and the VIP badge. Any other
            // value takes the women drawables and the face-auth and goddess badges, each shown
            // only when its field equals 2.
            backgroundLayout.setBackgroundResource(shakeInfo.gender == 1 ? R.drawable.bg_community_men : R.drawable.bg_community_women);
            Glide.with(getActivity()).load(shakeInfo.thumHeadImg).into(avatarView);
            nameText.setText(shakeInfo.nickName);
            // An empty profession or type falls back to fixed text, and the fallback for the type
            // also depends on gender.
            if (!TextUtils.isEmpty(shakeInfo.profession)) {
                professionText.setText(shakeInfo.profession);
            } else {
                professionText.setText("保密");
            }
            if (!TextUtils.isEmpty(shakeInfo.nature)) {
                natureText.setText(shakeInfo.nature);
            } else {
                if (shakeInfo.gender == 1) {
                    natureText.setText("稳重型");
                } else {
                    natureText.setText("清纯型");
                }
            }
            // For age 25 the text is 25 followed by the age suffix. The distance is formatted by
            // SystemInfo and joined to the city name with a middle dot.
            ageText.setText(shakeInfo.age + "岁");
            if (shakeInfo.gender == 1) {
                vipIcon.setVisibility(shakeInfo.vipStatus == 1 ? View.VISIBLE : View.GONE);
                ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_man, 0, 0, 0);
            } else {
                ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_weman, 0, 0, 0);
                faceAuthIcon.setVisibility(shakeInfo.faceAuth == 2 ? View.VISIBLE : View.GONE);
                goddessIcon.setVisibility(shakeInfo.goddess == 2 ? View.VISIBLE : View.GONE);
            }
            String distanceString = SystemInfo.formatDistance(shakeInfo.distance);
            locationText.setText(shakeInfo.cityName + "·" + distanceString);

            // Each call creates a new three-column vertical grid manager and clears the adapter,
            // so calling initData again rebuilds the album instead of appending to it.
            albumLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
            albumList.setLayoutManager(albumLayoutManager);
            albumAdapter.clear();
            if (shakeInfo.albumThumList != null && shakeInfo.albumThumList.size() > 0) {
                List<String> logoList = new ArrayList<>();
                // The thumbnails are copied into a new list, so the padding below does not change
                // shakeInfo's own list.
                for (int index = 0; index < shakeInfo.albumThumList.size(); index++) {
                    logoList.add(shakeInfo.albumThumList.get(index));
                }
                // pad the album up to a full row of three cells
                if (shakeInfo.albumThumList.size() == 1) {
                    // For example, one thumbnail gives [url, null, null], and two give [url, url,
                    // null]. Three or more are added without padding.
                    logoList.add(null);
                    logoList.add(null);
                } else if (shakeInfo.albumThumList.size() == 2) {
                    logoList.add(null);
                }
                if (logoList.size() >= 3) {
                    albumLayoutManager.setSpanCount(3);
                } else {
                    albumLayoutManager.setSpanCount(3);
                }
                albumAdapter.addAll(logoList);
                albumAdapter.setCount(3);
            } else {
                albumAdapter.setCount(3);
            }
            // A single notify after clearing and adding makes the grid redraw with the final list.
            albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        // Each control only notifies the listener; closing the dialog, if wanted, is left to the
        // listener.
        switch (v.getId()) {
            case R.id.likeText:
                if (actionListener != null) {
                    actionListener.onLike();
                }
                break;
            case R.id.passText:
                if (actionListener != null) {
                    actionListener.onPass();
                }
                break;
            case R.id.ic_close:
                if (actionListener != null) {
                    actionListener.onClose();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_shake;
    }

    @Override
    public void onStart() {
        super.onStart();

        // For example, on a 1080-pixel-wide screen the card is 972 pixels wide, centered, with its
        // height wrapping the content. These settings are reapplied on every start.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (DisplayUtils.getDisplayMetrics().widthPixels * 0.9);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setActionListener(ShakeListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callbacks for the three card controls; onClose is called for the close icon instead of the
     * dialog dismissing itself.
     */
    public interface ShakeListener {
        void onPass();

        void onClose();

        void onLike();
    }
}
