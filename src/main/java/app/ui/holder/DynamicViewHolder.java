/*
 * Binds one feed post into a list row (author avatar, age, traits, badges, relative time, city and
 * distance, text, praise and comment counts, and a media banner) and routes taps on the row's
 * views to screens, a popup, a praise request or the adapter's item listener. bind must run before
 * any tap does work, because onClick reads the feed and context that bind stores. A praise tap
 * swaps the icon and flips the local own-praise count at once. togglePraise then replaces the
 * count, icon and praised flag with the server's reply. Comment taps and delete choices go back to
 * the adapter through itemClickListener with ids 0 and 1.
 */
package app.ui.holder;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUINormalPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction;

import com.stx.xhb.xbanner.XBanner;
import com.milavia.yehou.R;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import com.milavia.yehou.main.park.ui.ComplainActivity;
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.main.station.ui.DynamicDetailActivity;
import com.milavia.yehou.main.station.ui.DynamicLocationActivity;
import com.milavia.yehou.main.station.ui.StationMediaBrowserActivity;
import com.milavia.yehou.widget.CircleBorderImageView;
import com.milavia.yehou.widget.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.model.ComplainRequest;
import app.config.UserSession;
import app.dynamic.adapter.VideoListAdapter;
import app.dynamic.data.DynamicItem;
import app.dynamic.data.DynamicPraise;
import app.dynamic.data.PraiseRequest;
import app.dynamic.data.StationMediaBean;
import app.dynamic.feed.DynamicsRequests;
import app.net.ResponseList;
import app.ui.widget.IconToast;
import app.ui.widget.banner.BannerClickListener;
import app.ui.widget.banner.BannerIndicator;
import app.util.DateUtils;
import app.util.JsonUtils;
import app.util.SystemInfo;

public class DynamicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {

    public ViewGroup container;
    public CircleBorderImageView avatarImage;
    public TextView nickNameText;
    public TextView ageText;
    public TextView natureText;
    public TextView professionText;
    public ImageView goddessBadge;
    public ImageView authBadge;
    public ImageView vipBadge;
    public ImageButton menuButton;
    public ViewGroup commentContainer;
    public TextView contentText;
    public TextView praiseText;
    public TextView commentText;
    public TextView distanceText;
    public TextView timeText;
    public TextView topicText;
    public TextView chatText;
    /**
     * Post last passed to bind; it stays null until then, which makes onClick ignore every tap.
     */
    public DynamicItem feed;
    /**
     * City prefix for the distance label, rebuilt on each bind: the city name plus a separator, or
     * empty when no name is found for the city id.
     */
    public String cityText;
    /**
     * Flipped in onClick and set from the server reply in togglePraise; onClick reads it to choose
     * which praise icon to show before the reply arrives.
     */
    public boolean praised;
    /**
     * Receives comment taps with id 0 and delete choices with id 1, together with
     * getAdapterPosition().
     */
    public AdapterView.OnItemClickListener itemClickListener;

    public LinearLayout dynamicContainer;
    /**
     * Stored by bind; togglePraise casts it to LifecycleOwner, so it must be a lifecycle owner
     * such as an activity.
     */
    public Context context;
    public XBanner xBanner;
    public Banner imageBanner;

