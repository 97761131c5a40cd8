/*
 * Binds one voice message row that has an unread dot. It sizes the bar from the recording length
 * on an arctangent curve, shows the duration and time, starts or stops the playing animation and
 * loads the sender's avatar through a main-looper handler. The bound EMMessage is shared state:
 * the profile callback compares it by identity to drop results for a message no longer bound.
 * Starting the animation marks that message listened, and a MessageDispatcher message can stop the
 * animation from outside. Taps and long presses go to one item listener keyed by id.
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

import audio.config.AudioConfig;
import app.util.MessageDispatcher;
import app.util.ScreenUtils;

public class VoiceChatHolder extends BaseItemHolder implements View.OnClickListener, MessageDispatcher.MessageListener, View.OnLongClickListener {
    public CircleBorderImageView avatar;
    public TextView timeText;
    public TextView durationText;
    public FrameLayout voiceContainer;
    public ImageView voiceIcon;
    /**
     * startVoiceAnimation writes this message's listened flag, so bind must run before the
     * animation is started.
     */
    public EMMessage message;
    public AdapterView.OnItemClickListener itemClickListener;
    public int avatarRes;
    public String nickName;
    public String avatarUrl;
    public Context context;
    public TextView unreadDot;
    /**
     * Snapshot of the listened flag taken at bind; a later start calls setListened only when this
     * was false.
     */
    public boolean listened;
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            //执行UI操作
            if (msg.what == 1) {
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

    public VoiceChatHolder(@NonNull View itemView) {
        super(itemView);
        this.avatar = itemView.findViewById(R.id.iv_avatar);
        this.timeText = itemView.findViewById(R.id.tv_time);
        this.voiceContainer = itemView.findViewById(R.id.fl_voice_container);
        this.durationText = itemView.findViewById(R.id.tv_duration);
        this.voiceIcon = itemView.findViewById(R.id.iv_voice);
        this.unreadDot = itemView.findViewById(R.id.tv_unread_dot);
        avatar.setOnClickListener(this);
        voiceContainer.setOnClickListener(this);
        voiceContainer.setOnLongClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public void bind(Context context, EMMessage msg, int position) {
        this.context = context;
        this.message = msg;
        this.listened = message.isListened();
        if (msg.getBody() instanceof EMVoiceMessageBody) {
            EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) msg.getBody();
            int length = voiceBody.getLength();
            // A zero or negative length is shown and sized as one second.
            int duration = length > 0 ? length : 1;
            AudioConfig config = new AudioConfig();
            int width = computeVoiceWidth(duration, config.maxRecordSeconds);
            durationText.setText(length > 0 ? String.valueOf(length) + "″" : "1″");
            // The dot shows while the message is unheard; it is updated only for voice bodies.
            unreadDot.setVisibility(message.isListened() ? View.GONE : View.VISIBLE);
            ViewGroup.LayoutParams p = voiceContainer.getLayoutParams();
            p.width = width;
            voiceContainer.setLayoutParams(p);
        }

        // The animation runs only when the caller's position equals this holder's adapter
        // position; other rows are stopped and hidden.
        if (position == getAdapterPosition()) {
            startVoiceAnimation();
        } else {
            stopVoiceAnimation();
        }
        timeText.setText(EaseDateUtils.getTimestampString(context, new Date(msg.getMsgTime())));


        String[] userNames = {msg.getFrom()};
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(userNames, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> userInfos) {
                try {
                    // Identity check: if the holder was rebound to another message object while
                    // the fetch ran, the result is dropped.
                    if (message != msg) {
                        return;
                    }
                    // Each profile entry stores its fields and queues one what-1 message, so the
                    // Glide load runs on the main thread.
                    for (EMUserInfo userInfo : userInfos.values()) {
                        setAvatarRes(userInfo.getGender() == 1? R.mipmap.default_female:R.mipmap.default_male);
                        setAvatarUrl(userInfo.getAvatarUrl());
                        setNickName(userInfo.getNickName());
                        Message m = new Message();
                        m.what = 1;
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
            // With min 80 and max 600, a duration of 10 gives 520·(2/π)·atan(1) = 260, plus 80 =
            // 340. Because atan stays below π/2, the curve approaches the maximum without reaching
            // it.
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
            // Only a start that follows an unheard bind sets the flag; the unread dot itself
            // changes on the next bind.
            if (!listened) {
                message.setListened(true);
            }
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
            // A long press reports id -1; returning true consumes it so no click follows.
            itemClickListener.onItemClick(null, v, getAdapterPosition(), -1L);
        }
        return true;
    }


    public final void handleClick(View v) {
        // Avatar taps report id 10 and stop here; taps on the bar and the row report 4.
        if (v.getId() == R.id.iv_avatar) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 10L);
            }
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 4L);
        }
    }

    @Override
    public void onMessage(Message message) {
        // Dispatcher messages with this what code stop and hide the animation; all others are
        // ignored.
        if (message.what == 61703) {
            stopVoiceAnimation();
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
