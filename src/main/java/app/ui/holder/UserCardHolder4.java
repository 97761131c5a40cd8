/*
 * Wires a chat card's small avatar and large cover image to the item listener held in
 * itemClickListener36. An avatar tap sends id 9, a cover tap sends id 5 and a cover long press
 * sends id -1, each with the adapter position and a null parent. The name, age and info text views
 * are only looked up here and get no listener.
 */
package app.ui.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;
import com.milavia.yehou.widget.RoundRectImageView;

public class UserCardHolder4 extends BaseItemHolder implements View.OnClickListener, View.OnLongClickListener{
    public CircleBorderImageView avatar;
    public RoundRectImageView coverImage;
    public TextView nameText;
    public TextView ageText;
    public TextView infoText;

    public AdapterView.OnItemClickListener itemClickListener36;
    public UserCardHolder4(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.chat_card_avatar);
        coverImage = itemView.findViewById(R.id.big_avatar);
        nameText = itemView.findViewById(R.id.nick_name);
        ageText = itemView.findViewById(R.id.chat_card_age_text);
        infoText = itemView.findViewById(R.id.chat_card_info_text);

        avatar.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        coverImage.setOnLongClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Any view other than the avatar is treated as the cover, because only those two views
        // have this holder as their click listener.
        if ( v.getId() != R.id.chat_card_avatar) {
            if (itemClickListener36 != null) {
                itemClickListener36.onItemClick(null, v, getAdapterPosition(), 5);
            }
        } else {
            if (itemClickListener36 != null) {
                itemClickListener36.onItemClick(null, v, getAdapterPosition(), 9);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener36 != null) {
            itemClickListener36.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returning false leaves the long press unconsumed, so releasing the cover can also fire
        // onClick and send id 5 after the -1 event.
        return false;
    }
}
