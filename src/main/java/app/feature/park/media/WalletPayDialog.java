/*
 * Pays for the wallet item passed in at creation, in a full-width dialog anchored to the bottom.
 * It shows the amount and loads the pay channels into a list with the first one preselected. The
 * pay button sends an order for the current pay type, and the order response is parsed into
 * payment parameters and routed by pay type either to the pay helper or to an external payment
 * URI. The helper reports back through onPayResult, which on success posts a bus event and closes
 * the dialog. The loading dialog built in onActivityCreated covers both requests and is released
 * with the helper in onDestroyView.
 */
package app.feature.park.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hwangjr.rxbus.RxBus;
import com.milavia.yehou.R;
import com.milavia.yehou.MainApplication;
import com.milavia.yehou.bean.PayResultRes;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.SelectableMediaAdapter;
import app.dynamic.viewmodel.DataViewModel;
import app.dynamic.viewmodel.PayRequest;
import app.net.ResponseList;
import app.net.bean.main.PayOrder;
import app.net.bean.main.WalletGoldItem;
import app.net.bean.main.WechatPayParams;
import app.pay.PayHelper;
import app.share.callback.PayResultListener;
import app.ui.dialog.BaseDialogFragment;
import app.util.AppInstallChecker;
import app.util.JsonUtils;
import app.util.ToastUtils2;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.List;

public class WalletPayDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PayResultListener {

