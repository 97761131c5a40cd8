/*
 * Renders one post in the current user's own dynamics list. bind stores the MyDynamicInfo and
 * fills the header from the logged-in session user rather than from the post. It then fills the
 * relative time, city, up to three images, text, praise count and comment-state label. onClick and
 * showActionMenu read that stored post, so neither acts before a successful bind. The comment area
 * opens the detail screen, the more button opens a popup whose choices go to the constructor's
 * DynamicActionListener, and image taps open the album viewer at the matching index.
 */
package app.mydynamic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;
import com.milavia.yehou.bean.MyDynamicInfo;
import com.milavia.yehou.bean.OwnImageVosInfo;
import com.milavia.yehou.main.me.ui.MyBroadcastAlbumViewerActivity;
import com.milavia.yehou.main.station.ui.StationMyDynamicDetailActivity;

import app.config.UserSession;
import app.feature.park.media.DynamicFragment;
import app.image.transform.MaskTransformation;
import app.model.UserInfo;
import app.util.SystemInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIWrapContentListView;
import com.qmuiteam.qmui.widget.popup.QMUINormalPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyDynamicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public Fragment fragment;
    public ViewGroup itemContainer;
    public ImageView avatar, genderIcon, authIcon, goddessIcon, vipIcon;
    public TextView nickname;
    public ImageButton moreButton;
    public ViewGroup commentContainer;
    public TextView contentText, praiseText, commentButton;
    public TextView timeText, cityText;
    public ViewGroup imageGroup;
    public ImageView singleImage, firstImage, secondImage, thirdImage;
    public DynamicFragment.DynamicActionListener listener;
    public MyDynamicInfo dynamicInfo;

    public MyDynamicViewHolder(View itemView, Fragment fragment,
                               DynamicFragment.DynamicActionListener listener) {
        super(itemView);
        this.fragment = fragment;
        this.listener = listener;

        itemContainer = itemView.findViewById(R.id.item_container);
        itemContainer.setOnClickListener(this);
        avatar = itemView.findViewById(R.id.item_avatar);
        genderIcon = itemView.findViewById(R.id.item_when_time_after_sign_up);
        nickname = itemView.findViewById(R.id.item_username);
        authIcon = itemView.findViewById(R.id.item_profile);
        goddessIcon = itemView.findViewById(R.id.item_sex);
        vipIcon = itemView.findViewById(R.id.item_deliver);
        moreButton = itemView.findViewById(R.id.item_grade);
        // The more button's listener is set once here, while the two comment views receive theirs
        // in bind.
        moreButton.setOnClickListener(this);
        commentContainer = itemView.findViewById(R.id.container_comment);
        contentText = itemView.findViewById(R.id.btn_daily_gift);
        praiseText = itemView.findViewById(R.id.item_num_locker);
        commentButton = itemView.findViewById(R.id.item_col_community);
        timeText = itemView.findViewById(R.id.item_name_community);
        cityText = itemView.findViewById(R.id.item_follow_level);
        imageGroup = itemView.findViewById(R.id.item_grid_community);
        singleImage = itemView.findViewById(R.id.item_simple_drawee_view);
        firstImage = itemView.findViewById(R.id.item_simple_grid_view);
        secondImage = itemView.findViewById(R.id.item_simple_grid_view_2);
        thirdImage = itemView.findViewById(R.id.item_simple_grid_view_3);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped until bind has stored a post, and also whenever SystemInfo.isFastClick
        // returns true.
        if (dynamicInfo == null) {
            return;
        }
        if (SystemInfo.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            // The comment container and the comment button both open the detail screen for the
            // stored post.
            case R.id.container_comment:
            case R.id.item_col_community:
                StationMyDynamicDetailActivity.start(fragment.getContext(), dynamicInfo);
                break;
            case R.id.item_grade:
                showActionMenu(v);
                break;
            default:
                break;
        }
    }

    public void bind(MyDynamicInfo dynamicInfo) {
        // Header data comes from the session's UserInfo, not from the post. With no logged-in user
        // or a null post, the method returns before touching any view, so the holder keeps its
        // earlier content and stored post.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo == null || dynamicInfo == null) {
            return;
        }

        this.dynamicInfo = dynamicInfo;

        // Gender 2 selects the female default avatar and gender icon, and any other value falls
        // back to the male ones.
        int defaultIcon = userInfo.getGender() == 2
                ? R.mipmap.ic_default_icon_female : R.mipmap.ic_default_icon_male;

        // DiskCacheStrategy.DATA caches only the downloaded source data, and the gender-based
        // placeholder shows while the avatar loads.
        Glide.with(fragment).load(userInfo.getThumHeadImg()).placeholder(defaultIcon)
                .diskCacheStrategy(DiskCacheStrategy.DATA).into(avatar);

        // 性别
        if (userInfo.getGender() == 2) {
            genderIcon.setImageResource(R.drawable.ic_item_gender_female);
        } else {
            genderIcon.setImageResource(R.drawable.ic_item_gender_male);
        }

        String nickName = userInfo.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            nickname.setText("");
        } else {
            nickname.setText(nickName);
        }

        // 有女神标志, 不管有没有人脸验证都是女神优先
        if (userInfo.isGoddess()) {
            goddessIcon.setVisibility(View.VISIBLE);
            authIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
        } else if (userInfo.isFaceAuth()) {
            // When there is no goddess badge, face authentication outranks VIP. At most one of the
            // three badges is visible, and all are hidden when none apply.
            goddessIcon.setVisibility(View.GONE);
            authIcon.setVisibility(View.VISIBLE);
            vipIcon.setVisibility(View.GONE);
        } else if (userInfo.isVip()) {
            goddessIcon.setVisibility(View.GONE);
            authIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            goddessIcon.setVisibility(View.GONE);
            authIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
        }

        timeText.setText(formatTime(dynamicInfo.getCreateTime()));

        // The city id is turned into a name through SystemInfo. An empty result clears the text so
        // a recycled row does not keep an older city.
        String cityName = SystemInfo.getNameByCode(dynamicInfo.getCityId());
        if (TextUtils.isEmpty(cityName)) {
            cityText.setText("");
        } else {
            cityText.setText("" + cityName);
        }

        bindImages(dynamicInfo.getDynamicOwnImageVos());
        contentText.setText(dynamicInfo.getContent());
        praiseText.setText("" + dynamicInfo.getPraiseCount());
        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dynamic_praise, 0, 0, 0);

        // The button label follows the current remark flag, and showActionMenu offers the opposite
        // action for the same flag.
        if (dynamicInfo.isRemarked()) {
            commentButton.setText(R.string.label_enable_remark);
        } else {
            commentButton.setText(R.string.label_disable_remark);
        }

        commentButton.setOnClickListener(this);
        commentContainer.setOnClickListener(this);
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp, parsed in the default time zone, into a label based
     * on whole elapsed minutes. Null, empty or unparsable input gives "未知", as does anything less
     * than one full minute old, including future times. Examples: 45 minutes gives "45分钟前"; 150
     * minutes gives 150/60, "2小时前"; 2000 minutes gives 33 hours and 33/24, "1天前".
     */
    public final String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "未知";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long dateVal;
        try {
            dateVal = sdf.parse(time).getTime();
            long diffMinute = ((System.currentTimeMillis() - dateVal) / 1000) / 60;
            if (diffMinute <= 0) {
                return "未知";
            } else if (diffMinute < 30) {
                return "刚刚";
            } else if (diffMinute < 60) {
                return diffMinute + "分钟前";
            } else if (diffMinute < 24 * 60) {
                return (diffMinute / 60) + "小时前";
            } else {
                // Between one and three days the label counts whole days, truncated. From 73 hours
                // on the raw timestamp is returned, so 5000 minutes (83 hours) shows the original
                // string.
                long diffHour = diffMinute / 60;
                long diffDays = diffHour / 24;
                if (diffHour > 24 * 3) {
                    // 显示全时间
                    return time;
                } else {
                    // 显示几天前
                    return diffDays + "天前";
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return "未知";
        }
    }

    /**
     * A null or empty list hides both image areas, and a single entry uses the large image. Two
     * entries show two grid slots, three or more fill all three slots, and any entries after the
     * third are not displayed.
     */
    public final void bindImages(List<OwnImageVosInfo> list) {
        if (list == null || list.size() == 0) {
            singleImage.setVisibility(View.GONE);
            imageGroup.setVisibility(View.GONE);
            return;
        }

        if (list.size() == 1) {
            // 只有一张图片显示大图
            imageGroup.setVisibility(View.GONE);
            singleImage.setVisibility(View.VISIBLE);
            loadImage(list.get(0), singleImage);
        } else if (list.size() == 2) {
            singleImage.setVisibility(View.GONE);
            imageGroup.setVisibility(View.VISIBLE);
            firstImage.setVisibility(View.VISIBLE);
            secondImage.setVisibility(View.VISIBLE);
            thirdImage.setVisibility(View.GONE);
            loadImage(list.get(0), firstImage);
            loadImage(list.get(1), secondImage);
        } else {
            singleImage.setVisibility(View.GONE);
            imageGroup.setVisibility(View.VISIBLE);
            firstImage.setVisibility(View.VISIBLE);
            secondImage.setVisibility(View.VISIBLE);
            thirdImage.setVisibility(View.VISIBLE);

            loadImage(list.get(0), firstImage);
            loadImage(list.get(1), secondImage);
            loadImage(list.get(2), thirdImage);
        }

        // 点击查看大图
        ArrayList<OwnImageVosInfo> imageList = new ArrayList<>(list.size());
        imageList.addAll(list);

        // These listeners are replaced on each bind, so a recycled row opens the images of the
        // post it was bound to last.
        singleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemInfo.isFastClick()) {
                    return;
                }
                MyBroadcastAlbumViewerActivity.start(fragment.getActivity(), imageList, 0);
            }
        });

        firstImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemInfo.isFastClick()) {
                    return;
                }
                MyBroadcastAlbumViewerActivity.start(fragment.getActivity(), imageList, 0);
            }
        });

        secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemInfo.isFastClick()) {
                    return;
                }
                MyBroadcastAlbumViewerActivity.start(fragment.getActivity(), imageList, 1);
            }
        });

        thirdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemInfo.isFastClick()) {
                    return;
                }
                MyBroadcastAlbumViewerActivity.start(fragment.getActivity(), imageList, 2);
            }
        });

    }

    /**
     * Builds the transformation chain in order: a top-left fire label when isFire, then a centred
     * block mask for imageType 2, then rounded corners. Because MultiTransformation applies them
     * in sequence, the corners are cut from the already masked bitmap. For example, a fire image
     * of type 2 gets both masks and then 20-pixel corners.
     */
    public final void loadImage(OwnImageVosInfo ownImageVosInfo, ImageView imageView) {
        String imageUrl = ownImageVosInfo.getThumImageUrl();

        List transformations = new ArrayList<>();
        if (ownImageVosInfo.isFire()) {
            transformations.add(new MaskTransformation(R.drawable.mask_fire_label,
                    MaskTransformation.Position.TOP_LEFT));
        }

        if (ownImageVosInfo.getImageType() == 2) {
            transformations.add(new MaskTransformation(R.drawable.ic_feed_block,
                    MaskTransformation.Position.CENTER));
        }

        transformations.add(new RoundedCorners(20));
        MultiTransformation trans = new MultiTransformation<>(transformations);
        Glide.with(fragment).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.mipmap.ic_placeholder_image)
                .transform(trans)
                .into(imageView);
    }

    /**
     * Builds a two-entry popup anchored to the tapped view. Entry 0 changes the comment setting
     * and entry 1 deletes the post, and both go through the listener with the post id.
     */
    public void showActionMenu(View anchor) {
        if (dynamicInfo == null || fragment == null) {
            return;
        }

        // The first label follows isRemarked, and the click handler sends the negated flag, so the
        // action taken matches the label shown.
        List<String> items = new ArrayList<>();
        if (dynamicInfo.isRemarked()) {
            items.add("开放评论");
        } else {
            items.add("禁止评论");
        }
        items.add("删除动态");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                fragment.getContext(), R.layout.dynamic_action_item, items);
        ListView listView = new QMUIWrapContentListView(fragment.getContext(),
                QMUIDisplayHelper.dp2px(fragment.getContext(), 60));
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(null);

        // The popup is 120 dp wide, converted with dp2px, and holds the list built above as its
        // content view.
        final QMUINormalPopup basePopup = QMUIPopups.popup(fragment.getContext(),
                QMUIDisplayHelper.dp2px(fragment.getContext(), 120));
        basePopup.view(listView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (basePopup != null) {
                    basePopup.dismiss();
                }

                // Positions follow the order the items were added, and the popup is dismissed
                // before either action runs.
                if (position == 0) {
                    listener.onRemarkChanged(dynamicInfo.getId(), !dynamicInfo.isRemarked());
                } else if (position == 1) {
                    listener.onDelete(dynamicInfo.getId());
                }
            }
        });

        basePopup.preferredDirection(0);
        basePopup.shadow(true);
        basePopup.arrowSize(QMUIDisplayHelper.dp2px(fragment.getContext(), 5),
                QMUIDisplayHelper.dp2px(fragment.getContext(), 5));
        basePopup.radius(10);
        basePopup.borderColor(Color.rgb(211, 211, 211));
        // Shifts the popup 30 dp to the left of its default position against the anchor.
        basePopup.offsetX(0 - QMUIDisplayHelper.dp2px(fragment.getContext(), 30));
        basePopup.show(anchor);
    }
}
