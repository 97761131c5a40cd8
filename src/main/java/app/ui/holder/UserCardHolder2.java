/*
 * Binds one user card: nickname, constellation, age with a gender icon, and a rounded-corner
 * avatar loaded through Glide. The info block is sized to a third of the screen width on each
 * bind. Taps on the follow button and on the rest of the row go to one onClick. It forwards them
 * to the item-click listener with codes 2 and 1.
 */
package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;

import app.dynamic.data.DynamicEnjoy;
import app.ui.widget.RoundedCornersTransform;
import com.bumptech.glide.Glide;

/*
用户卡片界面
 */
public class UserCardHolder2 extends BaseViewHolder implements View.OnClickListener {
    CircleBorderImageView avatarView;
    TextView nickNameView;
    TextView constellationView;
    TextView followButton;
    TextView ageView;
    LinearLayout infoLayout;

    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public UserCardHolder2(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.history_item_avatar);
        nickNameView = itemView.findViewById(R.id.history_item_nickname);
        constellationView = itemView.findViewById(R.id.history_constellation);
        followButton = itemView.findViewById(R.id.item_detail_follow);
        ageView = itemView.findViewById(R.id.history_item_age);
        infoLayout = itemView.findViewById(R.id.info_layout);
        followButton.setOnClickListener(this);
        itemView.setOnClickListener(this);

    }


    public void bindUser(Context context, DynamicEnjoy user, int position) {
        nickNameView.setText(user.getNickName());
        constellationView.setText(user.getConstellation());
        // Appending an empty string makes the argument a String. If getAge returns a number, this
        // makes setText show it as text rather than treating it as a resource id.
        ageView.setText(user.getAge() + "");

        int width = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams paramsInfo = infoLayout.getLayoutParams();
        // For example, a screen 1080 pixels wide gives the info layout 360 pixels. The value is
        // recomputed from the current display metrics on every bind.
        paramsInfo.width = width / 3;
        infoLayout.setLayoutParams(paramsInfo);
        Glide.with(context).load(user.getThumHeadImg()).centerCrop().transform(new RoundedCornersTransform(context, 6)).into(avatarView);
        // Gender 2 gets shape_girl_icon, and every other value, including unknown ones, gets
        // boy_icon.
        if (user.getGender() == 2) {
            ageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shape_girl_icon, 0, 0, 0);

        } else {
            ageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy_icon, 0, 0, 0);
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.item_detail_follow) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(null, view, getAdapterPosition(), 2);
            }
        } else {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(null, view, getAdapterPosition(), 1);
            }
        }
    }
}
