/*
 * Shows a wallet summary for the type given at creation. Type 0 is a coin-and-gold balance with
 * transfer and top-up buttons; any other type is a cash balance in yuan with withdraw and a second
 * dialog button. initViews builds the labels and a three-tab pager before initData fetches the
 * summary, which showWalletInfo renders. Transfer and top-up bus events fetch it again, as does an
 * OK result from the activity started with request code 1. Tabs and pages are kept in step by
 * listeners in both directions. Each page is a RecordListFragment whose record type comes from the
 * wallet type and the page position.
 */
package app.feature.park.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.WalletTurnActivity;
import com.milavia.yehou.widget.StressTabLayout;

import app.base.ui.BaseFragment;
import app.dynamic.viewmodel.DataViewModel;
import app.net.ResponseList;
import app.net.bean.main.AssetSummary;
import app.ui.dialog.CenteredDialog;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.ResourceUtil;
import app.util.ToastUtils2;

import java.text.DecimalFormat;

/**
 * 钱包页面
 *
 */
public class WalletFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Wallet type from the arguments: 0 selects the coin layout, any other value the cash layout.
     */
    public int type;
    public TextView totalText;
    public TextView goldText;
    public TextView subtitleText;
    public TextView titleText;
    public TextView noteText;
    public TextView leftButton;
    public TextView rightButton;
    public StressTabLayout tabLayout;
    public ViewPager2 viewPager;

    public DataViewModel walletViewModel;
    /**
     * Record type computed on each createFragment call, immediately before it is passed on.
     */
    public int pageType;
    /**
     * Shown during a summary fetch when showLoading is true, and dismissed by the response.
     */
    public CenteredDialog loadingDialog10;

    public static WalletFragment newInstance(int type) {
        WalletFragment fragment = new WalletFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        LogUtils.logDebug("FragmentDynamic onCreateView");
        // Registered with the view and unregistered in onDestroyView.
        RxBus.get().register(this);

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_wallet, null);
        initViews(rootView);
        initData();
        rootView.setClickable(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These belong to the destroyed view; onCreateView looks them up again.
        tabLayout = null;
        viewPager = null;
        RxBus.get().unregister(this);
    }

    @Subscribe(tags = {@Tag("ENTER_TURN_SUCCESS")})
    public void onEventTurnSuccess(Boolean flag) {
        // Both handlers refetch the summary and log any exception instead of passing it to the
        // bus.
        try {
            initData();
        } catch (Exception e) {
            LogUtils.logDebug("onEventTurnSuccess occur excption:" + e.toString());
        }
    }

    @Subscribe(tags = {@Tag("ENTER_AIDOU_SUCCESS")})
    public void onEventAiDouSuccess(Boolean flag) {
        try {
            initData();
        } catch (Exception e) {
            LogUtils.logDebug("onEventTurnSuccess occur excption:" + e.toString());
        }
    }

    public final void initData() {
        loadWalletData(true);
    }

    public void initViews(View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }

        loadingDialog10 = new CenteredDialog(getActivity());

        // Scoped to the host activity, so this ViewModel is shared with other fragments of that
        // activity that ask for DataViewModel.
        walletViewModel = new ViewModelProvider(getActivity()).get(DataViewModel.class);

        tabLayout = rootView.findViewById(R.id.layout_tab);
        viewPager = rootView.findViewById(R.id.viewPager);

        totalText = rootView.findViewById(R.id.textTotal);
        goldText = rootView.findViewById(R.id.textGold);

        subtitleText = rootView.findViewById(R.id.textSubtitle);
        titleText = rootView.findViewById(R.id.textTitle);

        rightButton = rootView.findViewById(R.id.btn_right);
        leftButton = rootView.findViewById(R.id.btn_left);

        noteText = rootView.findViewById(R.id.noteText);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Three unlabeled tabs match the adapter's three pages; the first starts selected.
        tabLayout.addLabeledTab("", 0, true);
        tabLayout.addLabeledTab("", 1, false);
        tabLayout.addLabeledTab("", 2, false);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        WalletPagerAdapter adapter = new WalletPagerAdapter(this);
        // The pager saves no state for itself or its children, so after recreation it is rebuilt
        // from the adapter.
        viewPager.setSaveEnabled(false);
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAddStatesFromChildren(false);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page to tab. Selecting a tab that is already selected does not fire
                // onTabSelected, so the two listeners do not loop.
                tabLayout.getTabAt(position).select();
            }
        });

        // Titles, labels and button styles are chosen once here from the type.
        titleText.setText(type == 0 ? R.string.card_money_wallet : R.string.card_money_wallet2);
        subtitleText.setText(type == 0 ? R.string.aidou : R.string.rmb2);

        if (type == 0) {
            rightButton.setText(R.string.current_recharge);
            rightButton.setTextColor(ResourceUtil.getColor(R.color.pink300));
            rightButton.setBackgroundResource(R.drawable.shape_pink_white_sharp_bg);
            leftButton.setText(R.string.turn_money);
            leftButton.setBackgroundResource(R.drawable.shape_white_sharp_gradient_bg);
            leftButton.setTextColor(ResourceUtil.getColor(R.color.white));
            noteText.setText(R.string.charge_note);
        } else {
            rightButton.setText(R.string.deselect);
            rightButton.setTextColor(ResourceUtil.getColor(R.color.white));
            rightButton.setBackgroundResource(R.drawable.shape_white_sharp_gradient_bg);

            leftButton.setText(R.string.withdraw);
            leftButton.setTextColor(ResourceUtil.getColor(R.color.green700));
            leftButton.setBackgroundResource(R.drawable.shape_green_sharp_bg);
            noteText.setText(" ");
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                // For type 0, the transfer screen starts with request code 0, which
                // onActivityResult does not act on. Other types use openWalletTurn with code 1.
                if (type == 0) {
                    WalletTurnActivity.startForResult(this, 0);
                } else {
                    openWalletTurn();
                }
                break;
            case R.id.btn_right:
                // Opens the top-up dialog in kind 1 for type 0 and kind 2 otherwise.
                if (type == 0) {
                    showTopUpDialog(1);
                } else {
                    showTopUpDialog(2);
                }
                break;
        }
    }

    public final void loadWalletData(boolean showLoading) {
        if (showLoading) {
            if (loadingDialog10 != null) {
                loadingDialog10.show();
            }
        }
        // Observed with the view lifecycle; the dialog is dismissed first in every response.
        walletViewModel.getWallet().observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> objectResponseList) {
                if (loadingDialog10 != null) {
                    loadingDialog10.dismiss();
                }

                // Code 1 parses the summary and shows it, 2 opens the expired-token dialog, and
                // any other code shows the server's message.
                switch (objectResponseList.resultCode) {
                    case 1: {
                        String json = (String) objectResponseList.data;
                        AssetSummary summary = JsonUtils.fromJson(json, AssetSummary.class);
                        showWalletInfo(summary);
                    }
                    break;
                    case 2: {
                        showTokenExpiredDialog();
                    }
                    break;
                    default:
                        ToastUtils2.showToast(objectResponseList.resultStr);
                        break;
                }
            }
        });
    }

    public final void showWalletInfo(AssetSummary wallet) {
        // A null summary leaves the views unchanged.
        if (wallet != null) {
            if (type == 0) {
                // For type 0, gold goes to goldText and coin plus gold to totalText. For example,
                // coin 30 and gold 70 show 100, both next to the gold icon.
                goldText.setText("" + wallet.gold);
                Drawable drawable = getResources().getDrawable(R.drawable.gold_icon);
                // The bounds must be set here, since setCompoundDrawables uses the drawable's own
                // bounds and draws nothing with empty ones.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                goldText.setCompoundDrawables(null, null, drawable, null);
                totalText.setCompoundDrawables(null, null, drawable, null);

                int total = wallet.coin + wallet.gold;

                totalText.setText("" + total);
            } else {
                int total = wallet.money + wallet.withdrawMoney;
                // Cash is kept in fen and shown in yuan with its fen, e.g. 1999 as 19.99.
                DecimalFormat yuan = new DecimalFormat("0.##");
                // Pattern 0.## drops trailing zeros; for example, 1950 shows as 19.5 and 2000 as
                // 20.
                totalText.setText(yuan.format(total / 100.0));

                goldText.setText(yuan.format(wallet.withdrawMoney / 100.0));
                // Cash amounts are shown without any icon.
                totalText.setCompoundDrawables(null, null, null, null);
                goldText.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * The parameter shadows the field: it is the dialog kind chosen in onClick, not the wallet
     * type.
     */
    public final void showTopUpDialog(int type) {
        RechargeDialog fragment = RechargeDialog.newInstance(type);
        fragment.setCancelable(false);
        fragment.show(this.getChildFragmentManager(), "TOPUP_FRAGMENT");
    }

    public final void openWalletTurn() {
        WalletTurnActivity.startForResult(this, 1);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with an OK result refetches the summary.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                initData();
            }
        }
    }

    /**
     * An inner class, so createFragment can read the enclosing type and write pageType.
     */
    public class WalletPagerAdapter extends FragmentStateAdapter {

        public WalletPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        @Override
        public Fragment createFragment(int position) {
            // Maps the position to a record type: type 0 gives 1 to 3 and type 1 gives 4 to 6. For
            // example, the third page of type 1 is 2 + 4 = 6. For any other type, pageType is left
            // as it was.
            if (type == 0) {
                pageType = position + 1;
            } else if (type == 1) {
                pageType = position + 4;
            }
            return RecordListFragment.newInstance(pageType);
        }
    }
}
