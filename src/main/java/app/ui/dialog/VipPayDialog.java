/*
 * Loads products and pay channels once the activity exists and keeps the chosen product and
 * channel in fields as the user picks. On pay, sends an order whose answer decides which PayHelper
 * call or link starts the payment. PayHelper reports back through onPayResult, the only place
 * success is posted; it is created in bindViews and released in onDestroyView. The loading dialog
 * is made in onActivityCreated, and submitOrder relies on it existing.
 */
package app.ui.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hwangjr.rxbus.RxBus;
import com.milavia.yehou.R;
import com.milavia.yehou.bean.PayResultRes;
import com.milavia.yehou.widget.LMRecyclerView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.List;

import app.chat.adapter.SelectableMediaAdapter;
import app.dynamic.viewmodel.DataViewModel;
import app.dynamic.viewmodel.PayRequest;
import app.feature.park.media.WalletPayDialog;
import app.model.VipProduct;
import app.net.ResponseList;
import app.net.bean.main.PayOrder;
import app.net.bean.main.WechatPayParams;
import app.pay.PayHelper;
import app.share.callback.PayResultListener;
import app.util.JsonUtils;
import app.util.ToastUtils2;

/**
 * Bottom sheet for buying VIP: lists the VIP products (vip/getVipList) and the pay channels
 * (pay/getPayTypeList), orders the chosen product through pay/sendOrder and pays it with
 * PayHelper. A paid order posts "ENTER_VIP_SUCCESS" on RxBus; closing without paying posts
 * "ENTER_VIP_BACK".
 */
public class VipPayDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PayResultListener {
    public RadioGroup productGroup;
    public TextView priceText;
    public SelectableMediaAdapter channelAdapter;
    /**
     * Replaced whole on each product answer; radio button ids index into it.
     */
    public List<VipProduct> products = new ArrayList<>();
    public VipProduct selectedProduct;
    /**
     * 0 means no channel is known yet, and submitOrder refuses to order with it.
     */
    public int payType;
    public DataViewModel viewModel;
    public PayHelper payHelper;
    public QMUITipDialog loadingDialog;

    public static VipPayDialog newInstance() {
        return new VipPayDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_vip_pay;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        // Created with this dialog as listener, so pay outcomes arrive in onPayResult.
        payHelper = new PayHelper(getActivity(), this);
        productGroup = view.findViewById(R.id.rg_vip_products);
        priceText = view.findViewById(R.id.tv_price);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_pay).setOnClickListener(this);
        LMRecyclerView channelList = view.findViewById(R.id.list_channels);
        channelAdapter = new SelectableMediaAdapter(getActivity(), this);
        channelAdapter.setHeaderVisible(false);
        channelAdapter.setFooterVisible(false);
        channelList.setAdapter(channelAdapter);
        productGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The range check ignores ids that are not list indexes, such as the -1 a
                // RadioGroup reports when its check is cleared.
                if (checkedId >= 0 && checkedId < products.size()) {
                    selectedProduct = products.get(checkedId);
                    // The price field is divided by 100 for display; for example, 3000 shows ￥30.
                    priceText.setText("￥" + selectedProduct.price / 100);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        loadingDialog = builder.create();
        // ViewModelProvider(this) scopes the view model to this dialog fragment rather than to the
        // activity.
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        loadProducts();
        loadChannels();
    }

