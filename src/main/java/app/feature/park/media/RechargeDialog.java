/*
 * Bottom sheet for topping up a wallet: it loads the balance and a price list, shows the prices in
 * a three-column grid and pays for the picked one. bindViews reads walletType and builds the views
 * and adapter; onActivityCreated then creates the loading dialog, registers on RxBus and loads the
 * wallet, so the loading dialog exists before any request uses it. Submit either opens
 * WalletPayDialog or calls changeMoney; a successful change posts ENTER_AIDOU_SUCCESS, which this
 * dialog also receives while registered and which dismisses it. onDestroyView unregisters from the
 * bus and drops the loading dialog.
 */
package app.feature.park.media;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.WebActivity;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.RankListAdapter;
import app.dynamic.viewmodel.DataViewModel;
import app.dynamic.viewmodel.PricingRef;
import app.dynamic.viewmodel.TypeQuery;
import app.net.ResponseList;
import app.net.bean.main.WalletBalance;
import app.net.bean.main.WalletGoldItem;
import app.net.bean.main.WalletInfo;
import app.ui.dialog.BaseDialogFragment;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.ToastUtils2;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.text.DecimalFormat;

/**
 * 充值 爱豆
 */
public class RechargeDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public DataViewModel viewModel;
    public RankListAdapter adapter;
    /**
     * Null until a grid item is tapped; both submit paths stop with a toast while it is null.
     */
    public WalletGoldItem selectItem;
    /**
     * Created in onActivityCreated; loadWallet and payWithGold show it, so they need it to exist
     * first.
     */
    public QMUITipDialog loadingDialog;

    // 钱 钱币
    public int walletType;

    public TextView protocolView;

    // 协议文本
    public final SpannableString buildProtocolText() {
        // The spans use character offsets into this literal: its 20 characters put the bracketed
        // agreement title at 12 to 20, so changing the text means changing both ranges.
        SpannableString spannableString = new SpannableString("充值即代表你已阅读并同意《充值服务协议》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.launch(getContext(), "https://www.app-service.example/protocol/topup.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline; the colour comes from the separate span
                // below.
                ds.setUnderlineText(false);
            }
        }, 12, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#938af3")), 12, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static RechargeDialog newInstance(int walletType) {
        RechargeDialog dialog = new RechargeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("wallettype", walletType);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_recharge_aidou;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("wallettype")) {
            walletType = bundle.getInt("wallettype");
        }
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);
        closeButton = view.findViewById(R.id.img_close);
        submitButton = view.findViewById(R.id.txt_submit);
        balanceView = view.findViewById(R.id.txt_balance);
        recyclerView = view.findViewById(R.id.recycler_view_price);
        protocolView = view.findViewById(R.id.txt_protocol);
        protocolView.setText(buildProtocolText());
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        final GridLayoutManager manager = new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter gets this dialog as its item click listener, which leads to onItemClick.
        adapter = new RankListAdapter(getContext(), this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.white_ffffffff);
        recyclerView.setAdapter(adapter);
    }

    public final void loadWallet() {
        loadingDialog.show();
        TypeQuery queryEntity = new TypeQuery();
        // The query always sends type 1, whatever walletType is.
        queryEntity.type = 1;
        viewModel.getWalletTypeList(queryEntity).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                // Dismissed before the result is checked, so both success and failure clear the
                // spinner.
                loadingDialog.dismiss();
                if (response.resultCode == 1) {
                    WalletInfo info = JsonUtils.fromJson((String) response.data, WalletInfo.class);
                    showWallet(info);
                } else {
                    ToastUtils2.showToast(response.resultStr);
                }
            }
        });
    }

    public final void initData() {
        loadWallet();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setIconType(1);
        loadingDialog = builder.create();
        RxBus.get().register(this);
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            dismiss();
        } else if (id == R.id.txt_submit) {
            if (walletType == 1) {
                if(selectItem == null) {
                    ToastUtils2.showToast("请选择爱豆");
                    return;
                }
                WalletPayDialog walletPayDialog = WalletPayDialog.newInstance(selectItem);
                // Shown through the child fragment manager so it belongs to this dialog, and can't
                // be cancelled by back or outside taps.
                walletPayDialog.setCancelable(false);
                walletPayDialog.show(getChildFragmentManager(), "WALLET_PAY_FRAGMENT");
            } else {
                payWithGold();
            }
        }
    }

    public final void payWithGold() {
        if (selectItem == null) {
            ToastUtils2.showToast("请选择爱豆");
            return;
        }
        loadingDialog.show();
        PricingRef entity = new PricingRef();
        // The server receives the picked item's walletGoldId as pricingId.
        entity.pricingId = selectItem.walletGoldId;

        viewModel.changeMoney(entity).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                loadingDialog.dismiss();
                if (response.resultCode == 1) {
                    // The post reaches every registered subscriber, this dialog's
                    // onEventAiDouSuccess among them, before the direct dismiss below.
                    RxBus.get().post("ENTER_AIDOU_SUCCESS", true);
                    dismiss();
                } else {
                    ToastUtils2.showToast(response.resultStr);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with onActivityCreated: the tip dialog is closed so it doesn't outlive the view,
        // and unregistering stops bus events arriving here.
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = null;
        RxBus.get().unregister(this);
    }

    @Subscribe(tags = {
            @Tag("ENTER_AIDOU_SUCCESS")
    })
    public void onEventAiDouSuccess(Boolean b) {
        // Any exception from dismiss is logged instead of reaching the bus.
        try{
            dismiss();
        }catch (Exception e){
            LogUtils.logDebug("onEventTurnSuccess occur excption:" +e.toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same bottom, full-width, content-height window styling as the other sheets, applied once
        // the dialog window exists.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Keeps the picked item for submit and tells the adapter which cell to mark.
        selectItem = adapter.getItem(i);
        adapter.setSelectedPosition(i);
    }

    public ImageView closeButton;
    public TextView balanceView;
    public TextView submitButton;
    public LMRecyclerView recyclerView;


    public final void showWallet(WalletInfo wallet) {
        if (wallet != null) {
            // 显示余额
            if (walletType == 1) {
                WalletBalance walletVo = wallet.walletVo;
                // Coins and gold are shown as one sum: coin 30 and gold 20 show 余额：50爱豆.
                int balance = walletVo.coin + walletVo.gold;
                balanceView.setText("余额：" + balance + "爱豆");
                balanceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_goddess_or, 0, 0, 0);
            } else {
                // 现金余额 分为单位
                WalletBalance walletVo = wallet.walletVo;
                int balance = walletVo.money + walletVo.withdrawMoney;
                // Money values are in fen and shown in yuan with their fen. For example, money 1999
                // plus withdrawMoney 0 shows 19.99元.
                balanceView.setText("可用现金：" + new DecimalFormat("0.##").format(balance / 100.0) + "元");
                balanceView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_rmb, 0, 0, 0);
            }
            // Clearing first makes a reload replace the grid instead of appending.
            adapter.clear();
            adapter.addAll(wallet.list);
            adapter.notifyDataSetChanged();
        }
    }
}
