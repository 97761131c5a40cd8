/*
 * Maps chat SDK messages to row layouts. getMessageType turns each message's kind and direction,
 * plus a custom event name or an image "type" attribute, into a view-type number. createItemHolder
 * turns that number into a layout and holder, and bindItem dispatches on the holder's class to
 * fill it and attach the shared click listener. selectedPosition is the only mutable state; only
 * the voice holders read it, and each change redraws the whole list.
 */
package app.chat.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;

import app.chat.GiftViewHolder;
import app.chat.WechatExchangeViewHolder;
import app.chat.WechatRequestViewHolder;
import app.ui.holder.ChatImageSimpleHolder;
import app.ui.holder.ChatLocalImageHolder;
import app.ui.holder.ChatMessageHolder2;
import app.ui.holder.ChatRemoteImageHolder;
import app.ui.holder.ChatVoiceSimpleHolder;
import app.ui.holder.ConversationHolder;
import app.ui.holder.DefaultTipHolder;
import app.ui.holder.ImageMessageHolder2;
import app.ui.holder.LocationDetailViewHolder;
import app.ui.holder.MediaViewHolder;
import app.ui.holder.MessageLocationViewHolder;
import app.ui.holder.RecallTipHolder;
import app.ui.holder.UserAvatarHolder;
import app.ui.holder.UserAvatarHolder2;
import app.ui.holder.UserCardHolder4;
import app.ui.holder.VoiceChatHolder;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;

import app.util.ImageLoader;

public class ChatMessageAdapter extends HeaderFooterAdapter<EMMessage, RecyclerView.ViewHolder> {

    /**
     * -1 means no row is selected; any other value is passed to both voice holders when they bind.
     */
    public int selectedPosition = -1;

