/*
 * Row holder for one user card in a people list. bindUser fills it from a UserBaseBean, choosing
 * the image treatment and nickname masking from the signed-in user's session, while setBanners
 * turns the same layout into a banner carousel row. The fragment is held through a WeakReference
 * and read whenever a Context, lifecycle owner or Glide scope is needed. Taps on the card and on
 * its inner photo grid both reach itemClickListener with the card's adapter position. Banner taps
 * are routed by banner type, either straight to screens or to a network lookup in openRichWeb and
 * openRichWebLink.
 */
package app.park.pager;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.milavia.yehou.main.me.ui.InViteGiveActivity;
import com.milavia.yehou.main.me.ui.MemberCenterActivity;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;
import com.milavia.yehou.main.park.ui.DetailActivity;
import com.milavia.yehou.main.park.ui.RichWebActivity;
import com.milavia.yehou.main.station.ui.TopicDetailsActivity;
import com.milavia.yehou.widget.LMRecyclerView;
import com.milavia.yehou.widget.ResizableImageView;
import com.milavia.yehou.widget.WebviewActivity;
import com.milavia.yehou.widget.banner.Banner;

import app.config.UserSession;
import app.model.UserInfo;
import app.dynamic.adapter.BannerAdapter;
import app.feature.user.model.BannerExtra;
import app.feature.user.model.BannerItem;
import app.feature.user.model.NoticeItem;
import app.feature.user.model.UserBaseBean;
import app.feature.user.model.UserListType;
import app.feature.user.repository.BannerIdRequest;
import app.feature.user.repository.ParkRepository;
import app.net.ResponseList;
import app.ui.widget.LockedImageTransform;
import app.ui.widget.RoundedCornersTransform;
import app.ui.widget.banner.BannerClickListener;
import app.util.CodeTables;
import app.util.ImageLoader;
import app.util.JsonUtils;
import app.util.LogUtils;
import app.util.MaskUtils;
import app.util.ResourceUtil;
import app.util.SystemInfo;
import app.util.ToastUtils2;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Acts as its own listener twice: as the View click listener for the whole card and as the item
 * click listener of the inner photo grid.
 */
public class UserCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {

    public QMUIRadiusImageView avatarImage;
    public TextView albumCountText;
    public TextView nicknameText;
    public ImageView faceAuthIcon;
    public ImageView goddessIcon;
    public ImageView vipIcon;

    public TextView cityText;
    public TextView ageText;
    public TextView professionText;
    public TextView natureTopText;
    public LMRecyclerView photoList;
    public StringListAdapter photoAdapter;
    public GridLayoutManager photoLayoutManager;

    public TextView distanceText;

    public TextView natureText;
    public TextView offlineText;

    public Placeholder albumStatusPlaceholder;
    public ViewGroup lockedGroup;

    public TextView grantText;

    public ViewGroup payGroup;
    public TextView payText;
    public TextView newUserText;
    public ResizableImageView backgroundImage;
    public LMRecyclerView gridList;

    public ConstraintLayout cityCheckLayout;
    public Banner banner;


    public AdapterView.OnItemClickListener itemClickListener;

    /**
     * Weak so the holder does not keep the fragment reachable; every use calls get(), which
     * returns null once the fragment is collected.
     */
    public WeakReference<Fragment> fragmentRef;

    public LinearLayout backgroundLayout;

    public ImageView emptyBannerImage;

