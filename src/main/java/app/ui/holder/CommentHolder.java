/*
 * Binds one comment row: creation time, commenter avatar with a gender placeholder, a flag for the
 * logged-in user's own comments, a coloured nickname and the comment text. Row taps are debounced
 * through SystemInfo.isFastClick and forwarded with code 0. Unlike the chat holders, this one
 * extends RecyclerView.ViewHolder directly.
 */
package app.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.CircleBorderImageView;

import app.model.CommentInfo;
import app.util.ResourceUtil;
import app.util.SystemInfo;
import com.bumptech.glide.Glide;

public class CommentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public CircleBorderImageView avatarView;
    public TextView nickNameView;
    public TextView contentView;
    public TextView timeView;
    public AdapterView.OnItemClickListener itemClickListener;
    public TextView ownFlagView;

    public CommentHolder(@NonNull View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.comment_avatar_image_view);
        nickNameView = itemView.findViewById(R.id.nickname_text_view);
        contentView = itemView.findViewById(R.id.content_text_view);
        timeView = itemView.findViewById(R.id.time_text_view);
        ownFlagView = itemView.findViewById(R.id.own_flag_text_view);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick reports as too quick are dropped before reaching the listener.
        if (SystemInfo.isFastClick()){
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
        }
    }

    /**
     * loginUserId must not be null, since equals is called on it; createTime is shown as stored,
     * with no formatting.
     */
    public void bind(Context context, CommentInfo commentInfo,String loginUserId) {
        timeView.setText(commentInfo.createTime);


        // Gender 1 uses the male placeholder while the image loads; any other value uses the
        // female one.
        int avatarRes = commentInfo.commentUserGender
                == 1 ? R.mipmap.default_head_male : R.mipmap.default_head_female;
        Glide.with(context)
                .load(commentInfo.commentUserThumHeadImg)
                .placeholder(avatarRes)
                .into(avatarView);


        // Both branches set the visibility, so a recycled row never keeps the flag from a previous
        // comment. A null commentUserId simply counts as not own.
        if(loginUserId.equals(commentInfo.commentUserId)){
            ownFlagView.setVisibility(View.VISIBLE);
        }else{
            ownFlagView.setVisibility(View.GONE);
        }

        nickNameView.setText(commentInfo.commentUserNickName);
        nickNameView.setTextColor(ResourceUtil.getColor(R.color.colorCommentNickName));

        // Replies (isAnswer 1) hide the content view; every other value shows the plain comment
        // text and makes it visible again.
        if (commentInfo.isAnswer==1){
            final StringBuffer content = new StringBuffer();
            content.append("<font color=#3396E2>")
                    .append("@")
                    .append("</font>")
                    .append(commentInfo.answerUserNickName)
                    .append(": ")
                    .append("<font color=#121212>")
                    .append(commentInfo.content)
                    .append("</font>");
            //隐藏回复
            contentView.setVisibility(View.GONE);
        }else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(commentInfo.content);
        }
    }

}
