/*
 * Shows the current user's name, a status line and an avatar, and sends each tap on the avatar or
 * an entry row to its screen. On every resume it first draws the cached session user so the header
 * fills at once, then asks user/getUserMsg for fresh data, stores the result in UserSession and
 * redraws. Result code 2 opens the token-expired dialog, and any other failure shows the server's
 * message as a toast. The view fields are set in onCreateView, so showUserInfo must only run while
 * the view exists.
 */
package app.feature.park.media;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.EditInfomeActivity;
import com.milavia.yehou.main.me.ui.GiftListActivity;
import com.milavia.yehou.main.me.ui.GuestLikeActivity;
import com.milavia.yehou.main.me.ui.ILikeActivity;
import com.milavia.yehou.main.me.ui.InViteGiveActivity;
import com.milavia.yehou.main.me.ui.LikeMeActivity;
import com.milavia.yehou.main.me.ui.MemberCenterActivity;
import com.milavia.yehou.main.me.ui.MyAlbumActivity;
import com.milavia.yehou.main.me.ui.MyBroadcastActivity;
import com.milavia.yehou.main.me.ui.MyCollectActivity;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;
import com.milavia.yehou.main.me.ui.SetRedEnvelopePhotoActivity;
import com.milavia.yehou.main.me.ui.SetRedEnvelopeVideoActivity;
import com.milavia.yehou.main.me.ui.SettingActivity;
import com.milavia.yehou.main.me.ui.WalletNewActivity;

import app.base.ui.BaseFragment;
import app.config.UserSession;
import app.data.user.UserApi;
import app.model.UserInfo;
import app.net.ApiClient;
import app.net.ResponseList;
import app.util.ImageLoader;
import app.util.JsonUtils;
import app.util.ToastUtils2;