    public UserCardViewHolder(View itemView, WeakReference<Fragment> fragmentRef) {
        super(itemView);
        this.fragmentRef = fragmentRef;
        this.avatarImage = itemView.findViewById(R.id.image_avatar);
        this.albumCountText = itemView.findViewById(R.id.text_card_album_count);
        this.nicknameText = itemView.findViewById(R.id.text_card_nickname);
        this.faceAuthIcon = itemView.findViewById(R.id.image_card_face_auth);
        this.goddessIcon = itemView.findViewById(R.id.image_card_goddess);
        this.vipIcon = itemView.findViewById(R.id.image_card_vip);
        this.cityText = itemView.findViewById(R.id.card_profession);

        this.ageText = itemView.findViewById(R.id.text_card_age);
        this.professionText = itemView.findViewById(R.id.text_card_profession);
        this.natureTopText = itemView.findViewById(R.id.text_card_nature_top);
        this.distanceText = itemView.findViewById(R.id.text_card_distance);
        this.natureText = itemView.findViewById(R.id.text_card_nature);
        this.offlineText = itemView.findViewById(R.id.text_card_offline);

        this.albumStatusPlaceholder = itemView.findViewById(R.id.card_album_status_view);
        this.lockedGroup = itemView.findViewById(R.id.card_album_status_locked_group);
        this.grantText = itemView.findViewById(R.id.text_card_album_grant);

        this.payGroup = itemView.findViewById(R.id.card_album_status_pay_group);
        this.payText = itemView.findViewById(R.id.text_card_album_status_pay);
        this.newUserText = itemView.findViewById(R.id.text_card_new);

        this.backgroundImage = itemView.findViewById(R.id.image_card_background);
        this.gridList = itemView.findViewById(R.id.grid_card_list);

        this.cityCheckLayout = itemView.findViewById(R.id.city_check_layout);

        this.banner = itemView.findViewById(R.id.banner);

        this.backgroundLayout = itemView.findViewById(R.id.main_background_layout);

        this.emptyBannerImage= itemView.findViewById(R.id.image_item_card_top_add);

        // Taps anywhere on the card go to onClick.
        itemView.setOnClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 列表界面
     */
    public void bindUser(final UserBaseBean userItem, UserListType listType, int age) {
        // signInfo is dereferenced below without a check, so a signed-in user must be present in
        // the session.
        UserInfo signInfo = UserSession.getInstance().getUserInfo();
        // City-check rows show the check layout and hide both banner views; other list types leave
        // these views as set elsewhere, for example by setBanners.
        if(listType == UserListType.USER_LIST_TYPE_CITY_CHECK){

            this.cityCheckLayout.setVisibility(View.VISIBLE);
            this.banner.setVisibility(View.GONE);
            this.emptyBannerImage.setVisibility(View.GONE);

        }

        Fragment fragment = this.fragmentRef.get();

        backgroundImage.setAdjustViewBounds(true);//设置图片显示比例
        // With no fragment, the whole sizing and image-loading step is skipped and the card keeps
        // whatever images it showed before.
        if (fragment != null) {
            DisplayMetrics dm = fragment.getContext().getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            ViewGroup.LayoutParams layoutParams = backgroundImage.getLayoutParams();
            // Example: on a 1080x2340 screen the background is 780 px tall and images are
            // requested at 540x780, which is half the width and a third of the height.
            layoutParams.height = height /3;
            backgroundImage.setLayoutParams(layoutParams);

            int w = width / 2;
            // A signed-in user with gender 1, an age argument of at least 41 and no active VIP
            // gets loadImages; every other case goes through loadBlurredImages.
            if (signInfo.getGender() == 1){
                if (age >= 41){
                    if (signInfo.getUserVip() != null){
                        if (signInfo.getUserVip().vipStatus == 1){
                            this.loadBlurredImages(fragment, w, layoutParams.height, userItem);
                            // This runs after the load call so it replaces the transparent
                            // background that loadBlurredImages applies.
                            this.backgroundLayout.setBackgroundColor(ResourceUtil.getColor(R.color.night_bg_color));
                        }else {
                            this.loadImages(fragment, w,layoutParams.height, userItem);
                        }
                    }else {
                        this.loadImages(fragment, w,layoutParams.height, userItem);
                    }
                }else {
                    this.loadBlurredImages(fragment, w,layoutParams.height, userItem);
                }
            }else {
                this.loadBlurredImages(fragment, w,layoutParams.height, userItem);
            }

        }


        // A like status of 1 takes priority; otherwise newUser 1 shows the newcomer label and any
        // other value hides the label.
        if(userItem.getLike_status() == 1){
            newUserText.setVisibility(View.VISIBLE);
            newUserText.setText("你的喜欢");
        }else {
            if(userItem.getNewUser() == 1 && userItem.getLike_status() == 1){
                newUserText.setVisibility(View.VISIBLE);
                newUserText.setText("你的喜欢");
            }else if(userItem.getNewUser() == 1){
                newUserText.setVisibility(View.VISIBLE);
                newUserText.setText("新人");
            }else{
                newUserText.setVisibility(View.GONE);
            }
        }

        LogUtils.logDebug("viewholder bind person: nikename:" + userItem.getNickName());
        // Stores the user id on the row view as a Long tag.
        this.itemView.setTag(new Long(userItem.getId()));
        // Only 0 and 1 are handled; any other value leaves the offline label as it was last set.
        if (userItem.getOnline() == 0){
            this.offlineText.setVisibility(View.VISIBLE);
        }else if (userItem.getOnline() == 1){
            this.offlineText.setVisibility(View.GONE);
        }
        // -1 and -2 are sentinels for an unknown and a hidden distance. Other values are meters,
        // and values of 1000 and above show one truncated decimal: 1234 gives 1234/1000 = 1 and
        // 234/100 = 2, so 1.2km, and 1999 gives 1.9km.
        if (userItem.getDistance() == -1){
            distanceText.setText("未知");
        }else if (userItem.getDistance() == -2){
            distanceText.setText("隐藏");
        }else {
            if (userItem.getDistance() < 1000) {
                distanceText.setText(userItem.getDistance() + "m");
            } else {
                distanceText.setText(userItem.getDistance() / 1000 + "." + userItem.getDistance() % 1000 / 100 + "km");
            }
        }



        // City-check rows show the age with a unit suffix, a nature label that falls back by
        // gender, and the album photo count. The album thumbnail list must be non-null here
        // because size() is called on it.
        if(listType == UserListType.USER_LIST_TYPE_CITY_CHECK){
            this.ageText.setText(userItem.getAge() + "岁");
            if (TextUtils.isEmpty(userItem.getNature())){
                if (userItem.getGender() == 1){
                    this.natureTopText.setText("稳重型");
                }else {
                    this.natureTopText.setText("清纯型");
                }

            }else {
                natureTopText.setText(userItem.getNature());
            }

            albumCountText.setVisibility(View.VISIBLE);
            // Prefixing an empty string turns the count into text for setText.
            albumCountText.setText("" + userItem.getAlbumThumList().size());

        }else {

            // When the user's city differs from the address in the signed-in settings, the
            // distance text is rewritten with the city and a middle dot in front, using the same
            // sentinels and format as above. The city value must be non-null here.
            if(!userItem.getCityValue().equals(UserSession.getInstance().getSettings().getAddress())){
                if (userItem.getDistance() == -1){
                    distanceText.setText("未知");
                }else if (userItem.getDistance() == -2){
                    distanceText.setText("隐藏");
                }else {
                    if (userItem.getDistance() < 1000) {
                        distanceText.setText(userItem.getCityValue() + "·" + userItem.getDistance() + "m");
                    } else {
                        distanceText.setText(userItem.getCityValue() + "·" + userItem.getDistance() / 1000 + "." + userItem.getDistance() % 1000 / 100 + "km");
                    }
                }

            }
            albumCountText.setVisibility(View.GONE);

            // The photo grid's 3-column layout manager and its adapter are created fresh on every
            // bind, so no state carries over from the previous user. This branch needs the
            // fragment to be present.
            photoList = itemView.findViewById(R.id.grid_card_photos);

            photoLayoutManager = new GridLayoutManager(fragment.getContext(), 3, GridLayoutManager.VERTICAL, false);


            photoList.setLayoutManager(photoLayoutManager);

            // The holder is passed as the adapter's listener, so a photo tap arrives in
            // onItemClick and is reported as a tap on the whole card.
            photoAdapter = new StringListAdapter(fragment.getContext(), this);
            photoAdapter.setHeaderVisible(false);
            photoAdapter.setFooterVisible(false);
            photoAdapter.setColor(R.color.card_bg);
            photoList.setAdapter(photoAdapter);


            this.photoAdapter.clear();
            // With no album thumbnails, the avatar thumbnail stands in as the single photo, so the
            // grid always has at least one item.
            if (userItem.getAlbumThumList() != null && userItem.getAlbumThumList().size() > 0) {
                this.photoAdapter.addAll(userItem.getAlbumThumList());
                this.photoAdapter.setCount(userItem.getAlbumThumList().size());
            } else {
                this.photoAdapter.addItem(userItem.getHeadImgThum());
                this.photoAdapter.setCount(1);
            }

            this.photoAdapter.notifyDataSetChanged();


            // Gender 1 gets the male icon and background; every other value gets the female ones.
            if (userItem.getGender() == 1){
                ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_card_male,0,0,0);
                ageText.setBackgroundResource(R.drawable.rect_m_05_bg);

            }else {
                ageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_card_female,0,0,0);
                ageText.setBackgroundResource(R.drawable.rect_f_05_bg);
            }
            ageText.setText(userItem.getAge() + "");

            if (TextUtils.isEmpty(userItem.getNature())){
                if (userItem.getGender() == 1){
                    this.natureText.setText("稳重型");
                }else {
                    this.natureText.setText("清纯型");
                }

            }else {
                this.natureText.setText(userItem.getNature());
            }
        }


