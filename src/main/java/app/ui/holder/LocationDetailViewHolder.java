/*
 * Shows a location message as a card with its address, time and sender's avatar, and reports taps
 * to a listener by code. bind writes the address and time at once, then asks the chat SDK for the
 * sender's user info. The callback stores the avatar URL in a field and posts a what == 1 message
 * to uiHandler, which loads that URL into the avatar on the main thread. Avatar taps report 9,
 * card taps 6 and card long presses -1 as the id.
 */
package app.ui.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMUserInfo;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;

import java.util.Date;
import java.util.Map;

public class LocationDetailViewHolder extends BaseViewHolder implements View.OnClickListener , View.OnLongClickListener  {
    public CardView                        cardView;
    public CircleBorderImageView           avatarView;
    public TextView                        timeView;
    public TextView                        titleView;
    public TextView                        addressView;
    public TextView                        statusView;
    public Context                         context;
    public AdapterView.OnItemClickListener itemClickListener;
    /**
     * Written by the fetch callback; uiHandler reads avatarUrl from here when it runs.
     */
    public String                          nickName, avatarUrl;
    public int                             avatarResId;
    // Applies the fetched avatar on the main thread.
    public Handler uiHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // The message carries no sender id, so the handler loads whatever URL the callback
            // wrote last.
            if(msg.what==1){
                try {
                    Glide.with(context).load(avatarUrl).into(avatarView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    public LocationDetailViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.card_diff);
        avatarView = itemView.findViewById(R.id.item_message_location_avatar);
        timeView = itemView.findViewById(R.id.item_message_location_time);
        titleView = itemView.findViewById(R.id.item_message_location_detail_title);
        addressView = itemView.findViewById(R.id.item_message_location_address);
        statusView = itemView.findViewById(R.id.item_message_location_detail_status);
        avatarView.setOnClickListener(this);
        cardView.setOnClickListener(this);
        cardView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The avatar has its own code, 9. The only other view registered here is the card, which
        // reports 6.
        if(v.getId() == R.id.item_message_location_avatar){
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 9L);
            }
        }else {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 6L);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(itemClickListener != null){
            itemClickListener.onItemClick(null,v,getAdapterPosition(), -1L);
        }
        // Returning true consumes the long press, so no card click with code 6 follows when the
        // finger lifts.
        return true;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The address is set only for location bodies; for any other body the address view keeps its
     * earlier text. The time comes from getMsgTime in milliseconds and is formatted by
     * EaseDateUtils.
     */
    public void bind(Context context, EMMessage message){
        this.context = context;
        if(message.getBody() instanceof EMLocationMessageBody){
            addressView.setText(((EMLocationMessageBody) message.getBody()).getAddress());
        }
        timeView.setText(EaseDateUtils.getTimestampString(context, new Date(message.getMsgTime())));

        String[] from = new String[]{message.getFrom()};
        // The request holds one id, the message sender. The avatar view is not cleared first, so
        // until the handler runs it shows whatever was loaded before.
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(from, new EMValueCallBack<Map<String, EMUserInfo>>() {
            @Override
            public void onSuccess(Map<String, EMUserInfo> value) {
                try {
                    // Posts one message per returned entry; an empty map posts none.
                    for (EMUserInfo userInfo : value.values()) {
                        avatarResId = userInfo.getGender() == 1 ? R.mipmap.icon_defaultfemale : R.mipmap.icon_defaultmale;
                        avatarUrl = userInfo.getAvatarUrl();
                        nickName = userInfo.getNickName();
                        Message msg = new Message();
                        msg.what = 1;
                        uiHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Failures are ignored, leaving the avatar as it was.
            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }
}
