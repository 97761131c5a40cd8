/*
 * Holds one comment row and fills it from a CommentInfo: an avatar with a gender-based
 * placeholder, nickname, time, and either plain content or an "@name: content" reply line. Clicks
 * on the whole row pass a fast-click guard and are then forwarded to an AdapterView-style listener
 * that is set after construction.
 */
package app.dynamic.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;

import app.model.CommentInfo;
import app.util.ResourceUtil;
import app.util.SystemInfo;

public class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Field initializers run after super(itemView) returns, so itemView is already set when these
     * lookups happen.
     */
    public CircleBorderImageView avatar = itemView.findViewById(R.id.comment_avatar);

    public ImageView badge = itemView.findViewById(R.id.comment_badge);

    public TextView nicknameText = itemView.findViewById(R.id.text_nickname);

    public TextView answerText = itemView.findViewById(R.id.tv_answer);

    public TextView contentText = itemView.findViewById(R.id.comment_content);

    public TextView timeText = itemView.findViewById(R.id.comment_time);

    public AdapterView.OnItemClickListener itemClickListener;

    public CommentViewHolder(View itemView) {
        super(itemView);

        itemView.setOnClickListener(this);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public void onClick(View v) {
        if (SystemInfo.isFastClick()) {
            return;
        }
        if (itemClickListener != null) {
            // No AdapterView exists here, so parent is null and id is 0; the position comes from
            // getAdapterPosition, which is RecyclerView.NO_POSITION (-1) when the row has no
            // adapter position.
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    public void bind(Context context, CommentInfo comment) {
        timeText.setText(comment.createTime);

        // Gender 1 gets the male default head; any other value, including 0, falls back to the
        // female one.
        int resid = (comment.commentUserGender == 1) ? R.mipmap.default_head_male
                : R.mipmap.default_head_female;

        Glide.with(context)
                .load(comment.commentUserThumHeadImg)
                .placeholder(resid)
                .into(avatar);

        nicknameText.setText(comment.commentUserNickName);

        // The nickname colour is set on every bind, not once at creation.
        nicknameText.setTextColor(ResourceUtil.getColor(R.color.comment_nickname_color));
        if (comment.isAnswer == 1) {
            // user text is escaped before it goes into the HTML markup
            StringBuffer buffer = new StringBuffer();
            buffer.append("<font color=#3396E2>");
            buffer.append("@");
            buffer.append("</font>");
            // String.valueOf turns a null nickname into the text "null", and htmlEncode turns
            // "A<b" into "A&lt;b", so user text cannot add tags.
            buffer.append(TextUtils.htmlEncode(String.valueOf(comment.answerUserNickName)));
            buffer.append(": ");
            buffer.append("<font color=#121212>");
            buffer.append(TextUtils.htmlEncode(String.valueOf(comment.content)));
            buffer.append("</font>");
            // Exactly one of the two text views is visible afterwards, which matters because one
            // holder may be bound to a reply and later to a plain comment.
            answerText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
            answerText.setText(Html.fromHtml(buffer.toString()));
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(comment.content);
            answerText.setVisibility(View.GONE);
        }

    }
}
