/*
 * Shows the user's face-review status and lets them start an application. When the view is
 * created, and again each time the fragment resumes, initData asks the activity-scoped
 * DataViewModel for the status. It stores the result in authStatus and updates the apply button's
 * text and the success layout. onClick reads the same authStatus to decide whether the apply
 * button opens FaceAuthDialog. bindViews must run before initData, as it creates the loading
 * dialog and the view model.
 */
package app.feature.park.media;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.base.ui.BaseFragment;
import app.dynamic.viewmodel.DataViewModel;
import app.net.ResponseList;
import app.net.bean.main.AuthStatus;
import app.ui.dialog.CenteredDialog;
import app.util.JsonUtils;
import app.util.ToastUtils2;

import com.hwangjr.rxbus.RxBus;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.WebActivity;

/**
 * 个人面头像审核
 */
public class FaceAuthFragment extends BaseFragment implements View.OnClickListener {

    public TextView applyButton;
    public TextView statusText;
    public LinearLayout successLayout;
    public LinearLayout infoLayout;
    public ImageView statusIcon;

    // 审核状态：1 审核中； 2 审核成功； 3 审核失败；
    public int authStatus;

    /**
     * Created in bindViews, shown while a status request is pending and dismissed when any reply
     * arrives, success or not.
     */
    public CenteredDialog loadingDialog6;
    /**
     * Taken from the activity's ViewModelProvider, so the instance is shared with other fragments
     * of the same activity.
     */
    public DataViewModel viewModel;


    public final void initData() {

        if (loadingDialog6 != null) {
            loadingDialog6.show();
        }

        // The observer's owner is the fragment's view, so it is dropped when the view is destroyed.
        viewModel.getGoddessStatus().observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {

                if (loadingDialog6 != null) {
                    loadingDialog6.dismiss();
                }

                if (response.resultCode == 1) {

                    AuthStatus authStatus1 = JsonUtils.fromJson((String) response.data, AuthStatus.class);
                    // authStatus stays 0 until a successful reply arrives, and onClick treats 0
                    // the same as a failed review.
                    authStatus = authStatus1.auth_status;

                    // Status 2 also reveals the success layout and hides the status icon; a value
                    // outside 1 to 3 leaves the button text unchanged.
                    if (authStatus == 1) {
                        applyButton.setText("女神审核中");
                    } else if (authStatus == 2) {
                        applyButton.setText("女神审核成功");
                        successLayout.setVisibility(View.VISIBLE);
                        statusIcon.setVisibility(View.GONE);
                    } else if (authStatus == 3) {
                        applyButton.setText("女神审核失败");
                    }

                } else {
                    ToastUtils2.showToast(response.resultStr);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.apply_button:
                // 申请
                if ((authStatus == 0) || (authStatus == 3)) {
                    FaceAuthDialog dialog = FaceAuthDialog.newInstance();
                    // The dialog cannot be dismissed by back press or an outside touch, and is
                    // hosted in the child fragment manager under the tag "GODDESS_FRAGMENT".
                    dialog.setCancelable(false);
                    dialog.show(getChildFragmentManager(), "GODDESS_FRAGMENT");
                }

                break;
            case R.id.protocol_button:

                // The protocol page opens inside WebActivity.
                WebActivity.launch(getActivity(), "https://www.app.example/protocol/face_auth.html");

                break;

            default:
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registers this fragment with the RxBus event bus before the views are bound.
        RxBus.get().register(this);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_goddess_auth, null);

        bindViews(view);

        initData();

        view.setClickable(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetching again on resume shows the current status after returning from the dialog or
        // another screen; on first display this follows the fetch in onCreateView, so the status
        // is requested twice.
        initData();
    }


    public static FaceAuthFragment newInstance() {

        FaceAuthFragment fragment = new FaceAuthFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Binds views.
     *
     * @param view the view
     */
    public void bindViews(View view) {

        // Init Loading Dialog
        loadingDialog6 = new CenteredDialog(getActivity());

        viewModel = new ViewModelProvider(getActivity()).get(DataViewModel.class);

        applyButton = (TextView) view.findViewById(R.id.apply_button);
        applyButton.setOnClickListener(this);

        // The protocol button is held in statusText; its clicks and the apply button's clicks both
        // go to onClick.
        statusText = (TextView) view.findViewById(R.id.protocol_button);

        successLayout = (LinearLayout) view.findViewById(R.id.layout_success);
        infoLayout = (LinearLayout) view.findViewById(R.id.layout_info);

        statusIcon = (ImageView) view.findViewById(R.id.status_icon);

        statusText.setOnClickListener(this);

    }
}
