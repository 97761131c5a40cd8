/*
 * Lets the user move a chosen amount into gold (wallet_type 0) or withdraw cash (any other type)
 * to a bank card or Alipay. initView sets up the grid and the labels for the type, and initData
 * then loads the selectable amounts and, for type 1, the user's bound accounts. A tap in the grid
 * records the selected item, and the submit button checks it before calling changeGold or
 * withdrawMoney. Every request shows the loading dialog and handles result codes the same way. On
 * success the screen posts an RxBus event, returns SELECT_TURN_CODE as its result and finishes.
 */
package com.milavia.yehou.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.hwangjr.rxbus.RxBus;
import com.milavia.yehou.R;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.RewardListAdapter;
import app.dynamic.viewmodel.DataViewModel;
import app.dynamic.viewmodel.TypeQuery;
import app.dynamic.viewmodel.WithdrawAccount;
import app.feature.base.BaseActivity;
import app.net.ResponseList;
import app.net.bean.main.WalletGoldItem;
import app.net.bean.main.WalletInfo;
import app.net.bean.main.WithdrawRequest;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.IconMessageDialog;
import app.util.JsonUtils;
import app.util.MaskUtils;
import app.util.NetworkUtil;
import app.util.ToastUtils2;
import app.ui.widget.ScreenFitHelper;

