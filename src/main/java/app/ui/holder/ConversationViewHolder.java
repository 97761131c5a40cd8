/*
 * Fills one row of a conversation list and reports taps on its parts. bind writes the last-message
 * preview, pin label and background, unread badge and time straight from the conversation, then
 * asks the chat SDK for the last sender's user info. The fetch callback stores the nickname and
 * avatar URL in fields and posts a what == 1 message, tagged with the sender id, to uiHandler,
 * which applies them on the main thread. boundUserId is replaced on every bind, which lets both
 * the callback and the handler drop results for a sender this recycled row no longer shows.
 */
package app.ui.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.green.hand.library.widget.EmojiTextview;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;

import java.util.Map;
import java.util.Objects;

import app.util.ResourceUtil;
import app.util.TimeUtils;

public class ConversationViewHolder extends BaseViewHolder implements View.OnClickListener {
    public RelativeLayout              rootLayout;
    public CircleBorderImageView       avatarView;
    public TextView                    nameView, timeView, unreadView, markReadView, deleteView, pinView;
    public EmojiTextview               messageView;
    public Context                     context;
    /**
     * nickName and avatarUrl are written in the fetch callback and read later in uiHandler, so
     * they carry the latest fetched values from one to the other; tipContent holds the last tip
     * text shown.
     */
    public String                      tipContent, nickName, avatarUrl;
    public int                         avatarResId;
    /**
     * Sender id of the latest bind. It is volatile, so a value bind writes is seen by the fetch
     * callback and the handler whichever thread they run on.
     */
    private volatile String boundUserId;
    public AdapterView.OnItemClickListener itemClickListener;
    // Applies the fetched user info on the main thread.
    public Handler uiHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 for the sender bound last is acted on. The fields are read when the
            // message is handled, so the view shows whatever the callback wrote last.
            if(msg.what==1 && Objects.equals(msg.obj, boundUserId)){
                try {
                    Glide.with(context).load(avatarUrl).into(avatarView);
                    nameView.setText(nickName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    public ConversationViewHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.rl_diff);
        avatarView = itemView.findViewById(R.id.item_conversation_avatar);
        nameView = itemView.findViewById(R.id.item_conversation_name);
        messageView = itemView.findViewById(R.id.item_conversation_message);
        timeView = itemView.findViewById(R.id.item_conversation_time);
        unreadView = itemView.findViewById(R.id.item_conversation_unread);
        markReadView = itemView.findViewById(R.id.tv_mark_read);
        pinView = itemView.findViewById(R.id.tv_pin);
        deleteView = itemView.findViewById(R.id.tv_delete);
        markReadView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        pinView.setOnClickListener(this);
        messageView.setSingleLine();
        messageView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        // rootLayout and itemView both take taps. A tap on rootLayout arrives as rl_diff, a tap
        // elsewhere on itemView falls to the default case, and both report code 0.
        itemView.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    // The id argument tells the listener which part of the item was clicked.
    @Override
    public void onClick(View v) {
        // Each case passes a fixed code as the id: row 0, avatar 1, mark read 2, pin 3, delete 4.
        // A pin tap, for example, calls onItemClick with id 3 and the adapter position, which is
        // RecyclerView.NO_POSITION if the row is not laid out.
        switch (v.getId()){
            case R.id.rl_diff:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
                }
                break;
            case R.id.item_conversation_avatar:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 1);
                }
                break;
            case R.id.tv_mark_read:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 2);
                }
                break;
            case R.id.tv_pin:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 3);
                }
                break;
            case R.id.tv_delete:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 4);
                }
                break;
            // Reached by the item view and by the message preview, whose view id has no case, so a
            // tap on the preview acts as a row tap.
            default:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
                }
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Writes nothing unless the info is an EMConversation with a last message; otherwise the row
     * keeps everything from its previous bind.
     */
    public void bind(Context context, EaseConversationInfo conversation){
        this.context = context;
        if(conversation.getInfo() instanceof EMConversation){
            if(((EMConversation) conversation.getInfo()).getLastMessage() instanceof EMMessage){
                EMMessage.Type type = ((EMConversation) conversation.getInfo()).getLastMessage().getType();
                Log.e("New","发送类型" + type);
                // A type with no preview below (video, file, an unlisted event) shows none, not the
                // text this recycled row showed before.
                messageView.setText("");
                // Text previews take textcolor_secret, the two tip events textcolor_gray, and
                // every other labelled type textcolor_unred.
                if (type == EMMessage.Type.TXT) {
                    EMTextMessageBody txtBody = (EMTextMessageBody) ((EMConversation) conversation.getInfo()).getLastMessage().getBody();
                    messageView.setText(txtBody.getMessage());
                    messageView.setTextColor(ResourceUtil.getColor(R.color.textcolor_secret));
                }else if (type == EMMessage.Type.IMAGE) {
                    // An image whose int attribute "type" is 1 gets its own label; a missing
                    // attribute reads as the default 0 and gets the plain image label.
                    if(((EMConversation) conversation.getInfo()).getLastMessage().getIntAttribute("type",0) == 1){
                        messageView.setText("[阅后即焚]");
                    }else {
                        messageView.setText("[图片]");
                    }
                    messageView.setTextColor(ResourceUtil.getColor(R.color.textcolor_unred));
                }else if (type == EMMessage.Type.LOCATION) {
                    messageView.setText("[定位]");
                    messageView.setTextColor(ResourceUtil.getColor(R.color.textcolor_unred));
                }else if (type == EMMessage.Type.CUSTOM) {
                    EMCustomMessageBody body = (EMCustomMessageBody) ((EMConversation) conversation.getInfo()).getLastMessage().getBody();
                    if(body.event().equals("ChangeWechat")){
                        messageView.setText("[交换微信]");
                        messageView.setTextColor(ResourceUtil.getColor(R.color.textcolor_unred));
                    }else if(body.event().equals("USER_DEFULT_TIP")){
                        // Tip events show text carried in the message params under their own key
                        // rather than a fixed label.
                        tipContent = body.getParams().get("USER_DEFULT_TIP_CONTEXT");
                        messageView.setText(tipContent);
                        messageView.setTextColor(ResourceUtil.getColor(R.color.textcolor_gray));
                    }else if(body.event().equals("USER_RECALL_TIP")){
                        tipContent = body.getParams().get("USER_RECALL_TIP_CONTEXT");
                        messageView.setText(tipContent);
                        messageView.setTextColor(ResourceUtil.getColor(R.color.textcolor_gray));
                    }else if(body.event().equals("gift")){
                        messageView.setText("[礼物消息]");
                        messageView.setTextColor(ResourceUtil.getColor(R.color.textcolor_unred));
                    }
                }else if (type == EMMessage.Type.VOICE) {
                    messageView.setText("[语音消息]");
                    messageView.setTextColor(ResourceUtil.getColor(R.color.textcolor_unred));
                }
                // Pin state lives in the conversation's ext field, and only the exact string
                // "toTop" counts as pinned. Calling equals on the literal also handles a null
                // field. Pinned rows get the unpin label on colororiginal, all others the pin
                // label on white.
                String isTop = ((EMConversation) conversation.getInfo()).getExtField();
                Log.e("New","是否置顶：" + isTop);
                if("toTop".equals(isTop)){
                    pinView.setText("取消置顶");
                    rootLayout.setBackgroundColor(ResourceUtil.getColor(R.color.colororiginal));
                }else {
                    pinView.setText("置顶");
                    rootLayout.setBackgroundColor(ResourceUtil.getColor(com.hyphenate.easecallkit.R.color.white));
                }
                // The badge shows only for a count above 0; for example, 3 unread shows "3" and 0
                // hides it.
                unreadView.setVisibility(((EMConversation) conversation.getInfo()).getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);
                unreadView.setText(String.valueOf(((EMConversation) conversation.getInfo()).getUnreadMsgCount()));
                TimeUtils.setDateText(timeView, conversation.getTimestamp());

                // The fetch takes an array of ids. Here it holds one, the last message's sender,
                // and the callback reads from[0] to know which request it answers.
                String[] from = new String[]{((EMConversation) conversation.getInfo()).getLastMessage().getUserName()};
                // Set before the fetch starts, so this bind's callback compares against its own
                // sender and any earlier bind's callback sees a different id.
                boundUserId = from[0];
                // Clears the avatar so a recycled row does not show the previous sender's picture
                // while the fetch is pending. The name is not cleared here.
                Glide.with(context).clear(avatarView);
                EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(from, new EMValueCallBack<Map<String, EMUserInfo>>() {
                    @Override
                    public void onSuccess(Map<String, EMUserInfo> value) {
                        try {
                            // Drops the answer when the row has since been bound to another
                            // sender, before it can touch the shared fields.
                            if (!Objects.equals(from[0], boundUserId)) {
                                return;
                            }
                            // One message is posted per returned entry. An empty map posts
                            // nothing, so the name keeps its current value and the avatar stays
                            // cleared.
                            for (EMUserInfo userInfo : value.values()) {
                                avatarResId = userInfo.getGender() == 1 ? R.mipmap.icon_defaultfemale : R.mipmap.icon_defaultmale;
                                avatarUrl = userInfo.getAvatarUrl();
                                nickName = userInfo.getNickName();
                                // msg.obj carries the sender id so the handler can check it again
                                // on the main thread, since another bind may run between posting
                                // and handling.
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = from[0];
                                uiHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Failures are ignored: the avatar stays cleared and the name keeps the text
                    // it had.
                    @Override
                    public void onError(int error, String errorMsg) {
                    }
                });
            }
        }
    }
}
