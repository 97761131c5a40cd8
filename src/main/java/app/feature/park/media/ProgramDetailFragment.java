/*
 * Displays one program post passed in as a Parcelable argument, together with its paged comment
 * list, and lets the user delete the post and reply to or delete comments. onActivityCreated runs
 * initViews, which binds views and creates the view model, adapter and listeners, then initData,
 * which reads the argument, fills the header through bindProgram and fetches page 1 of comments.
 * Each request method checks the network and the session token, can show loadingDialog, calls a
 * DataViewModel method that returns LiveData, and reacts to the response code: 200 succeeds,
 * 4000302 or 4000353 opens the re-login dialog, anything else toasts the server message. The
 * fields page, replyMode and selectedPosition link list clicks, the input box and the requests.
 */
package app.feature.park.media;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.milavia.yehou.R;
import com.milavia.yehou.bean.MyProgramInfo;
import com.milavia.yehou.main.me.ui.ProgramDetailActivity;
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.widget.LMRecyclerView;

import app.model.UserInfo;
import app.model.AddCommentRequest;
import app.model.BaseRequest;
import app.model.CommentInfo;
import app.model.CommentListRequest;
import app.model.DeleteCommentRequest;
import app.net.ResponseWrapper;
import app.dynamic.viewmodel.DataViewModel;
import app.station.fragment.BaseLazyFragment;
import app.ui.dialog.CenteredDialog;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.ToggleChoiceDialog;
import app.chat.adapter.CityAdapter;
import app.config.UserSession;
import app.helper.EventBus;
import app.util.DateUtils;
import app.util.KeyboardUtil;
import app.util.LogUtils2;
import app.util.NetworkUtil;
import app.util.ResourceUtil;
import app.util.SystemInfo;
import app.util.ImageLoader;
import app.util.ToastUtils2;

import java.util.List;

/**
 * 广播电台详情
 *
 */

