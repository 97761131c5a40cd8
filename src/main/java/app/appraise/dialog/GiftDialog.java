/*
 * Presents a bottom sheet for sending one gift to another user. On each start it fetches the gift
 * catalog and the caller's gold balance. It splits the gifts into ViewPager pages of eight grid
 * cells with dot indicators, and keeps the last tapped gift in fields that sendGift reads. A
 * successful send closes the dialog and reports the gift to the listener. As the payment result
 * listener, a successful payment or a resume with a pending flag posts the order number to the
 * server; on success it marks the user VIP and finishes the host activity.
 */
package app.appraise.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;

import com.milavia.yehou.R;
import com.milavia.yehou.bean.PayResultRes;

import app.model.GiftSendRequest;
import app.model.PayRequest;
import app.feature.user.model.GiftItem;
import app.feature.user.model.GiftListRes;
import app.feature.user.model.GiftSendRes;
import app.feature.user.repository.ParkRepository;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.park.media.RechargeDialog;
import app.ui.dialog.BaseDialogFragment;
import app.park.pager.GiftGridAdapter;
import app.park.pager.ViewPagerAdapter;
import app.config.UserSession;
import app.helper.EventBus;
import app.pay.PayHelper;
import app.share.callback.PayResultListener;
import app.net.ResponseList;
import app.net.ResponseWrapper;
import app.util.NetworkUtil;
import app.util.JsonUtils;
import app.util.LogUtils2;
import app.util.SystemInfo;
import app.util.ToastUtils2;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送礼物对话框：底部分页展示礼物列表，选中礼物后赠送，成功时通过监听器回调
 */
public class GiftDialog extends BaseDialogFragment implements View.OnClickListener, PayResultListener {
    /**
     * Obtained in bindGifts, and submitPayResult calls it, so payment results can only be checked
     * after the gift list has been bound.
     */
    private DataViewModel viewModel;
    final List<View> views = new ArrayList<View>();
    List<View> pageViews;   //ViewPager每页显示的Grid数据
    ViewPager pager;
    LinearLayout indicatorLayout;
    /**
     * With eight per page, 17 gifts need ceil(17 / 8) = 3 pages.
     */
    int pageSize = 8;//ViewPaper每页放8个
    int pageCount;  //自动计算ViewPaper显示几页
    /**
     * Index of the page whose indicator dot is lit; initPager resets it to 0.
     */
    int currentPage = 0;
    LayoutInflater inflater;
    TextView goldView, topUpView, sendView;
    ImageView closeView;
    /**
     * Holds one adapter per page. bindGifts makes it pageCount long and writes index i for each
     * page.
     */
    GiftGridAdapter[] gridAdapters = new GiftGridAdapter[3];//最多三页
    private String toUserId;
    private QMUITipDialog loadingDialog;
    /**
     * Filled by the grid item click handler and still null until a gift is tapped; sendGift sends
     * whatever giftId currently holds.
     */
    private String giftId, recordNo, giftImgUrl, giftName;  //记录选中礼物ID
    private int num, expendNum;
    /**
     * When set, onResume resubmits the payment result. Both flags are cleared only after the
     * server answers with code 200.
     */
    private boolean pendingPayFlag = false;
    private boolean pendingRechargeFlag = false;


    OnGiftSelectListener giftListener;//用于和主调类交互礼物数据

    //获取Dialog参数
    public static GiftDialog newInstance(String userId) {
        GiftDialog playerFragment = new GiftDialog();
        Bundle args = new Bundle();
        args.putString("mUserID", userId);
        playerFragment.setArguments(args);
        return playerFragment;
    }