public class WalletTurnActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public LMRecyclerView recyclerView;
    public RewardListAdapter adapter;
    public ImageView backButton;
    public TextView messageView;
    public TextView balanceView;

    public ConstraintLayout bankLayout;
    public ConstraintLayout alipayLayout;

    public TextView leftHintView;
    public TextView leftLabelView;
    public TextView rightHintView;
    public TextView rightLabelView;
    public TextView bankNameView;
    public TextView alipayView;
    public TextView submitButton;

    /**
     * Read from the "wallet_type" extra and defaults to 0. Only 0 takes the gold branch; every
     * other value shows the account rows, but only 1 loads account data in initData.
     */
    public int walletType;
    public DataViewModel viewModel2;
    /**
     * Set only in onItemClick; while it is empty, submit stops at a toast and sends no request.
     */
    public String selectedGoldId;
    public WalletGoldItem selectedGoldItem;
    /**
     * 1 means Alipay and 2 means bank card; this picks which account number submitWithdraw sends,
     * and it starts at 2 (card) until a checkbox changes it.
     */
    public int withdrawType = 2;
    /**
     * Holds the accounts parsed in loadWalletInfo and stays null until a successful response
     * arrives; the submit check depends on that null.
     */
    public WithdrawAccount walletInfo;
    public CheckBox bankCheckBox, alipayCheckBox;

    /**
     * Shown before each request and dismissed first thing in each observer, so it is down again
     * whatever result code comes back.
     */
    public CenteredDialog loadingDialog;


    /**
     * Must run before initData, because the responses write to the adapter, balanceView and the
     * account labels created here.
     */
    public final void initView() {
        walletType = getIntent().getIntExtra("wallet_type", 0);
        loadingDialog = new CenteredDialog(this);
        recyclerView = findViewById(R.id.recyclerView);
        backButton = findViewById(R.id.back_button);
        messageView = findViewById(R.id.msg_tv);
        balanceView = findViewById(R.id.turn_tip);

        bankLayout = findViewById(R.id.bankLayout);
        alipayLayout = findViewById(R.id.alipayLayout);

        leftHintView = findViewById(R.id.left_hint_tv);
        leftLabelView = findViewById(R.id.left_label_tv);
        rightLabelView = findViewById(R.id.right_hint_label_tv);
        bankNameView = findViewById(R.id.bank_name_tv);
        alipayView = findViewById(R.id.alipay_tv);
        submitButton = findViewById(R.id.turn_btn);
        rightHintView = findViewById(R.id.bank_tip);
        bankCheckBox = findViewById(R.id.bankCheck);
        alipayCheckBox = findViewById(R.id.alipayCheck);

        alipayView.setOnClickListener(this);
        bankNameView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The activity is passed as the item click listener, so grid taps come back through
        // onItemClick.
        adapter = new RewardListAdapter(this, walletType, this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.gray_ee);
        recyclerView.setAdapter(adapter);

        if (walletType == 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_icon_exchang);
            // setCompoundDrawables uses the drawable's current bounds, so the bounds are set to
            // its minimum size first or the icon would not show at the right size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            balanceView.setCompoundDrawables(drawable, null, null, null);
            bankLayout.setVisibility(View.GONE);
            alipayLayout.setVisibility(View.GONE);
            leftLabelView.setText(R.string.turn_gift_title);
            leftHintView.setText(R.string.turn_gift_hint);
            rightLabelView.setText(R.string.turn_right_wallet);
            rightHintView.setText(R.string.turn_right_wallet_hint);
        } else {
            bankLayout.setVisibility(View.VISIBLE);
            alipayLayout.setVisibility(View.VISIBLE);
            balanceView.setCompoundDrawables(null, null, null, null);
            leftLabelView.setText(R.string.turn_gift_title_cash);
            leftHintView.setText(R.string.turn_gift_hint_cash);
            rightLabelView.setText(R.string.turn_hint_label_tv_cash);
            rightHintView.setText(R.string.turn_hint_tv_cash);
        }

        // 两个提现方式互斥选择
        alipayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bankCheckBox.setChecked(!isChecked);
                // Assigned after setChecked returns, so the box whose change started the chain
                // decides: a checked Alipay box means 1 (Alipay), an unchecked one 2 (card).
                withdrawType = isChecked ? 1 : 2;
            }
        });
        // Trace: checking the card box unchecks Alipay, and Alipay's listener then calls
        // bankCheckBox.setChecked(true). That box is already checked, so no further callback
        // fires, and both listeners leave withdrawType at 2.
        bankCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                alipayCheckBox.setChecked(!isChecked);
                withdrawType = isChecked ? 2 : 1;
            }
        });
    }


    public final void initData() {
        // The view model is scoped to this activity; the amount list is always loaded, and the
        // account info only when the type is exactly 1.
        viewModel2 = new ViewModelProvider(this).get(DataViewModel.class);
        loadWalletVo();
        if (walletType == 1) {
            loadWalletInfo();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_turn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (ScreenFitHelper.hasNavigationBar(this)) {
            ScreenFitHelper.attachTo(findViewById(android.R.id.content));
        }
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A later tap replaces the earlier choice, and setSelectedPosition tells the adapter which
        // cell to show as selected.
        selectedGoldItem = adapter.getItem(position);
        selectedGoldId = selectedGoldItem.walletGoldId;
        adapter.setSelectedPosition(position);
    }

    public static void start(Context context, int type) {
        if (context == null)
            return;
        Intent intent = new Intent(context, WalletTurnActivity.class);
        intent.putExtra("wallet_type", type);
        context.startActivity(intent);
    }

    /**
     * Uses request code 1, so the calling fragment can read SELECT_TURN_CODE from the result.
     */
    public static void startForResult(Fragment fragment, int type) {
        if (fragment == null)
            return;
        Intent intent = new Intent(fragment.getContext(), WalletTurnActivity.class);
        intent.putExtra("wallet_type", type);
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.msg_tv:
                MessageHxUserActivity.start(WalletTurnActivity.this, "18b4e42407a5481d88d72828f4588b13");
                break;
            case R.id.turn_btn:
                // For type 0, only an amount is required.
                if (walletType == 0) {
                    if (TextUtils.isEmpty(selectedGoldId)) {
                        ToastUtils2.showToast("请选择划转数额");
                        return;
                    }
                    submitTransfer();
                } else {
                    if (TextUtils.isEmpty(selectedGoldId)) {
                        ToastUtils2.showToast("请选择提现金额");
                        return;
                    }
                    // For a withdrawal, the account number for the chosen method must be present.
                    // For example, with withdrawType 1 and an empty alipayNum, the user sees the
                    // Alipay prompt and no request is made.
                    if (walletInfo == null || TextUtils.isEmpty(withdrawType == 1
                            ? walletInfo.alipayNum : walletInfo.cardNum)) {
                        if (withdrawType == 1)
                            ToastUtils2.showToast("请添加支付宝");
                        else
                            ToastUtils2.showToast("请添加银行卡");
                        return;
                    }
                    submitWithdraw();
                }
                break;
            case R.id.bank_name_tv:
                // The card row opens BindBankActivity, and the Alipay row launches
                // ZfbWalletActivity for a result, which onActivityResult uses to reload the
                // accounts.
                BindBankActivity.start(WalletTurnActivity.this);
                break;
            case R.id.alipay_tv:
                ZfbWalletActivity.launchForResult(WalletTurnActivity.this);
                break;
        }
    }

    public final void loadWalletVo() {
        // Without a network, the method shows a toast and returns before the dialog is shown or
        // any request is made.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.network_error);
            return;
        }
        TypeQuery query = new TypeQuery();
        // The query type is 2 for the gold list and 3 for the cash list.
        if (walletType == 0)
            query.type = 2;
        else
            query.type = 3;
        if (loadingDialog != null)
            loadingDialog.show();
        viewModel2.getWalletTypeList(query).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (response.resultCode == 1) {
                    // The response data is a JSON string and is parsed into WalletInfo; a null
                    // result leaves the screen unchanged, because refreshWalletView ignores null.
                    WalletInfo walletInfo = JsonUtils.fromJson((String) response.data, WalletInfo.class);
                    refreshWalletView(walletInfo);
                } else if (response.resultCode == 2) {
                    // Result code 1 means success, 2 brings up the token-expired dialog, and any
                    // other code shows resultStr; all four requests follow this.
                    showTokenExpiredDialog();
                } else {
                    ToastUtils2.showToast(response.resultStr);
                }
            }
        });
    }

    public final void loadWalletInfo() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.network_error);
            return;
        }
        if (loadingDialog != null)
            loadingDialog.show();
        viewModel2.getBankList().observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (response.resultCode == 1) {
                    WithdrawAccount walletInfo = JsonUtils.fromJson((String) response.data, WithdrawAccount.class);
                    // The field is replaced only when parsing gives an object, so a null parse
                    // keeps any earlier accounts.
                    if (walletInfo != null) {
                        WalletTurnActivity.this.walletInfo = walletInfo;
                        if (TextUtils.isEmpty(walletInfo.bankName))
                            bankNameView.setText("请添加银行卡");
                        else
                            bankNameView.setText(walletInfo.bankName + "(" + MaskUtils.maskCardNumber(walletInfo.cardNum) + ")");

                        if (TextUtils.isEmpty(walletInfo.alipayNum))
                            alipayView.setText("绑定支付宝");
                        else
                            alipayView.setText(MaskUtils.maskPhoneNumber(walletInfo.alipayNum));
                    }
                } else if (response.resultCode == 2) {
                    showTokenExpiredDialog();
                } else {
                    ToastUtils2.showToast(response.resultStr);
                }
            }
        });
    }

    public final void submitTransfer() {
        WithdrawRequest request = new WithdrawRequest();
        // Only the selected item's id is sent; the success path sets the result, posts
        // ENTER_TURN_SUCCESS and finishes immediately.
        request.pricingId = selectedGoldId;
        if (loadingDialog != null)
            loadingDialog.show();
        viewModel2.changeGold(request).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (response.resultCode == 1) {
                    ToastUtils2.showToast(response.resultStr);
                    Intent data = new Intent();
                    data.putExtra("SELECT_TURN_CODE", walletType);
                    setResult(RESULT_OK, data);
                    RxBus.get().post("ENTER_TURN_SUCCESS", true);
                    finish();
                } else if (response.resultCode == 2) {
                    showTokenExpiredDialog();
                } else {
                    ToastUtils2.showToast(response.resultStr);
                }
            }
        });
    }

    public final void submitWithdraw() {
        // walletInfo is not null-checked here; this method relies on onClick having already
        // rejected a null walletInfo or an empty account.
        String accountNum = null;
        if (withdrawType == 1)
            accountNum = walletInfo.alipayNum;
        else if (withdrawType == 2)
            accountNum = walletInfo.cardNum;
        WithdrawRequest request = new WithdrawRequest();
        request.pricingId = selectedGoldId;
        // The request carries the method code (1 or 2) together with the matching account number.
        request.withdrawMoneyType = withdrawType;
        request.withdrawMoneyAccount = accountNum;
        if (loadingDialog != null)
            loadingDialog.show();
        viewModel2.withdrawMoney(request).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                if (response.resultCode == 1) {
                    RxBus.get().post("ENTER_WITHDRAW_SUCCESS", true);
                    IconMessageDialog dialog = new IconMessageDialog(WalletTurnActivity.this);
                    // The dialog cannot be dismissed by back or an outside tap, so the result is
                    // set and the screen finishes only when its button is pressed.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setTitle(R.string.withdraw_hint_title);
                    dialog.setMessageRes(R.string.wallet_withdraw_finish);
                    dialog.setButtonRes(R.string.done);
                    dialog.setListener(new IconMessageDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            Intent data = new Intent();
                            data.putExtra("SELECT_TURN_CODE", walletType);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    });
                    dialog.show();
                } else if (response.resultCode == 2) {
                    showTokenExpiredDialog();
                } else {
                    ToastUtils2.showToast(response.resultStr);
                }
            }
        });
    }

    public final void refreshWalletView(WalletInfo info) {
        // A null info leaves the balance and grid as they were.
        if (info != null) {
            if (walletType == 0)
                balanceView.setText(info.walletVo.gold + "");
            else {
                // The cash balance is shown with a "¥" prefix after the stored withdrawMoney is
                // divided by 100.
                balanceView.setText("¥" + (info.walletVo.withdrawMoney / 100));
            }
            // The grid is cleared and refilled, so items from an earlier load do not remain.
            adapter.clear();
            adapter.addAll(info.list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 or 2 with RESULT_OK reloads the accounts so the labels show a newly bound
        // account; other codes, or a canceled result, change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    loadWalletInfo();
                    break;
                case 2:
                    loadWalletInfo();
                    break;
            }
        }
    }
}
