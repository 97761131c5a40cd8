/*
 * Binds one reused feed row that switches between five modes: a user's post, a horizontal topic
 * strip, a horizontal user strip, a chat-user strip, or a banner carousel. bindDynamic,
 * showTopics, showUsers, showChatUsers and showBanners each make their own section visible and
 * hide the others. Every context, activity, lifecycle owner and fragment manager comes from a weak
 * reference to the hosting fragment, and network calls return LiveData observed against that
 * fragment's view lifecycle. The holder is its own click, item-click and share listener. The
 * dynamic field set by bindDynamic is the state its click handlers read, and praise, delete, share
 * and report flows all start from it.
 */
package app.dynamic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.hwangjr.rxbus.RxBus;
import com.stx.xhb.xbanner.XBanner;
import com.milavia.yehou.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction;
import com.milavia.yehou.main.me.ui.InViteGiveActivity;
import com.milavia.yehou.main.me.ui.MemberCenterActivity;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import com.milavia.yehou.main.park.ui.ComplainActivity;
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.main.park.ui.RichWebActivity;
import com.milavia.yehou.main.station.ui.DynamicDetailActivity;
import com.milavia.yehou.main.station.ui.DynamicLocationActivity;
import com.milavia.yehou.main.station.ui.StationMediaBrowserActivity;
import com.milavia.yehou.main.station.ui.TopicDetailsActivity;
import com.milavia.yehou.main.station.ui.TopicMoreActivity;
import com.milavia.yehou.widget.CircleBorderImageView;
import com.milavia.yehou.widget.LMRecyclerView;
import com.milavia.yehou.widget.WebviewActivity;
import com.milavia.yehou.widget.banner.Banner;

import app.model.ComplainRequest;
import app.model.LikeUser;
import app.chat.adapter.HeaderFooterAdapter;
import app.config.UserSession;
import app.dynamic.comment.CommentDialog;
import app.dynamic.data.DynamicItem;
import app.dynamic.data.DynamicPraise;
import app.dynamic.data.DynamicEnjoy;
import app.dynamic.data.PraiseRequest;
import app.dynamic.data.StationMediaBean;
import app.dynamic.feed.DynamicsRequests;
import app.dynamic.viewmodel.DataViewModel;
import app.dynamic.viewmodel.ShareInfo;
import app.feature.user.model.BannerExtra;
import app.feature.user.model.BannerItem;
import app.feature.user.model.NoticeItem;
import app.feature.user.repository.BannerIdRequest;
import app.feature.user.repository.ParkRepository;
import app.net.ResponseList;
import app.net.bean.main.TopicInfo;
import app.share.ShareContent;
import app.share.ShareImage;
import app.share.ShareListener;
import app.share.ShareManager;
import app.ui.dialog.PairChoiceDialog;
import app.ui.widget.IconToast;
import app.ui.widget.banner.BannerClickListener;
import app.ui.widget.banner.BannerIndicator;
import app.util.DateUtils;
import app.util.JsonUtils;
import app.util.SystemInfo;
import app.util.ToastUtils2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One instance receives every callback for its row. The public list fields are what onItemClick
 * indexes by position when an inner adapter reports a tap.
 */
public class DynamicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener, ShareListener
{

    public TextView ageText;
    public TextView timeText;
    public TextView contentText;
    public TextView pickerButton;
    public TextView praiseText;
    public TextView commentText;
    public Banner mediaBanner;
    public TextView professionText;
    public TextView natureText;
    public ImageButton menuButton;
    public TextView distanceText;
    public TextView topicText;
    public ConstraintLayout topicLayout;
    public ConstraintLayout userListLayout;
    public LinearLayout dynamicLayout;
    public ConstraintLayout chatUserLayout;
    /**
     * Replaced by showTopics; onItemClick reads it for the id 0 branch.
     */
    public List<TopicInfo> topics = new ArrayList<>();
    public LMRecyclerView topicList;
    public TextView topicMoreText;
    /**
     * Replaced by showUsers; onItemClick reads it for ids 1 and 2.
     */
    public List<DynamicEnjoy> users = new ArrayList<>();
    /**
     * Replaced by showChatUsers; onItemClick reads it for id 3, using each entry's imuserId.
     */
    public List<LikeUser> chatUsers = new ArrayList<>();
    /**
     * Overwritten on each bindDynamic with the post's media list, which can be null or empty;
     * bindImages checks for both before using it.
     */
    public List<StationMediaBean> imageList = new ArrayList<>();
    public LMRecyclerView userList;
    public LMRecyclerView chatUserList;
    public Banner topBanner;
    /**
     * The post last bound. The comment, detail, avatar and menu handlers read this field at tap
     * time rather than a captured item, and onClick ignores every tap while it is still null.
     */
    public DynamicItem dynamic;
    public TextView messageButton;
    public ImageView iconOne;
    public ImageView iconTwo;
    public ImageView iconThree;
    public ImageView iconFour;
    public ImageView emptyImage;
    public CircleBorderImageView avatar;
    /**
     * Each use goes through get(), so the fragment must still be alive when a bind or click runs;
     * a cleared reference makes those calls fail.
     */
    public WeakReference<Fragment> fragmentRef;
    public TextView nicknameText;
    public ImageView vipIcon;
    public ImageView goddessIcon;
    public ImageView verifiedIcon;
    public ImageView offlineIcon;
    /**
     * Obtained with the fragment as owner, so every holder in the same fragment shares one
     * instance.
     */
    public DataViewModel viewModel;
    public ShareManager shareManager;
    public NoticeAdapter topicAdapter;
    public DynamicAdapter userAdapter;
    public TextView sameCityTag;
    public TextView likeTag;
    public TextView footerText;
    /**
     * Stored from the constructor. bindDynamic tests this stored value against 2 and 3 for the tag
     * rules, but uses its own pageType parameter for the message button.
     */
    public int pageType;
    public ViewGroup userLayout;
    public ViewGroup detailLayout;
    public ViewGroup commentLayout;
    public ViewGroup footerLayout;
    /**
     * Set only from a successful praise response; onClick reads it to choose the icon it shows
     * before the request returns.
     */
    public boolean praised;
    public XBanner xBanner;
    /**
     * City name followed by a middle dot, rebuilt on each bind and used as the prefix of every
     * distance text.
     */
    public String cityLabel;

