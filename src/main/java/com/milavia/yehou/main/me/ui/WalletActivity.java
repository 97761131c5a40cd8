/*
 * Shows a two-type wallet: type 1 has amounts in hundredths with a recharge section, and type 2
 * has whole amounts with a withdraw section. The radio group sets walletType, resets pageNum,
 * relabels the screen and requests that type's amount through AccountViewModel. The amount
 * response fills the totals, stores balance for the withdraw checks, and hands its embedded
 * invoices to bindInvoices. Load-more raises pageNum and fetches further invoices, which are
 * appended. Recharge chains a pricing dialog into a payment dialog, and submitPayData posts
 * recordNo, then reloads from page 1 on success. Each request checks network and token first and
 * sends codes 4000302 and 4000353 to handleLoginExpired.
 */
package com.milavia.yehou.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.LMRecyclerView;

import lib.shared.app.adapter.InvoiceAdapter;
import lib.shared.app.bean.AmountInfo;
import lib.shared.app.bean.AmountRequest;
import lib.shared.app.bean.Invoice;
import lib.shared.app.bean.InvoiceRequest;
import lib.shared.app.bean.PayDataRequest;
import lib.shared.app.bean.PayResponse;
import lib.shared.app.bean.PricingItem;
import lib.shared.app.bean.RechargePricing;
import lib.shared.app.ui.me.viewmodel.AccountViewModel;
import lib.shared.app.ui.base.BaseActivity;
import lib.shared.app.ui.base.dialog.LoadingDialog;
import lib.shared.app.ui.base.dialog.PaymentDialog;
import lib.shared.app.ui.base.dialog.PricingDialog;
import lib.shared.app.user.UserManager;
import lib.shared.app.mvp.publish.PublishPresenter;
import lib.shared.app.mvp.publish.view.PublishView;
import lib.shared.app.net.result.ApiResult;
import lib.shared.app.util.LogUtils;
import lib.shared.app.util.NetworkUtils;
import lib.shared.app.util.ResourceUtils;
import lib.shared.app.util.ToastUtils;
import lib.shared.app.display.StatusBarUtils;

import java.text.DecimalFormat;
import java.util.List;

public class WalletActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, PublishView {

    public AppBarLayout appBarLayout;

    public ImageView backButton;
    public TextView tipText;
    public RadioGroup typeRadioGroup;
    public RadioButton secondTypeRadio;
    public TextView tabLeftText;
    public TextView tabRightText;
    public TextView totalAmountText;
    public TextView availableAmountText;
    public TextView leftHintText;
    public TextView rightHintText;
    public TextView accountText;
    public LMRecyclerView recordList;
    public TextView detailText;
    public TextView rechargeButton;
    public TextView withdrawButton;
    public TextView actionText;

    public LinearLayout withdrawLayout;
    public LinearLayout rechargeLayout;

    public TextView withdrawAllButton;

    /**
     * Either 1 or 2. It selects the amount URL, the number formatting, the tip text and whether
     * the account label opens bank binding.
     */
    public int walletType = 1;//默认价值货币
    public PublishPresenter presenter;
    /**
     * 1 means the first page; bindInvoices clears the list before adding only while this is 1.
     */
    public int pageNum = 1;
    public InvoiceAdapter adapter;

    public AccountViewModel viewModel;

    public LoadingDialog loadingDialog;
    /**
     * availableAmount divided by 100, as a string; null until the first successful amount
     * response, and both withdraw buttons refuse while it is null.
     */
    public String balance;
    public PricingItem selectedPrice;
    /**
     * Sent as request.recordNo by submitPayData.
     */
    public String recordNo;
    /**
     * Both flags make onResume resubmit pay data; a successful submit clears them.
     */
    public boolean submitPending = false;
    public boolean refreshPending = false;

    @Override
    public int getLayoutId() {
        return 2131492962;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base class already sees the value while it runs.
        this.transparentStatusBar = false;

        if (StatusBarUtils.needsStatusBarPadding(this)) {
            StatusBarUtils.applyPadding(findViewById(android.R.id.content));
        }

        super.onCreate(savedInstanceState);

        initViews();
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resuming retries any pending pay submission, and a 200 result then reloads the amount
        // from page 1.
        loadData();
        if (submitPending) {
            submitPayData();
        }
        if (refreshPending) {
            submitPayData();
        }
    }

    public final void loadData() {

    }

