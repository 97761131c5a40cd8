/*
 * Shows a bottom sheet of evaluation tags for one user and reports the user's picks back to a
 * listener. The user id travels through the fragment arguments, and the tag list is fetched from
 * the repository each time the dialog starts. The tags are laid out in a flow layout that allows
 * up to three picks. The submit button is wired only while at least one tag is selected. Pressing
 * it hands the chosen positions and the fetched list to the registered listener and closes the
 * dialog, while a failed fetch closes the dialog and shows an error toast.
 */
package app.appraise.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.milavia.yehou.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.feature.user.model.EvalRequest;
import app.feature.user.repository.ParkRepository;
import app.ui.dialog.BaseDialogFragment;
import app.ui.dialog.CenteredDialog;
import app.net.ResponseList;
import app.net.bean.main.EvalList;
import app.net.bean.main.EvalRecord;
import app.util.DisplayUtils;
import app.util.JsonUtils;
import app.util.ResourceUtil;
import app.ui.widget.IconToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

//标签选择弹出对话框
public class EvalTagDialog extends BaseDialogFragment implements View.OnClickListener {
    private TagFlowLayout tagLayout;
    private TextView closeView, submitView;
    /**
     * Positions of the selected tags as indices into evalList.volist, copied in from the layout
     * when submit is pressed.
     */
    private List<Integer> selectedIds = new ArrayList();
    private OnTagsSelectedListener tagListener;
    private String userId;
    /**
     * Set in the fetch callback and passed back as is to the listener, so the listener can map the
     * selected positions to records.
     */
    private EvalList evalList;  //评价标签列表相关信息
    private CenteredDialog progressDialog;

    public void setTagListener(OnTagsSelectedListener tagListener) {
        this.tagListener = tagListener;
    }

    //获取Dialog参数
    public static EvalTagDialog newInstance(String userId) {
        EvalTagDialog playerFragment = new EvalTagDialog();
        Bundle args = new Bundle();
        // The key "mUserID" must match the one read back in onActivityCreated.
        args.putString("mUserID", userId);
        playerFragment.setArguments(args);
        return playerFragment;
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        // Created here so that requestEvalInfo can show it while the request runs.
        progressDialog = new CenteredDialog(getActivity());

        closeView = view.findViewById(R.id.text_close);
        submitView = view.findViewById(R.id.text_submit);
        tagLayout = view.findViewById(R.id.flowlayout);
        closeView.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_eval_tags;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here, before onStart calls loadEvalTags, so the request carries the id.
        userId = getArguments().getString("mUserID");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置对话框底部显示，高度为屏幕一半
        Window window = getDialog().getWindow();//去除边框
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();//读取原有属性
        lp.gravity = Gravity.BOTTOM;//设置底部显示
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is fixed at half the screen: a display 2340 pixels tall gives 1170 px, and
        // the int cast drops any fraction.
        lp.height = (int) (DisplayUtils.getDisplayMetrics().heightPixels * 0.5);
        window.setAttributes(lp);
        // Runs on every onStart, so returning from the background fetches and binds the tags
        // again.
        loadEvalTags();
    }

    private void loadEvalTags() {
        //请求评价标签内容
        requestEvalInfo(userId);
    }

    //为对方用户请求标签评价信息
    private void requestEvalInfo(String userId) {
        if (progressDialog != null) progressDialog.show();
        EvalRequest request = new EvalRequest();
        request.setUser_id(userId);

        ParkRepository parkRepository = new ParkRepository();
        // Observed with the view lifecycle owner, so the callback stops once the dialog's view is
        // destroyed.
        parkRepository.getEvalList(request).observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                if (progressDialog != null) progressDialog.dismiss();
                // Only resultCode 1 counts as success. The data is then a JSON string parsed into
                // EvalList.
                if (response.resultCode == 1) {//处理后台返回的结果
                    EvalList list = JsonUtils.fromJson((String) response.data, EvalList.class);
                    evalList = list;
                    bindTags(evalList);
                } else {
                    // On any other code the dialog closes first, then shows the server message or
                    // a fixed fallback text.
                    dismiss();
                    if (response.getResultStr() != null) {
                        IconToast.makeIconText(getContext(), response.getResultStr(), IconToast.IconType.ICONTYPE_ERROR).show();
                    } else {
                        IconToast.makeIconText(getContext(), "获取评价信息失败", IconToast.IconType.ICONTYPE_ERROR).show();
                    }
                }
            }
        });
    }


    //展示评价标签内容
    private void bindTags(EvalList list) {
        // The layout itself caps the selection at three tags.
        tagLayout.setMaxSelectCount(3);//最多只允许选择三个标签
        tagLayout.setAdapter(new TagAdapter<EvalRecord>(list.volist) {
            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView tv = (TextView) view;
                // unSelected and onSelected swap the background and text colour. getView sets only
                // the unselected background, so each new tag starts in the unselected style.
                tv.setBackgroundResource(R.drawable.bg_eval_tags2);
                tv.setTextColor(ResourceUtil.getColor(R.color.colorGrey));
            }

            @Override
            public View getView(FlowLayout parent, int position, EvalRecord evalRecord) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tv, tagLayout, false);
                tv.setText(evalRecord.eval_value);
                tv.setBackgroundResource(R.drawable.bg_eval_tags2);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView tv = (TextView) view;
                tv.setBackgroundResource(R.drawable.bg_eval_tags1);
                tv.setTextColor(ResourceUtil.getColor(R.color.white));
            }
        });
        tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Receives every selected position after each change. An empty set returns the
                // button to the inactive background and removes its click handler, so submit
                // cannot fire with nothing chosen.
                if (selectPosSet.size() > 0) {
                    submitView.setBackgroundResource(R.drawable.shape_btn_online);//激活按钮
                    submitView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // getSelectedList yields tag positions, not record ids.
                            for (Integer num : tagLayout.getSelectedList()) {
                                selectedIds.add(num);
                            }
                            // Without a registered listener, the dialog stays open after submit.
                            if (tagListener != null) {
                                tagListener.onTagsSelected(selectedIds, evalList);
                                dismiss();
                            }
                        }
                    });
                } else {
                    submitView.setBackgroundResource(R.drawable.btn_bg_online);
                    submitView.setOnClickListener(null);
                }
            }
        });
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Returns true for every tap and does nothing else here; selection changes reach
                // this code only through the select listener above.
                return true;
            }
        });
    }


    /**
     * Receives positions into evalList.volist together with the list itself.
     */
    public interface OnTagsSelectedListener {
        public void onTagsSelected(List<Integer> selectedList, EvalList evalList);
    }


}
