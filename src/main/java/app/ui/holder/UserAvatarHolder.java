/*
 * Holds one avatar-style chat row and only wires up click handling, setting no content on its
 * views. Avatar taps reach the item-click listener with code 10, other row taps with 3, and long
 * presses on the row with -1.
 */
package app.ui.holder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;

public class UserAvatarHolder extends BaseViewHolder implements View.OnClickListener,View.OnLongClickListener {


    CircleBorderImageView avatarView;
    ImageView imageView;
    TextView timeView;

    private AdapterView.OnItemClickListener onItemClickListener;


    public UserAvatarHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.chat_msg_avatar);
        imageView = itemView.findViewById(R.id.chat_item_image);
        timeView = itemView.findViewById(R.id.chat_msg_date);
        avatarView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.chat_msg_avatar:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, view, getAdapterPosition(), 10);
                }
                break;
            default:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, view, getAdapterPosition(), 3);
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, view, getAdapterPosition(),-1);
        }
        // Returning false leaves the long press unconsumed, so on release Android also performs
        // the row click, and the listener can get 3 right after -1.
        return false;
    }
}
