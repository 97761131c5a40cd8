/*
 * Rebuilds the conversation list from the Easemob chat manager on resume, on each received or
 * recalled message and after each row action. Taps on the notice entries are routed to their
 * screens by message type. The chat listener is added when the view is made and removed when it is
 * destroyed. Rebuilds triggered by the listener are posted to the main thread and wait for the
 * adapter to exist.
 */
package app.station.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.milavia.yehou.R;
import com.milavia.yehou.main.msg.ui.EvaluationNoticeActivity;
import com.milavia.yehou.main.msg.ui.FemaleSystemNoticeActivity;
import com.milavia.yehou.main.msg.ui.IncomeNoticeActivity;
import com.milavia.yehou.main.msg.ui.LikeActivity;
import com.milavia.yehou.main.msg.ui.MaleSystemNoticeActivity;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import com.milavia.yehou.main.msg.ui.MessageMsgActivity;
import com.milavia.yehou.main.msg.ui.MessageStationActivity;
import com.milavia.yehou.main.msg.ui.MessageSystemActivity;
import com.milavia.yehou.main.msg.ui.SocialAccountActivity;
import com.milavia.yehou.main.msg.ui.ViewApplicationActivity;

import app.base.ui.BaseFragment;
import app.chat.adapter.ConversationAdapter;
import app.config.UserSession;
import app.helper.EventBus;
import app.model.UserInfo;
import app.util.MessageDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The messages tab: entries to the notice screens above the Easemob conversations, pinned ones
 * ("toTop" in the ext field) first, each group newest first. The unread sum goes to the session
 * and the tab badge (EventBus 3).
 */
public class ConversationListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener, EMMessageListener {

    public RecyclerView recyclerView;
    public ConversationAdapter adapter;

    /**
     * Opens the list screen of an aqs message type; any other type opens the chat with userId.
     */
    public static void openActivityByType(int msgType, String userId, Context context) {
        // Each case below either picks a screen or, in default, opens a chat and returns without
        // reaching the intent code.
        Class<?> target;
        switch (msgType) {
            case 200:
                target = ViewApplicationActivity.class;
                break;
            case 300:
                target = IncomeNoticeActivity.class;
                break;
            case 400:
                target = EvaluationNoticeActivity.class;
                break;
            case 500:
                // Type 500 picks the male notice screen only for gender 1; missing user info or
                // any other gender gets the female one.
                UserInfo userInfo = UserSession.getInstance().getUserInfo();
                target = userInfo != null && userInfo.getGender() == 1 ? MaleSystemNoticeActivity.class : FemaleSystemNoticeActivity.class;
                break;
            case 700:
                target = SocialAccountActivity.class;
                break;
            case 100:
            case 600:
            // Types 100, 600, 800, 900, 1000 and 2100 all share the like list; MSG_TYPE_KEY tells
            // that screen which type it shows.
            case 800:
            case 900:
            case 1000:
            case 2100:
                target = LikeActivity.class;
                break;
            default:
                // With no userId, as from the notice entries, an unknown type opens nothing.
                if (!TextUtils.isEmpty(userId)) {
                    MessageHxUserActivity.start(context, userId);
                }
                return;
        }
        Intent intent = new Intent(context, target);
        // The chosen screen always receives the type it was opened for.
        intent.putExtra("MSG_TYPE_KEY", msgType);
        context.startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        ViewGroup entries = view.findViewById(R.id.ll_notice_entries);
        // Every child of the entry row gets this fragment as click listener; onClick tells them
        // apart by id, then by tag.
        for (int i = 0; i < entries.getChildCount(); i++) {
            entries.getChildAt(i).setOnClickListener(this);
        }
        recyclerView = view.findViewById(R.id.rv_conversation);
        adapter = new ConversationAdapter(getContext(), this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        recyclerView.setAdapter(adapter);
        // Registered here and removed in onDestroyView, so messages are only heard while the view
        // exists.
        EMClient.getInstance().chatManager().addMessageListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadConversations();
    }

    public final void loadConversations() {
        List<EaseConversationInfo> pinned = new ArrayList<>();
        List<EaseConversationInfo> others = new ArrayList<>();
        int unread = 0;
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            EMMessage lastMessage = conversation.getLastMessage();
            // Conversations with no last message are skipped, neither shown nor counted as unread.
            if (lastMessage == null) {
                continue;
            }
            EaseConversationInfo info = new EaseConversationInfo();
            info.setInfo(conversation);
            info.setTimestamp(lastMessage.getMsgTime());
            ("toTop".equals(conversation.getExtField()) ? pinned : others).add(info);
            // The sum covers every shown conversation, pinned or not; for example, unread counts 2
            // and 3 give 5.
            unread += conversation.getUnreadMsgCount();
        }
        Comparator<EaseConversationInfo> newestFirst = new Comparator<EaseConversationInfo>() {
            @Override
            public int compare(EaseConversationInfo a, EaseConversationInfo b) {
                // Arguments are swapped to sort by last message time descending; Long.compare
                // avoids the overflow a subtraction of timestamps could hit.
                return Long.compare(b.getTimestamp(), a.getTimestamp());
            }
        };
        Collections.sort(pinned, newestFirst);
        Collections.sort(others, newestFirst);
        // The adapter is cleared and refilled whole, pinned group first, so positions in
        // onItemClick follow this order until the next rebuild.
        adapter.clear();
        adapter.addAll(pinned);
        adapter.addAll(others);
        adapter.notifyDataSetChanged();

        // With no user info the unread count is neither stored nor posted.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null) {
            userInfo.setUnreadSysMsgCount(unread);
            EventBus.getInstance().post(3);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_entry_interact) {
            MessageMsgActivity.start(getContext());
        } else if (id == R.id.tv_entry_station) {
            MessageStationActivity.start(getContext());
        } else if (id == R.id.tv_entry_system) {
            MessageSystemActivity.start(getContext());
        } else {
            // The other entries carry their message type as tag.
            openActivityByType(Integer.parseInt((String) v.getTag()), null, getContext());
        }
    }

    /**
     * id: 0 row and 1 avatar open the chat, 2 marks read, 3 pins or unpins, 4 deletes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position picks the conversation, and the id says which part of the row was tapped.
        EMConversation conversation = (EMConversation) adapter.getItem(position).getInfo();
        switch ((int) id) {
            case 0:
            case 1:
                MessageHxUserActivity.start(getContext(), conversation.conversationId());
                break;
            case 2:
                conversation.markAllMessagesAsRead();
                break;
            case 3:
                // Pinning is kept only in the ext field, so any ext value other than toTop is
                // overwritten by toTop.
                conversation.setExtField("toTop".equals(conversation.getExtField()) ? "" : "toTop");
                break;
            case 4:
                // The true argument also removes the conversation's stored messages, not just the
                // list entry.
                EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
                break;
        }
        // Each action is followed by a full rebuild, so pinning, unpinning or read state shows at
        // once, in re-sorted order.
        loadConversations();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // The listener may be called off the main thread, so the rebuild is posted to it. The null
        // check skips the rebuild before onCreateView has made the adapter.
        MessageDispatcher.postToMain(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    loadConversations();
                }
            }
        });
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        // A recall changes the last message and unread count just as a new message does, so it
        // gets the same rebuild.
        onMessageReceived(messages);
    }
}
