/*
 * Binds one cell of a stacked-avatar row: an image loaded from a URL with a gender-based fallback
 * picture, and an overflow count such as "+4". A click on the whole cell goes to an
 * AdapterView-style listener with the holder's adapter position and id 0, so the adapter decides
 * what the tap means.
 */
package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavia.yehou.R;

import app.config.UserSession;
import app.util.ImageLoader;
import app.util.PlaceholderProvider;

/**
 *  多头像
 *
 */
public class AvatarStackHolder extends BaseItemHolder implements View.OnClickListener {

    public ImageView avatarImage;
    public TextView countText;
    public ImageView videoIcon;
    public AdapterView.OnItemClickListener itemClickListener;

    public AvatarStackHolder(View itemView) {
        super(itemView);
        avatarImage = itemView.findViewById(R.id.avatar_image);
        countText = itemView.findViewById(R.id.count_text);
        videoIcon = itemView.findViewById(R.id.video_icon);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The parent argument is always null, so a listener must not use it. getAdapterPosition
        // can be RecyclerView.NO_POSITION (-1) while the item is being removed.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    public void bindItem(Context context, String imgUrl, int count) {
        // The fallback image follows the signed-in user's gender, not the avatar owner's. Gender 1
        // gets the male placeholder and any other value gets the female one.
        if (UserSession.getInstance().getUserInfo().getGender() == 1) {
            ImageLoader.getInstance().loadImageWithError(context, avatarImage, imgUrl, PlaceholderProvider.getMalePlaceholder());
        } else {
            ImageLoader.getInstance().loadImageWithError(context, avatarImage, imgUrl, PlaceholderProvider.getFemalePlaceholder());
        }

        // The first three entries count as shown, so the badge counts the rest: count 7 gives sub
        // 4 and the text "+4". The badge is visible only on the cell at adapter position 2. A
        // count of 3 or less hides it on every cell.
        int sub = count - 3;
        if (sub > 0) {
            countText.setText("+" + sub);
            countText.setVisibility(getAdapterPosition() == 2 ? View.VISIBLE : View.GONE);
        } else {
            countText.setVisibility(View.GONE);
        }
    }


}
