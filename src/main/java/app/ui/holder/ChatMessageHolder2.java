/*
 * Binds one chat message to a row: it shows the text body and time at once, then looks up the
 * sender's profile through the Hyphenate user-info manager and loads the avatar once the answer
 * arrives. The lookup callback stores the gender-based default drawable, the avatar URL and the
 * nickname in the holder's fields, then posts a message to a main-looper Handler that reads those
 * fields and starts the Glide load. A bind counter stamped on each request and each posted message
 * stops a late answer for an earlier bind from changing a recycled row. Clicks and long presses
 * are forwarded to one item listener with numeric codes.
 */
package app.ui.holder;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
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

public class ChatMessageHolder2 extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener{

    public TextView timeView, nameView;
    public EmojiTextview contentView;
    public CircleBorderImageView avatarView;

    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * Default drawable chosen in the lookup callback from the sender's gender: gender 1 gives
     * default_female, any other value gives default_male.
     */
    public int avatarRes;
    public String avatarUrl;
    public String nickName;
    public Context context;
    /**
     * Incremented on every bind; volatile so the SDK callback thread sees the value written on the
     * UI thread. For example, binding message A makes it 1 and rebinding the row to B makes it 2,
     * so A's late answer, stamped 1, is dropped.
     */
    private volatile int bindGeneration;

    public ChatMessageHolder2(View itemView) {
        super(itemView);
        avatarView = (CircleBorderImageView) itemView.findViewById(R.id.avatar_iv);
        contentView = (EmojiTextview) itemView.findViewById(R.id.content_et);
        timeView = (TextView) itemView.findViewById(R.id.time_tv);
        nameView = (TextView) itemView.findViewById(R.id.nick_name);
        avatarView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);
        itemView.setOnClickListener(this);
    }

    /**
     * The static setters and getters write or read the holder's fields and return the value
     * passed, so the anonymous callback and handler can reach the outer instance through one call.
     */
    public static int setAvatarRes(ChatMessageHolder2 holder, int avatarRes) {
        holder.avatarRes = avatarRes;
        return avatarRes;
    }

    public static String setNickName(ChatMessageHolder2 holder, String nickName) {
        holder.nickName = nickName;
        return nickName;
    }

    public static String getAvatarUrl(ChatMessageHolder2 holder) {
        return holder.avatarUrl;
    }

    public static Context getContext(ChatMessageHolder2 holder) {
        return holder.context;
    }

    public static String setAvatarUrl(ChatMessageHolder2 holder, String avatarUrl) {
        holder.avatarUrl = avatarUrl;
        return avatarUrl;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Must be called before any avatar load, because the handler reads the context stored here
     * when it runs Glide.
     */
    public void bind(Context context, EMMessage message) {
        this.context = context;
        // Captured as a final local so the callback and the posted message carry the generation
        // this bind started with.
        final int generation = ++bindGeneration;
        // Only text bodies set contentView; other body types leave the text the view already held.
        if (message.getBody() instanceof EMTextMessageBody) {
            contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        }
        timeView.setText(EaseDateUtils.getTimestampString(context, new Date(message.getMsgTime())));
        String[] userNames = {message.getFrom()};
        // One-element array: only the sender's profile is requested, so the answer map normally
        // holds at most one entry.
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(userNames, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> value) {
                try {
                    Collection<EMUserInfo> cc = value.values();//遍历集合
                    Iterator<EMUserInfo> em = cc.iterator();
                    while (em.hasNext()) {
                        EMUserInfo userInfo = em.next();
                        // Stop as soon as the row has been rebound, before any field is
                        // overwritten with another message's profile.
                        if (generation != bindGeneration) {
                            return;
                        }
                        setAvatarRes(ChatMessageHolder2.this, userInfo.getGender() == 1 ? R.drawable.default_female : R.drawable.default_male);
                        setAvatarUrl(ChatMessageHolder2.this, userInfo.getAvatarUrl());
                        setNickName(ChatMessageHolder2.this, userInfo.getNickName());
                        Message messagee = new Message();
                        messagee.what = 1;
                        // The generation travels with the message so the handler can check it
                        // again on the main thread, since a rebind may happen between posting and
                        // handling.
                        messagee.arg1 = generation;
                        messageHandler.sendMessage(messagee);
                    }
                } catch (Exception e) {
                    Log.e("New", "Exception" + e.toString());
                    e.printStackTrace();
                }
            }

            // Errors are ignored, so the avatar view keeps whatever image it already had.
            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Avatar taps report id 10; taps anywhere else on the row report id 1. The position comes
        // from getAdapterPosition at click time.
        switch (v.getId()) {
            case R.id.avatar_iv:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 10L);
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
     * The handler is bound to the main looper, so handleMessage can update views whichever thread
     * sent the message. Only what == 1 from the current bind starts a load.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1 && msg.arg1 == bindGeneration) {
                try {
                    // The URL is read from the holder field when the message is handled, so it is
                    // whatever the latest accepted callback stored.
                    Glide.with(getContext(ChatMessageHolder2.this)).load(getAvatarUrl(ChatMessageHolder2.this)).into( avatarView);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            super.handleMessage(msg);
        }
    };
}