    /**
     * Looks up all child views once so later binds only set data and listeners. The fragment must
     * be non-null here because the ViewModel provider dereferences it directly. The type argument
     * is not stored.
     */
    public DynamicViewHolder(View itemView, WeakReference<Fragment> fragmentRef, int type, int pageType)
    {
        super(itemView);
        this.fragmentRef = fragmentRef;
        this.pageType = pageType;
        shareManager = ShareManager.getInstance();
        // Registers before any share can start from this row, so the onShare callbacks below can
        // reach it.
        shareManager.register(this);
        viewModel = new ViewModelProvider(fragmentRef.get()).get(DataViewModel.class);

        userLayout = itemView.findViewById(R.id.layout_container);
        userLayout.setOnClickListener(this);

        avatar = itemView.findViewById(R.id.iv_photo);
        ageText = itemView.findViewById(R.id.tv_age);
        natureText = itemView.findViewById(R.id.tv_nature);
        professionText = itemView.findViewById(R.id.tv_profession);
        nicknameText = itemView.findViewById(R.id.tv_nickname);
        offlineIcon = itemView.findViewById(R.id.id_fragment_general_offline_W);
        verifiedIcon = itemView.findViewById(R.id.iv_goddess);
        goddessIcon = itemView.findViewById(R.id.iv_goddess_sign);
        vipIcon = itemView.findViewById(R.id.iv_vip);
        topBanner = itemView.findViewById(R.id.banner_top);
        menuButton = itemView.findViewById(R.id.ib_more);
        menuButton.setOnClickListener(this);

        // Same container view as userLayout. When a post allows comments, bindDynamic replaces the
        // constructor's listener on it so row taps open the detail page. Otherwise onClick keeps
        // handling it and falls through its switch for this id.
        detailLayout = itemView.findViewById(R.id.layout_container);
        commentLayout = itemView.findViewById(R.id.layout_comment);
        contentText = itemView.findViewById(R.id.tv_content);
        praiseText = itemView.findViewById(R.id.tv_praise);
        commentText = itemView.findViewById(R.id.tv_comment);
        sameCityTag = itemView.findViewById(R.id.tv_same_city);
        likeTag = itemView.findViewById(R.id.tv_same_like);
        praiseText.setOnClickListener(this);
        timeText = itemView.findViewById(R.id.tv_time);
        distanceText = itemView.findViewById(R.id.tv_distance);
        topicText = itemView.findViewById(R.id.tv_topic);
        messageButton = itemView.findViewById(R.id.tv_mb);
        messageButton.setOnClickListener(this);

        footerLayout = itemView.findViewById(R.id.layout_like_info);
        iconOne = itemView.findViewById(R.id.iv_1);
        iconTwo = itemView.findViewById(R.id.iv_2);
        iconThree = itemView.findViewById(R.id.iv_3);
        iconFour = itemView.findViewById(R.id.iv_more_like);

        dynamicLayout = itemView.findViewById(R.id.layout_dynamic);
        topicLayout = itemView.findViewById(R.id.layout_topic);
        userListLayout = itemView.findViewById(R.id.layout_user);
        chatUserLayout = itemView.findViewById(R.id.layout_chatuser);
        xBanner = itemView.findViewById(R.id.x_banner_one);
        mediaBanner = itemView.findViewById(R.id.banner_images);
        // The post media carousel does not advance on its own. Only the top banner is started with
        // a play delay in showBanners.
        mediaBanner.setAutoPlay(false);
        topicList = itemView.findViewById(R.id.rcv_dynamic_topic);
        userList = itemView.findViewById(R.id.rcv_dynamic_likeu);
        topicMoreText = itemView.findViewById(R.id.tv_more);
        footerText = itemView.findViewById(R.id.tv_footer);
        pickerButton = itemView.findViewById(R.id.tv_picker);
        pickerButton.setOnClickListener(this);

        chatUserList = itemView.findViewById(R.id.rcv_dynamic_chatuseru);

        emptyImage = itemView.findViewById(R.id.iv_empty);
    }

