/*
 * Binds a conversation row to its latest message: it shows the text body and time at once, then
 * asks the Hyphenate user-info manager for the sender's profile and loads the avatar when it
 * arrives. The callback writes the default drawable, avatar URL and nickname into the holder's
 * fields and posts a message to a main-looper Handler, which reads the fields and runs Glide. Both
 * the callback and the handler compare the sender id they carry with the one the row is currently
 * bound to, so a recycled row only takes an avatar for the sender it now shows. Taps and long
 * presses are forwarded to one item listener with numeric codes.
 */
package app.ui.holder;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.green.hand.library.widget.EmojiTextview;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class ConversationHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener{

    public TextView timeView, nameView, badgeView, extraView;
    public EmojiTextview contentView;
    public CircleBorderImageView avatarView;

    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * Set from the sender's gender in the callback: gender 1 gives default_female, any other value
     * gives default_male.
     */
    public int avatarRes;
    public String avatarUrl;
    public String nickName;
    public Context context;
    /**
     * Sender id of the message last passed to bind; volatile so the SDK callback thread sees the
     * UI thread's latest write.
     */
    private volatile String boundFrom;

    public ConversationHolder(View itemView) {
        super(itemView);
        avatarView = (CircleBorderImageView) itemView.findViewById(R.id.avatar_iv);
        contentView = (EmojiTextview) itemView.findViewById(R.id.content_et);
        timeView = (TextView) itemView.findViewById(R.id.time_tv);
        nameView = (TextView) itemView.findViewById(R.id.nick_name);
        badgeView = (TextView) itemView.findViewById(R.id.mNickLevel);
        extraView = (TextView) itemView.findViewById(R.id.tv_chat_content);
        avatarView.setOnClickListener(this);
        itemView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);
    }

    /**
     * The static accessors return what they store or read, giving the anonymous callback and
     * handler one-call access to the outer holder.
     */
    public static int setAvatarRes(ConversationHolder holder, int avatarRes) {
        holder.avatarRes = avatarRes;
        return avatarRes;
    }

    public static String setNickName(ConversationHolder holder, String nickName) {
        holder.nickName = nickName;
        return nickName;
    }

    public static String getAvatarUrl(ConversationHolder holder) {
        return holder.avatarUrl;
    }

    public static Context getContext(ConversationHolder holder) {
        return holder.context;
    }

    public static String setAvatarUrl(ConversationHolder holder, String avatarUrl) {
        holder.avatarUrl = avatarUrl;
        return avatarUrl;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // A view with id avatar_layout reports id 9; every other clicked view reports id 1, along
        // with the adapter position at click time.
        switch (v.getId()){
            case R.id.avatar_layout:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 9L);
                }
                break;
            default:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 1L);
                }
                break;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1L);
        }
        return true;
    }

    /**
     * Stores the context first, because the handler later reads it for the Glide call.
     */
    public void bind(Context context, EMMessage message) {
        this.context = context;
        // Only text bodies update contentView; other body types keep the text already shown.
        if (message.getBody() instanceof EMTextMessageBody) {
            contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        }
        timeView.setText(EaseDateUtils.getTimestampString(context, new Date(message.getMsgTime())));
        final String from = message.getFrom();
        // Written before the request is sent, so any callback that returns compares against this
        // bind's sender.
        boundFrom = from;
        String[] userNames = {from};
        // The lookup is keyed by the sender id. Each returned entry overwrites the fields and
        // posts its own avatar load while the holder is still bound to that sender.
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(userNames, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> value) {
                try {
                    Collection<EMUserInfo> cc = value.values();//遍历集合
                    Iterator<EMUserInfo> em = cc.iterator();
                    while (em.hasNext()) {
                        EMUserInfo userInfo = em.next();
                        // TextUtils.equals treats two nulls as equal. Rebinding the row to another
                        // message from the same sender still matches, since the profile is the
                        // same person's.
                        if (!TextUtils.equals(from, boundFrom)) {
                            return;
                        }
                        setAvatarRes(ConversationHolder.this, userInfo.getGender() == 1 ? R.drawable.default_female : R.drawable.default_male);
                        setAvatarUrl(ConversationHolder.this, userInfo.getAvatarUrl());
                        setNickName(ConversationHolder.this, userInfo.getNickName());
                        Message messagee = new Message();
                        messagee.what = 1;
                        // The sender id rides along with the message, so the handler can check it
                        // again after any rebind that happens while the message waits in the
                        // queue.
                        messagee.obj = from;
                        messageHandler.sendMessage(messagee);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored; the avatar view keeps its previous image.
            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }

    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Loads only for what == 1 and only if the row still shows the sender that produced
            // the message.
            if(msg.what == 1 && TextUtils.equals((String) msg.obj, boundFrom)) {
                try {
                    Glide.with(getContext(ConversationHolder.this)).load(getAvatarUrl(ConversationHolder.this)).into(avatarView);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            super.handleMessage(msg);
        }
    };
}
