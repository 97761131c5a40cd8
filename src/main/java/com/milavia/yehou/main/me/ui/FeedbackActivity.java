/*
 * Lets the user pick one of five reasons in a grid, type text, attach media and submit them as a
 * feedback post. Media chosen in the picker arrive in onActivityResult, go to MediaCompressor,
 * come back through onMediaSelected and are passed to UploadHelper. onUploadResult then collects
 * the uploaded URLs in uploadResults, which getImageUrls reads when sendFeedback builds the
 * PostContent. The media adapter holds an empty LocalMedia as an add slot while fewer than three
 * items are listed. Deleting a thumbnail also drops its upload entry, matched by file name.
 */
package com.milavia.yehou.main.me.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.widget.LMRecyclerView;

import app.chat.adapter.MediaPickerAdapter;
import app.config.UserSession;
import app.feature.base.BaseActivity;
import app.ui.dialog.CenteredDialog;
import app.dynamic.viewmodel.DataViewModel;
import app.model.ComplainType;
import app.model.PostContent;
import app.net.ResponseList;
import upload.model.UploadRes;
import app.helper.UploadHelper;
import app.helper.media.MediaCompressor;
import app.helper.media.MediaSelectCallback;
import app.util.KeyboardUtil;
import app.util.LogUtils2;
import app.util.NetworkUtil;
import app.util.PictureSelectorUtil;
import app.util.ResourceUtil;
import app.util.ToastUtils2;
import app.ui.widget.IconToast;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, UploadHelper.UploadCallback, MediaSelectCallback {

    public ImageView backIcon;
    public TextView submitButton;
    public RecyclerView opinionList;
    public LMRecyclerView mediaList;
    public EditText contentInput;
    public MediaPickerAdapter mediaAdapter;
    public OpinionAdapter opinionAdapter;

    public DataViewModel viewModel6;
    public MediaCompressor mediaProcessor;
    public UploadHelper uploader;
    public CenteredDialog loadingDialog;

    /**
     * Upload results in arrival order, appended by onUploadResult and trimmed when a thumbnail is
     * deleted; their finalUrl values become the post's image list.
     */
    public List<UploadRes> uploadResults = new ArrayList<UploadRes>();
    /**
     * Media from the latest pick: cleared before the picker opens, refilled in onActivityResult,
     * then replaced by the list handed back to onMediaSelected.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<LocalMedia>();
    /**
     * Text of the chosen reason, sent as the post title.
     */
    public String selectedOpinion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * Creates the helpers with this activity as their callbacks, which is how compression results
     * reach onMediaSelected and upload results reach onUploadResult. It then wires the views: a
     * horizontal strip of media thumbnails and a three-column grid of reasons.
     */
    private void initViews() {
        loadingDialog = new CenteredDialog(this);

        viewModel6 = new ViewModelProvider(this).get(DataViewModel.class);
        uploader = new UploadHelper(this, this, this, this);
        mediaProcessor = new MediaCompressor(null, this);

        backIcon = findViewById(R.id.back_icon);
        mediaList = findViewById(R.id.media_list);
        contentInput = findViewById(R.id.content_input);
        submitButton = findViewById(R.id.submit_button);
        // The text box gets focus and the keyboard as soon as the screen opens.
        KeyboardUtil.focusAndShowKeyboard(this, contentInput);

        mediaList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        opinionAdapter = new OpinionAdapter(this);
        opinionList = (RecyclerView)findViewById(R.id.opinion_list);
        opinionList.setAdapter(opinionAdapter);
        opinionList.setLayoutManager(gridLayoutManager);

        mediaAdapter = new MediaPickerAdapter(this, this);
        mediaAdapter.setHeaderVisible(false);
        mediaAdapter.setFooterVisible(false);
        mediaAdapter.setColor(R.color.default_divider_color);
        mediaList.setAdapter(mediaAdapter);

        backIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * When the batch size equals the selected media count, each selected file name is copied onto
     * the result at the same index. For example, two picks and two results give result 0 the name
     * of pick 0. This is what lets findUploadIndex match a deleted thumbnail later. With
     * mismatched sizes no names are set. Results are appended, so the entries from successive
     * picks accumulate.
     */
    @Override
    public void onUploadResult(List<UploadRes> uploadResList, String uploadType) {
        if (uploadResList != null && uploadResList.size() > 0) {
            if (selectedMedia != null && selectedMedia.size() > 0) {
                if (uploadResList.size() == selectedMedia.size()) {
                    for (int i = 0; i < uploadResList.size(); i++) {
                        uploadResList.get(i).fileName = selectedMedia.get(i).getFileName();
                    }
                }
            }
            uploadResults.addAll(uploadResList);
            Log.e("New", "uploadResList:" + uploadResults);
        }
    }

    /**
     * Linear scan returning the last index whose fileName equals the given name, or -1 when the
     * name is empty or unmatched; for names [a, b, a], "a" gives 2.
     */
    public final int findUploadIndex(String fileName) {
        int res = -1;

        if (uploadResults != null && uploadResults.size() > 0) {
            for (int i = 0; i < uploadResults.size(); i++) {
                if (!TextUtils.isEmpty(fileName) && fileName.equals(uploadResults.get(i).fileName)) {
                    res = i;
                }
            }
        }
        return res;
    }

    /**
     * Checks the network, then the content and then the title, stopping with a toast at the first
     * failure. An empty title shows the same hint as empty content. Only after all three checks
     * pass does it show the loading dialog and post.
     */
    public final void sendFeedback(String title) {
        LogUtils2.debug(className, "sendFeedbackRequest()......");

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils2.showToastResId(R.string.network_is_not_available);
            return;
        }

        String content = contentInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils2.showToastResId(R.string.dynamic_content_hint);
            return;
        }

        if (TextUtils.isEmpty(title)) {
            ToastUtils2.showToastResId(R.string.dynamic_content_hint);
            return;
        }

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        PostContent feedback = new PostContent();
        feedback.content = content;
        feedback.title = title;
        feedback.imgs = getImageUrls();
        // The sender name is taken from the session user's nickname.
        feedback.userName = UserSession.getInstance().getUserInfo().getNickName();

        viewModel6.feedBack(feedback).observe(this, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> arg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // Result code 1 thanks the user and closes the screen, 2 asks for a new login, and
                // anything else shows the server's message.
                switch (arg.resultCode) {
                    case 1:
                        ToastUtils2.showToastResId(R.string.suggest_ok);
                        finish();
                        break;
                    case 2:
                        showTokenExpiredDialog();
                        break;
                    default:
                        ToastUtils2.showToast(arg.resultStr);
                        break;
                }
            }
        });
    }

    /**
     * Returns an empty list when nothing is selected or nothing has been uploaded. Otherwise it
     * returns the finalUrl of every stored upload result, in order, without checking each one
     * against the current selection.
     */
    public final List<String> getImageUrls() {
        List<String> strList = new ArrayList<String>();

        if (selectedMedia == null) {
            return strList;
        }

        if (selectedMedia.size() == 0) {
            return strList;
        }

        if (uploadResults == null || uploadResults.size() <= 0) {
            return strList;
        }

        for (UploadRes res : uploadResults) {
            strList.add(res.finalUrl);
        }
        return strList;
    }

    public final void uploadSelectedMedia() {
        LogUtils2.debug(className, "upLoad-selectList.size() = " + selectedMedia.size());
        // Nothing is sent to the uploader for a null or empty selection.
        if (selectedMedia != null && selectedMedia.size() > 0) {
            uploader.upload(1, 5, selectedMedia);
        }
    }

    /**
     * Appends a blank LocalMedia to serve as the add-media slot; each call, including the one from
     * onNewIntent, adds one more.
     */
    public final void initData() {
        mediaAdapter.addItem(new LocalMedia());
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Acts only on RESULT_OK for CHOOSE_REQUEST. The add slot at the selected index is removed and
     * the picks are placed: a single pick goes into that index when two items remain, otherwise
     * all picks are appended. Trace: [slot] plus two picks gives [m1, m2], then a new slot is
     * added because the count is under three, and multi-select is turned on. Three picks leave
     * [m1, m2, m3] with no slot and multi-select off.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                        selectedMedia.clear();
                        selectedMedia.addAll(medias);
                        mediaAdapter.removeItem(mediaAdapter.getSelectedIndex());
                        if (medias.size() == 1 && mediaAdapter.getItemCount() == 2) {
                            mediaAdapter.insertItem(mediaAdapter.getSelectedIndex(), medias.get(0));
                        } else {
                            mediaAdapter.addAll(medias);
                        }

                        if (mediaAdapter.getItemCount() < 3) {
                            mediaAdapter.addItem(new LocalMedia());
                            mediaAdapter.setMultiSelect(true);
                        } else {
                            mediaAdapter.setMultiSelect(false);
                        }

                        mediaAdapter.notifyDataSetChanged();

                        // The dialog stays up during compression and is dismissed in
                        // onMediaSelected.
                        if (loadingDialog != null) {
                            loadingDialog.show();
                        }
                        if (mediaProcessor != null) {
                            mediaProcessor.compress(selectedMedia);
                        }
                        Log.e("New", "selectList:" + selectedMedia);
                        PictureSelector.obtainMultipleResult(data).clear();
                        break;
                }
                break;
        }
    }

    /**
     * Releases both helpers and empties and nulls the shared lists, so nothing from this screen is
     * held after it closes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (uploader != null) {
            uploader.release();
            uploader = null;
        }

        if (mediaProcessor != null) {
            mediaProcessor.release();
            mediaProcessor = null;
        }

        if (uploadResults != null) {
            uploadResults.clear();
            uploadResults = null;
        }

        if (selectedMedia != null) {
            selectedMedia.clear();
            selectedMedia = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
    }

    /**
     * The views must exist before initData adds the first add slot to mediaAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                KeyboardUtil.hideKeyboard(this);
                finish();
                break;

            case R.id.submit_button:
                // The adapter's choice is turned into its reason text; COMPLAIN_TYPE_NONE leaves
                // the title unset.
                ComplainType type = opinionAdapter.getSelectedType();

                switch (type) {
                    case COMPLAIN_TYPE_CON:
                        selectedOpinion = getString(R.string.complain_reason_1);
                        break;

                    case COMPLAIN_TYPE_SEX:
                        selectedOpinion = getString(R.string.complain_reason_2);
                        break;

                    case COMPLAIN_TYPE_AD:
                        selectedOpinion = getString(R.string.complain_reason_3);
                        break;

                    case COMPLAIN_TYPE_FALSE_IMG:
                        selectedOpinion = getString(R.string.complain_reason_4);
                        break;

                    case COMPLAIN_TYPE_HARASS:
                        selectedOpinion = getString(R.string.complain_reason_5);
                        break;

                    case COMPLAIN_TYPE_NONE:
                        break;
                }

                Log.e("New", "opinionType：" + selectedOpinion);

                // With no reason chosen an info toast is shown and nothing is sent.
                if (type == ComplainType.COMPLAIN_TYPE_NONE) {
                    IconToast.makeIconText(this, "请选择一个举报原因", IconToast.IconType.ICONTYPE_INFO).show();
                } else {
                    sendFeedback(selectedOpinion);
                }
                break;
        }
    }

    /**
     * The item id picks the action: 0 is a tap on a thumbnail or slot, 1 deletes a thumbnail.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch ((int)id) {
            case 0:         //  change pickup image
                int selectedCount = mediaAdapter.getItemCount();
                boolean isVideo = PictureSelectorUtil.isVideo(mediaAdapter.getItem(0));
                boolean isMultiSelect = false;

                // One or two items allow multi-select unless the first item is a video, and three
                // items always allow it. The picker opens only for a tap on the selected index and
                // asks for 4 minus the count: 3 for a lone slot, 1 for two media plus a slot.
                if (selectedCount == 1 || selectedCount == 2) {
                    isMultiSelect = !isVideo;
                } else if (selectedCount == 3) {
                    isMultiSelect = true;
                }

                if (position == mediaAdapter.getSelectedIndex()) {
                    if (isMultiSelect) {
                        openPicker(4 - selectedCount, true);
                    }
                }
                break;

            case 1:         //  delete one of multiple pickup image
                String path = null;

                // The matching upload entry is found by the file name that onUploadResult copied
                // onto it, so the deleted image's URL is not sent.
                if (uploadResults != null && uploadResults.size() > 0) {
                    int findIndex;

                    path = mediaAdapter.getItem(position).getFileName();
                    findIndex = findUploadIndex(path);
                    if (findIndex >= 0) {
                        uploadResults.remove(findIndex);
                    }
                }
                mediaAdapter.removeItem(position);
                // Multi-select off means the strip was full and had no add slot, so a blank slot
                // is put back where the item was removed and marked selected.
                if (!mediaAdapter.isMultiSelect()) {
                    mediaAdapter.setSelectedIndex(position);
                    mediaAdapter.insertItem(position, new LocalMedia());
                    mediaAdapter.setMultiSelect(true);
                }
                mediaAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * A null activity is ignored.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return ;
        }

        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Clears the current selection before the picker opens. The inverse of isMultiSelect and the
     * given count are passed to PictureSelectorUtil.
     */
    public void openPicker (int selectedCount, boolean isMultiSelect) {
        if (selectedMedia != null && selectedMedia.size() > 0) {
            selectedMedia.clear();
        }
        PictureSelectorUtil.openPicker(this, !isMultiSelect, false, selectedCount);
    }

    /**
     * Callback from MediaCompressor. It dismisses the dialog shown in onActivityResult. A null or
     * empty list shows a failure toast. Otherwise the returned list replaces selectedMedia and is
     * uploaded.
     */
    @Override
    public void onMediaSelected(List<LocalMedia> datas, String path) {
        LogUtils2.debug(className, "datas = " + datas);

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (datas == null) {
            ToastUtils2.showToastResId(R.string.select_media_failed);
            return ;
        }

        if (datas.size() == 0) {
            ToastUtils2.showToastResId(R.string.select_media_failed);
            return ;
        }

        selectedMedia = datas;
        uploadSelectedMedia();
    }

    /**
     * Fixed grid of five reasons. Row p stands for ComplainType.convert(p + 1), and selectedType
     * starts at COMPLAIN_TYPE_NONE. Tapping the third row sets convert(3) and rebinds every row,
     * so only the row whose value equals 3 is highlighted.
     */
    public class OpinionAdapter extends RecyclerView.Adapter<OpinionViewHolder> {

        public LayoutInflater inflater;
        public ComplainType selectedType;

        public OpinionAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);
            selectedType = ComplainType.COMPLAIN_TYPE_NONE;
        }

        public ComplainType getSelectedType() {
            return selectedType;
        }

        @Override
        public void onBindViewHolder(@NonNull OpinionViewHolder holder, int position) {
            // The position is stored as a tag on each bind because recycled holders change rows,
            // and the click listener reads the row from this tag.
            holder.itemView.setTag(new Integer(position));
            holder.bind(ComplainType.convert(position + 1), selectedType.getValue() == position + 1);
        }

        @NonNull
        @Override
        public OpinionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.sub_suggestion_list_item, parent, false);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int)view.getTag();
                    selectedType = ComplainType.convert(index + 1);
                    notifyDataSetChanged();
                }
            });

            return new OpinionViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return 5;
        }
    }

    public class OpinionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView reasonView;

        public OpinionViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = (TextView)itemView.findViewById(R.id.suggest_item_text);
            reasonView = (TextView)itemView.findViewById(R.id.item_title_text);
        }

        /**
         * Sets the reason text by type, using the first reason for any other type, then swaps the
         * background, the text colour and the title's selected state to show the selection.
         */
        public void bind(ComplainType type, boolean selected) {
            switch (type) {
                case COMPLAIN_TYPE_CON:
                    reasonView.setText(R.string.complain_reason_1);
                    break;

                case COMPLAIN_TYPE_SEX:
                    reasonView.setText(R.string.complain_reason_2);
                    break;

                case COMPLAIN_TYPE_AD:
                    reasonView.setText(R.string.complain_reason_3);
                    break;

                case COMPLAIN_TYPE_FALSE_IMG:
                    reasonView.setText(R.string.complain_reason_4);
                    break;

                case COMPLAIN_TYPE_HARASS:
                    reasonView.setText(R.string.complain_reason_5);
                    break;

                default:
                    reasonView.setText(R.string.complain_reason_1);
                    break;
            }

            if (selected) {
                titleView.setSelected(true);
                reasonView.setBackgroundResource(R.drawable.bg_opinion_selected);
                reasonView.setTextColor(ResourceUtil.getColor(R.color.white));
            } else {
                titleView.setSelected(false);
                reasonView.setBackgroundResource(R.drawable.bg_opinion_default);
                reasonView.setTextColor(ResourceUtil.getColor(R.color.color_opinion_item));
            }
        }
    }
}