    public ChatMessageAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        // This adapter has no header rows: view type 0 (an unlisted custom event) is an item too.
        return createItemHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Each case must match a number returned by getMessageType. Numbers with no case, such as
        // 7 from the default branch or 0 from an unmatched custom event, fall through to the
        // ConversationHolder after the switch.
        switch (viewType) {
            // Type 5 is a sent text message and 6 a received one.
            case 5: {
                View view = inflateItemView(R.layout.item_email_chat, parent);
                return new ConversationHolder(view);
            }
            case 6: {
                View view = inflateItemView(R.layout.item_chat_2, parent);
                return new ChatMessageHolder2(view);
            }
            case 8: {
                View view = inflateItemView(R.layout.item_chat_image_2, parent);
                return new ImageMessageHolder2(view);
            }
            case 9: {
                View view = inflateItemView(R.layout.item_chat_image_simple, parent);
                return new ChatImageSimpleHolder(view);
            }
            case 10: {
                View view = inflateItemView(R.layout.item_chat_video, parent);
                return new MediaViewHolder(view);
            }
            case 11: {
                View view = inflateItemView(R.layout.item_user_icon, parent);
                return new UserAvatarHolder(view);
            }
            case 12: {
                View view = inflateItemView(R.layout.item_chat_voice_simple, parent);
                return new ChatVoiceSimpleHolder(view);
            }
            case 13: {
                View view = inflateItemView(R.layout.item_chat_voice, parent);
                return new VoiceChatHolder(view);
            }
            // 14 and 15 are sent and received video messages, and bindItem reads their bodies as
            // EMVideoMessageBody.
            case 14: {
                View view = inflateItemView(R.layout.item_user_card_4, parent);
                return new UserCardHolder4(view);
            }
            case 15: {
                View view = inflateItemView(R.layout.item_user_icon_2, parent);
                return new UserAvatarHolder2(view);
            }

            case 16: {
                View view = inflateItemView(R.layout.item_chat_message_location_detail, parent);
                return new LocationDetailViewHolder(view);
            }
            case 17: {
                View view = inflateItemView(R.layout.item_chat_message_location, parent);
                return new MessageLocationViewHolder(view);
            }
            // 18 and 19 are sent and received images whose "type" attribute is 1; other images get
            // 8 or 9.
            case 18: {
                View view = inflateItemView(R.layout.item_chat_simple_image_send, parent);
                return new ChatLocalImageHolder(view);
            }
            case 19: {
                View view = inflateItemView(R.layout.item_chat_simple_image_recieve, parent);
                return new ChatRemoteImageHolder(view);
            }
            case 20: {
                View view = inflateItemView(R.layout.layout_message_gift, parent);
                return new GiftMessageViewHolder(view);
            }
            case 21: {
                View view = inflateItemView(R.layout.layout_gift, parent);
                return new GiftViewHolder(view);
            }

            case 22: {
                View view = inflateItemView(R.layout.layout_wechat_request, parent);
                return new WechatRequestViewHolder(view);
            }

            case 23: {
                View view = inflateItemView(R.layout.layout_wechat_exchange, parent);
                return new WechatExchangeViewHolder(view);
            }
            case 24:
            {
                View view = inflateItemView(R.layout.layout_default_tip,parent);
                return new DefaultTipHolder(view);
            }
            // Sent and received recall tips share one holder and use the same layout as the
            // default tip.
            case 25:
            case 26:
            {
                View view = inflateItemView(R.layout.layout_default_tip,parent);
                return new RecallTipHolder(view);
            }
        }
        View view = inflateItemView(R.layout.item_email_chat, parent);
        return new ConversationHolder(view);
    }

    public void clearSelection() {
        // Skips the full redraw when nothing is selected.
        if (selectedPosition == -1) return;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int resolveViewType(int position) {
        return getMessageType(position);
    }

    public final int getMessageType(int position) {
        // position is used as a direct index into items, so it must lie within that list.
        EMMessage message = items.get(position);
        EMMessage.Type type = message.getType();
        boolean isSend = false;
        // Only SEND counts as sent; any other direction takes the received variant of each pair.
        if (message.direct() == EMMessage.Direct.SEND) {
            isSend = true;
        }
        boolean isReceive = false;
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            isReceive = true;
        }
        // Stays 0 for a custom message whose event matches none of the four names.
        int resultType = 0;
        // Logs the message type on every call.
        Log.e("New","聊天类别："+type);
        switch (type) {
            case TXT: {
                resultType = isSend ? 5 : 6;
                break;
            }
            case CUSTOM:{
                EMCustomMessageBody emCustomMessageBody = (EMCustomMessageBody) message.getBody();
                // Event names are compared exactly and in this order. For example, a sent custom
                // message with event "gift" gives 20 and a GiftMessageViewHolder, and a received
                // one gives 21 and a GiftViewHolder.
                if (emCustomMessageBody.event().equals("ChangeWechat")) {
                    resultType= isSend?22:23;
                }
                else if(emCustomMessageBody.event().equals("USER_DEFULT_TIP"))
                {
                    // The default tip has one type whatever its direction.
                    resultType=24;
                }else if(emCustomMessageBody.event().equals("USER_RECALL_TIP"))
                {
                    resultType=isSend?25:26;
                }
                else if(emCustomMessageBody.event().equals("gift")) {
                    resultType = isSend ? 20 : 21;
                }
                break;
            }

            case IMAGE: {
                // A missing attribute reads as 0 and takes the else branch. A received image
                // without it gives 9 and a ChatImageSimpleHolder; a received image with type 1
                // gives 19 and a ChatRemoteImageHolder.
                int type2 = message.getIntAttribute("type", 0);
                if (type2 == 1) {
                    resultType = isSend ? 18 : 19;
                } else {
                    resultType = isSend ? 8 : 9;
                }

                break;
            }
            case LOCATION: {
                resultType = isSend ? 16 : 17;
                break;
            }
            case VIDEO: {
                resultType = isSend ? 14 : 15;
                break;
            }
            case VOICE: {
                resultType = isSend ? 12 : 13;
                break;
            }
            default:
                // Any other message type gets 7, which createItemHolder has no case for, so it is
                // drawn with a ConversationHolder.
                resultType = 7;
        }
        return resultType;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, EMMessage data, int position) {

        // The chain tests the holder's runtime class in order, and the first match binds. Most
        // holders get bind or a named variant plus the adapter's click listener; the two tip
        // holders get only the message.
        if (holder instanceof ConversationHolder) {
            ((ConversationHolder) holder).bind(context, data);
            ((ConversationHolder) holder).setOnItemClickListener(itemClickListener);
        }
        else if(holder instanceof ChatMessageHolder2)
        {
            ((ChatMessageHolder2) holder).bind(context, data);
            ((ChatMessageHolder2) holder).setOnItemClickListener(itemClickListener);
        }
        else if(holder instanceof ChatLocalImageHolder){
            ((ChatLocalImageHolder) holder).bind(context, data);
            ((ChatLocalImageHolder) holder).setOnItemClickListener(itemClickListener);
        }
        else  if(holder instanceof ChatRemoteImageHolder){
            ((ChatRemoteImageHolder) holder).bind(context, data);
            ((ChatRemoteImageHolder) holder).setOnItemClickListener(itemClickListener);
        }
        else if (holder instanceof ImageMessageHolder2) {
            ((ImageMessageHolder2) holder).bindMessage(context, data);
            ((ImageMessageHolder2) holder).setOnItemClickListener(itemClickListener);
        }
        else if (holder instanceof ChatImageSimpleHolder) {
            ((ChatImageSimpleHolder) holder).bind(context, data);
            ((ChatImageSimpleHolder) holder).setOnItemClickListener(itemClickListener);
        }  else if (holder instanceof ChatVoiceSimpleHolder) {
            ((ChatVoiceSimpleHolder) holder).bind(context, data, selectedPosition);
            ((ChatVoiceSimpleHolder) holder).setOnItemClickListener(itemClickListener);
        } else if (holder instanceof VoiceChatHolder) {
            ((VoiceChatHolder) holder).bind(context, data, selectedPosition);
            ((VoiceChatHolder) holder).setOnItemClickListener(itemClickListener);
        }
        else if (holder instanceof LocationDetailViewHolder) {
            ((LocationDetailViewHolder) holder).bind(context, data);
            ((LocationDetailViewHolder) holder).setOnItemClickListener(itemClickListener);
        }else if (holder instanceof MessageLocationViewHolder) {
            ((MessageLocationViewHolder) holder).bind(context, data);
            ((MessageLocationViewHolder) holder).setOnItemClickListener(itemClickListener);
        }else if(holder instanceof GiftMessageViewHolder)
        {
            ((GiftMessageViewHolder)holder).showGift(context,data);
            ((GiftMessageViewHolder)holder).setOnItemClickListener(itemClickListener);
        }else if(holder instanceof GiftViewHolder)
        {
            ((GiftViewHolder) holder).bind(context,data);
            ((GiftViewHolder) holder).setOnItemClickListener(itemClickListener);
        }else if(holder instanceof WechatRequestViewHolder) {
            ((WechatRequestViewHolder) holder).bind(context,data);
            ((WechatRequestViewHolder) holder).setOnItemClickListener(itemClickListener);
        }else if(holder instanceof WechatExchangeViewHolder) {
            ((WechatExchangeViewHolder) holder).bind(context,data);
            ((WechatExchangeViewHolder) holder).setOnItemClickListener(itemClickListener);
        } else if (holder instanceof UserCardHolder4) {
            // A UserCardHolder4 is created only for type 14, a sent video, so the body cast holds.
            // Its cover image loads from getLocalUrl, and the listener is stored in the holder's
            // field instead of going through a setter.
            ImageLoader.getInstance().loadImage(context, ((UserCardHolder4) holder).coverImage, ((EMVideoMessageBody) data.getBody()).getLocalUrl());
            ((UserCardHolder4) holder).itemClickListener36 = itemClickListener;
        } else if (holder instanceof UserAvatarHolder2) {
            // Type 15, a received video, loads the thumbnail URL instead.
            ImageLoader.getInstance().loadImage(context, ((UserAvatarHolder2) holder).coverImage, ((EMVideoMessageBody) data.getBody()).getThumbnailUrl());
            ((UserAvatarHolder2) holder).itemClickListener33 = itemClickListener;
        } else if (holder instanceof UserAvatarHolder) {
            ((UserAvatarHolder) holder).setOnItemClickListener(itemClickListener);
        } else if(holder instanceof DefaultTipHolder) {
            ((DefaultTipHolder) holder).bindMessage(data);
        }else if(holder instanceof RecallTipHolder)
            ((RecallTipHolder)holder).bindMessage(data);

    }

    public void refresh(long totalSize) {
        // Redraws every row.
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Any int is stored as given, then every row is redrawn so both the old and the new
        // selection rebind.
        selectedPosition = position;
        notifyDataSetChanged();
    }


    public View inflateItemView(int layoutId, ViewGroup parent) {
        // Inflates against parent so layout attributes resolve, but does not attach, because
        // RecyclerView adds the view itself.
        View view = inflater.inflate(layoutId, parent, false);
        // Replaces the root's params so every row fills the list's width and is only as tall as
        // its content.
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));
        return view;
    }
}
