/*
 * Shows a bottom sheet profile card for another user and lets the viewer ask to see that user's
 * home page. newInstance puts a UserDetailBean in the arguments, and onCreateView reads it back
 * before inflating. bindViews looks up the views, and initData runs in onActivityCreated to fill
 * them and set the action button's state from showPersonal. Tapping the enabled button calls
 * sendChatRequest, which sends an apply request through ParkRepository and locks the button in a
 * waiting state on success. Closing is forwarded to a UserDetailListener.
 */
package app.appraise.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.milavia.yehou.R;
import com.milavia.yehou.main.park.model.UserDetailBean;
import com.milavia.yehou.widget.CircleBorderImageView;

import app.net.ResponseList;
import app.util.ResourceUtil;
import app.util.SystemInfo;
import app.util.ToastUtils2;
import app.util.DisplayUtils;
import app.feature.user.repository.ApplyUserHomeRequest;
import app.feature.user.repository.ParkRepository;
import app.ui.dialog.BaseDialogFragment;
import app.ui.dialog.CenteredDialog;

public class UserDetailDialog extends BaseDialogFragment implements View.OnClickListener {
    public ImageView closeButton;
    public ImageView faceAuthIcon;
    public ImageView goddessIcon;
    public ImageView vipIcon;
    public TextView nickNameText;
    public TextView locationText;
    public TextView ageText;
    public TextView constellationText;
    public TextView professionText;
    public TextView actionButton;
    public CircleBorderImageView avatarView;

    /**
     * Created in bindViews; it is shown for the length of one apply request.
     */
    public CenteredDialog loadingDialog;

    public UserDetailListener listener;

