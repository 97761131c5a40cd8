/*
 * Shows a gift chat message as an image and a text line built from the gift name and count. Both
 * are read from the custom body's parameters when its event is "gift". A tap on the image goes to
 * the item click listener with the adapter position and id 11. The fields keep the last bound
 * values, so a message without the gift event shows whatever the holder last held.
 */
package app.chat;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.milavia.yehou.R;

import app.ui.holder.BaseItemHolder;

import java.util.Map;

/**
 * 礼物消息的view
 */
public class GiftViewHolder extends BaseItemHolder implements View.OnClickListener {

    public ImageView giftImage;
    public TextView contentText;
    public AdapterView.OnItemClickListener itemClickListener;
    public String giftName;
    public String giftNum;
    public String giftUrl;

    /**
     * 构造方法
     */
    public GiftViewHolder(View view) {
        super(view);
        contentText = (TextView) view.findViewById(R.id.tv_gift_content);
        giftImage = (ImageView) view.findViewById(R.id.iv_gift);
        // Only the image is clickable here; the item view itself gets no listener.
        giftImage.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gift: //点击礼物图片
                if (itemClickListener != null) {
                    // The parent argument is null; listeners tell actions apart by the id 11
                    // passed last.
                    itemClickListener.onItemClick(null, v, getAdapterPosition(), 11L);
                }
                break;

        }
    }

    public void bind(final Context context, EMMessage message) {
        if (message.getBody() instanceof EMCustomMessageBody) {
            EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
            String event = body.event();
            if (event.equals("gift")) {
                Map<String, String> params = body.getParams(); //自定义的参数
                giftName = params.get("giftname");
                giftUrl = params.get("gifturl");
                giftNum = params.get("giftnum");
            }
        }
        //加载礼物图片
        Glide.with(context).load(giftUrl).into(giftImage);
        // Example: name "rose" and count "3" give "收到礼物rose*3".
        contentText.setText("收到礼物" + giftName + "*" + giftNum);
    }
}