    public ImageView closeButton;
    public TextView payButton;
    public TextView moneyText;
    public LMRecyclerView channelList;
    public SelectableMediaAdapter channelAdapter;
    public PayHelper payManager;
    /**
     * Starts at 0, takes the first channel's type when the channels load, and takes the clicked
     * channel's type on each click.
     */
    public int payType;
    public DataViewModel viewModel;
    public QMUITipDialog loadingDialog;
    public WalletGoldItem payInfo;
    public PayOrder selectedChannel;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_wallet_pay;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        // The helper is given this dialog as its PayResultListener, so its outcomes arrive in
        // onPayResult.
        payManager = new PayHelper(getActivity(), this);
        closeButton = view.findViewById(R.id.dialog_close);
        payButton = view.findViewById(R.id.tv_pay);
        moneyText = view.findViewById(R.id.tv_price);
        channelList = view.findViewById(R.id.list_channels);
        payButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        channelAdapter = new SelectableMediaAdapter(getActivity(), this);
        channelAdapter.setHeaderVisible(false);
        channelAdapter.setFooterVisible(false);
        channelAdapter.setColor(R.color.login_button_selector);
        channelList.setAdapter(channelAdapter);
    }

    /**
     * The item is stored in the arguments under wallet_pay and read back in initData.
     */
    public static WalletPayDialog newInstance(WalletGoldItem item) {
        WalletPayDialog fragment = new WalletPayDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wallet_pay", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void initData() {
        // The view model must exist before loadPayChannels, which uses it right after.
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            payInfo = (WalletGoldItem) bundle.getSerializable("wallet_pay");
        }
        // Displays the item's money divided by 100, after the currency sign.
        moneyText.setText("￥" + payInfo.money / 100);
        loadPayChannels();
    }

    public final void loadPayChannels() {
        // loadingDialog must already exist, which is why onActivityCreated builds it before
        // calling initData.
        loadingDialog.show();
        viewModel.getPayTypeList().observe(this, new Observer<ResponseList<Object>>() {

            @Override
            public void onChanged(ResponseList<Object> response) {
                loadingDialog.dismiss();
                if (response.resultCode == 1) {
                    // The response data is read as a JSON string holding the list of channels.
                    List<PayOrder> list = JsonUtils.fromJsonList((String) response.data, PayOrder.class);
                    showChannels(list);
                } else {
                    ToastUtils2.showToast(response.resultStr);
                }
            }
        });
    }

    public final void showChannels(List<PayOrder> list) {
        // A null or empty list leaves the adapter and payType unchanged, so payType stays 0 if no
        // channel was ever set.
        if (list == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            // The first channel is preselected, so paying without a click uses its pay type.
            payType = list.get(0).payType;
            channelAdapter.clear();
            channelAdapter.addAll(list);
            channelAdapter.notifyDataSetChanged();
            channelAdapter.setSelectedPosition(0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        QMUITipDialog.Builder loadingDialogBuilder = new QMUITipDialog.Builder(getContext());
        loadingDialogBuilder.setIconType(1);
        loadingDialog = loadingDialogBuilder.create();
        // Built before initData because loadPayChannels shows it at once.
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_close) {
            dismiss();
        } else if (id == R.id.tv_pay) {
            submitPayment();
        }
    }

    /**
     * Sends the order with the item's id, the current payType and pricing type 1. The observer is
     * tied to the view's lifecycle, so an answer that arrives after onDestroyView is not
     * delivered.
     */
    public final void submitPayment() {
        loadingDialog.show();
        PayRequest payRequest = new PayRequest();
        payRequest.pricingId = payInfo.walletGoldId;
        payRequest.pay_type = payType;
        payRequest.pricingType = 1;
        viewModel.sendOrder(payRequest).observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> payResult) {
                loadingDialog.dismiss();
                if (payResult.resultCode != 1) {
                    ToastUtils2.showToast(payResult.resultStr);
                } else {
                    // One parameter type serves every channel, and each branch reads a different
                    // field of it.
                    WechatPayParams payParams = JsonUtils.fromJson((String) payResult.data, WechatPayParams.class);
                    // dispatch on the channel selected in the list
                    if (payType == 2) {
                        payWithWechat(payParams);
                    } else if (payType == 4) {
                        payWithRedirect(payParams);
                    } else if (payType == 5) {
                        payWithAlipay(payParams);
                    }else if (payType == 1) {
                        payWithSign(payParams);
                    }
                }
            }
        });
    }

    public final void payWithWechat(WechatPayParams payParams) {
        payManager.postResult(2, payParams);
    }

    public final void payWithAlipay(WechatPayParams payParams) {
        // redirectUrl is appended as the value of the last query parameter of a fixed app URI.
        Uri uri = Uri.parse("alipays://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=" + payParams.redirectUrl);
        Log.e("New", "支付地址：" + uri);
        openPayUri(uri);
    }

    public final void payWithSign(WechatPayParams payParams) {
        payManager.postResult(1, payParams.signContent);
    }

    public final void payWithRedirect(WechatPayParams payParams) {
        payManager.postResult(3, payParams.redirectUrl);
    }

    /**
     * Returns false only when openUri throws, for example when no activity handles the URI. The
     * not-installed branch returns true because it only shows a toast.
     */
    public static boolean tryOpenUri(Context context, Uri paramUri) {
        try {
            openUri(context, paramUri);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void openUri(Context paramContext, Uri paramUri) {
        if (AppInstallChecker.isAlipayInstalled(paramContext)) {
            Intent intent = new Intent("android.intent.action.VIEW", paramUri);
            // A context that is not an activity can start an activity only in a new task, so the
            // flag is added.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            paramContext.startActivity(intent);
        } else {
            ToastUtils2.showToast(MainApplication.getAppContext().getString(R.string.pay_alipay_not_install_tip));
        }
    }

    public final void openPayUri(Uri uri) {
        // The returned flag is ignored.
        tryOpenUri(getActivity(), uri);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the clicked channel and its pay type; the next press of the pay button uses that
        // type.
        selectedChannel = channelAdapter.getItem(position);
        payType = selectedChannel.payType;
        channelAdapter.setSelectedPosition(position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the loading dialog so it does not outlive the view, and releases the helper,
        // which was given this dialog as its listener.
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = null;
        if (payManager != null) {
            payManager.release();
            payManager = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams;
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        // Full width and anchored to the bottom, unlike the centered 90%-width auth dialogs.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onPayResult(PayResultRes payResultRes, String result, boolean paySuccess) {
        // On failure only the given message is shown, and the dialog stays open for another try.
        if (!paySuccess) {
            ToastUtils2.showToast(result);
            return;
        }
        // Posts true under the ENTER_AIDOU_SUCCESS tag so that RxBus subscribers to that tag learn
        // the payment passed.
        RxBus.get().post("ENTER_AIDOU_SUCCESS", true);
        dismiss();
    }
}
