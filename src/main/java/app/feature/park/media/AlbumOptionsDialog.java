/*
 * A bottom dialog for one album item that offers cancel, delete, and a switch between
 * burn-after-reading and normal photo. newInstance stores the item under "detailBean", and
 * onCreateView reads it back. bindViews looks up the rows, the view model and the loading dialog,
 * and initData then uses those views, so bindViews must run before onActivityCreated. Delete and
 * the mode switch follow the same path: check the network, show the loading dialog, send a request
 * through DataViewModel, and on resultCode 1 post an RxBus event and dismiss. Any other code
 * toasts the server's resultStr.
 */
package app.feature.park.media;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hwangjr.rxbus.RxBus;
import com.milavia.yehou.R;

import app.config.UserSession;
import app.dynamic.viewmodel.AlbumBrief;
import app.dynamic.viewmodel.AlbumFileRef;
import app.dynamic.viewmodel.AlbumItem;
import app.dynamic.viewmodel.DataViewModel;
import app.net.ResponseList;
import app.ui.dialog.BaseDialogFragment;
import app.ui.dialog.CenteredDialog;
import app.util.NetworkUtil;
import app.util.SpUtil;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作对话框
 */
public class AlbumOptionsDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Type sent by setFireMode: 1 when it is called with true, 2 with false.
     */
    public int albumOpType;
    /**
     * Set by initData from detail.type: false for type 1, true for type 2, and left false for any
     * other type. onClick passes it to setFireMode.
     */
    public boolean fireEnabled;
    public LinearLayout cancelLayout;
    public LinearLayout deleteLayout;
    public LinearLayout fireLayout;
    public TextView titleView;
    public TextView descView;
    /**
     * Shown while a request is in flight and dismissed in the observer before the result code is
     * checked, so it closes on failure too.
     */
    public CenteredDialog loadingDialog;
    /**
     * Read from the arguments in onCreateView. When it is null, deleteAlbum and setFireMode return
     * without sending a request.
     */
    public AlbumItem detail;
    public DataViewModel viewModel;
    /**
     * Always 1 or 2 once deleteAlbum has run; it is copied into the request's file reference.
     */
    public int fileType;

    /**
     * The network is checked before detail, so with no network the error toast appears even when
     * detail is null.
     */
    public final void deleteAlbum() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastResId(R.string.e_network_error);
            return;
        }
        if (detail == null) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // Maps any file type onto two values: 1 stays 1, while 0 or 3 both become 2.
        if (detail.fileType == 1) {
            fileType = 1;
        } else {
            fileType = 2;
        }
        UserSession.getInstance().getUserInfo();

        // The request takes a list, but here it always holds exactly one reference, to this album.
        List<AlbumFileRef> fileList = new ArrayList<>();

        AlbumFileRef file = new AlbumFileRef();
        file.albumId = detail.albumId;
        file.fileType = fileType;
        fileList.add(file);

        // The dialog is the lifecycle owner, so the callback stops once the dialog is destroyed.
        viewModel.deleteAlbum(fileList).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // Only resultCode 1 counts as success. Any other code shows the server's message
                // and leaves the dialog open.
                if (response.resultCode != 1) {
                    ToastUtils2.showToast(response.resultStr);
                    return;
                }
                ToastUtils2.showToastResId(R.string.delete_success);
                RxBus.get().post("ENTER_DEL_PHOTO",true);
                dismiss();

            }
        });
    }

    /**
     * On Redmi or Xiaomi devices with the "XIAOMI_FIRE" preference set, the fire row is hidden for
     * every item. Otherwise it shows only for fileType 1; for example, fileType 2 hides it on any
     * brand.
     */
    public final void initData() {
        if (Build.BRAND.equals("Redmi") || Build.BRAND.equals("Xiaomi")) {
            if (SpUtil.getBoolean("XIAOMI_FIRE")) {
                fireLayout.setVisibility(View.GONE);
            } else {
                fireLayout.setVisibility(detail.fileType == 1 ? View.VISIBLE : View.GONE);
            }
        } else {
            fireLayout.setVisibility(detail.fileType == 1 ? View.VISIBLE : View.GONE);
        }

        // For type 1 the row is labelled burn-after-reading and a click sends op type 2. For type
        // 2 it is labelled as restoring a normal photo and a click sends op type 1.
        if (detail.type == 1) {
            fireEnabled = false;
            titleView.setText("阅后即焚");
            descView.setText("设置后其他人查阅照片将不能再被查看");
        } else if (detail.type == 2) {
            fireEnabled = true;
            titleView.setText("普通照片");
            descView.setText("设置后阅后即焚图片恢复正常照片");
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the base setup, so detail and the bound views are already in place.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_layout:
                dismiss(); //关闭弹窗
                break;
            case R.id.delete_layout:     //删除
                deleteAlbum();
                break;
            case R.id.fire_layout:      //阅后即焚
                setFireMode(fireEnabled);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the arguments set by newInstance; a dialog made with the bare constructor has
        // none, and this line throws.
        detail = (AlbumItem) getArguments().getSerializable("detailBean");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Stores the item as Serializable under the same key that onCreateView reads back.
     */
    public static AlbumOptionsDialog newInstance(AlbumItem detail) {
        AlbumOptionsDialog dialog = new AlbumOptionsDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailBean", detail);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams lp) {
        // A transparent background and zero decor padding let the content span the full width at
        // the bottom, with its height fitted to the content.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        // Scoped to this dialog, not to the host activity, so it lives only as long as the dialog.
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        loadingDialog = new CenteredDialog(getActivity());
        cancelLayout = view.findViewById(R.id.cancel_layout);
        deleteLayout = view.findViewById(R.id.delete_layout);
        fireLayout = view.findViewById(R.id.fire_layout);
        titleView = view.findViewById(R.id.fire_mode_title);
        descView = view.findViewById(R.id.fire_mode_desc);
        fireLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

    }

    /**
     * Unlike deleteAlbum, this computes albumOpType before the null check on detail. It sends the
     * album id with that type and, on resultCode 1, posts "ENTER_PHOTO_FIRE", dismisses, then
     * toasts success.
     */
    public final void setFireMode(boolean enabled) {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastResId(R.string.e_network_error);
            return;
        }
        if (enabled) {
            albumOpType = 1;
        } else {
            albumOpType = 2;
        }

        if (detail == null) {
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }
        AlbumBrief brief = new AlbumBrief();
        brief.albumId = detail.albumId;
        brief.type = albumOpType;
        viewModel.getAlbumList(brief).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (response.resultCode != 1) {
                    ToastUtils2.showToast(response.resultStr);
                    return;
                }

                RxBus.get().post("ENTER_PHOTO_FIRE",true);
                dismiss(); //关闭弹窗
                ToastUtils2.showToastResId(R.string.modifysuccess);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bottom_options_album_dialog;
    }
}
