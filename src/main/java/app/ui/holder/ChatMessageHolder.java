/*
 * Fills one comment row in one of two layouts. When the comment is an answer, the row shows the
 * logged-in user's avatar, gender icon and green name, plus a reply line with the quoted nickname
 * in blue. Otherwise it shows the comment author's avatar, gender icon and red name, with the text
 * in the separate answer view. Taps on the avatar and on the whole row go to one item listener,
 * told apart by the id argument.
 */
package app.ui.holder;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milavia.yehou.R;
import com.milavia.yehou.widget.RoundRectImageView;

import app.model.CommentInfo;
import app.model.UserInfo;
import app.config.UserSession;
import app.util.ResourceUtil;
import app.util.ImageLoader;

public class ChatMessageHolder extends BaseItemHolder implements View.OnClickListener {

    public RoundRectImageView avatar;
    public ImageView genderIcon;
    public TextView nickNameText;
    public TextView contentText;
    public TextView answerText;
    public TextView timeText;
    /**
     * Receives every tap from this row; the AdapterView argument passed to it is always null.
     */
    public AdapterView.OnItemClickListener itemClickListener;

    public ChatMessageHolder(@NonNull View itemView) {
        super(itemView);
        this.avatar = itemView.findViewById(R.id.riv_avatar);
        this.genderIcon = itemView.findViewById(R.id.iv_gender);
        this.nickNameText = itemView.findViewById(R.id.tv_nick_name);
        this.contentText = itemView.findViewById(com.hyphenate.easecallkit.R.id.tv_answer);
        this.answerText = itemView.findViewById(R.id.tv_answer_content);
        this.timeText = itemView.findViewById(R.id.tv_create_time);
        avatar.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // An avatar tap reports id 1 and any other tap reports id 0, each with the current adapter
        // position.
        if (v.getId() == R.id.riv_avatar) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 1L);
            }
        } else {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(null, v, getAdapterPosition(), 0L);
            }
        }
    }

    public void bind(Context context, CommentInfo commentInfo) {
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // Gender 1 picks the female placeholder. With no session user the placeholder stays 0 and
        // is passed unchanged to the loader.
        int defaultAvatar = 0;
        if (userInfo != null) {
            defaultAvatar = userInfo.getGender() == 1 ? R.mipmap.default_female : R.mipmap.default_male;
        }

        this.timeText.setText(commentInfo.createTime);
        // isAnswer 1 means the row is the current user's reply, so the session profile, not the
        // comment, supplies the avatar, icon and name.
        if (commentInfo.isAnswer == 1) {
            if (userInfo != null) {
                if (TextUtils.isEmpty(userInfo.getThumHeadImg())) {
                    ImageLoader.getInstance().loadResourceImage(context, avatar, defaultAvatar);
                } else {
                    ImageLoader.getInstance().loadImageWithSize(context, avatar, userInfo.getThumHeadImg(), defaultAvatar, R.mipmap.user);
                }
                this.genderIcon.setImageResource(userInfo.getGender() == 1 ? R.mipmap.age_icon2 : R.mipmap.age_icon1);
                this.nickNameText.setText(userInfo.getNickName());
                this.nickNameText.setTextColor(ResourceUtil.getColor(R.color.icon_green));

                // The colon-suffixed nickname marks the span to color. With nickName "Amy" and
                // content "hi", content is the answered prefix followed by "Amy:hi", and the split
                // gives head = prefix, replyNickName = "Amy:" and tail = "hi".
                String nickName = commentInfo.nickName + ":";
                String content = ResourceUtil.getString(R.string.answered) + nickName + commentInfo.content;
                // Because content is built around nickName, this check normally passes. indexOf
                // takes the first occurrence, so if the prefix itself held the same text, the
                // color would land there.
                if (content != null && content.contains(nickName)) {
                    int nickNameIndex = content.indexOf(nickName);
                    int nickNameLen = nickName.length();
                    String head = content.substring(0, nickNameIndex);
                    String replyNickName = content.substring(nickNameIndex, nickNameIndex + nickNameLen);
                    String tail = content.substring(nickNameIndex + nickNameLen, content.length());
                    Spanned sp = Html.fromHtml(head + "<font color=#3396E2>" + replyNickName + "</font>" + tail);
                    this.contentText.setText(sp);
                } else {
                    this.contentText.setText(content);
                }
                // Replies keep all their text in contentText, so the second view is hidden; the
                // other branch makes it visible again for a reused holder.
                this.answerText.setVisibility(View.GONE);
            }
        } else {
            // An empty thumbnail falls back to the placeholder chosen from the session user's
            // gender, not the comment author's.
            if (!TextUtils.isEmpty(commentInfo.thumHeadImg)) {
                ImageLoader.getInstance().loadImageWithSize(context, avatar, commentInfo.thumHeadImg, defaultAvatar, R.mipmap.user);
            } else {
                ImageLoader.getInstance().loadResourceImage(context, avatar, defaultAvatar);
            }
            this.genderIcon.setImageResource(commentInfo.gender == 1 ? R.mipmap.age_icon2 : R.mipmap.age_icon1);
            this.nickNameText.setText(commentInfo.nickName);
            this.nickNameText.setTextColor(ResourceUtil.getColor(R.color.red));
            this.answerText.setText(commentInfo.content);
            this.answerText.setVisibility(View.VISIBLE);
        }
    }
}