    public final void initViews() {
        // Created here and released and nulled in onDestroy.
        presenter = new PublishPresenter(WalletActivity.this, this);
        loadingDialog = new LoadingDialog(WalletActivity.this);
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        backButton = (ImageView) findViewById(R.id.nav_button);
        tipText = (TextView) findViewById(R.id.tip_text);
        typeRadioGroup = (RadioGroup) findViewById(R.id.type_radios_layout);

        tabLeftText = (TextView) findViewById(R.id.tab_left_text);
        tabRightText = (TextView) findViewById(R.id.tab_right_text);
        totalAmountText = (TextView) findViewById(R.id.total_account_amount_text);
        availableAmountText = (TextView) findViewById(R.id.available_account_amount_text);
        leftHintText = (TextView) findViewById(R.id.tab_left_hint_text);
        rightHintText = (TextView) findViewById(R.id.tab_right_hint_text);
        accountText = (TextView) findViewById(R.id.account_text);

        recordList = (LMRecyclerView) findViewById(R.id.record_list);

        rechargeButton = (TextView) findViewById(R.id.recharge_button);
        withdrawButton = (TextView) findViewById(R.id.withdrawal_button);
        detailText = (TextView) findViewById(R.id.detail_text);
        actionText = (TextView) findViewById(R.id.action_text);

        withdrawLayout = (LinearLayout) findViewById(R.id.withdrawal_layout);
        rechargeLayout = (LinearLayout) findViewById(R.id.recharge_layout);
        withdrawAllButton = (TextView) findViewById(R.id.all_withdrawal_button);
        secondTypeRadio = (RadioButton) findViewById(R.id.type_right_radio);

        withdrawAllButton.setOnClickListener(WalletActivity.this);
        detailText.setOnClickListener(WalletActivity.this);
        typeRadioGroup.setOnCheckedChangeListener(WalletActivity.this);
        backButton.setOnClickListener(WalletActivity.this);
        accountText.setOnClickListener(WalletActivity.this);
        rechargeButton.setOnClickListener(WalletActivity.this);
        withdrawButton.setOnClickListener(WalletActivity.this);
        secondTypeRadio.setOnClickListener(WalletActivity.this);

        adapter = new InvoiceAdapter(this, WalletActivity.this);
        adapter.setHeaderEnabled(false);
        adapter.setLoadMoreEnabled(false);
        adapter.setDividerColor(2131099839);

        recordList.setAdapter(adapter);
        // pageNum is raised before the request so that bindInvoices treats the result as a later
        // page and appends it.
        recordList.setLoadMoreListener(new LMRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                requestInvoices();
            }
        });

        //如果首次进入界面是穗石账户，直接选中穗石账户
        int walletType = getIntent().getIntExtra("WALLET_TYPE", 1);
        if (walletType == 2) {
            secondTypeRadio.setChecked(true);
        }

        // Uses the field's current value: 1, or 2 if the check above already switched it.
        updateTipText();
    }

    public static void launch(Context context, int walletType) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("WALLET_TYPE", walletType);
        context.startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A type switch always restarts paging, so the invoices in the new amount response replace
        // the list.
        pageNum = 1;
        switch (checkedId) {
            case R.id.type_left_radio://价值货币
                walletType = 1;
                updateTypeUi(true);
                requestAmount(true);
                // setCompoundDrawables draws nothing useful without bounds, so each drawable is
                // first sized to its minimum width and height.
                Drawable drawable_gold = getResources().getDrawable(2131624385);
                drawable_gold.setBounds(0, 0,
                        drawable_gold.getMinimumWidth(),
                        drawable_gold.getMinimumHeight());
                actionText.setCompoundDrawables(drawable_gold, null, null, null);
                actionText.setText(2131886279);
                Drawable drawable_account = getResources().getDrawable(2131624012);
                drawable_account.setBounds(0, 0,
                        drawable_account.getMinimumWidth(),
                        drawable_account.getMinimumHeight());
                accountText.setCompoundDrawables(null, null, drawable_account, null);
                break;
            case R.id.type_right_radio://穗石
                walletType = 2;
                updateTypeUi(false);
                requestAmount(true);
                // Type 2 clears the icons set for type 1 on both texts.
                actionText.setCompoundDrawables(null, null, null, null);
                actionText.setText(2131887145);
                accountText.setCompoundDrawables(null, null, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * isTypeGold is true for type 1. The two layouts are mutually exclusive: type 1 shows recharge
     * and type 2 shows withdraw.
     */
    public final void updateTypeUi(boolean isTypeGold) {
        updateTipText();

        tabLeftText.setText(isTypeGold
                ? 2131887365
                : 2131886657);
        tabRightText.setText(isTypeGold
                ? 2131887366
                : 2131886653);
        leftHintText.setText(isTypeGold
                ? 2131887581
                : 2131886629);
        rightHintText.setText(isTypeGold
                ? 2131887581
                : 2131886629);

        withdrawLayout.setVisibility(isTypeGold ? View.GONE : View.VISIBLE);
        rechargeLayout.setVisibility(isTypeGold ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads a tip sentence and a substring of it for the current type, then colors the first
     * occurrence of that substring. For an unknown type both stay empty: "" contains "", but no
     * inner case matches, so the HTML render of "" is what remains.
     */
    public final void updateTipText() {
        String text = "";
        String red = "";

        switch (walletType) {
            case 1:
                text = getResources().getString(2131887536);
                red = getResources().getString(2131887535);
                break;
            case 2:
                text = getResources().getString(2131887538);
                red = getResources().getString(2131887537);
                break;
            default:
                break;
        }
        // An HTML render of the whole sentence is set first. It stays if the type has no branch
        // below.
        tipText.setText(Html.fromHtml(text));
        Spanned result;
        try {
            // Only the first occurrence is wrapped. For example, text "abcXYZdef" and red "XYZ"
            // give start 3 and redLen 3, producing abc<font color=#CB3A5E>XYZ</font>def. Type 2
            // also puts <br/> before the font tag.
            if (text != null && text.contains(red)) {
                int start = text.indexOf(red);
                int redLen = red.length();

                switch (walletType) {
                    case 1:
                        result = Html.fromHtml(text.substring(0, start)
                                + "<font color=#CB3A5E>"
                                + text.substring(start, start + redLen)
                                + "</font>" + text.substring(start + redLen, text.length()));
                        tipText.setText(result);
                        break;
                    case 2:
                        result = Html.fromHtml(text.substring(0, start)
                                + "<br/><font color=#CB3A5E>"
                                + text.substring(start, start + redLen)
                                + "</font>" + text.substring(start + redLen, text.length()));
                        tipText.setText(result);
                        break;
                    default:
                        break;
                }
            } else {
                // When the substring is absent, the raw text is set without HTML parsing.
                tipText.setText(text);
            }
        } catch (Exception e) {
            // Any failure while slicing or parsing falls back to the raw, unparsed sentence.
            e.printStackTrace();
            tipText.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_button:
                finish();
                break;
            case R.id.all_withdrawal_button://全部提现
                // balance is availableAmount/100, so multiplying by 100 restores the raw amount.
                // For example, availableAmount 150 gives "1.5", and 150 < 200 is refused. This is
                // the same 200 threshold bindAmount uses to style this button.
                if (balance == null || Double.valueOf(balance) * 100 < 200) {
                    ToastUtils.show(2131887560);
                    return;
                }
                WithDrawalActivity.start(WalletActivity.this,
                        balance, String.valueOf(walletType));
                break;
            case R.id.withdrawal_button://提现
                // The check is on the divided value, so availableAmount 999 gives 9.99 and is
                // refused, while 1000 gives 10.0 and passes. This matches the threshold bindAmount
                // uses for the button's background.
                if (balance == null || Double.valueOf(balance) < 10) {
                    ToastUtils.show(2131887559);
                    return;
                }
                WithDrawalActivity.start(WalletActivity.this,
                        balance, String.valueOf(walletType));
                break;
            case R.id.recharge_button://充值
                requestRechargePricing();
                break;
            case R.id.account_text://绑定账户
                // Only type 1 opens bank binding; tapping the label for type 2 does nothing.
                switch (walletType) {
                    case 1:
                        BindBankActivity.launch(WalletActivity.this);
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * The guards run in order: network, then logged-in user, then token. The loading dialog
     * appears only when requested and is dismissed on every response code.
     */
    public final void requestAmount(boolean isShowLoading) {
        LogUtils.d(TAG, "sendAmountRequest()......");

        if (!NetworkUtils.isNetworkAvailable(WalletActivity.this)) {
            ToastUtils.show(2131886972);
            return;
        }

        if (UserManager.getInstance().getUserInfo() == null) {
            return;
        }

        String token = UserManager.getInstance().getToken();

        if (TextUtils.isEmpty(token)) {
            handleLoginExpired();
            return;
        }

        if (isShowLoading) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }

        AmountRequest request = new AmountRequest();

        // The type goes into the path, so walletType 2 requests "aqs/uapi/wallet/2".
        String url = String.format("aqs/uapi/wallet/%s", walletType);
        viewModel.getAmountInfo(url, token, request).observe(WalletActivity.this,
                new Observer<ApiResult<AmountInfo>>() {
                    @Override
                    public void onChanged(ApiResult<AmountInfo> apiResult) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        // Code 200 binds the data, the two session codes trigger
                        // handleLoginExpired, and any other code shows the server's message.
                        switch (apiResult.code) {
                            case 200:
                                bindAmount(apiResult.data);
                                break;
                            case 4000302:
                            case 4000353:
                                handleLoginExpired();
                                break;
                            default:
                                ToastUtils.show(apiResult.message);
                                break;
                        }
                    }
                });
    }

    /**
     * A null payload changes nothing, including balance and the list.
     */
    public final void bindAmount(AmountInfo data) {
        if (data == null) {
            return;
        }

        // Shows the default label unless an aliPayAccount is present, in which case it shows
        // "account(name)", for example "a@b(Li)".
        String accountInfo = ResourceUtils.getString(2131886295);
        if (!TextUtils.isEmpty(data.aliPayAccount)) {
            accountInfo = data.aliPayAccount + "("
                    + data.aliPayName + ")";
        }
        accountText.setText(accountInfo);

        DecimalFormat df;
        String totalAmount;
        String availableAmount;
        // Type 1 values are hundredths shown with two decimals, so 12345 becomes "123.45". Type 2
        // values are rounded to whole numbers.
        switch (walletType) {
            case 1:
                df = new DecimalFormat("0.00");
                totalAmount = df.format(data.totalAmount / 100.0d);
                availableAmount = df.format(data.availableAmount / 100.0d);
                totalAmountText.setText(totalAmount);
                availableAmountText.setText(availableAmount);

                // The background switches at 10 after dividing by 100, matching the check on
                // withdrawal_button.
                if (data.availableAmount / 100.0d < 10) {
                    withdrawButton.setBackgroundResource(2131230991);
                } else {
                    withdrawButton.setBackgroundResource(2131230988);
                }
                break;
            case 2:
                totalAmount = String.valueOf(Math.round(data.totalAmount));
                availableAmount = String.valueOf(Math.round(data.availableAmount));
                totalAmountText.setText(totalAmount);
                availableAmountText.setText(availableAmount);

                // The threshold here is on the raw amount, which matches the all-withdraw check
                // once balance is multiplied back by 100.
                if (data.availableAmount < 200) {
                    withdrawAllButton.setBackgroundResource(2131230991);
                    withdrawAllButton.setTextColor(ResourceUtils.getColor(R.color.white));
                } else {
                    withdrawAllButton.setBackgroundResource(2131230990);
                    withdrawAllButton.setTextColor(ResourceUtils.getColor(2131099950));
                }
                break;
            default:
                break;
        }
        // Always divided by 100, whatever the type. For type 2, availableAmount 250 stores "2.5",
        // which the all-withdraw check turns back into 250.
        balance =  String.valueOf(data.availableAmount / 100d);
        // The amount response carries its own invoices. After a type switch or a successful
        // payment pageNum is 1, so they replace the list.
        bindInvoices(data.invoices);
    }

    /**
     * Used for pages after the first. Unlike requestAmount, it shows no loading dialog.
     */
    public final void requestInvoices() {
        LogUtils.d(TAG, "sendInvoiceRequest()......");

        if (!NetworkUtils.isNetworkAvailable(WalletActivity.this)) {
            ToastUtils.show(2131886972);
            return;
        }

        if (UserManager.getInstance().getUserInfo() == null) {
            return;
        }

        String token = UserManager.getInstance().getToken();

        if (TextUtils.isEmpty(token)) {
            handleLoginExpired();
            return;
        }

        InvoiceRequest request = new InvoiceRequest();
        viewModel.getInvoices(token, request).observe(WalletActivity.this,
                new Observer<ApiResult<List<Invoice>>>() {
                    @Override
                    public void onChanged(ApiResult<List<Invoice>> apiResult) {
                        switch (apiResult.code) {
                            case 200:
                                bindInvoices(apiResult.data);
                                break;
                            case 4000302:
                            case 4000353:
                                handleLoginExpired();
                                break;
                            default:
                                ToastUtils.show(apiResult.message);
                                break;
                        }
                    }
                });
    }

    public final void bindInvoices(List<Invoice> data) {
        // The type is set first, so even an empty result renders with the current type.
        adapter.setWalletType(walletType);
        // A null or empty result clears the list at any pageNum and leaves hasMore and the footer
        // as they were.
        if (data == null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        if (data.size() == 0) {
            adapter.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        // Page 1 replaces the contents, and later pages append to what is already there.
        if (pageNum == 1) {
            adapter.clear();
        }
        // Load-more is turned on only after a non-empty page has arrived.
        adapter.setLoadMoreEnabled(true);
        adapter.addAll(data);

        // A page shorter than 20 items is the last one
        if (data.size() < 20) {
            recordList.setHasMore(false);
            adapter.setFooterState(3);
        } else {
            recordList.setHasMore(true);
            adapter.setFooterState(1);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * This path checks network and token but not the user object. On 200 it opens the pricing
     * dialog, and choosing an item opens the payment dialog with that item's price and the
     * response's payTypes.
     */
    public final void requestRechargePricing() {
        LogUtils.d(TAG, "sendRechargePricingRequest()......");

        if (!NetworkUtils.isNetworkAvailable(WalletActivity.this)) {
            ToastUtils.show(2131886972);
            return;
        }

        String token = UserManager.getInstance().getToken();

        if (TextUtils.isEmpty(token)) {
            handleLoginExpired();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        AmountRequest request = new AmountRequest();

        viewModel.getRechargePricing(token, request).observe(WalletActivity.this,
                new Observer<ApiResult<RechargePricing>>() {
                    @Override
                    public void onChanged(ApiResult<RechargePricing> apiResult) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        switch (apiResult.code) {
                            case 200:
                                PricingDialog pricingDialog = new PricingDialog(WalletActivity.this);
                                pricingDialog.setData(apiResult.data);
                                pricingDialog.setOnPricingSelectedListener(new PricingDialog.OnPricingSelectedListener() {
                                    @Override
                                    public void onPricingSelected(PricingItem item) {
                                        // Keeps the most recently chosen item, overwritten on each
                                        // selection.
                                        selectedPrice = item;
                                        PaymentDialog dialog = new PaymentDialog(WalletActivity.this);
                                        // payTypes comes from the same pricing response captured
                                        // by the outer callback.
                                        dialog.setData(selectedPrice.price, apiResult.data.payTypes);
                                        dialog.setOnPayListener(new PaymentDialog.OnPayListener() {
                                            @Override
                                            public void onPay() {
                                            }
                                        });
                                        dialog.show();
                                    }
                                });
                                pricingDialog.show();
                                break;
                            case 4000302:
                            case 4000353:
                                handleLoginExpired();
                                break;
                            default:
                                ToastUtils.show(apiResult.message);
                                break;
                        }
                    }
                });
    }

    /**
     * Sends recordNo with the token. On 200 it shows a toast, clears both pending flags, resets
     * paging and reloads the amount with a loading dialog, which also replaces the invoice list.
     */
    public final void submitPayData() {
        LogUtils.d(TAG, "sendSubmitPayDataRequest()......");

        if (!NetworkUtils.isNetworkAvailable(WalletActivity.this)) {
            ToastUtils.show(2131886972);
            return;
        }

        String token = UserManager.getInstance().getToken();

        if (TextUtils.isEmpty(token)) {
            handleLoginExpired();
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        PayDataRequest request = new PayDataRequest();

        // recordNo is sent as it stands and can be null.
        request.recordNo = recordNo;
        viewModel.submitPay(token, request).observe(WalletActivity.this,
                new Observer<ApiResult<PayResponse>>() {
                    @Override
                    public void onChanged(ApiResult<PayResponse> apiResult) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        switch (apiResult.code) {
                            case 200:
                                ToastUtils.show(2131887044);
                                if(submitPending) {
                                    submitPending = false;
                                }
                                if(refreshPending) {
                                    refreshPending = false;
                                }
                                pageNum = 1;
                                requestAmount(true);
                                break;
                            case 4000302:
                            case 4000353:
                                handleLoginExpired();
                                break;
                            // These two codes dismiss the dialog and show nothing further.
                            case 4000712:
                            case 4000711:
                                break;
                            default:
                                ToastUtils.show(apiResult.message);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onResult(PayResponse response, String type, boolean success) {
        // On failure, the type string itself is shown as the toast and nothing is submitted.
        if (!success) {
            ToastUtils.show(type);
            return;
        }
        // A successful result goes on to submit the pay data, which uses the same network and
        // token guards.
        submitPayData();
    }
}
