/*
 * Holds one gift message row made of a caption and a gift image. showGift reads the name, image
 * URL and count from a custom message body whose event is "gift". It then loads the image with
 * Glide and writes the caption. Taps on the image go through onClick to the listener set by
 * setOnItemClickListener.
 */
package app.chat.adapter;

import com.milavia.yehou.R;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;

import app.ui.holder.BaseItemHolder;

import java.util.Map;

public class GiftMessageViewHolder extends BaseItemHolder implements View.OnClickListener {

    public TextView messageView;
    public ImageView giftImage;

    /**
     * The three gift fields persist across binds. A message that is not a "gift" custom body
     * leaves them at the last values this holder read, or null if it has read none.
     */
    public String giftName;         //礼物名称
    public String giftUrl;          //礼物图片地址
    public String giftNum;          //礼物数量

    public AdapterView.OnItemClickListener itemClickListener2;

    public GiftMessageViewHolder(View itemView) {
        super(itemView);
        messageView = (TextView) itemView.findViewById(R.id.empty_data_text);

        giftImage = (ImageView) itemView.findViewById(R.id.gift_image);
        giftImage.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener2 = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gift_image) {
            if (itemClickListener2 != null) {
                // The parent argument is null and the id is 11L. getAdapterPosition returns
                // RecyclerView.NO_POSITION (-1) if the row is no longer bound.
                itemClickListener2.onItemClick(null, v, getAdapterPosition(), 11L);
            }
        }
    }

    public void showGift(Context context, EMMessage message){
        if (message.getBody()instanceof EMCustomMessageBody){
            EMCustomMessageBody emCustomMessageBody = (EMCustomMessageBody) message.getBody();
            if (emCustomMessageBody.event().equals("gift")) {
                Map<String, String> map = emCustomMessageBody.getParams();
                giftName = map.get("giftname");
                giftUrl = map.get("gifturl");
                giftNum = map.get("giftnum");
            }
        }

        // Runs even when no gift was parsed, so the image and caption then show whatever the
        // fields still hold.
        Glide.with(context).load(giftUrl).into(giftImage);
        // For example, giftname "Rose" and giftnum "3" give 送出礼物Rose*3; a null field is
        // concatenated as "null".
        messageView.setText("送出礼物" + giftName + "*" + giftNum);
    }
}