        // An empty profession shows a placeholder word instead of a blank field.
        if (TextUtils.isEmpty(userItem.getProfession())){
            this.professionText.setText("保密");
        }else {
            this.professionText.setText(userItem.getProfession());
        }

        // Same condition as the image choice: a gender-1 viewer with an age argument of at least
        // 41 and no active VIP sees the nickname masked except its first character, and everyone
        // else sees it in full.
        if (signInfo.getGender() == 1){
            if (age >= 41){
                if (signInfo.getUserVip() != null){
                    if (signInfo.getUserVip().vipStatus == 1){
                        nicknameText.setText(userItem.getNickName());
                    }else {
                        nicknameText.setText(MaskUtils.maskExceptFirst(userItem.getNickName()));
                    }

                }else {
                    nicknameText.setText( MaskUtils.maskExceptFirst(userItem.getNickName()));
                }
            }else {
                nicknameText.setText(userItem.getNickName());
            }
        }else {
            nicknameText.setText(userItem.getNickName());
        }


        // Gender 1 cards show only the VIP badge, and only when vipStatus is 1. Other cards hide
        // the VIP badge and show the face-auth and goddess badges, each only when its value is 2.
        if(userItem.getGender() == 1){
            this.goddessIcon.setVisibility(View.GONE);
            this.faceAuthIcon.setVisibility(View.GONE);
            if(userItem.getVipStatus() == 1){
                this.vipIcon.setVisibility(View.VISIBLE);
            }else{
                this.vipIcon.setVisibility(View.GONE);
            }
        }else{
            this.vipIcon.setVisibility(View.GONE);
            if (userItem.getFaceAuth() == 2){
                this.faceAuthIcon.setVisibility(View.VISIBLE);
            }else{
                this.faceAuthIcon.setVisibility(View.GONE);
            }
            if(userItem.getGoddess() == 2){
                this.goddessIcon.setVisibility(View.VISIBLE);
            }else{
                this.goddessIcon.setVisibility(View.GONE);
            }
        }