    /**
     * Finds the row's views and wires the tappable ones to onClick; views whose id has no case
     * there, such as container, fall to default and do nothing.
     */
    public DynamicViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.container);
        container.setOnClickListener(this);
        avatarImage = itemView.findViewById(R.id.image_avatar);
        ageText = itemView.findViewById(R.id.text_sex_age);
        natureText = itemView.findViewById(R.id.text_nature);
        professionText = itemView.findViewById(R.id.text_profession);
        nickNameText = itemView.findViewById(R.id.text_name);
        authBadge = itemView.findViewById(R.id.image_auth_badge);
        goddessBadge = itemView.findViewById(R.id.image_goddess_badge);
        vipBadge = itemView.findViewById(R.id.image_vip_badge);
        menuButton = itemView.findViewById(R.id.button_menu);
        menuButton.setOnClickListener(this);
        commentContainer = itemView.findViewById(R.id.container_comments);
        contentText = itemView.findViewById(R.id.text_content);
        praiseText = itemView.findViewById(R.id.text_praise);
        commentText = itemView.findViewById(R.id.text_comment);
        praiseText.setOnClickListener(this);
        timeText = itemView.findViewById(R.id.text_time);
        distanceText = itemView.findViewById(R.id.text_distance);
        topicText = itemView.findViewById(R.id.text_topic);
        chatText = itemView.findViewById(R.id.text_chat);


        dynamicContainer = itemView.findViewById(R.id.ll_root);
        dynamicContainer.setOnClickListener(this);
        chatText.setOnClickListener(this);
        distanceText.setOnClickListener(this);

        xBanner = itemView.findViewById(R.id.banner_voice);

        imageBanner = itemView.findViewById(R.id.banner_image);
        imageBanner.setAutoLoop(false);
        itemView.setOnClickListener(this);
    }

    /**
     * Static accessors that the anonymous listeners below use to reach this holder's state through
     * DynamicViewHolder.this.
     */
    public static DynamicItem getFeed(DynamicViewHolder holder) {
        return holder.feed;
    }

    public static AdapterView.OnItemClickListener getItemClickListener(DynamicViewHolder holder) {
        return holder.itemClickListener;
    }

    public static Context getContext(DynamicViewHolder holder) {
        return holder.context;
    }

    public static TextView getPraiseText(DynamicViewHolder holder) {
        return holder.praiseText;
    }

    /**
     * Stores the flag and returns it unchanged, so a caller can use it inline.
     */
    public static boolean setPraised(DynamicViewHolder holder, boolean praised) {
        holder.praised = praised;
        return praised;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void bind(Context context, DynamicItem feed) {
        // Context is stored first because bindImages builds its adapter and indicator with it.
        this.context = context;
        // isSelf is true when the author id equals getImuserId() of the session user; the media
        // browser receives it.
        bindImages(feed, feed.getDynamicInfo().getDynamicImageInfoList(), Objects.equals(feed.getUserInfo().getUserId(), UserSession.getInstance().getUserInfo().getImuserId()));
        this.feed = feed;
        // Gender 2 gets the female placeholder avatar; any other value gets the male one.
        int placeholder = feed.getUserInfo().getGender() == 2 ? R.mipmap.icon_default_avatar_female_64 : R.mipmap.icon_default_avatar_male_64;
        Glide.with(this.context)
                .load(feed.getUserInfo().getHeadImg())
                .placeholder(placeholder)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                .into(avatarImage);
        if (feed.getUserInfo().getGender() == 2) {
            ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_woman_gray_14, 0, 0, 0);
        } else {
            ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_man_gray_14, 0, 0, 0);
        }
        ageText.setText(feed.getUserInfo().getAge() + "岁");
        // An empty nature falls back to a fixed label chosen by gender: gender 1 gets one label
        // and every other value gets the other.
        if (TextUtils.isEmpty(feed.getUserInfo().getNature())) {
            if (feed.getUserInfo().getGender() == 1) {
                natureText.setText("稳重型");
            } else {
                natureText.setText("清纯型");
            }
        } else {
            natureText.setText(feed.getUserInfo().getNature());
        }
        if (!TextUtils.isEmpty(feed.getUserInfo().getProfession())) {
            professionText.setText(feed.getUserInfo().getProfession());
        } else {
            professionText.setText("保密");
        }

        // Only the first topic in the list is shown; a null or empty list hides the label.
        if (feed.getDynamicInfo().getTopicList() != null && feed.getDynamicInfo().getTopicList().size() > 0) {
            topicText.setVisibility(View.VISIBLE);
            topicText.setText(feed.getDynamicInfo().getTopicList().get(0).topic);
        } else {
            topicText.setVisibility(View.GONE);
        }
        String nickName = feed.getUserInfo().getNickName();
        if (TextUtils.isEmpty(nickName)) {
            nickNameText.setText("");
        } else {
            nickNameText.setText(nickName);
        }
        // Badges follow a precedence: goddess 2 shows the goddess and auth badges; otherwise face
        // auth 2 shows only auth; otherwise vip 1 shows only vip; otherwise none. A user with both
        // face auth 2 and vip 1 therefore shows only the auth badge.
        if (feed.getUserInfo().getGoddess() == 2) {
            goddessBadge.setVisibility(View.VISIBLE);
            authBadge.setVisibility(View.VISIBLE);
            vipBadge.setVisibility(View.GONE);
        } else if (feed.getUserInfo().getFaceAuth() == 2) { //表示人脸认证通过
            goddessBadge.setVisibility(View.GONE);
            authBadge.setVisibility(View.VISIBLE);
            vipBadge.setVisibility(View.GONE);
        } else if (feed.getUserInfo().getVip() == 1) {
            goddessBadge.setVisibility(View.GONE);
            authBadge.setVisibility(View.GONE);
            vipBadge.setVisibility(View.VISIBLE);
        } else {
            goddessBadge.setVisibility(View.GONE);
            authBadge.setVisibility(View.GONE);
            vipBadge.setVisibility(View.GONE);
        }
        // Relative time from getCreateMinutes: under 30 reads as just now, under 60 as minutes,
        // and under 1440 as whole hours, so 150 minutes shows 2 hours.
        int minutes = feed.getCreateMinutes();
        if (minutes < 30) {
            timeText.setText("刚刚");
        } else if (minutes < 60) {
            timeText.setText(minutes + "分钟前");
        } else if (minutes < 24 * 60) {
            int hours = minutes / 60;
            timeText.setText(hours + "小时前");
        } else {
            // Past one day, whole days are shown while hours stay at or under 72. For example,
            // 1500 minutes gives 25 hours and 1 day. 5000 minutes gives 83 hours, so the creation
            // time is instead reformatted from full date-time to month, day, hour and minute.
            int hours = minutes / 60;
            int days = hours / 24;
            if (hours > 72) {
                timeText.setText(DateUtils.formatDate(feed.getDynamicInfo().getCreateTime(),
                        "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
            } else {
                timeText.setText(days + "天前");
            }
        }
        String cityName = SystemInfo.getNameByCode(feed.getUserInfo().getCityId());
        long distance = feed.getUserInfo().getDistance();
        if (TextUtils.isEmpty(cityName)) {
            cityText = "";
        } else {
            cityText = cityName + "·";
        }
        // Distance -1 and -2 are sentinels for unknown and hidden; they still get the city prefix.
        if (feed.getUserInfo().getDistance() == -1) {
            distanceText.setText(cityText + "未知");
        } else if (feed.getUserInfo().getDistance() == -2) {
            distanceText.setText(cityText + "隐藏");
        } else {
            if (feed.getUserInfo().getDistance() < 1000) {
                distanceText.setText(cityText + distance + "m");
            } else {
                // Kilometres keep one truncated decimal: 2345 m gives 2345/1000 = 2 and 345/100 =
                // 3, so 2.3km; 2999 m gives 2.9km, not 3.0km.
                distanceText.setText(cityText + distance / 1000 + "." + (distance % 1000) / 100 + "km");
            }
        }
        contentText.setText(feed.getDynamicInfo().getContent());
        praiseText.setText(feed.getDynamicInfo().getPraiseCount() + "");
        // Only own-praise counts 0 and 1 set an icon; any other value leaves the icon untouched.
        if (feed.getDynamicInfo().getOwnPraiseCount() == 1) {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_praised, 0, 0, 0);
        } else if (feed.getDynamicInfo().getOwnPraiseCount() == 0) {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_praise, 0, 0, 0);
        }
        // Comment status 1 disables comments: the label switches to a fixed string and both click
        // listeners are cleared.
        if (feed.getDynamicInfo().getCommentStatus() == 1) {
            commentText.setText(R.string.disallow_comment);
            commentText.setOnClickListener(null);
            commentContainer.setOnClickListener(null);
        } else {
            // A zero count shows the plain comment prompt instead of a number.
            if (feed.getDynamicInfo().getCommentCount() != 0) {
                commentText.setText("评论(" + feed.getDynamicInfo().getCommentCount() + ")");
            } else {
                commentText.setText(R.string.prompt_verb_comment);
            }
            commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (feed == null) {
                        return;
                    }
                    if (itemClickListener != null) {
                        // Reports id 0 with the current adapter position; the adapter's listener
                        // tells this apart from a delete choice, which uses id 1.
                        itemClickListener.onItemClick(null, v, getAdapterPosition(), 0);
                    }
                }
            });
            // The empty listener makes the comment area clickable, so taps on it stop there
            // instead of reaching a clickable parent.
            commentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeated taps are dropped by SystemInfo.isFastClick.
                if (SystemInfo.isFastClick()) {
                    return;
                }
                // Opening a profile of the signed-in user's own gender is refused with a toast;
                // gender 2 picks the female wording and any other value the male wording. Only a
                // tap on an author of a different gender opens the profile by the author's id.
                if (feed.getUserInfo().getGender() == UserSession.getInstance().getUserInfo().getGender()) {
                    if (feed.getUserInfo().getGender() == 2) {
                        IconToast.makeText(getContext(DynamicViewHolder.this), R.string.prompt_prohibit_visit_same_gender_female).show();
                    } else {
                        IconToast.makeText(getContext(DynamicViewHolder.this), R.string.prompt_prohibit_visit_same_gender_male).show();
                    }
                } else {
                    DetailActivity.start(getContext(DynamicViewHolder.this), feed.getUserInfo().getUserId(), 0);
                }
            }
        });
    }

    /**
     * Shows the banner only when the post's image list is non-empty, otherwise hides it.
     * mediaBeans feeds the banner adapter, while imageBeans, a new list holding the same entries,
     * goes to the media browser with the tapped position and isSelf. context must already be set,
     * as bind does.
     */
    public final void bindImages(DynamicItem feed, List<StationMediaBean> mediaBeans, boolean isSelf) {
        if (feed.getDynamicInfo().getDynamicImageInfoList() != null && feed.getDynamicInfo().getDynamicImageInfoList().size() > 0) {
            ArrayList<StationMediaBean> imageBeans = new ArrayList<>(mediaBeans.size());
            imageBeans.addAll(mediaBeans);
            imageBanner.setVisibility(View.VISIBLE);
            // Each bind installs a new adapter and indicator, sets a corner radius of 8 and starts
            // the banner.
            Banner banner = imageBanner.setAdapter(new VideoListAdapter(mediaBeans, context));
            banner.setIndicator(new BannerIndicator(context));
            banner.setCornerRadius(8.0F);
            banner.start();
            imageBanner.setBannerClickListener(new BannerClickListener<StationMediaBean>() {
                @Override
                public void onBannerClick(StationMediaBean mediaBean, int position) {
                    StationMediaBrowserActivity.start(getContext(DynamicViewHolder.this), isSelf, feed, position, imageBeans);
                }
            });
        } else {
            imageBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches by view id among the menu button, praise label, root layout, chat label and
     * distance label.
     */
    @Override
    public void onClick(View v) {
        // Taps before bind, while feed is still null, are ignored; fast repeats are dropped next.
        if (feed == null) {
            return;
        }
        if (SystemInfo.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.button_menu: {
                showMoreMenu(v, feed);
            }
            break;
            case R.id.text_praise: {
                // Both branches swap the icon according to praised, send the praise request, and
                // then flip the local own-praise count so the next tap takes the other branch. The
                // praised value set here lasts until togglePraise's reply sets it, together with
                // the count and icon, from the server result.
                if (feed.getDynamicInfo().getOwnPraiseCount() == 1) {
                    if (praised) {
                        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_praise, 0, 0, 0);
                    } else {
                        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_praised, 0, 0, 0);
                    }
                    togglePraise(feed, v);
                    feed.getDynamicInfo().setOwnPraiseCount(0);
                    praised = true;
                } else if (feed.getDynamicInfo().getOwnPraiseCount() == 0) {
                    if (praised) {
                        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_praise, 0, 0, 0);
                    } else {
                        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_praised, 0, 0, 0);
                    }
                    togglePraise(feed, v);
                    feed.getDynamicInfo().setOwnPraiseCount(1);
                    praised = false;
                }
            }
            break;
            // Root layout taps open the post's detail screen by its dynamics id.
            case R.id.ll_root: {
                DynamicDetailActivity.start(context, feed.getDynamicInfo().getDynamicsId());
            }
            break;
            case R.id.text_chat: {
                // Chat follows the same gender rule as the avatar: the same gender shows a refusal
                // toast, and a different gender opens the chat screen for the author.
                if (feed.getUserInfo().getGender() == UserSession.getInstance().getUserInfo().getGender()) {
                    if (feed.getUserInfo().getGender() == 2) {
                        IconToast.makeText(context, R.string.prompt_prohibit_chat_same_gender_female).show();
                    } else {
                        IconToast.makeText(context, R.string.prompt_prohibit_chat_same_gender_male).show();
                    }
                } else {
                    MessageHxUserActivity.start(context, feed.getUserInfo().getUserId());
                }
            }
            break;
            // Distance taps open the location screen with the whole post.
            case R.id.text_distance: {
                DynamicLocationActivity.start(context, feed);
            }
            default:
                break;
        }
    }

    /**
     * Sends a praise request for the post and observes the reply with the stored context as
     * lifecycle owner. The reply, not the tap, decides the final count, icon and praised flag.
     */
    public final void togglePraise(DynamicItem feed, View v) {
        PraiseRequest bean = new PraiseRequest();
        bean.setDynamicsId(feed.getDynamicInfo().getDynamicsId());
        DynamicsRequests.praiseDynamics(bean).observe((LifecycleOwner) context, new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> response) {
                // On result code 1, data is a JSON string parsed into DynamicPraise. Its praise
                // count replaces the label text, and an own-praise count of 1 or 0 sets the icon
                // and the flag.
                if (response.getResultCode() == 1) {
                    DynamicPraise praise = JsonUtils.fromJson((String) response.data, DynamicPraise.class);
                    getPraiseText(DynamicViewHolder.this).setText(praise.praiseCount + "");
                    if (praise.ownPraiseCount == 1) {
                        getPraiseText(DynamicViewHolder.this).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_praised, 0, 0, 0);
                        setPraised(DynamicViewHolder.this, true);
                    } else if (praise.ownPraiseCount == 0) {
                        setPraised(DynamicViewHolder.this, false);
                        getPraiseText(DynamicViewHolder.this).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_praise, 0, 0, 0);
                    }
                } else {
                    // Any other code shows the server's result text as a toast, or nothing when
                    // that text is empty.
                    if (!TextUtils.isEmpty(response.getResultStr())) {
                        IconToast.makeIconText(getContext(DynamicViewHolder.this), response.getResultStr(), IconToast.IconType.ICONTYPE_INFO).show();
                    }
                }
            }
        });
    }

    /**
     * Builds a one-action popup anchored on the menu button: delete for the post's own author and
     * report for anyone else, decided by comparing the author id with the session's getImuserId().
     */
    public void showMoreMenu(View anchor, DynamicItem feed) {
        String operation;
        if (feed.getUserInfo().getUserId().equals(UserSession.getInstance().getUserInfo().getImuserId())) {
            operation = "删除";
        } else {
            operation = "举报";
        }
        // The popup is 77 by 30 dp with a shadow and keeps 20 dp from the screen edges.
        QMUINormalPopup popup = QMUIPopups.quickAction(context, QMUIDisplayHelper.dp2px(context, 77), QMUIDisplayHelper.dp2px(context, 30));
        popup.shadow(true);
        QMUIQuickAction actionPopup = (QMUIQuickAction) popup;
        actionPopup.edgeProtection(QMUIDisplayHelper.dp2px(context, 20));
        QMUIQuickAction.Action item = new QMUIQuickAction.Action();
        item.text(operation);
        item.onClick(new QMUIQuickAction.OnClickListener() {
            @Override
            public void onClick(QMUIQuickAction popup, QMUIQuickAction.Action item, int position) {
                popup.dismiss();
                // Ownership is checked again at tap time; for the author's own post the choice
                // goes back to the adapter as id 1 with the adapter position, and the delete
                // itself is left to that listener.
                if (feed.getUserInfo().getUserId().equals(UserSession.getInstance().getUserInfo().getImuserId())) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, anchor, getAdapterPosition(), 1);
                    }
                } else {
                    // A report carries the reporter's nickname, the author's id and nickname and
                    // the post id, and opens the complaint screen with the extra argument 2.
                    ComplainRequest request = new ComplainRequest();
                    request.userName = UserSession.getInstance().getUserInfo().getNickName();
                    request.toUserId = feed.userInfo.getUserId();
                    request.toUserName = feed.userInfo.getNickName();
                    request.dynamicsId = feed.dynamicInfo.getDynamicsId();
                    ComplainActivity.start(getContext(DynamicViewHolder.this), request, 2);
                }
            }
        });
        actionPopup.addAction(item);
        actionPopup.show(anchor);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
