/*
 * Wires a chat card's small avatar and large cover image to the item listener held in
 * itemClickListener33. An avatar tap sends id 10, a cover tap sends id 5 and a cover long press
 * sends id -1, each with the adapter position and a null parent.
 */
package app.ui.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;
import com.milavia.yehou.widget.RoundRectImageView;

public class UserAvatarHolder2 extends BaseItemHolder implements View.OnClickListener, View.OnLongClickListener {
    public CircleBorderImageView avatar;
    public RoundRectImageView coverImage;
    public TextView nameText;
    public AdapterView.OnItemClickListener itemClickListener33;

    public UserAvatarHolder2(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.chat_card_avatar);
        coverImage = itemView.findViewById(R.id.big_avatar);
        nameText = itemView.findViewById(R.id.nick_name);

        avatar.setOnClickListener(this);
        coverImage.setOnLongClickListener(this);
        coverImage.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Any view other than the avatar counts as the cover, because only those two views have
        // this holder as their click listener.
        if ( v.getId() != R.id.chat_card_avatar) {
            if (itemClickListener33 != null) {
                itemClickListener33.onItemClick(null, v, getAdapterPosition(), 5);
            }
        } else {
            if (itemClickListener33 != null) {
                itemClickListener33.onItemClick(null, v, getAdapterPosition(), 10);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemClickListener33 != null) {
            itemClickListener33.onItemClick(null, v, getAdapterPosition(), -1);
        }
        // Returning false leaves the long press unconsumed, so releasing the cover can also
        // deliver a tap with id 5 after the -1 event.
        return false;
    }
}