        // Always appends a middle dot after the city value.
        cityText.setText(userItem.getCityValue() + "·");

        // The raw album status is mapped to an enum before it drives the lock or pay overlay.
        this.setAlbumStatus(CodeTables.AlbumStatus.fromValue(userItem.getAlbumStatus()));
    }

    @Override
    public void onClick(View v) {
        // isFastClick drops repeated taps; the card reports its adapter position with id 0.
        if (this.itemClickListener != null && !SystemInfo.isFastClick()) {
            this.itemClickListener.onItemClick(null, v, this.getAdapterPosition(), 0);
        }
    }

    /**
     * Swaps the Placeholder's content between the locked group and the pay group, so whichever
     * group is shown sits in the same spot. VERIFY and WAIT_VERIFY show the same waiting-for-auth
     * state, and FEE and ALREADY_PAY differ only in the pay text. VERIFY_GRANT shows the locked
     * group with granted text and an unlock icon. Any other status hides both groups and leaves
     * the Placeholder unchanged.
     */
    public void setAlbumStatus(CodeTables.AlbumStatus status) {
        switch (status) {
            case ALBUM_STATUS_VERIFY:
                this.albumStatusPlaceholder.setContentId(R.id.card_album_status_locked_group);
                this.lockedGroup.setVisibility(View.VISIBLE);
                this.payGroup.setVisibility(View.GONE);
                this.payText.setText(R.string.card_album_wait_auth);
                break;
            case ALBUM_STATUS_FEE:
                this.albumStatusPlaceholder.setContentId(R.id.card_album_status_pay_group);
                this.lockedGroup.setVisibility(View.GONE);
                this.payGroup.setVisibility(View.VISIBLE);
                this.payText.setText(R.string.card_album_pay);
                break;
            case ALBUM_STATUS_WAIT_VERIFY:
                this.albumStatusPlaceholder.setContentId(R.id.card_album_status_locked_group);
                this.lockedGroup.setVisibility(View.VISIBLE);
                this.payGroup.setVisibility(View.GONE);
                this.payText.setText(R.string.card_album_wait_auth);
                break;
            case ALBUM_STATUS_ALREADY_PAY:
                this.albumStatusPlaceholder.setContentId(R.id.card_album_status_pay_group);
                this.lockedGroup.setVisibility(View.GONE);
                this.payGroup.setVisibility(View.VISIBLE);
                this.payText.setText(R.string.card_album_paid);
                break;
            case ALBUM_STATUS_VERIFY_GRANT:
                this.albumStatusPlaceholder.setContentId(R.id.card_album_status_locked_group);
                this.lockedGroup.setVisibility(View.VISIBLE);
                this.payGroup.setVisibility(View.GONE);
                this.grantText.setText(R.string.card_album_granted);
                this.grantText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.unlock_icon, 0, 0, 0);
                break;
            default:
                this.payGroup.setVisibility(View.GONE);
                this.lockedGroup.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reached from the inner photo grid; the photo's own position is dropped and the card's
        // adapter position is reported instead.
        if (this.itemClickListener != null && !SystemInfo.isFastClick()) {
            this.itemClickListener.onItemClick(null, view, this.getAdapterPosition(), 0);
        }
    }


    /**
     * Loads the avatar thumbnail with a placeholder, and loads the original head image into the
     * background at w by h, center-cropped with RoundedCornersTransform at 5. It then sets the
     * card background to transparent.
     */
    public final void loadBlurredImages(Fragment fragment, int w, int h, UserBaseBean userItem) {

        Glide.with(fragment).load(userItem.getHeadImgThum()).placeholder(R.drawable.avatar_placeholder).into(this.avatarImage);


        Glide.with(fragment).load(userItem.getHeadImgOri()).placeholder(R.mipmap.boy).override(w,h).centerCrop().transform(new RoundedCornersTransform(fragment.getActivity(), 5)).into(this.backgroundImage);
        this.backgroundLayout.setBackgroundColor(ResourceUtil.getColor(R.color.transparent));

    }

    /**
     * Differs from loadBlurredImages in three ways: ImageLoader loads the avatar,
     * LockedImageTransform shapes the background, and the card gets the night background color.
     */
    public final void loadImages(Fragment fragment, int w, int h, UserBaseBean userItem) {

        ImageLoader.getInstance().loadDrawableImage(fragment.getActivity(), this.avatarImage, userItem.getHeadImgThum(), 5);

        Glide.with(fragment).load(userItem.getHeadImgOri()).placeholder(R.mipmap.boy).override(w, h).centerCrop().transform(new LockedImageTransform(fragment.getActivity(), 5)).into(this.backgroundImage);
        this.backgroundLayout.setBackgroundColor(ResourceUtil.getColor(R.color.night_bg_color));

    }

    public void setBanners(List<BannerItem> list){
        this.cityCheckLayout.setVisibility(View.GONE);
        // list must be non-null. An empty list shows the empty-banner image instead, but the
        // adapter is still set and started.
        if (list.size() > 0){
            emptyBannerImage.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
        }else {
            emptyBannerImage.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
        }

        BannerAdapter adapter = new BannerAdapter(list,this.fragmentRef.get());

        Banner withAdapter = banner.setAdapter(adapter);
        withAdapter.setCornerRadius(10.0f);
        withAdapter.start();
        // 3000 ms between pages and 1000 ms for each scroll animation.
        banner.setLoopTime(3000L);
        banner.setScrollTime(1000);

        banner.setOnBannerListener(new BannerClickListener<BannerItem>() {
            @Override
            public void onBannerClick(BannerItem bannerItem, int position) {
                // Banner type selects the action. Type 1 opens url in the web view, and types 2
                // and 3 fetch content by param1. Type 4 picks a screen by param1 from "1" to "4",
                // and type 5 adds a BannerExtra parsed from the JSON in param1. Type 6 opens a
                // topic by param1, and type 7 hands url to any app that can view it. Other types
                // do nothing. The fragment must still be reachable when the tap arrives.
                if(bannerItem.type == 1){
                    WebviewActivity.start(UserCardViewHolder.this.fragmentRef.get().getContext(),bannerItem.url,bannerItem.title,null);
                }else if(bannerItem.type == 2){
                    openRichWebLink(bannerItem.param1);
                }else if(bannerItem.type == 3){
                    openRichWeb(bannerItem.param1);
                }else if(bannerItem.type == 4){
                    // param1 must be non-null for type 4; values outside "1" to "4" do nothing.
                    if(bannerItem.param1.equals("1")){
                        MemberCenterActivity.start(UserCardViewHolder.this.fragmentRef.get().getActivity());
                    }else if(bannerItem.param1.equals("2")){
                        RealIdentityNewActivity.start(UserCardViewHolder.this.fragmentRef.get().getContext(), 0);
                    }else if(bannerItem.param1.equals("3")){
                        // The invite screen receives a fixed invite page address.
                        InViteGiveActivity.start(UserCardViewHolder.this.fragmentRef.get().getActivity(), "https://www.app-site.example/share/invite_page/index.html?inviteCode=");
                    }else if(bannerItem.param1.equals("4")){
                        // The detail screen is opened with param2, not param1.
                        DetailActivity.start(UserCardViewHolder.this.fragmentRef.get().getContext(),bannerItem.param2,0);
                    }
                }else if(bannerItem.type == 5){
                    BannerExtra bannerExtra = JsonUtils.fromJson(bannerItem.param1,BannerExtra.class);
                    WebviewActivity.start(UserCardViewHolder.this.fragmentRef.get().getContext(),bannerItem.url,bannerItem.title,bannerExtra);
                }else if(bannerItem.type == 6){
                    TopicDetailsActivity.launch(UserCardViewHolder.this.fragmentRef.get().getContext(),null,1,bannerItem.param1);
                }else if(bannerItem.type == 7){
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(bannerItem.url));
                    ActivityUtils.startActivity(i);
                }
            }
        });
    }

    /**
     * Fetches banner content by id and opens it as rich web content. The observer is bound to the
     * fragment's view lifecycle, so it stops receiving results once that view is destroyed. The
     * fragment must still be reachable when this method is called.
     */
    public void openRichWeb(String noticeId) {

        BannerIdRequest request = new BannerIdRequest();
        request.id = noticeId;

        new ParkRepository().getBannerContent(request).observe(this.fragmentRef.get().getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {

            @Override
            public void onChanged(ResponseList<Object> response) {
                // Any result code other than 1 shows the server message as a toast. On success,
                // data is cast to String and parsed as a NoticeItem.
                if (response.resultCode != 1) {
                    ToastUtils2.showToast(response.resultStr);
                } else {

                    String jsonStr = (String) response.data;

                    NoticeItem noticeItem = JsonUtils.fromJson(jsonStr, NoticeItem.class);

                    RichWebActivity.start(UserCardViewHolder.this.fragmentRef.get().getContext(), noticeItem);
                }
            }
        });
    }

    /**
     * Same request and handling as openRichWeb; banner type 2 calls this method, while type 3
     * calls openRichWeb.
     */
    public void openRichWebLink(String noticeId) {

        BannerIdRequest request = new BannerIdRequest();
        request.id = noticeId;

        new ParkRepository().getBannerContent(request).observe(this.fragmentRef.get().getViewLifecycleOwner(), new Observer<ResponseList<Object>>() {

            @Override
            public void onChanged(ResponseList<Object> response) {
                if (response.resultCode != 1) {
                    ToastUtils2.showToast(response.resultStr);
                } else {

                    String jsonStr = (String) response.data;

                    NoticeItem noticeItem = JsonUtils.fromJson(jsonStr, NoticeItem.class);

                    RichWebActivity.start(UserCardViewHolder.this.fragmentRef.get().getContext(), noticeItem);
                }
            }
        });
    }
}
