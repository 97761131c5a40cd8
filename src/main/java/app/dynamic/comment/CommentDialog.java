/*
 * Bottom-sheet-style dialog fragment that lists the comments on one dynamic item and lets the user
 * post, reply to or delete comments. The item arrives in the argument bundle from newInstance and
 * is read in bindViews, which also wires the close button, the send action and a touch gate on the
 * input box. onActivityCreated then builds the paged list and adapter, and onStart sizes the
 * window and starts observing that list, so the list must exist before onStart runs. Posting and
 * deleting go through DynamicsRequests and, on success, ask the data source factory to refresh.
 * selectedComment is shared state: the reply action sets it and the next sendComment consumes it.
 */
package app.dynamic.comment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetListItemModel;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;

import app.model.AddCommentRequest;
import app.model.CommentInfo;
import app.model.DeleteCommentRequest;
import app.model.UserInfo;
import app.appraise.dialog.VipViewDialog;
import app.config.UserSession;
import app.dynamic.adapter.UserListAdapter;
import app.dynamic.data.DynamicItem;
import app.dynamic.data.ItemActionListener;
import app.dynamic.feed.DynamicsDataSource;
import app.dynamic.feed.DynamicsRequests;
import app.net.ResponseList;
import app.ui.dialog.BaseDialogFragment;
import app.ui.dialog.IconMessageDialog;
import app.ui.dialog.VipPayDialog;
import app.util.DisplayUtils;
import app.util.KeyboardUtil;
import app.util.ResourceUtil;
import app.util.SpUtil;
import app.ui.widget.IconToast;

import java.lang.ref.WeakReference;