public class ProgramDetailFragment extends BaseLazyFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    public String TAG = "ProgramDetailFragment";

    public DataViewModel viewModel;

    public CenteredDialog loadingDialog;

    public ProgramDetailActivity activity;

    public ImageView backButton;

    public ImageView programImage;

    public ImageView typeIcon;

    public TextView typeText;

    public TextView contentText;

    public TextView nicknameText;

    public ImageView goddessIcon;

    public ImageView faceAuthIcon;

    public TextView birthdayText;

    public TextView cityText;

    public ImageView deleteButton;

    public TextView remainderText;

    public TextView timeText;

    public LMRecyclerView commentList;

    public CityAdapter commentAdapter;

    /**
     * Adapter position of the last comment acted on through the id-0 click path; -1 until then.
     * requestAddComment uses it to pick the reply target.
     */
    public int selectedPosition = -1;

    /**
     * Set true only by choosing option 1 in the comment action dialog and false by option 2; while
     * false, touching the input shows a hint and hides the keyboard.
     */
    public boolean replyMode;

    public EditText commentInput;

    public ImageView statusIcon;

    public MyProgramInfo programInfo;

    /**
     * 1-based page number sent as pn. Load-more increments it, and a successful add or delete
     * resets it to 1; showComments clears the list only when it is 1.
     */
    public int page = 1;

    /**
     * The program is stored under "RADIO_DATA_KEY", the same key initData checks before reading it
     * back.
     */
    public static ProgramDetailFragment newInstance(MyProgramInfo programInfo) {

        ProgramDetailFragment fragment = new ProgramDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("RADIO_DATA_KEY", programInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_radio_detail;
    }

    /**
     * Left empty: this fragment loads its data from onActivityCreated through initData.
     */
    @Override
    public void loadData() {

    }

    public final void initViews() {

        // The host must be a ProgramDetailActivity, otherwise this cast throws; the activity is
        // reused later as the dialog context and the LiveData owner.
        activity = (ProgramDetailActivity) getActivity();

        backButton = rootView.findViewById(R.id.iv_return);
        programImage = rootView.findViewById(R.id.iv_image);

        typeIcon = rootView.findViewById(R.id.iv_type);
        typeText = rootView.findViewById(R.id.tv_type);
        contentText = rootView.findViewById(R.id.tv_content);
        nicknameText = rootView.findViewById(R.id.tv_nickname);

        goddessIcon = rootView.findViewById(R.id.iv_goddess);
        faceAuthIcon = rootView.findViewById(R.id.iv_face_auth);
        birthdayText = rootView.findViewById(R.id.tv_birthday);
        cityText = rootView.findViewById(R.id.tv_city);

        deleteButton = rootView.findViewById(R.id.iv_delete);
        remainderText = rootView.findViewById(R.id.tv_remainder);
        timeText = rootView.findViewById(R.id.tv_time);

        commentList = rootView.findViewById(R.id.comment_list);
        commentInput = rootView.findViewById(R.id.et_comment);
        statusIcon = rootView.findViewById(R.id.iv_status);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        loadingDialog = new CenteredDialog(activity);
        viewModel = new ViewModelProvider(this).get(DataViewModel.class);

        commentAdapter = new CityAdapter(activity, this);
        // Header and footer start hidden; showComments makes the footer visible once a response
        // with data arrives.
        commentAdapter.setHeaderVisible(false);
        commentAdapter.setFooterVisible(false);
        commentAdapter.setColor(R.color.admin_message_background);

        commentList.setAdapter(commentAdapter);
        commentList.setLoadMoreListener(new LMRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is incremented before the request so pn names the next page; showLoading is
                // false, so no loading dialog appears while scrolling.
                page++;
                requestComments(false);
            }
        });

        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the IME send action submits. Returning false leaves the editor's default
                // action handling in place.
                if (EditorInfo.IME_ACTION_SEND == actionId) {
                    requestAddComment(true);
                }

                return false;
            }
        });

        commentInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true consumes every touch, so the EditText never handles touches
                // itself; outside reply mode a tap on ACTION_DOWN only shows the reply hint,
                // clears focus and hides the keyboard, and focus comes solely from focusInput.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (!replyMode) {

                        ToastUtils2.showToastResId(R.string.reply_intro);
                        commentInput.clearFocus();

                        // 隐藏软键盘
                        KeyboardUtil.hideKeyboard(getActivity());
                    }
                }

                return true;
            }
        });
    }

    public final void initData() {

        LogUtils2.log(TAG, "initData()......");

        // Without the argument programInfo stays null, and requestComments returns at its null
        // check, so the list stays empty.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("RADIO_DATA_KEY")) {

            programInfo = arguments.getParcelable("RADIO_DATA_KEY");
            bindProgram(programInfo);
        }

        // 拉取评论
        requestComments(true);
    }

    /**
     * Focusability is switched on again before requestFocus, then toggleSoftInput flips the
     * keyboard's state, which opens it when it is hidden.
     */
    public final void focusInput() {

        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        commentInput.requestFocusFromTouch();

        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_return:

                activity.finish();
                break;

            case R.id.iv_delete:

                // Without a loaded program there is no id to delete, so nothing opens.
                if (programInfo == null) {
                    return;
                }

                MessageDialog dialog = new MessageDialog(getContext());
                dialog.setTitleRes(R.string.is_delete_form);
                dialog.setMessageRes(R.string.comment_left_tip_hehe);
                dialog.setConfirmListener(new MessageDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // On confirm the post is deleted by its id; on success requestDeleteRadio
                        // finishes the host activity.
                        requestDeleteRadio(programInfo.id, true);
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter reports which action a row click means through id: 0 opens the reply/delete
        // choice for the comment, 1 opens the commenter's profile; other ids are ignored.
        switch ((int) id) {

            case 0:

                // Stored before the dialog opens, so a later reply submission targets this
                // comment.
                selectedPosition = position;

                final ToggleChoiceDialog dialog = new ToggleChoiceDialog(activity);
                dialog.setListener(new ToggleChoiceDialog.OnToggleSelectedListener() {
                    @Override
                    public void onOptionSelected(int optionId) {

                        switch (optionId) {

                            case 1:

                                // 回复
                                replyMode = true;
                                focusInput();
                                break;

                            case 2:

                                // 删除
                                replyMode = false;

                                final MessageDialog messageDialog = new MessageDialog(activity);
                                messageDialog.setTitleRes(R.string.delete_comment);
                                messageDialog.setMessageRes(R.string.comment_left_tip_hehe);
                                messageDialog.setConfirmListener(new MessageDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {

                                        // 删除评论
                                        requestDeleteComment(commentAdapter.getItem(position).id, true);
                                    }
                                });
                                messageDialog.show();
                                break;
                        }
                    }
                });
                dialog.show();
                break;

            case 1:

                // The profile opens only for items whose isAnswer is 0; other items ignore this
                // click.
                if (commentAdapter.getItem(position).isAnswer == 0) {

                    DetailActivity.start(getActivity(), commentAdapter.getItem(position).userId, 0);
                }
                break;
        }
    }

    /**
     * 填充节目及用户信息
     */
    public void bindProgram(final MyProgramInfo radioInfo) {

        // Remains 0 when there is no session user, and is then passed as the placeholder resource
        // to the image loads below.
        int placeholderId = 0;
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // The name, badges, age and city come from the session user, not from radioInfo; without a
        // session user those views keep their layout defaults.
        if (userInfo != null) {

            nicknameText.setText(userInfo.getNickName());

            // 标签
            if (userInfo.isGoddess()) {
                // For a goddess user the face-auth icon is always hidden, so the two badges never
                // show together.
                faceAuthIcon.setVisibility(View.GONE);
            } else {
                faceAuthIcon.setVisibility(userInfo.isFaceAuth() ? View.VISIBLE : View.GONE);
            }
            goddessIcon.setVisibility(userInfo.isGoddess() ? View.VISIBLE : View.GONE);

            // Gender 1 chooses the girl placeholder; every other value, including 0, chooses the
            // boy placeholder.
            if (userInfo.getGender() == 1) {
                placeholderId = R.mipmap.default_image_girl;
            } else {
                placeholderId = R.mipmap.default_image_boy;
            }
            birthdayText.setText(SystemInfo.getAge(userInfo.getBirthday()) +
                    ResourceUtil.getString(R.string.years_old));

            String cityName = ResourceUtil.getString(R.string.city_default);
            // A city id of -1 keeps the default city string; any other id is turned into a name by
            // SystemInfo.getNameByCode.
            if (userInfo.getCityId() != -1) {

                cityName = SystemInfo.getNameByCode(userInfo.getCityId());
            }
            cityText.setText(cityName);
        }

        // programmeId must be 1 to 8; any other value gives an empty type name and icon resource
        // 0.
        typeText.setText(getTypeName(radioInfo.programmeId));
        contentText.setText(radioInfo.content);
        ImageLoader.getInstance().loadResourceImage(getActivity(), typeIcon,
                getTypeIconRes(radioInfo.programmeId));

        // With no images the placeholder is shown and the status icon hidden; otherwise only the
        // first image is used, its thumbnail loaded with the placeholder as the error image, and
        // the status icon shown when its imageStatus is 1.
        if (radioInfo.programImageVos == null || radioInfo.programImageVos.size() <= 0) {

            ImageLoader.getInstance().loadResourceImage
                    (getActivity(), programImage, placeholderId);
            statusIcon.setVisibility(View.GONE);
        } else {

            ImageLoader.getInstance().loadImageWithError(getActivity(), programImage,
                    radioInfo.programImageVos.get(0).thumImageUrl, placeholderId);
            statusIcon.setVisibility(radioInfo.programImageVos.get(0).imageStatus == 1
                    ? View.VISIBLE : View.GONE);
        }

        // The remainder label appears once remainderMinutes is zero or below, and stays hidden
        // while it is positive.
        remainderText.setVisibility(
                radioInfo.remainderMinutes <= 0 ? View.VISIBLE : View.GONE);

        // createTime is parsed with the full date-time pattern and reformatted to month-day
        // hour:minute after the publish-at prefix.
        timeText.setText(ResourceUtil.getString(R.string.publish_at) + DateUtils.formatDate(
                radioInfo.createTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
    }

    /**
     * Maps programmeId 1 to 8 to its icon, in the same order as getTypeName; unknown ids return 0.
     */
    public final int getTypeIconRes(int programmeId) {

        switch (programmeId) {

            case 1:

                return R.mipmap.icon_music;

            case 2:

                return R.mipmap.icon_dance;

            case 3:

                return R.mipmap.icon_sing;

            case 4:

                return R.mipmap.icon_talent;

            case 5:

                return R.mipmap.icon_funny;

            case 6:

                return R.mipmap.icon_gag;

            case 7:

                return R.mipmap.icon_chatty;

            case 8:

                return R.mipmap.icon_present;
        }

        return 0;
    }

    public final String getTypeName(int programmeId) {

        switch (programmeId) {

            case 1:

                return ResourceUtil.getString(R.string.program_music);

            case 2:

                return ResourceUtil.getString(R.string.program_dance);

            case 3:

                return ResourceUtil.getString(R.string.program_sing);

            case 4:

                return ResourceUtil.getString(R.string.program_don);

            case 5:

                return ResourceUtil.getString(R.string.program_hehe);

            case 6:

                return ResourceUtil.getString(R.string.program_duanzi);

            case 7:

                return ResourceUtil.getString(R.string.program_emotion);

            case 8:

                return ResourceUtil.getString(R.string.program_something);
        }

        return "";
    }

    /**
     * 拉取评论
     */
    public final void requestComments(boolean showLoading) {

        LogUtils2.log(TAG, "sendCommentRequest()......");

        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastResId(R.string.no_network);
            return;
        }

        // Network, program and token are checked in that order, and a failure at any one sends
        // nothing and shows no loading dialog.
        if (programInfo == null) {
            return;
        }

        final String token = UserSession.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {

            showTokenExpiredDialog();
            return;
        }

        if (showLoading && loadingDialog != null) {
            loadingDialog.show();
        }

        // 请求体
        CommentListRequest requestBody = new CommentListRequest();
        requestBody.pn = page;

        requestBody.radioId = programInfo.id;
        // Observed with the host activity as lifecycle owner; the other three requests observe
        // with this fragment.
        viewModel.searchRadioComment(token, requestBody).
                observe(activity, new Observer<ResponseWrapper<List<CommentInfo>>>() {

                    @Override
                    public void onChanged(ResponseWrapper<List<CommentInfo>> baseResponse) {

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        switch (baseResponse.code) {

                            case 200:

                                // 展示数据
                                showComments(baseResponse.data);
                                break;

                            case 4000302:

                            case 4000353:

                                // 重新登录
                                showTokenExpiredDialog();
                                break;

                            default:

                                ToastUtils2.showToast(baseResponse.message);
                                break;
                        }
                    }
                });
    }

    /**
     * 删除广播
     */
    public final void requestDeleteRadio(long radioId, boolean showLoading) {

        LogUtils2.log(TAG, "sendDeleteRadioRequest()......");

        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastResId(R.string.no_network);
            return;
        }

        final String token = UserSession.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {

            showTokenExpiredDialog();
            return;
        }

        if (showLoading && loadingDialog != null) {
            loadingDialog.show();
        }

        // 请求体
        BaseRequest requestBody = new BaseRequest();

        // url路径
        String url = String.format("aqs/uapi/radio/radio/del/%s", radioId);

        viewModel.callDynamicUrl(url, token, requestBody).
                observe(this, new Observer<ResponseWrapper<Object>>() {

                    @Override
                    public void onChanged(ResponseWrapper<Object> baseResponse) {

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        switch (baseResponse.code) {

                            case 200:

                                // 删除成功
                                EventBus.getInstance().post(13);
                                ToastUtils2.showToastResId(R.string.delete_success);
                                getActivity().finish();
                                break;

                            case 4000302:

                            case 4000353:

                                // 重新登录
                                showTokenExpiredDialog();
                                break;

                            default:

                                ToastUtils2.showToast(baseResponse.message);
                                break;
                        }
                    }
                });
    }

    /**
     * 提交评论内容
     */
    public final void requestAddComment(boolean showLoading) {

        LogUtils2.log(TAG, "sendAddCommentRequest()......");

        if (programInfo == null) {
            return;
        }

        // The empty-text check runs before the network and token checks, so a blank submit only
        // shows the prompt.
        final String comment = commentInput.getText().toString();
        if (TextUtils.isEmpty(comment)) {

            ToastUtils2.showToastResId(R.string.no_comment_prompt);
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastResId(R.string.no_network);
            return;
        }

        // 个人信息
        UserInfo userInfo = UserSession.getInstance().getUserInfo();

        final String token = UserSession.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {

            // 重新登录
            showTokenExpiredDialog();
            return;
        }

        if (showLoading && loadingDialog != null) {
            loadingDialog.show();
        }

        // 请求体
        final AddCommentRequest requestBody = new AddCommentRequest();
        requestBody.radioId = programInfo.id;
        requestBody.content = comment;

        // Replying to a valid selection sends that comment's userId; otherwise the session user's
        // IM user id is sent. For example, with replyMode true, selectedPosition 3 and 10 items,
        // item 3's userId is used; with selectedPosition 12 the userId is left unset.
        if (replyMode && selectedPosition >= 0) {

            if (selectedPosition < commentAdapter.getItemCount()) {
                requestBody.userId = commentAdapter.getItem(selectedPosition).userId;
            }
        } else {
            if (userInfo != null) {
                requestBody.userId = userInfo.getImuserId();
            }
        }

        viewModel.addRadioComment(token, requestBody).
                observe(this, new Observer<ResponseWrapper<Object>>() {

                    @Override
                    public void onChanged(ResponseWrapper<Object> baseResponse) {

                        // The input is cleared on every response, including errors, before the
                        // code is checked.
                        commentInput.setText("");
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        switch (baseResponse.code) {

                            case 200:

                                // 评论成功
                                page = 1;
                                requestComments(true);
                                break;

                            case 4000302:

                            case 4000353:

                                // 重新登录
                                showTokenExpiredDialog();
                                break;

                            default:

                                ToastUtils2.showToast(baseResponse.message);
                                break;
                        }
                    }
                });
    }

    /**
     * 删除评论
     */
    public final void requestDeleteComment(long commentId, boolean showLoading) {

        LogUtils2.log(TAG, "sendDeleteCommentRequest()......");

        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtils2.showToastResId(R.string.no_network);
            return;
        }

        final String token = UserSession.getInstance().getLoginToken();
        if (TextUtils.isEmpty(token)) {

            showTokenExpiredDialog();
            return;
        }

        if (showLoading && loadingDialog != null) {
            loadingDialog.show();
        }

        // 请求体
        DeleteCommentRequest requestBody = new DeleteCommentRequest();
        requestBody.id = commentId;

        viewModel.deleteRadioComment(token, requestBody).
                observe(this, new Observer<ResponseWrapper<Object>>() {

                    @Override
                    public void onChanged(ResponseWrapper<Object> baseResponse) {

                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        switch (baseResponse.code) {

                            case 200:

                                // 删除成功
                                ToastUtils2.showToastResId(R.string.delete_success);
                                // Same reload as after adding a comment: page 1 is fetched again,
                                // so the deleted item disappears from the rebuilt list.
                                page = 1;
                                requestComments(true);
                                break;

                            case 4000302:

                            case 4000353:

                                // 重新登录
                                showTokenExpiredDialog();
                                break;

                            default:

                                ToastUtils2.showToast(baseResponse.message);
                                break;
                        }
                    }
                });
    }

    /**
     * 展现评论
     */
    public final void showComments(List<CommentInfo> comments) {

        // Null data empties the list whatever page is current, and the footer and load state are
        // left as they were.
        if (comments == null) {

            commentAdapter.clear();
            commentAdapter.notifyDataSetChanged();
            return;
        }

        // Page 1 replaces the adapter contents, while later pages are appended after the items
        // already loaded.
        if (page == 1) {
            commentAdapter.clear();
        }

        commentAdapter.setFooterVisible(true);
        commentAdapter.addAll(comments);

        // Fewer than 20 items marks the last page: for example 7 items sets hasMore false and load
        // state 3, while exactly 20 sets hasMore true and load state 1, so the next scroll to the
        // end requests page + 1.
        if (comments.size() < 20) {

            commentList.setHasMore(false);
            commentAdapter.setLoadState(3);
        } else {

            commentList.setHasMore(true);
            commentAdapter.setLoadState(1);
        }

        commentAdapter.notifyDataSetChanged();
    }
}