    /**
     * Read from the "detailBean" argument in onCreateView; initData and sendChatRequest
     * dereference it without a null check.
     */
    public UserDetailBean userDetail;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unlock_dialog_close_iv:
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.now_chat_tv:
                sendChatRequest();
                break;
        }
    }

    /**
     * Sends an apply request of type 1 for this user's IM id and updates the action button from
     * the response; it needs userDetail and the views already in place.
     */
    public final void sendChatRequest() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        ParkRepository parkRepository = new ParkRepository();
        ApplyUserHomeRequest applyUserHomeRequest = new ApplyUserHomeRequest();
        applyUserHomeRequest.type = 1;
        applyUserHomeRequest.user_id = userDetail.getImuserId();
        // Observing with the view's lifecycle owner stops delivery after the view is destroyed, so
        // the callback never touches views that are gone.
        parkRepository.applyUserHome(applyUserHomeRequest).observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> result) {
                // The loading dialog is hidden before the result is checked, so it closes on
                // failure as well.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Result code 1 counts as success: when a listener is set the button switches to
                // the same grey waiting state as showPersonal 2 and loses its click listener, so
                // no second request can start from it. Any other code only shows resultStr in a
                // toast and leaves the button active.
                if (result.resultCode == 1) {
                    if (listener != null) {
                        actionButton.setBackgroundResource(R.drawable.shape_solid_dddddd_home_apply);
                        actionButton.setTextColor(ResourceUtil.getColor(R.color.white));
                        actionButton.setText("等待对方同意");
                        actionButton.setOnClickListener(null);
                    }
                } else {
                    ToastUtils2.showToast(result.resultStr);
                }
            }
        });
    }

    /**
     * Fills the card from userDetail; it runs from onActivityCreated, after onCreateView has
     * loaded the bean and bindViews has looked up the views.
     */
    public final void initData() {
        Glide.with(getActivity()).load(userDetail.getHeadImgOri()).into(avatarView);
        nickNameText.setText(userDetail.getNickName());
        constellationText.setText(userDetail.getConstellation());
        // Concatenating an empty string forces the String overload of setText; an int argument
        // would pick the resource-id overload.
        ageText.setText(userDetail.getAge() + "");
        // An empty or null profession hides its row instead of showing a blank line.
        if (TextUtils.isEmpty(userDetail.getProfession())) {
            professionText.setVisibility(View.GONE);
        } else {
            professionText.setVisibility(View.VISIBLE);
            professionText.setText(userDetail.getProfession());
        }

        // Gender 1 shows the male icon and the VIP badge only for a non-null userVip with
        // vipStatus 1; gender 2 shows the female icon and a goddess badge or face-auth badge for a
        // value of 2. Other genders keep the layout's defaults.
        if (userDetail.getGender() == 1) {
            ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_male_white, 0, 0, 0);
            faceAuthIcon.setVisibility(View.GONE);
            goddessIcon.setVisibility(View.GONE);
            if (userDetail.getUserVip() != null) {
                if (userDetail.getUserVip().vipStatus == 1) {
                    vipIcon.setVisibility(View.VISIBLE);
                } else {
                    vipIcon.setVisibility(View.GONE);
                }
            } else {
                vipIcon.setVisibility(View.GONE);
            }
        } else if (userDetail.getGender() == 2) {
            ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_female_white, 0, 0, 0);
            vipIcon.setVisibility(View.GONE);
            if (userDetail.getGoddess() == 2) {
                goddessIcon.setVisibility(View.VISIBLE);
            } else {
                goddessIcon.setVisibility(View.GONE);
            }
            if (userDetail.getFaceAuth() == 2) {
                faceAuthIcon.setVisibility(View.VISIBLE);
            } else {
                faceAuthIcon.setVisibility(View.GONE);
            }
        }

        String distance = SystemInfo.formatDistance(userDetail.getDistance());

        // City and formatted distance are joined with no separator, so any spacing has to come
        // from formatDistance.
        locationText.setText(userDetail.getCityValue() + distance);

        // showPersonal 1 makes the button clickable for applying, 2 shows a waiting state and 3 a
        // rejected state, both with no listener. Any other value leaves the button's layout look
        // and gives it no listener, so taps do nothing.
        if (userDetail.getShowPersonal() == 1) {
            actionButton.setOnClickListener(this);
            actionButton.setBackgroundResource(R.drawable.shape_solid_2693fd_home_apply);
            actionButton.setTextColor(ResourceUtil.getColor(R.color.white));
            actionButton.setText("申请访问Ta的主页");
        } else if (userDetail.getShowPersonal() == 2) {
            actionButton.setBackgroundResource(R.drawable.shape_solid_dddddd_home_apply);
            actionButton.setTextColor(ResourceUtil.getColor(R.color.white));
            actionButton.setText("等待对方同意");
            actionButton.setOnClickListener(null);
        } else if (userDetail.getShowPersonal() == 3) {
            actionButton.setBackgroundResource(R.drawable.shape_solid_dddddd_home_apply);
            actionButton.setTextColor(ResourceUtil.getColor(R.color.white));
            actionButton.setText("对方已拒绝");
            actionButton.setOnClickListener(null);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments are read before super inflates the view, so userDetail is ready for initData;
        // getArguments must not return null, which newInstance ensures.
        userDetail = bundle.getParcelable("detailBean");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_detail;
    }

    public static UserDetailDialog newInstance(UserDetailBean bean) {
        UserDetailDialog dialog = new UserDetailDialog();
        Bundle bundle = new Bundle();
        // Uses the "detailBean" key that onCreateView reads.
        bundle.putParcelable("detailBean", bean);
        dialog.setArguments(bundle);
        return dialog;
    }

    public interface UserDetailListener {
        void onClose();
    }

    public void setListener(UserDetailListener listener) {
        this.listener = listener;
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams params) {
        // This 60%-of-width height is overwritten below by WRAP_CONTENT, so the window height
        // always follows the content.
        params.height = (int) (DisplayUtils.getDisplayMetrics().widthPixels * 0.6);
        // The window changes are applied here directly through setAttributes, making it a
        // full-width, transparent, unpadded bottom sheet.
        Window window = getDialog().getWindow();
        //设置Window背景颜色为透明色
        window.setBackgroundDrawableResource(R.color.transparent);
        //去掉内边距
        window.getDecorView().setPadding(0, 0, 0, 0);

        //设置显示方向
        params.gravity = Gravity.BOTTOM;
        //设置宽高
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //把修改后的LayoutParams设置给Window
        window.setAttributes(params);
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        // The loading dialog is built against the activity so sendChatRequest can show it.
        loadingDialog = new CenteredDialog(getActivity());
        closeButton = view.findViewById(R.id.unlock_dialog_close_iv);
        // Only the close button gets its listener here; initData decides whether the action button
        // is clickable.
        closeButton.setOnClickListener(this);
        avatarView = view.findViewById(R.id.user_detail_dialog_avatar_iv);
        faceAuthIcon = view.findViewById(R.id.unlock_item_shentishenfen);
        goddessIcon = view.findViewById(R.id.unlock_item_shennv);
        vipIcon = view.findViewById(R.id.unlock_item_shenshi);
        locationText = view.findViewById(R.id.user_detail_dialog_city_tv);
        nickNameText = view.findViewById(R.id.user_detail_dialog_nickname_tv);
        ageText = view.findViewById(R.id.user_detail_dialog_age_tv);
        constellationText = view.findViewById(R.id.user_detail_dialog_constellation_tv);
        professionText = view.findViewById(R.id.user_detail_dialog_profession_tv);
        actionButton = view.findViewById(R.id.now_chat_tv);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