/**
 * 我的: page 4 of the main pager. Shows the user's own summary from user/getUserMsg (avatar, name,
 * VIP and verification status) and leads into the me screens.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    public ImageView avatarView;
    public TextView nameView;
    public TextView statusView;

    /**
     * Each id here gets this fragment as its click listener in onCreateView, and onClick has a
     * branch for each one. An id listed here without a matching view in fragment_me makes
     * findViewById return null, and the setOnClickListener call then throws.
     */
    private static final int[] ENTRY_IDS = {R.id.tv_me_edit_info, R.id.tv_me_album, R.id.tv_me_wallet,
            R.id.tv_me_member, R.id.tv_me_identity, R.id.tv_me_broadcast, R.id.tv_me_collect,
            R.id.tv_me_guest, R.id.tv_me_like, R.id.tv_me_like_me, R.id.tv_me_gift, R.id.tv_me_invite,
            R.id.tv_me_red_photo, R.id.tv_me_red_video, R.id.tv_me_setting};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        avatarView = view.findViewById(R.id.iv_me_avatar);
        nameView = view.findViewById(R.id.tv_me_name);
        statusView = view.findViewById(R.id.tv_me_status);
        avatarView.setOnClickListener(this);
        for (int id : ENTRY_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drawing the cached user first fills the header without waiting for the network. If no
        // user is cached, showUserInfo returns and the header keeps its layout defaults until the
        // request answers.
        showUserInfo(UserSession.getInstance().getUserInfo());
        loadUserInfo();
    }

    /**
     * Refreshes the session user, so the me screens opened from here see current data.
     */
    public final void loadUserInfo() {
        // The observer is tied to the view's lifecycle, so a response that arrives after the view
        // is destroyed is not delivered. getViewLifecycleOwner() throws if it is called while no
        // view exists.
        ApiClient.getFullRetrofit().create(UserApi.class).getUserMsg().observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                // Code 1 means success. data must hold the user as a JSON string, because it is
                // cast to String before being parsed into UserInfo.
                if (response.resultCode == 1) {
                    UserInfo userInfo = JsonUtils.fromJson((String) response.data, UserInfo.class);
                    // A null parse result leaves both the session and the page unchanged.
                    // Otherwise the session is updated first, so the me screens opened afterwards
                    // see the new data.
                    if (userInfo != null) {
                        UserSession.getInstance().setUserInfo(userInfo);
                        showUserInfo(userInfo);
                    }
                } else if (response.resultCode == 2) {
                    showTokenExpiredDialog();
                } else {
                    ToastUtils2.showToast(response.resultStr);
                }
            }
        });
    }

    public final void showUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        nameView.setText(userInfo.getNickName());
        StringBuilder status = new StringBuilder();
        // The status line is built from three checks: the member label needs a userVip with
        // vipStatus 1, the verified label needs faceAuth 2, and the goddess tag is added only when
        // goddess is 2. For example, a user with no userVip, faceAuth 2 and goddess 2 gets the
        // non-member text, the verified text and the goddess tag.
        status.append(userInfo.getUserVip() != null && userInfo.getUserVip().vipStatus == 1 ? "会员" : "未开通会员");
        status.append(userInfo.getFaceAuth() == 2 ? " · 已真人认证" : " · 未真人认证");
        if (userInfo.getGoddess() == 2) {
            status.append(" · 女神");
        }
        statusView.setText(status);
        // gender 1 picks the male placeholder and any other value picks the female one. The
        // placeholder is shown on its own when there is no head image, and is passed along with
        // the URL otherwise.
        int placeholder = userInfo.getGender() == 1 ? R.mipmap.male_default_bg : R.mipmap.female_default_bg;
        if (TextUtils.isEmpty(userInfo.getHeadImg())) {
            ImageLoader.getInstance().loadResourceImage(getContext(), avatarView, placeholder);
        } else {
            ImageLoader.getInstance().loadImageWithError(getContext(), avatarView, userInfo.getHeadImg(), placeholder);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The avatar and the edit-info row open the same edit screen.
        if (id == R.id.iv_me_avatar || id == R.id.tv_me_edit_info) {
            EditInfomeActivity.start(this, 0);
        } else if (id == R.id.tv_me_album) {
            MyAlbumActivity.startMyAlbum(getActivity());
        } else if (id == R.id.tv_me_wallet) {
            WalletNewActivity.start(getActivity());
        } else if (id == R.id.tv_me_member) {
            MemberCenterActivity.start(getActivity());
        } else if (id == R.id.tv_me_identity) {
            RealIdentityNewActivity.start(getActivity(), 0);
        } else if (id == R.id.tv_me_broadcast) {
            startActivity(new Intent(getActivity(), MyBroadcastActivity.class));
        } else if (id == R.id.tv_me_collect) {
            MyCollectActivity.start(getActivity());
        } else if (id == R.id.tv_me_guest) {
            GuestLikeActivity.start(getActivity());
        } else if (id == R.id.tv_me_like) {
            ILikeActivity.start(getActivity());
        } else if (id == R.id.tv_me_like_me) {
            LikeMeActivity.start(getActivity());
        } else if (id == R.id.tv_me_gift) {
            // The gift list opens for the logged-in user's own uid, taken from the session.
            GiftListActivity.start(getActivity(), UserSession.getInstance().getLoginUid());
        } else if (id == R.id.tv_me_invite) {
            // The invite screen receives a fixed share-page address that ends in an empty
            // inviteCode parameter.
            InViteGiveActivity.start(getActivity(), "https://www.app.example/share/invite_page/index.html?inviteCode=");
        } else if (id == R.id.tv_me_red_photo) {
            startActivity(new Intent(getActivity(), SetRedEnvelopePhotoActivity.class));
        } else if (id == R.id.tv_me_red_video) {
            startActivity(new Intent(getActivity(), SetRedEnvelopeVideoActivity.class));
        } else if (id == R.id.tv_me_setting) {
            SettingActivity.start(getActivity());
        }
    }
}