    public final void loadProducts() {
        viewModel.getVipList().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                // Any result code other than 1 shows the server's message and leaves the current
                // products and buttons as they are.
                if (response.resultCode != 1) {
                    ToastUtils2.showToast(response.resultStr);
                    return;
                }
                List<VipProduct> list = JsonUtils.fromJsonList((String) response.data, VipProduct.class);
                // A null parse becomes an empty list, so the index checks elsewhere still hold.
                products = list == null ? new ArrayList<VipProduct>() : list;
                // Old buttons are removed first, so a repeated answer does not add duplicates.
                productGroup.removeAllViews();
                // Each product's button id is its index in products.
                for (int i = 0; i < products.size(); i++) {
                    VipProduct product = products.get(i);
                    RadioButton button = new RadioButton(getContext());
                    button.setId(i);
                    button.setText(product.t1 + "  ￥" + product.price / 100);
                    productGroup.addView(button);
                }
                if (!products.isEmpty()) {
                    // Checking index 0 fires the change listener set in bindViews, which sets
                    // selectedProduct and the price text.
                    productGroup.check(0);
                }
            }
        });
    }

    public final void loadChannels() {
        viewModel.getPayTypeList().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (response.resultCode != 1) {
                    ToastUtils2.showToast(response.resultStr);
                    return;
                }
                List<PayOrder> list = JsonUtils.fromJsonList((String) response.data, PayOrder.class);
                // An empty or unparsed channel list changes nothing, so payType stays 0 and pay is
                // refused.
                if (list != null && !list.isEmpty()) {
                    // The first channel is preselected both in payType and in the adapter's
                    // highlight, keeping the two in step.
                    payType = list.get(0).payType;
                    channelAdapter.clear();
                    channelAdapter.addAll(list);
                    channelAdapter.setSelectedPosition(0);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps payType and the highlight in step with the tapped channel.
        payType = channelAdapter.getItem(position).payType;
        channelAdapter.setSelectedPosition(position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // Only the close button posts the back event; other ways of dismissing post nothing
            // here.
            RxBus.get().post("ENTER_VIP_BACK", true);
            dismiss();
        } else if (v.getId() == R.id.tv_pay) {
            submitOrder();
        }
    }

    public final void submitOrder() {
        // Both picks are required, and payType 0 means the channel list has not loaded.
        if (selectedProduct == null || payType == 0) {
            ToastUtils2.showToast("请选择会员套餐和支付方式");
            return;
        }
        loadingDialog.show();
        PayRequest request = new PayRequest();
        // The product id is sent as text.
        request.pricingId = String.valueOf(selectedProduct.id);
        // pricingType 2 orders a VIP plan, as the wallet's pay dialog sends 1 for 爱豆.
        request.pricingType = 2;
        request.pay_type = payType;
        viewModel.sendOrder(request).observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                // The loading dialog closes on every answer, success or not.
                loadingDialog.dismiss();
                if (response.resultCode != 1) {
                    ToastUtils2.showToast(response.resultStr);
                    return;
                }
                // One parsed object serves every channel, and payType decides which of its fields
                // is used.
                WechatPayParams params = JsonUtils.fromJson((String) response.data, WechatPayParams.class);
                // Channel 2 is WeChat, 1 an Alipay order string, 4 the mini program and 5 the
                // Alipay app by link, as in the wallet's pay dialog.
                if (payType == 2) {
                    // WeChat receives the whole params object.
                    payHelper.postResult(2, params);
                } else if (payType == 1) {
                    // Alipay receives only the signed order string.
                    payHelper.postResult(1, params.signContent);
                } else if (payType == 4) {
                    // The mini program is handed to PayHelper as its type 3, with the redirect
                    // link.
                    payHelper.postResult(3, params.redirectUrl);
                } else if (payType == 5) {
                    // Channel 5 bypasses PayHelper and hands an Alipay app link carrying
                    // redirectUrl to WalletPayDialog.tryOpenUri. Any other payType does nothing
                    // after the order.
                    WalletPayDialog.tryOpenUri(getActivity(), Uri.parse("alipays://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=" + params.redirectUrl));
                }
            }
        });
    }

    @Override
    public void onPayResult(PayResultRes res, String message, boolean success) {
        // A failure only shows the message; the dialog stays open for another try.
        if (!success) {
            ToastUtils2.showToast(message);
            return;
        }
        // Success posts the event before dismissing.
        RxBus.get().post("ENTER_VIP_SUCCESS", true);
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, once the dialog's window exists. The sheet is docked to the bottom at
        // full width and content height, with a transparent background and no decor padding so it
        // reaches the screen edges.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view it was made for in bindViews; the null check covers a view that
        // never reached bindViews.
        if (payHelper != null) {
            payHelper.release();
            payHelper = null;
        }
    }
}