    /**
     * Fills every post field from item and shows only the post section. Listeners are recreated on
     * each bind so they match the current item, since a recycled holder shows other posts. asTopic
     * is only passed on to the media adapter.
     */
    public void bindDynamic(final DynamicItem item, int pageType, boolean asTopic)
    {
        if (pageType == 1) {
            messageButton.setVisibility(View.VISIBLE);
        } else {
            messageButton.setVisibility(View.GONE);
        }

        // show is true when the poster's userId equals the session user's imuserId. Objects.equals
        // makes a null on either side compare as not equal instead of throwing.
        imageList = item.getDynamicInfo().getDynamicImageInfoList();
        boolean show = Objects.equals(item.getUserInfo().getUserId(), UserSession.getInstance().getUserInfo().getImuserId());
        bindImages(item, imageList, show, asTopic);
        dynamicLayout.setVisibility(View.VISIBLE);
        topicLayout.setVisibility(View.GONE);
        userListLayout.setVisibility(View.GONE);
        chatUserLayout.setVisibility(View.GONE);
        topBanner.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);
        // Assigned after bindImages has run; the click handlers below depend on it.
        dynamic = item;

        // A sameCity value of 0 turns the same-city tag on except on page type 2. A likeUserStatus
        // of 1 turns the like tag on except on page type 3.
        if (item.userInfo.getSameCity() == 0 && this.pageType != 2)
        {
            sameCityTag.setVisibility(View.VISIBLE);
        }
        else
        {
            sameCityTag.setVisibility(View.GONE);
        }
        if (item.userInfo.getLikeUserStatus() == 1 && this.pageType != 3)
        {
            likeTag.setVisibility(View.VISIBLE);
        }
        else
        {
            likeTag.setVisibility(View.GONE);
        }

        // 两个标签都满足时只显示喜欢标签
        if (item.userInfo.getLikeUserStatus() == 1 && item.userInfo.getSameCity() == 0)
        {
            // On page type 3 this override is skipped. A post with sameCity 0 and likeUserStatus 1
            // then keeps the same-city tag visible and the like tag hidden.
            if (this.pageType != 3)
            {

                likeTag.setVisibility(View.VISIBLE);
                sameCityTag.setVisibility(View.GONE);
            }
        }
        // 判断是否在线
        if (item.userInfo.getOnline() == 0){
            // Only 0 shows the offline icon; any other value hides it.
            offlineIcon.setVisibility(View.VISIBLE);
        }else{
            offlineIcon.setVisibility(View.GONE);

        }