public class CommentDialog extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Item whose comments are shown, read from the arguments in bindViews; it must be non-null by
     * the time onActivityCreated calls initPagedList and initAdapter, which read its owner and id.
     */
    public DynamicItem dynamic;
    public ImageView closeButton;
    public EditText inputEdit;
    public RecyclerView recyclerView;
    public LinearLayout bottomLayout;
    public UserListAdapter adapter;
    /**
     * Paged comment list built in initPagedList and observed from onStart; null until
     * onActivityCreated has run.
     */
    public LiveData<PagedList<CommentInfo>> pagedList;
    /**
     * Loading tip shown while a comment is being posted.
     */
    public QMUITipDialog commentDialog;
    /**
     * Source of the paged list; its refreshListener is how successful posts and deletes reload the
     * comments.
     */
    public DynamicsDataSource.DynamicsDataSourceFactory dataSourceFactory;
    /**
     * Comment chosen for a reply from the bottom sheet; sendComment turns it into a reply and
     * resets it to null, so it affects only the next send.
     */
    public CommentInfo selectedComment;

    /**
     * Stores the item as a Serializable argument under the key "dynamic", which bindViews reads
     * back; passing it through arguments lets the fragment framework restore it when the fragment
     * is recreated.
     */
    public static CommentDialog newInstance(DynamicItem dynamic) {
        CommentDialog dialog = new CommentDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("dynamic", dynamic);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_comment;
    }
    /**
     * 初始化界面和列表
     */
    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        // Arguments are absent if the fragment wasn't built by newInstance; dynamic then stays
        // null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            dynamic = (DynamicItem) bundle.getSerializable("dynamic");
        }
        //关闭
        closeButton = view.findViewById(R.id.img_cancel);
        inputEdit = view.findViewById(R.id.et_input_content);
        KeyboardUtil.focusAndShowKeyboard(getActivity(), inputEdit);

        recyclerView = view.findViewById(R.id.rv_comment_list);

        bottomLayout = view.findViewById(R.id.ll_bottom);

        closeButton.setOnClickListener(this);

        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the IME send action posts; the listener returns false in every case, so the
                // editor's default handling of the action still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (dynamic == null) {
                        return false;
                    }
                    String content = inputEdit.getText().toString();
                    // Empty input is ignored; the text is cleared only after the server responds
                    // in sendComment.
                    if (TextUtils.isEmpty(content)) {
                        return false;
                    }
                    //发送评论
                    sendComment(dynamic, content);
                }

                return false;
            }
        });
        // Gate on the input box that reacts only to the finger lifting: returning true consumes
        // the touch so the box doesn't take focus or raise the keyboard, while false lets the
        // EditText behave normally.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                UserInfo currentUser = UserSession.getInstance().getUserInfo();

                // With no item to comment on, the touch is swallowed.
                if(dynamic == null){
                    return true;
                }
                if(currentUser!=null){
                    // Muted users get a non-cancelable notice whose only button finishes the host
                    // activity; the gender checks below still run afterwards.
                    if (UserSession.getInstance().getUserInfo().getMute() == 1) {
                        IconMessageDialog messageDialog = new IconMessageDialog(getActivity());

                        messageDialog.onTitleResChanged(View.GONE);
                        messageDialog.setCanceledOnTouchOutside(false);
                        messageDialog.setCancelable(false);
                        messageDialog.setTitleText(ResourceUtil.getString(R.string.mute_info_title));
                        messageDialog.setMessageText(ResourceUtil.getString(R.string.text_i_know));
                        messageDialog.setButtonText(ResourceUtil.getString(R.string.exit_login_title));
                        messageDialog.setIconRes(R.drawable.muted_ic);
                        messageDialog.setListener(new IconMessageDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClick() {
                                getActivity().finish();
                            }
                        });
                        messageDialog.show();
                    }

                    // For gender 2 the touch is blocked unless faceAuth equals 2; any other value
                    // shows the prompt and consumes the touch.
                    if (currentUser.getGender() == 2) {
                        if (currentUser.getFaceAuth() != 2) {
                            showAuthDialog(currentUser);
                            return true;
                        }
                    }else {

                        // For other genders the VIP gate applies only while the stored
                        // RECHARGESTATUS_KEY value is 0: then a user with no VIP record, or with a
                        // vipStatus other than 1, is blocked; with any other stored value typing
                        // is allowed.
                        if (SpUtil.getInt("RECHARGESTATUS_KEY")==0){
                            if (currentUser.getUserVip() != null) {
                                if (currentUser.getUserVip().vipStatus != 1) {
                                    showAuthDialog(currentUser);
                                    return true;
                                }
                            } else {
                                showAuthDialog(currentUser);
                                return true;
                            }
                        }

                    }
                }
                // Reached when currentUser is null or every gate passed, letting the EditText take
                // focus normally.
                return false;

            }
        });
    }

    /**
     * 处理点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancel:
                dismiss();
                break;
        }
    }


    /**
     * 显示VIP 提示框
     */
    public final void showAuthDialog(UserInfo user){
        VipViewDialog vipViewDialog = VipViewDialog.newInstance(2);
        // Non-cancelable, so the user leaves it only through one of the listener's two buttons.
        vipViewDialog.setCancelable(false);
        // onContinue closes both the prompt and this comment dialog; onOpenVip depends on gender:
        // 1 opens the payment dialog as a child while keeping the comments open, 2 closes both and
        // starts RealIdentityNewActivity, and any other value leaves the prompt open.
        vipViewDialog.setListener(new VipViewDialog.Listener() {
            @Override
            public void onContinue() {
                vipViewDialog.dismiss();
                dismiss();
            }

            @Override
            public void onOpenVip() {
                if (user.getGender() == 1){
                    vipViewDialog.dismiss();
                    VipPayDialog vipPayDialog = VipPayDialog.newInstance();
                    vipPayDialog.setCancelable(false);
                    vipPayDialog.show(getChildFragmentManager(), "MEMBER_VIP_TAH");
                }else if(user.getGender() == 2){
                    vipViewDialog.dismiss();
                    dismiss();
                    RealIdentityNewActivity.start(getActivity(),0);
                }
            }
        });
        vipViewDialog.show(getChildFragmentManager(),"LOOKDIALOG_FRAGMENT");
    }

    /**
     * 初始化窗口布局
     */
    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        // A transparent background and zero decor padding let the layout's own shape reach the
        // screen edges.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is 60% of the display height, so a 2000 px tall display gives 1200 px, with the
        // sheet pinned to the bottom at full width.
        lp.height = (int) (DisplayUtils.getDisplayMetrics().heightPixels * 0.6);
        window.setAttributes(lp);


        // Subscribing here requires pagedList, which onActivityCreated built earlier in the
        // lifecycle.
        observeData();
    }

    /**
     * 初始化推送评论的数据列表源
     */
    public final void observeData() {
        pagedList.observe(this, new Observer<PagedList<CommentInfo>>() {
            @Override
            public void onChanged(PagedList<CommentInfo> commentInfo) {
                // A list with no items, nothing loaded and offset 0 counts as empty: the adapter
                // gets null and bottomLayout is shown as the empty state. Any other list,
                // including a null one, goes to the else branch and hides bottomLayout.
                if (commentInfo != null && commentInfo.size() == 0
                        && commentInfo.getLoadedCount() == 0 && commentInfo.getPositionOffset() == 0) {
                    //空兼容
                    adapter.submitList(null);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    adapter.submitList(commentInfo);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 初始化资源数据
     */
    public final void initData() {

        initPagedList();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: initPagedList sets dataSourceFactory and pagedList, and the adapter is
        // made next; onStart later observes both.
        initData();

        initAdapter();

        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setIconType(1);
        commentDialog = builder.create();
    }

    /**
     * 初始化适配器
     */
    public final void initAdapter() {
        adapter = new UserListAdapter(new WeakReference<>(getActivity()));
        adapter.setClickListener(commentListener);
        // Passes the item owner's id, nickname, gender and thumbnail to onPlaceholder, so dynamic
        // and its user info must be present.
        adapter.onPlaceholder(dynamic.getUserInfo().getUserId(), dynamic.getUserInfo().getNickName(), dynamic.getUserInfo().getGender(), dynamic.getUserInfo().getThumHeadImg());

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This touch listener intercepts nothing and ignores every event, so the list's normal
        // scrolling is unchanged.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }
        });
    }


    /**
     * 评论条目操作监听
     */
    public ItemActionListener commentListener = new ItemActionListener() {
        @Override
        public void onItemAction(CommentInfo userInfo, int pos) {
            Log.e("New", UserSession.getInstance().getUserInfo().getImuserId()+"");

            //判断是否是发布者
            if (dynamic.getUserInfo().getUserId().equals(UserSession.getInstance().getUserInfo().getImuserId())) {
                QMUIBottomSheet.BottomListSheetBuilder sheetDialogBuilder = new QMUIBottomSheet.BottomListSheetBuilder(getActivity());
                sheetDialogBuilder.setAddCancelBtn(true);
                QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener itemClickListener = new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String entity) {
                        dialog.dismiss();
                        if (position == 0) {
                            // Row 0 opens the keyboard on the input box and records the tapped
                            // comment, so the next send becomes a reply to its author.
                            inputEdit.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            selectedComment = userInfo;
                        } else if (position == 1) {
                            delegateDeleteComment(userInfo, position);
                        }
                    }
                };
                sheetDialogBuilder.setOnSheetItemClickListener(itemClickListener);
                QMUIBottomSheetListItemModel item1 = new QMUIBottomSheetListItemModel("", null);
                item1.skinImageSrcAttr(R.attr.bottom_sheet_item_color);
                sheetDialogBuilder.addItem(item1);

                QMUIBottomSheetListItemModel item2 = new QMUIBottomSheetListItemModel("", null);
                item2.skinImageSrcAttr(R.attr.bottom_sheet_item_color);
                sheetDialogBuilder.addItem(item2);
                sheetDialogBuilder.build().show();

            } else if (userInfo.commentUserId.equals(UserSession.getInstance().getUserInfo().getImuserId())) {
                // 判断是不是自己
                QMUIBottomSheet.BottomListSheetBuilder sheetDialogBuilder = new QMUIBottomSheet.BottomListSheetBuilder(getActivity());
                sheetDialogBuilder.setAddCancelBtn(true);
                QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener itemClickListener = new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String entity) {
                        dialog.dismiss();
                        if (position == 0) {
                            // 删除
                            delegateDeleteComment(userInfo, position);
                        }
                    }
                };
                sheetDialogBuilder.setOnSheetItemClickListener(itemClickListener);
                QMUIBottomSheetListItemModel item1 = new QMUIBottomSheetListItemModel("", null);
                item1.skinImageSrcAttr(R.attr.bottom_sheet_item_color);
                sheetDialogBuilder.addItem(item1);
                sheetDialogBuilder.build().show();
            }
        }
    };

    /**
     * 发表评论
     */
    public final void sendComment(DynamicItem dynamic, String commentStr) {
        // The tip stays up until the server responds.
        commentDialog.show();
        AddCommentRequest addCommentRequest = new AddCommentRequest();

        addCommentRequest.setContent(commentStr);
        // With a reply target set, e.g. after choosing the reply row on a comment, isAnswer is 1
        // and the answer user is that comment's author; otherwise they are 0 and null.
        addCommentRequest.setIsAnswer(selectedComment != null ? 1 : 0);
        addCommentRequest.setAnswerUserId(selectedComment != null ? selectedComment.commentUserId : null);
        // Cleared before the request goes out, so the reply target is not kept even if the send
        // fails.
        selectedComment = null;
        addCommentRequest.setUserId(UserSession.getInstance().getUserInfo().getImuserId());
        addCommentRequest.setDynamicsId(dynamic.getDynamicInfo().getDynamicsId());

        // Observed with the view lifecycle owner, so a response that arrives after the view is
        // destroyed isn't delivered.
        DynamicsRequests.commentDynamics(addCommentRequest).observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> idResponseList) {

                commentDialog.dismiss();
                // resultCode 1 is success, and the list is refreshed through the factory; the
                // input is cleared on both branches, and on failure the server message is toasted
                // only when one was sent.
                if (idResponseList.resultCode == 1) {
                    dataSourceFactory.refreshListener.refresh();

                    inputEdit.setText("");
                } else {
                    inputEdit.setText("");
                    if (idResponseList.resultStr != null) {
                        IconToast.makeIconText(getActivity(), idResponseList.resultStr, IconToast.IconType.ICONTYPE_ERROR).show();
                    }
                }

            }
        });
    }

    /**
     * 删除评论
     */
    public final void delegateDeleteComment(CommentInfo info, final int pos) {
        DeleteCommentRequest req = new DeleteCommentRequest();
        // The comment is identified to the server by its dynamicsContentId.
        req.setDynamicsContentId(info.dynamicsContentId);
        DynamicsRequests.deleteDynamicsComment(req).observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseList) {

                // On success the list is reloaded through the factory and the adapter is told the
                // item at pos changed; on failure the server message, if any, is toasted.
                if (responseList.resultCode == 1) {
                    dataSourceFactory.refreshListener.refresh();
                    adapter.notifyItemChanged(pos);
                } else {
                    if (responseList.resultStr != null) {
                        IconToast.makeIconText(getActivity(), responseList.resultStr, IconToast.IconType.ICONTYPE_ERROR).show();
                    }
                }
            }
        });
    }

    public final void initPagedList() {
        // 动态ID初始化
        dataSourceFactory = new DynamicsDataSource.DynamicsDataSourceFactory();
        dataSourceFactory.setDynamicsId(dynamic.getDynamicInfo().getDynamicsId());
        // Pages of 20, prefetching when within 20 items of the loaded end, no placeholders, and an
        // initial load hint of 5.
        PagedList.Config.Builder configBuilder = new PagedList.Config.Builder()
                .setPageSize(20)
                .setPrefetchDistance(20)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(5);
        PagedList.Config config = configBuilder.build();
        LivePagedListBuilder mPagedListBuilder = new LivePagedListBuilder<>(dataSourceFactory, config);
        // Key 0 is handed to the factory's data source for its first load.
        mPagedListBuilder.setInitialLoadKey(0);
        // The LiveData creates a data source from the factory once it has an active observer, so
        // nothing loads until observeData subscribes.
        pagedList = mPagedListBuilder.build();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view; onActivityCreated builds a fresh one when the view is created
        // again.
        commentDialog = null;
    }
}
