/*
 * Binds one voice message row. It sizes the voice bar from the recording length on an arctangent
 * curve, toggles the playing animation and shows the timestamp. It then asks the chat SDK for the
 * sender's profile and loads the avatar through a main-looper handler. The sender id in boundFrom
 * is the shared guard: the fetch callback and the handler both drop results whose sender no longer
 * matches, so a recycled holder does not show an earlier row's avatar. Avatar, bar and row taps
 * and long presses all go to one item listener, told apart by the id argument.
 */
package app.ui.holder;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;

import java.util.Date;
import java.util.Map;
import java.util.Objects;

import audio.config.AudioConfig;
import app.util.ScreenUtils;

public class ChatVoiceSimpleHolder extends BaseItemHolder implements View.OnClickListener, View.OnLongClickListener {
    public CircleBorderImageView avatar;
    public TextView timeText;
    public TextView durationText;
    public TextView nameText;
    public TextView statusText;
    public FrameLayout voiceContainer;
    public ImageView voiceIcon;
    public AdapterView.OnItemClickListener itemClickListener;
    public int avatarRes;
    public String nickName;
    public String avatarUrl;
    public Context context;
    /**
     * Written in bind and read from the SDK callback, hence volatile; it names the sender of the
     * message currently bound.
     */
    private volatile String boundFrom;
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            //执行UI操作
            if (msg.what == 1 && Objects.equals(msg.obj, boundFrom)) {
                try {
                    //更新头像
                    Glide.with(context).load(avatarUrl).into(avatar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    public ChatVoiceSimpleHolder(@NonNull View itemView) {
        super(itemView);
        this.avatar = itemView.findViewById(R.id.iv_avatar);
        this.timeText = itemView.findViewById(R.id.tv_time);
        this.nameText = itemView.findViewById(R.id.tv_name);
        this.durationText = itemView.findViewById(R.id.tv_duration);
        this.voiceContainer = itemView.findViewById(R.id.fl_voice_container);
        this.voiceIcon = itemView.findViewById(R.id.iv_voice);
        this.statusText = itemView.findViewById(R.id.tv_status);
        avatar.setOnClickListener(this);
        voiceContainer.setOnClickListener(this);
        voiceContainer.setOnLongClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    /**
     * Sizes the bar, sets the time, then fetches the sender's profile asynchronously. A failed
     * fetch leaves the avatar cleared.
     */
    public void bind(Context context, EMMessage msg, int position) {
        this.context = context;
        if (msg.getBody() instanceof EMVoiceMessageBody) {
            EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) msg.getBody();
            int length = voiceBody.getLength();
            // A zero or negative length is shown and sized as one second.
            int duration = length > 0 ? length : 1;
            AudioConfig config = new AudioConfig();
            int width = computeVoiceWidth(duration, config.maxRecordSeconds);
            durationText.setText(length > 0 ? String.valueOf(length) + "″" : "1″");
            ViewGroup.LayoutParams p = voiceContainer.getLayoutParams();
            p.width = width;
            voiceContainer.setLayoutParams(p);
        }

        // The animation runs only when the caller's position equals this holder's adapter
        // position; every other row has its icon stopped and hidden, which also resets recycled
        // holders.
        if (position == getAdapterPosition()) {
            startVoiceAnimation();
        } else {
            stopVoiceAnimation();
        }
        timeText.setText(EaseDateUtils.getTimestampString(context, new Date(msg.getMsgTime())));
        final String from = msg.getFrom();
        // Must be set before the fetch starts, so that the callback compares against this bind and
        // not a later one.
        boundFrom = from;
        // Drops any avatar update still queued from an earlier bind, and clears any Glide load
        // still going into the reused view.
        messageHandler.removeMessages(1);
        Glide.with(context).clear(avatar);
        String[] userNames = {from};
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(userNames, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> userInfos) {
                // A later bind to another sender has made this result stale.
                if (!Objects.equals(from, boundFrom)) {
                    return;
                }
                try {
                    // Each profile entry stores its fields and queues one avatar update tagged
                    // with this sender; the handler performs the load on the main thread.
                    for (EMUserInfo userInfo : userInfos.values()) {
                        setAvatarRes(userInfo.getGender() == 1? R.mipmap.default_female:R.mipmap.default_male);
                        setAvatarUrl(userInfo.getAvatarUrl());
                        setNickName(userInfo.getNickName());
                        Message m = new Message();
                        m.what = 1;
                        m.obj = from;
                        messageHandler.sendMessage(m);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }

    /**
     * Minimum bar width is 8% of the screen width; for example, 1000 px gives 80.
     */
    public int getMinVoiceWidth() {
        int screenWidth = ScreenUtils.screenWidth;
        return (int) (screenWidth * 0.08);
    }

    /**
     * Maximum bar width is 60% of the screen width; 1000 px gives 600.
     */
    public int getMaxVoiceWidth() {
        int screenWidth = ScreenUtils.screenWidth;
        return (int) (screenWidth * 0.6);
    }

    //按时长用反正切曲线计算语音条宽度，限制在最小和最大宽度之间
    public final int computeVoiceWidth(long duration, int maxRecordSeconds) {
        int maxVoiceWidth = getMaxVoiceWidth();
        int minVoiceWidth = getMinVoiceWidth();


        int styleW;
        if (duration <= 0) {
            styleW = minVoiceWidth;
        } else if (duration > 0 && duration <= maxRecordSeconds) {

            styleW = maxVoiceWidth - minVoiceWidth;
            // With min 80 and max 600 the span is 520. A duration of 10 gives atan(1) = π/4, so
            // 520·(2/π)·(π/4) = 260, plus 80 = 340. A duration of 1 gives about 33 + 80, truncated
            // to 112.
            styleW = (int) ((styleW * (2 / Math.PI)) * Math.atan(duration / 10.0) + minVoiceWidth);
        } else {
            styleW = maxVoiceWidth;
        }

        // Keeps the result within [min, max] whatever branch produced it.
        if (styleW < minVoiceWidth) {
            styleW = minVoiceWidth;
        } else if (styleW > maxVoiceWidth) {
            styleW = maxVoiceWidth;
        }
        return styleW;
    }

    public final void startVoiceAnimation() {
        if (voiceIcon != null) {
            voiceIcon.setVisibility(View.VISIBLE);
            // The icon background must be an AnimationDrawable, or this cast throws.
            AnimationDrawable anim = (AnimationDrawable) voiceIcon.getBackground();
            anim.start();
        }
    }

    public final void stopVoiceAnimation() {
        if (voiceIcon != null) {
            voiceIcon.setVisibility(View.GONE);
            ((AnimationDrawable) voiceIcon.getBackground()).stop();
        }
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener != null) {
            // A long press reports id -1; returning true consumes it so the click does not also
            // fire.
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1L);
        }
        return true;
    }


    public final void handleClick(View v) {
        // Avatar taps report id 9 and stop here; taps on the bar and the row report 4.
        if (v.getId() == R.id.iv_avatar) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 9L);
            }
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 4L);
        }
    }

    private void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    private void setAvatarRes(int avatarRes) {
        this.avatarRes = avatarRes;
    }
}