    public void setGiftListener(OnGiftSelectListener giftListener) {
        this.giftListener = giftListener;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        pager = (ViewPager) view.findViewById(R.id.view_pager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator_layout);
        goldView = (TextView) view.findViewById(R.id.text_gold);
        topUpView = (TextView) view.findViewById(R.id.text_topup);
        sendView = (TextView) view.findViewById(R.id.text_send);
        closeView = (ImageView) view.findViewById(R.id.image_close);
        closeView.setOnClickListener(this);
        topUpView.setOnClickListener(this);
        sendView.setOnClickListener(this);

    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_send_gift;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the same key that newInstance stores.
        toUserId = getArguments().getString("mUserID");
        QMUITipDialog.Builder loadingBuilder = new QMUITipDialog.Builder(getContext());
        loadingBuilder.setIconType(1);
        // Built here, before onStart, because loadGiftList and sendGift call show on it without a
        // null check.
        loadingDialog = loadingBuilder.create();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_close:
                dismiss();
                break;
            case R.id.text_topup://充值
                RechargeDialog rechargeDialogFragment= RechargeDialog.newInstance(1);
                rechargeDialogFragment.setCancelable(false);
                rechargeDialogFragment.show(getChildFragmentManager(),"TOPUP_FRAGMENT");
                break;
            case R.id.text_send:
                // Filters out rapid repeated taps, so one press sends at most one gift request.
                if (SystemInfo.isFastClick()) return;
                sendGift();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed and dropped with the view, so a pending spinner does not outlive the dialog's
        // layout.
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags trigger the same check, so with both set submitPayResult runs twice.
        if (pendingPayFlag) {
            //重新获取支付结果提交到后台，验证是否支付成功
            submitPayResult();
        }
        if (pendingRechargeFlag) {
            //重新获取支付结果提交到后台，验证是否支付成功
            submitPayResult();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置对话框底部通栏显示
        Window window = getDialog().getWindow();//去除边框
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();//读取原有属性
        lp.gravity = Gravity.BOTTOM;//设置底部显示
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        //实现礼物列表栏
        loadGiftList();
    }


    //实现礼物列表
    private void loadGiftList() {
        loadingDialog.show();
        ParkRepository parkRepository = new ParkRepository();
        parkRepository.getGiftList().observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> upResponse) {
                loadingDialog.dismiss();
                if (upResponse.resultCode == 1) {
                    GiftListRes res = JsonUtils.fromJson((String) upResponse.data, GiftListRes.class);
                    // Only resultCode 1 is parsed. The data is a JSON string holding the gift list
                    // and the gold balance.
                    bindGifts(res.giftList);
                    //返回当前用户的金币数量
                    goldView.setText("" + res.allGold);
                } else {
                    ToastUtils2.showToast(upResponse.resultStr);
                }
            }
        });
    }

    //处理赠送礼物事件
    private void sendGift() {
        // Shown before the network check, so both the offline branch and the response callback
        // must dismiss it.
        loadingDialog.show();
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            loadingDialog.dismiss();
            ToastUtils2.showToastResId(R.string.no_network_connection_toast);
            return;
        }
        UserSession.getInstance().getUserInfo();
        GiftSendRequest data = new GiftSendRequest();
        // Always one gift, with fixed type 1 and channel 2. The listener is later told count 1
        // together with the gift's expendNum.
        data.num = 1;
        data.giftId = giftId;
        data.toUserId = toUserId;
        data.type = 1;    //打赏类型
        data.giveChannel = 2; //礼物来源渠道

        ParkRepository parkRepository = new ParkRepository();
        parkRepository.giveGift(data).observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> upResponse) {
                loadingDialog.dismiss();
                if (upResponse.resultCode == 1) {
                    ToastUtils2.showToast("赠送礼物成功");
                    GiftSendRes res = JsonUtils.fromJson((String) upResponse.data, GiftSendRes.class);
                    // The dialog closes before the listener is notified. The listener gets the
                    // name, image and expendNum saved at the last tap, not values from the
                    // response.
                    dismiss();//成功时，关闭赠送礼物栏
                    if (giftListener != null) {//通知监听器已赠送的礼物
                        giftListener.onGiftSelected(expendNum, giftName, giftImgUrl, 1);
                    }
                } else {
                    ToastUtils2.showToast(upResponse.resultStr);
                }
            }
        });
    }


    /**
     * 向后台提交支付结果
     */
    private void submitPayResult() {
        LogUtils2.log("AbsDialogFragment", "sendSubmitPayDataRequest()......");
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastResId(R.string.no_network_connection_toast);
            return;
        }
        String token = UserSession.getInstance().getLoginToken();
        // Without a login token, no request is made and the pending flags stay set.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        PayRequest requestBean = new PayRequest();
        // 服务器订单号.
        requestBean.recordNo = recordNo;
        viewModel.afterPay(token, requestBean).observe(this, new Observer<ResponseWrapper<PayResultRes>>() {
            @Override
            public void onChanged(ResponseWrapper<PayResultRes> result) {

                // Code 200 is success. The four listed codes end silently, and any other code
                // shows the server message.
                switch (result.code) {
                    case 200:
                        ToastUtils2.showToastResId(R.string.pay_success_toast);
                        if (UserSession.getInstance().getUserInfo() != null) {
                            UserSession.getInstance().getUserInfo().setVip(true);
                            EventBus.getInstance().post(15);//VIP_STATUS_UPDATE_EVENT
                        }
                        if (pendingPayFlag) {
                            pendingPayFlag = false;
                        }
                        if (pendingRechargeFlag) {
                            pendingRechargeFlag = false;
                        }
                        // Finishing the host activity also takes this dialog down with it.
                        getActivity().finish();
                        break;
                    //以下错误码不提示
                    case 4000302:
                    case 4000353:
                    case 4000712:
                    case 4000711:
                        break;
                    default:
                        ToastUtils2.showToast(result.message);
                        break;
                }
            }
        });
    }


    private void initPager() {
        indicatorLayout.removeAllViews();
        currentPage = 0;
        // With one page or none, no dots are added and no page listener is installed.
        if (pageCount <= 1) return;
        for (int i = 0; i < pageCount; i++) {
            indicatorLayout.addView(inflater.inflate(R.layout.dot_circle, null));
        }
        // Lights the first dot to match currentPage 0.
        indicatorLayout.getChildAt(0).findViewById(R.id.dot_indicator).setBackgroundResource(R.drawable.ic_car_light);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Refreshes the adapter of every page, only for one to three pages, so the
                // selection drawn on other pages is current when a page comes into view.
                if (pageCount == 1) {
                    gridAdapters[0].notifyDataSetChanged();
                }
                if (pageCount == 2) {
                    gridAdapters[0].notifyDataSetChanged();
                    gridAdapters[1].notifyDataSetChanged();
                }
                if (pageCount == 3) {
                    gridAdapters[0].notifyDataSetChanged();
                    gridAdapters[1].notifyDataSetChanged();
                    gridAdapters[2].notifyDataSetChanged();
                }
                // Dims the previously lit dot before lighting the new one; currentPage still holds
                // the old position at this point.
                indicatorLayout.getChildAt(currentPage).findViewById(R.id.dot_indicator).setBackgroundResource(R.drawable.big_dot_bg_unselect);
                indicatorLayout.getChildAt(position).findViewById(R.id.dot_indicator).setBackgroundResource(R.drawable.ic_car_light);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void bindGifts(final List<GiftItem> gifts) {
        // Registers this dialog as the pay result listener; the helper itself is not kept.
        PayHelper payHelper = new PayHelper(getActivity(), this);
        //支付
        viewModel = new ViewModelProvider(getActivity()).get(DataViewModel.class);
        inflater = LayoutInflater.from(getActivity());
        // The count is rounded up: 9 gifts give 9.0 / 8 = 1.125, which becomes 2 pages, and an
        // empty list gives 0 pages.
        pageCount = (int) Math.ceil(gifts.size() * 1.0 / pageSize);
        pageViews = new ArrayList<View>();//第一步将底部礼物列表进行了分页处理
        // Replaces the three-slot default array with one sized to the actual page count.
        gridAdapters = new GiftGridAdapter[pageCount];
        for (int i = 0; i < pageCount; i++) {
            GridView gvItem = (GridView) inflater.inflate(R.layout.gift_item, pager, false);
            // Each page adapter gets the full gift list plus its page index i.
            final GiftGridAdapter gridAdapter = new GiftGridAdapter(getActivity(), gifts, i);//传入分页页码参数，去显示不同的网格，共三页
            gvItem.setAdapter(gridAdapter);
            gridAdapters[i] = gridAdapter;//第i个网格
            gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int num, long id) {
                    // Walks the whole list, not just this page. The gift whose index equals the
                    // clicked row id is toggled and all others are cleared, so at most one gift is
                    // selected across all pages. Tapping a selected gift again deselects it, but
                    // the saved fields keep its values.
                    for (int j = 0; j < gifts.size(); j++) {
                        GiftItem gift = gifts.get(j);
                        if (j == id) {
                            if (gift.isSelected) {
                                gift.setSelected(false);
                            } else {
                                gift.setSelected(true);//使选中礼物更显示背景
                            }
                            giftId = gift.giftId;//记录选中礼物的ID
                            giftImgUrl = gift.imgUrl;
                            giftName = gift.giftName;
                            expendNum = gift.expendNum;
                            GiftDialog.this.num = gift.num;
                        } else {
                            gift.setSelected(false);//其它的礼物重新设置为默认选中的状态
                        }
                    }
                    // Only this page's adapter refreshes here; the other pages refresh when a page
                    // is selected.
                    gridAdapter.notifyDataSetChanged();
                }
            });
            pageViews.add(gvItem);
        }
        pager.setAdapter(new ViewPagerAdapter(pageViews, getContext()));
        initPager();
    }


    @Override
    public void onPayResult(PayResultRes result, String message, boolean success) {
        // A failed payment only shows the message; a successful one is confirmed with the server.
        if (!success) {
            ToastUtils2.showToast(message);
            return;
        }
        submitPayResult();
    }


    /**
     * 赠送礼物回调接口
     */
    public interface OnGiftSelectListener {
        /**
         * num receives the gift's expendNum from sendGift, and type is always 1.
         */
        public void onGiftSelected(int num, String giftName, String giftImgUrl, int type);
    }


}