        // Gender 2 selects the women's placeholder here and the female icon on the age text below.
        // Every other value, including unset, uses the male resources.
        int defaultAvatar;
        if (item.getUserInfo().getGender() == 2) {
            defaultAvatar = R.mipmap.img_women;
        } else {
            defaultAvatar = R.mipmap.img_men;
        }
        // DiskCacheStrategy.DATA stores the fetched source bytes on disk rather than the resized
        // result; the placeholder shows while loading.
        Glide.with(fragmentRef.get()).load(item.getUserInfo().getHeadImg())
                .placeholder(defaultAvatar).diskCacheStrategy(DiskCacheStrategy.DATA
        ).into(avatar);
        if (item.getUserInfo().getGender() == 2)
        {
            ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_female_w, 0, 0, 0);
        }
        else
        {
            ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_male_w, 0, 0, 0);
        }

        ageText.setText(item.getUserInfo().getAge() + "岁");
        // An empty nature falls back to a default label by gender, one for gender 1 and the other
        // for every other value. An empty profession shows a fixed placeholder label.
        if (TextUtils.isEmpty(item.getUserInfo().getNature()))
        {
            if (item.getUserInfo().getGender() == 1)
            {
                natureText.setText("稳重型");
            }
            else
            {
                natureText.setText("清纯型");
            }
        }
        else
        {
            natureText.setText(item.getUserInfo().getNature());
        }
        if (!TextUtils.isEmpty(item.getUserInfo().getProfession()))
        {
            professionText.setText(item.getUserInfo().getProfession());
        }
        else
        {
            professionText.setText("保密");
        }


        // Only the first topic is shown and opened, and a null or empty list hides the label. The
        // click reads the list again at tap time.
        if (item.getDynamicInfo().getTopicList() != null && item.getDynamicInfo().getTopicList().size() > 0)
        {
            topicText.setVisibility(View.VISIBLE);
            topicText.setText(item.getDynamicInfo().getTopicList().get(0).topic);
            topicText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    TopicDetailsActivity.launch(fragmentRef.get().getActivity(), item.getDynamicInfo().getTopicList().get(0), 0, null);
                }
            });
        }
        else
        {
            topicText.setVisibility(View.GONE);
        }

        String nickname = item.getUserInfo().getNickName();
        if (TextUtils.isEmpty(nickname))
        {
            nicknameText.setText("");
        }
        else
        {
            nicknameText.setText(nickname);
        }

        // Badge priority: goddess 2 shows the goddess and verified icons, otherwise faceAuth 2
        // shows verified only, otherwise vip 1 shows the VIP icon. Every branch sets all three
        // icons so a recycled row keeps no old badge.
        if (item.getUserInfo().getGoddess() == 2)
        {
            goddessIcon.setVisibility(View.VISIBLE);
            verifiedIcon.setVisibility(View.VISIBLE);
            vipIcon.setVisibility(View.GONE);
        }
        else if (item.getUserInfo().getFaceAuth() == 2)
        {
            goddessIcon.setVisibility(View.GONE);
            verifiedIcon.setVisibility(View.VISIBLE);
            vipIcon.setVisibility(View.GONE);
        }
        else if (item.getUserInfo().getVip() == 1)
        {
            goddessIcon.setVisibility(View.GONE);
            verifiedIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            goddessIcon.setVisibility(View.GONE);
            verifiedIcon.setVisibility(View.GONE);
            vipIcon.setVisibility(View.GONE);
        }

        // Age of the post in minutes picks the label. Under 30 gives a fixed just-posted text,
        // 30–59 shows minutes, and 60–1439 shows whole hours, e.g. 150 / 60 = 2.
        int createTimeMin = item.getCreateMinutes();
        if (createTimeMin < 30)
        {
            timeText.setText("刚刚");
        }
        else if (createTimeMin < 60)
        {
            int minm = createTimeMin;
            timeText.setText(minm + "分钟前");
        }
        else if (createTimeMin < 1440)
        {
            int hours = createTimeMin / 60;
            timeText.setText(hours + "小时前");
        }
        else
        {
            // Example: 3000 minutes gives hours 50 and days 2, shown as days. 4400 minutes gives
            // hours 73, above 72, so createTime is reformatted from yyyy-MM-dd HH:mm:ss to MM-dd
            // HH:mm. Up to 4379 minutes (72 hours) the days form is still used.
            int days = (createTimeMin / 60) / 24;
            int hours = (createTimeMin / 60);
            if (hours > 72)
            {
                timeText.setText(DateUtils.formatDate(item.getDynamicInfo().getCreateTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
            }
            else
            {
                timeText.setText(days + "天前");
            }
        }

        // city must be non-null because equals is called on it. When it matches the same literal
        // used as the unknown-distance label, the distance text is hidden, though its text is
        // still set below.
        String city = item.getUserInfo().getCityName();
        item.getUserInfo().getAddress();
        long distance = item.getUserInfo().getDistance();
        this.cityLabel = city + "·";
        if (city.equals("未知")) {
            distanceText.setVisibility(View.GONE);
        } else {
            distanceText.setVisibility(View.VISIBLE);
        }
        // -1 and -2 are sentinels with fixed labels. Under 1000 shows metres, otherwise kilometres
        // truncated to one decimal, e.g. 2560 gives 2560 / 1000 = 2 and 2560 % 1000 / 100 = 5, so
        // "2.5km".
        if (item.getUserInfo().getDistance() == -1)
        {
            distanceText.setText(cityLabel + "未知");
        }
        else if (item.getUserInfo().getDistance() == -2)
        {
            distanceText.setText(cityLabel + "隐藏");
        }
        else if (item.getUserInfo().getDistance() < 1000)
        {
            distanceText.setText(cityLabel + distance + "m");
        }
        else
        {
            distanceText.setText(cityLabel + distance / 1000 + "." + distance % 1000 / 100 + "km");
        }

        distanceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when SystemInfo.isFastClick reports a rapid repeat tap, so one tap
                // starts one screen.
                if (SystemInfo.isFastClick())
                {
                    return;
                }

                DynamicLocationActivity.start(fragmentRef.get().getContext(), item);
            }
        });

        contentText.setText(item.getDynamicInfo().getContent());

        // ownPraiseCount 1 selects img_dianz_w and 0 selects img_dianz; any other value keeps
        // whatever icon the recycled view had. A praise count of 0 shows the default praise string
        // instead of a number.
        if (item.getDynamicInfo().getOwnPraiseCount() == 1)
        {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz_w, 0, 0, 0);
        }
        else if (item.getDynamicInfo().getOwnPraiseCount() == 0)
        {
            praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz, 0, 0, 0);
        }
        if (item.getDynamicInfo().getPraiseCount() > 0)
        {
            praiseText.setText(item.getDynamicInfo().getPraiseCount() + "");
        }
        else
        {
            praiseText.setText(R.string.dianzan);
        }

        // commentStatus 1 blocks comments. The comment label only shows a toast, and the comment
        // area's listener is cleared so it does nothing.
        if (item.getDynamicInfo().getCommentStatus() == 1)
        {
            commentText.setText(R.string.pinglun);
            commentText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ToastUtils2.showToast("楼主不允许评论");

                }
            });
            commentLayout.setOnClickListener(null);
        }
        else
        {
            // A non-zero count is shown in parentheses after the label, e.g. 12 gives "评论(12)".
            if (item.getDynamicInfo().getCommentCount() != 0)
            {
                commentText.setText("评论(" + item.getDynamicInfo().getCommentCount() + ")");
            }
            else
            {
                commentText.setText(R.string.pinglun);
            }
            commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dynamic == null) {
                        return;
                    }
                    if (SystemInfo.isFastClick()) {
                        return;
                    }
                    // The dialog is built from the post bound at tap time and cannot be dismissed
                    // by back or outside taps. It is shown through the host fragment's parent
                    // fragment manager.
                    CommentDialog dialog = CommentDialog.newInstance(dynamic);
                    dialog.setCancelable(false);
                    dialog.show(fragmentRef.get().getParentFragmentManager(), "DYNAMIC_TAG");
                }
            });

            // The comment area and the row container both open the detail screen for the
            // dynamicsId of the currently bound post.
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = fragmentRef.get();
                    DynamicDetailActivity.start(fragment.getContext(), dynamic.dynamicInfo.getDynamicsId());
                }
            });


            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = fragmentRef.get();

                    DynamicDetailActivity.start(fragment.getContext(), dynamic.dynamicInfo.getDynamicsId());
                }
            });
        }


        avatar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (SystemInfo.isFastClick())
                {
                    return;
                }

                // A viewer of the same gender as the poster gets a gender-specific toast instead
                // of the profile. Only a different gender opens the poster's detail page.
                if (dynamic.getUserInfo().getGender() == UserSession.getInstance().getUserInfo().getGender())
                {
                    if (dynamic.getUserInfo().getGender() == 2)
                    {
                        IconToast.makeText(fragmentRef.get().getContext(), R.string.tips_female_can_not_see_female).show();
                    }
                    else
                    {
                        IconToast.makeText(fragmentRef.get().getContext(), R.string.tips_male_can_not_see_male).show();
                    }
                }
                else
                {
                    DetailActivity.start(fragmentRef.get().getContext(), dynamic.getUserInfo().getUserId(), 0);
                }

            }
        });


    }

    /**
     * Shows the topic strip. The strip is a two-row staggered grid that scrolls sideways. A new
     * layout manager and NoticeAdapter are created on every call, with this holder as listener, so
     * taps come back through onItemClick and are resolved against the topics field.
     */
    public void showTopics(List<TopicInfo> topics)
    {
        this.topics = topics;

        topBanner.setVisibility(View.GONE);
        topicLayout.setVisibility(View.VISIBLE);

        dynamicLayout.setVisibility(View.GONE);
        userListLayout.setVisibility(View.GONE);
        chatUserLayout.setVisibility(View.GONE);
        emptyImage.setVisibility(View.GONE);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        topicList.setLayoutManager(layoutManager);
        // Header and footer are turned off so the adapter shows only the topic items.
        topicAdapter = new NoticeAdapter(fragmentRef.get().getContext(), this);
        topicAdapter.setHeaderVisible(false);
        topicAdapter.setFooterVisible(false);
        topicAdapter.setColor(R.color.toast_red);
        topicList.setAdapter(topicAdapter);
        topicAdapter.addAll(topics);
        topicMoreText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TopicMoreActivity.launch(fragmentRef.get().getActivity());
            }
        });
    }

    /**
     * Shows the horizontal user strip with a fresh DynamicAdapter each call. This holder is the
     * adapter's listener, and taps resolve against the users field in onItemClick.
     */
    public void showUsers(List<DynamicEnjoy> users)
    {
        this.users = users;

        topBanner.setVisibility(View.GONE);
        userListLayout.setVisibility(View.VISIBLE);

        topicLayout.setVisibility(View.GONE);
        dynamicLayout.setVisibility(View.GONE);
        chatUserLayout.setVisibility(View.GONE);

        emptyImage.setVisibility(View.GONE);

        userList.setLayoutManager(new LinearLayoutManager(fragmentRef.get().getContext(), LinearLayoutManager.HORIZONTAL, false));
        userAdapter = new DynamicAdapter(fragmentRef.get().getContext(), this);
        userAdapter.setHeaderVisible(false);
        userAdapter.setFooterVisible(false);
        userAdapter.setColor(R.color.toast_red);
        userList.setAdapter(userAdapter);
        userAdapter.addAll(users);

        footerText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });
    }

    /**
     * Shows the chat-user strip. Taps come back to onItemClick and are resolved against chatUsers.
     */
    public void showChatUsers(List<LikeUser> users)
    {
        this.chatUsers = users;

        chatUserLayout.setVisibility(View.VISIBLE);

        topicLayout.setVisibility(View.GONE);
        dynamicLayout.setVisibility(View.GONE);
        userListLayout.setVisibility(View.GONE);
        topBanner.setVisibility(View.GONE);
        chatUserList.setLayoutManager(new LinearLayoutManager(fragmentRef.get().getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Declared through its HeaderFooterAdapter base typed on LikeUser, so addAll takes the
        // chat-user list directly.
        HeaderFooterAdapter<LikeUser, RecyclerView.ViewHolder> adapter = new CommentAdapter(fragmentRef.get().getContext(), this);
        adapter.setHeaderVisible(false);
        adapter.setFooterVisible(false);
        adapter.setColor(R.color.toast_red);
        chatUserList.setAdapter(adapter);
        adapter.addAll(chatUsers);
    }

    /**
     * Shows the banner carousel, or the empty image when the list is empty. The adapter, timing
     * and click listener are set in both cases.
     */
    public void showBanners(List<BannerItem> banners)
    {
        chatUserLayout.setVisibility(View.GONE);
        topicLayout.setVisibility(View.GONE);
        dynamicLayout.setVisibility(View.GONE);
        userListLayout.setVisibility(View.GONE);
        if (banners.size() > 0)
        {
            emptyImage.setVisibility(View.GONE);
            topBanner.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyImage.setVisibility(View.VISIBLE);
            topBanner.setVisibility(View.GONE);
        }

            // A new BannerAdapter is attached on every call; the returned Banner is given rounded
            // corners and started.
            final Banner banner = topBanner.setAdapter(new BannerAdapter(banners, fragmentRef.get()));
            banner.setRadius(10.0F);
            banner.start();
            // 播放延时时间 毫秒
            topBanner.setAutoPlayDelay(3000);
            // 设置播放动画时长  毫秒
            topBanner.setScrollDuration(1000);
            // Dispatch by bannerItem.type. 1 opens url with title in WebviewActivity. 2 and 3
            // fetch content by param1. 4 picks a screen from param1. 5 adds a BannerExtra parsed
            // from param1 JSON. 6 opens a topic by param1. 7 hands url to an external ACTION_VIEW
            // intent. Any other type does nothing.
            topBanner.setOnBannerClickListener(new BannerClickListener<BannerItem>() {
                @Override
                public void onBannerClick(final BannerItem bannerItem, int position) {
                    int action = bannerItem.type;
                    if (action == 1) {
                        WebviewActivity.start(fragmentRef.get().getContext(),bannerItem.url,bannerItem.title,null);

                    } else if (action == 2) {
                        openRichWeb(bannerItem.param1);
                    } else if (action == 3) {
                        openPageById(bannerItem.param1);

                    } else if (action == 4) {
                        // param1 must be non-null for type 4 since equals is called on it. "1"
                        // opens the member center, "2" identity verification, "3" the invite
                        // screen with a fixed URL, and "4" the user detail page for param2. Other
                        // values do nothing.
                        if (bannerItem.param1.equals("1")) {
                            MemberCenterActivity.start(fragmentRef.get().getActivity());
                        }
                        else if (bannerItem.param1.equals("2"))
                        {
                            RealIdentityNewActivity.start(fragmentRef.get().getContext(),0);
                        }
                        else if (bannerItem.param1.equals("3"))
                        {

                            InViteGiveActivity.start(fragmentRef.get().getActivity(), "https://www.invite.example/share/invite_page/index.html?inviteCode=");
                        }
                        else if (bannerItem.param1.equals("4"))
                        {
                            DetailActivity.start(fragmentRef.get().getContext(), bannerItem.param2,0);
                        }
                    } else if (action == 5) {
                        BannerExtra extra = JsonUtils.fromJson(bannerItem.param1, BannerExtra.class);
                        WebviewActivity.start(fragmentRef.get().getContext(), bannerItem.url, bannerItem.title, extra);

                    } else if (action == 6)
                    {
                        TopicDetailsActivity.launch(fragmentRef.get().getContext(), null, 1, bannerItem.param1);

                    } else if (action == 7) {

                        // Any installed app that handles ACTION_VIEW for this URI may take it;
                        // ActivityUtils starts it without the fragment.
                        Intent mIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(bannerItem.url));
                        ActivityUtils.startActivity(mIntent);
                    }
                }
            });
    }

    /**
     * Handles the views whose listener is this holder. Taps are dropped before any post is bound
     * and on rapid repeats. Otherwise the view id picks the share picker, the more menu, chat, or
     * praise.
     */
    @Override
    public void onClick(View v)
    {
        if (dynamic == null)
        {
            return;
        }
        if (SystemInfo.isFastClick())
        {
            return;
        }
        switch (v.getId())
        {
            case R.id.tv_picker:
                showPicker(1);
                break;
            case R.id.ib_more:
                showMoreMenu(v, dynamic);

                break;
            case R.id.tv_mb:
                // Same gender rule as the avatar: a same-gender viewer gets a toast and chat opens
                // only across genders.
                if (dynamic.userInfo.getGender() == UserSession.getInstance().getUserInfo().getGender())
                {
                    if (dynamic.userInfo.getGender() == 2)
                    {
                        IconToast.makeText(fragmentRef.get().getContext(), R.string.tips_female_can_not_chat_female).show();
                    }
                    else
                    {
                        IconToast.makeText(fragmentRef.get().getContext(), R.string.tips_male_can_not_chat_male).show();
                    }
                }
                else
                {
                    MessageHxUserActivity.start(fragmentRef.get().getContext(), dynamic.userInfo.getUserId());
                }
                break;
            case R.id.tv_praise:
                // Both branches do the same thing. The icon flips at once from praised, e.g.
                // praised false shows img_dianz_w, then refreshPraise sends the request and its
                // response sets the final icon, count and praised. An ownPraiseCount other than 0
                // or 1 does nothing.
                if (dynamic.getDynamicInfo().getOwnPraiseCount() == 1)
                {
                    if (praised)
                    {
                        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz, 0, 0, 0);
                    }
                    else
                    {
                        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz_w, 0, 0, 0);
                    }
                    refreshPraise(dynamic);
                }
                else if (dynamic.getDynamicInfo().getOwnPraiseCount() == 0)
                {
                    if (praised)
                    {
                        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz, 0, 0, 0);
                    }
                    else
                    {
                        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz_w, 0, 0, 0);
                    }
                    refreshPraise(dynamic);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Reuses PraiseRequest to carry only the dynamicsId. On resultCode 1 it posts true under an
     * RxBus tag for subscribers to react to; the holder does not remove the row itself. Failures
     * toast the server message. The fragment must have a view when called, because
     * getViewLifecycleOwner is needed to observe.
     */
    public final void deleteDynamic(DynamicItem dynamic)
    {
        PraiseRequest request = new PraiseRequest();
        request.setDynamicsId(dynamic.getDynamicInfo().getDynamicsId());
        DynamicsRequests.deleteDynamics(request).observe(fragmentRef.get().getViewLifecycleOwner(), new Observer<ResponseList<Object>>()
        {
            @Override
            public void onChanged(ResponseList<Object> objectResponseList)
            {
                if (objectResponseList.resultCode != 1) {
                    ToastUtils2.showToast(objectResponseList.getResultStr());
                } else {
                    RxBus.get().post("EVENT_DETEDLE_DYNAMIC", true);
                }
            }
        });
    }

    /**
     * Shows a two-choice dialog; the chosen index is passed to shareDynamic as its context
     * argument together with type.
     */
    public final void showPicker(final int type)
    {
        PairChoiceDialog dialog = new PairChoiceDialog(fragmentRef.get().getContext());
        dialog.setListener(index -> {
            shareDynamic(type, index);
        });
        dialog.show();
    }

    /**
     * Observes the view model's share LiveData. A successful response is parsed into ShareInfo,
     * and choice 1 shares with type 2 while choice 2 shares with type 3; other indices share
     * nothing. resultCode 2 ends silently and other failures toast resultStr.
     */
    public final void shareDynamic(int type, int context)
    {
        UserSession.getInstance().getLoginToken();
        viewModel.getSharePush().observe(fragmentRef.get().getViewLifecycleOwner(), new Observer<ResponseList<Object>>()
        {
            @Override
            public void onChanged(ResponseList<Object> objectResponseList)
            {
                if (objectResponseList.resultCode != 1)
                {
                    if (objectResponseList.resultCode == 2) {
                        return;
                    }

                    ToastUtils2.showToast(objectResponseList.resultStr);
                    return;
                }
                // data must be a JSON string here; any other payload type fails the cast.
                ShareInfo shareInfo = JsonUtils.fromJson((String) objectResponseList.data, ShareInfo.class);
                if (context == 1)
                {
                    shareInfo(shareInfo, 2);
                }
                else if (context == 2)
                {
                    shareInfo(shareInfo, 3);
                }
            }
        });
    }

    /**
     * Loads summary and URL into the ShareManager singleton with an image built from null, then
     * starts sharing from the fragment's activity. A null shareInfo is ignored. The outcome
     * arrives through the onShare callbacks.
     */
    public final void shareInfo(ShareInfo shareInfo, int type)
    {
        if (shareInfo == null)
        {
            return;
        }
        ShareContent shareContent = new ShareContent();
        shareContent.summary = shareInfo.shareContent;
        shareContent.url = shareInfo.shareUrl;
        shareManager.setContent(shareContent);
        shareManager.setImage(new ShareImage(null));
        shareManager.share(fragmentRef.get().getActivity(), type, 0);
    }

    /**
     * ShareListener requirement; this holder returns no activity, and shareInfo passes the
     * fragment's activity to share directly.
     */
    @Override
    public Activity getActivity()
    {
        return null;
    }


    /**
     * Builds a single-action popup. The post's owner gets the delete label and others the report
     * label, decided by the same userId against imuserId test as bindDynamic. Here userId must be
     * non-null because equals is called on it. Sizes of 77 × 30 dp and 20 dp edge protection are
     * converted to pixels.
     */
    public void showMoreMenu(View v, final DynamicItem dynamic)
    {
        String title;
        if (dynamic.getUserInfo().getUserId().equals(UserSession.getInstance().getUserInfo().getImuserId())) {
            title = "删除";
        }
        else
        {
            title = "举报";
        }
        QMUIQuickAction popup = QMUIPopups.quickAction(fragmentRef.get().getContext(),
                QMUIDisplayHelper.dp2px(fragmentRef.get().getContext(), 77), QMUIDisplayHelper.dp2px(fragmentRef.get().getContext(), 30));
        popup.shadow(true);
        popup.edgeProtection(QMUIDisplayHelper.dp2px(fragmentRef.get().getContext(), 20));
        QMUIQuickAction.Action item = new QMUIQuickAction.Action();
        item.text(title);
        item.onClick(new QMUIQuickAction.OnClickListener()
        {
            @Override
            public void onClick(QMUIQuickAction popup, QMUIQuickAction.Action item, int position)
            {
                popup.dismiss();
                // Ownership is checked again at tap time. The owner deletes the post. Anyone else
                // opens ComplainActivity with a request naming the reporter, the poster and the
                // post.
                if (dynamic.getUserInfo().getUserId().equals(UserSession.getInstance().getUserInfo().getImuserId())) {
                    deleteDynamic(dynamic);

                } else {
                    ComplainRequest request = new ComplainRequest();
                    request.userName = UserSession.getInstance().getUserInfo().getNickName();
                    request.toUserId = dynamic.userInfo.getUserId();
                    request.toUserName = dynamic.userInfo.getNickName();
                    request.dynamicsId = dynamic.dynamicInfo.getDynamicsId();

                    ComplainActivity.start(fragmentRef.get().getContext(), request, 2);
                }
            }
        });
        popup.addAction(item);
        popup.show(v);
    }

    /**
     * Called back by the inner strip adapters. The id argument chooses the target rather than
     * naming a row. 0 opens a topic from topics, 1 a profile and 2 a chat from users, and 3 a
     * profile from chatUsers. position must be valid for the matching list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        switch ((int) id)
        {
            case 0:
                TopicDetailsActivity.launch(fragmentRef.get().getActivity(), topics.get(position), 0, null);
                break;
            case 1:
                DetailActivity.start(fragmentRef.get().getActivity(), users.get(position).getUserId(), 0);
                break;
            case 2:
                MessageHxUserActivity.start(fragmentRef.get().getContext(), users.get(position).getUserId());
                break;
            case 3:
                DetailActivity.start(fragmentRef.get().getActivity(), chatUsers.get(position).imuserId, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the praise request for the post. On resultCode 1 the parsed DynamicPraise supplies the
     * new count and the viewer's own state, which override the icon shown earlier by onClick and
     * set praised. A count of 0 is shown as the number here, not the default label bindDynamic
     * uses. Failures show an info toast only when the message is non-empty.
     */
    public final void refreshPraise(final DynamicItem dynamic)
    {
        PraiseRequest request = new PraiseRequest();
        request.setDynamicsId(dynamic.getDynamicInfo().getDynamicsId());
        DynamicsRequests.praiseDynamics(request).observe(fragmentRef.get().getViewLifecycleOwner(), new Observer<ResponseList<Object>>()
        {
            @Override
            public void onChanged(ResponseList<Object> objectResponseList)
            {
                if (objectResponseList.getResultCode() == 1)
                {
                    DynamicPraise praise = JsonUtils.fromJson((String) objectResponseList.data, DynamicPraise.class);
                    praiseText.setText(praise.praiseCount + "");
                    if (praise.ownPraiseCount == 1)
                    {
                        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz_w, 0, 0, 0);
                        praised = true;

                    }
                    else if (praise.ownPraiseCount == 0)
                    {
                        praised = false;

                        praiseText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_dianz, 0, 0, 0);
                    }

                }
                else
                {
                    if (!TextUtils.isEmpty(objectResponseList.getResultStr()))
                    {
                        IconToast.makeIconText(fragmentRef.get().getContext(), objectResponseList.getResultStr(), IconToast.IconType.ICONTYPE_INFO).show();
                    }
                }
            }
        });
    }

    /**
     * Fetches banner content for id through a new ParkRepository. On resultCode 1 it parses the
     * JSON string into a NoticeItem and opens RichWebActivity with it; otherwise it toasts
     * resultStr.
     */
    public final void openRichWeb(String id)
    {
        BannerIdRequest bannerIdRequest = new BannerIdRequest();
        bannerIdRequest.id = id;

        ParkRepository parkRepository = new ParkRepository();
        parkRepository.getBannerContent(bannerIdRequest).observe(fragmentRef.get().getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> objectResponseList) {
                if (objectResponseList.resultCode != 1) {
                    ToastUtils2.showToast(objectResponseList.resultStr);
                    return;
                }

                NoticeItem item = JsonUtils.fromJson((String) objectResponseList.data, NoticeItem.class);
                RichWebActivity.start(fragmentRef.get().getContext(),item);
            }
        });
    }

    /**
     * Sends the same banner-content request for id. On resultCode 1 the NoticeItem is opened in
     * RichWebActivity; other codes show resultStr in a toast.
     */
    public final void openPageById(String id)
    {
        BannerIdRequest bannerIdRequest = new BannerIdRequest();
        bannerIdRequest.id = id;

        ParkRepository parkRepository = new ParkRepository();
        parkRepository.getBannerContent(bannerIdRequest).observe(fragmentRef.get().getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {
            @Override
            public void onChanged(ResponseList<Object> objectResponseList) {
                if (objectResponseList.resultCode != 1) {
                    ToastUtils2.showToast(objectResponseList.resultStr);
                    return;
                }

                NoticeItem item = JsonUtils.fromJson((String) objectResponseList.data, NoticeItem.class);
                RichWebActivity.start(fragmentRef.get().getContext(),item);
            }
        });
    }

    /**
     * Share type 2 succeeds without a toast; every other type shows the success string.
     */
    @Override
    public void onShareSuccess(int type)
    {
        if (type != 2)
        {
            ToastUtils2.showToastResId(R.string.share_success);
        }
    }

    /**
     * Shows errMsg as given, for any share type.
     */
    @Override
    public void onShareCancel(int type, String errMsg)
    {
        ToastUtils2.showToast(errMsg);
    }

    /**
     * Shows errMsg as given, for any share type.
     */
    @Override
    public void onShareError(int type, String errMsg)
    {
        ToastUtils2.showToast(errMsg);
    }


    /**
     * Shows the media carousel only when the post's media list is non-null and non-empty,
     * attaching a new adapter and indicator each time. imageItems is a copy taken at bind time, so
     * a tap opens the browser at the tapped position with the list as it was bound. isSelf is
     * passed through to the browser.
     */
    public final void bindImages(DynamicItem item, List<StationMediaBean> imageList, boolean isSelf, boolean asTopic) {
        if (item.getDynamicInfo().getDynamicImageInfoList() != null && item.getDynamicInfo().getDynamicImageInfoList().size() > 0) {
            final ArrayList<StationMediaBean> imageItems = new ArrayList<>(imageList.size());
            imageItems.addAll(imageList);

            mediaBanner.setVisibility(View.VISIBLE);
            final Banner banner = mediaBanner.setAdapter(new FragmentMediaAdapter(imageList,
                    fragmentRef.get(), asTopic));
            banner.setIndicator(new BannerIndicator(fragmentRef.get().getContext()));
            banner.setRadius(8.0F);
            banner.start();
            mediaBanner.setOnBannerClickListener(new BannerClickListener<StationMediaBean>() {
                @Override
                public void onBannerClick(StationMediaBean data, int position) {
                    if (SystemInfo.isFastClick()) {
                        return;
                    }

                    StationMediaBrowserActivity.start(fragmentRef.get().getContext(), isSelf, item, position, imageItems);
                }
            });
        } else {
            mediaBanner.setVisibility(View.GONE);
        }
    }
}
