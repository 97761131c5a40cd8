/*
 * Shows a bottom dialog that lets a user send one greeting to a batch of users. On each start it
 * requests two lists: the greetings to choose from and the users to send to. Refresh draws
 * greetings at random without repeats. Invite works only for users with gender 2 and face auth 2;
 * others without face auth are sent to verification. On success, a server count check runs first,
 * then the current greeting is sent as a chat message to every loaded user. The recipients are
 * saved as JSON and the dialog closes. The shared state is greetingList, usedGreetings,
 * greetingText and userList.
 */
package app.appraise.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.hyphenate.chat.EMMessage;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;

import app.model.UserInfo;
import app.config.UserSession;
import app.feature.user.model.ConversationUser;
import app.feature.user.repository.ChatMessage;
import app.feature.user.repository.ParkRepository;
import app.net.ResponseList;
import app.ui.dialog.BaseDialogFragment;
import app.ui.dialog.CenteredDialog;
import app.util.JsonUtils;
import app.util.SpUtil;
import app.util.ToastUtils2;
import chat.client.ChatClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键打招呼弹窗
 * 已真人认证的女性用户向一批用户发送招呼语
 */

public class MatchDialog extends BaseDialogFragment implements View.OnClickListener {
    public ImageView closeButton;
    public TextView refreshButton;
    public TextView inviteButton;
    public TextView contentText;
    public CenteredDialog loadingDialog;
    /**
     * Greetings not yet drawn by a refresh; each drawn entry moves to usedGreetings.
     */
    public List<ChatMessage> greetingList = new ArrayList<>();
    public List<ChatMessage> usedGreetings = new ArrayList<>();
    /**
     * Text that sendGreetings sends; null until greetings load or a refresh draws one.
     */
    public String greetingText;
    /**
     * Recipients filled by loadUsers and replaced only when a response succeeds.
     */
    public List<ConversationUser> userList = new ArrayList<>();

    public static MatchDialog newInstance() {
        MatchDialog dialog = new MatchDialog();
        Bundle bundle = new Bundle();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void bindViews(View view) {
        closeButton = view.findViewById(R.id.btn_close);
        contentText = view.findViewById(R.id.content_text);
        refreshButton = view.findViewById(R.id.btn_refresh);
        inviteButton = view.findViewById(R.id.btn_invite);

        closeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_match;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. It pins the window to the bottom at full width, creates a new
        // loading dialog and requests both lists again.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        loadingDialog = new CenteredDialog(getActivity());
        // The two requests share one loading indicator, so the first response to arrive hides it.
        initData(); //获取招呼语
        loadUsers(); //构建用户数组
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public final void initData() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        new ParkRepository().getChatMessageList().observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseList) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // Any result code other than 1 shows the server message and leaves the current
                // greetings untouched.
                if (responseList.resultCode != 1) {
                    ToastUtils2.showToast(responseList.resultStr);
                    return;
                }
                List<ChatMessage> list = JsonUtils.fromJsonList((String) responseList.data, ChatMessage.class);
                // The invite button gets its active background only after greetings have loaded.
                inviteButton.setBackgroundResource(R.drawable.btn_search);
                greetingList = list;
                showGreeting(list);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close: //关闭
                dismiss();
                break;
            case R.id.btn_refresh: //换一条 话术
                nextGreeting();
                break;
            case R.id.btn_invite: //向一批用户打招呼
                UserInfo user = UserSession.getInstance().getUserInfo();
                if (user == null) return;
                // Users whose gender is not 2 get no feedback. Those whose face auth is not 2 go
                // to the verification screen instead of sending greetings.
                if (user.getGender() != 2) { //仅限女生
                    return;
                }

                if (user.getFaceAuth() != 2) { //是否认证
                    RealIdentityNewActivity.start(getActivity(), 0);
                } else {
                    greetFiveMen();
                }
                break;

        }
    }

    /**
     * Draws greetings at random without repeats until every one has been shown, then reuses the
     * drawn ones. Example: with three greetings, three taps empty greetingList; the fourth tap
     * swaps usedGreetings back in and draws again.
     */
    public final void nextGreeting() {
        if (greetingList.size() == 0) {
            greetingList = usedGreetings;
            usedGreetings = new ArrayList<>();
        }
        // 没有可用的招呼语
        if (greetingList.size() == 0) {
            return;
        }
        Random random = new Random();
        int i = random.nextInt(greetingList.size());
        greetingText = greetingList.get(i).content;
        contentText.setText(greetingList.get(i).content);
        usedGreetings.add(greetingList.get(i));
        greetingList.remove(i);
    }

    /**
     * 向已加载的用户进行搭讪
     */
    public final void greetFiveMen() {
        // Does nothing until loadUsers has produced a non-empty list and a greeting has loaded; a
        // failed load keeps the previous list, initially empty.
        if (userList == null || userList.size() <= 0 || greetingText == null) return;
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        //搭讪
        new ParkRepository().getSayHiCount().observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseList) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // The count check must succeed before any message is sent; on failure nothing is
                // sent and the dialog stays open.
                if (responseList.resultCode != 1) {
                    ToastUtils2.showToast(responseList.resultStr);
                    return;
                }
                // The toast appears before sendGreetings runs over the whole loaded userList.
                ToastUtils2.showToast("已向5位优质男性打招呼了，等他回复你吧！");
                sendGreetings(userList);
            }
        });
    }

    public final void loadUsers() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        new ParkRepository().sayHi().observe(getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> responseList) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (responseList.resultCode != 1) {
                    ToastUtils2.showToast(responseList.resultStr);
                    return;
                }
                // The response's data string is parsed into the list that greetFiveMen later
                // passes to sendGreetings.
                userList = JsonUtils.fromJsonList((String) responseList.data, ConversationUser.class);
            }
        });
    }

    /**
     * 向每位用户发送当前招呼语
     */
    public final void sendGreetings(List<ConversationUser> userList) {
        // Builds one text message per recipient, each carrying the current greetingText.
        for (int i = 0; i < userList.size(); i++) {
            String userId = userList.get(i).userId;
            String userName = userList.get(i).nickName;
            EMMessage message = EMMessage.createTxtSendMessage(greetingText,
                    userId);
            JSONObject extObject = new JSONObject();
            // JSONObject.put throws only for a null key or a non-finite number, and neither can
            // occur with these literal keys and string values.
            try {
                extObject.put("em_push_name", userName + ":");
                extObject.put("em_push_content", greetingText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Attached as the push extension attribute, holding the recipient's nickname followed
            // by a colon, and the greeting text.
            message.setAttribute("em_apns_ext", extObject);
            ChatClient.getInstance().sendMessage(message);
        }
        // After the loop, the recipient list is saved as JSON under a fixed key and the dialog
        // closes.
        SpUtil.put("ONEHELLO_KEY", JsonUtils.toJson(userList));
        dismiss();
    }

    /**
     * Shows the first greeting without moving it to usedGreetings. A null or empty list leaves
     * both the text view and greetingText unchanged.
     */
    public final void showGreeting(List<ChatMessage> greetingList) {
        if (greetingList != null && greetingList.size() > 0) {
            greetingText = greetingList.get(0).content;
            contentText.setText(greetingList.get(0).content);
        }
    }
}
