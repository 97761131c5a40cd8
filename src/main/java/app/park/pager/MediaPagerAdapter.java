/*
 * Builds the pages of a full-screen media pager. Each entry of mItems becomes a black FrameLayout
 * holding either a VideoView (imageType 2) or a ZoomImageView, with overlay views stacked on top
 * and found again later by fixed ids. Entries of type 2 stay restricted unless isUnLock is true:
 * they open on a blurred image with a short viewing-time tip, and a double tap on a photo or the
 * end of a video calls showUserDetail and setFire(1), so later builds show the extended tip
 * instead. The logged-in user's gender, VIP status and faceAuth, read from UserSession, pick the
 * tip texts, the value sent to onPageChanged and which offer button appears.
 */
package app.park.pager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewpager.widget.PagerAdapter;

import com.milavia.yehou.MainApplication;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.MemberCenterActivity;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;
import com.milavia.yehou.main.park.model.UserDetailBean;

import app.config.ConfigManager;
import app.config.UserSession;
import app.dynamic.data.StationMediaBean;
import app.feature.user.model.DetailCallback;
import app.ui.widget.IconToast;
import app.ui.widget.zoom.LongPressListener;
import app.ui.widget.zoom.OnPhotoTapListener;
import app.ui.widget.zoom.ZoomImageView;
import app.util.SpUtil;
import app.model.VipInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qmuiteam.qmui.util.QMUIDrawableHelper;

import java.util.List;

public class MediaPagerAdapter extends PagerAdapter {

    /**
     * Ids given to the views added to a page so later calls can find or remove them with
     * findViewById; each page is its own FrameLayout, so the same ids repeat across pages without
     * clashing inside one page.
     */
    private static final int IMAGE_VIEW_ID = 1000;
    private static final int VIDEO_VIEW_ID = 1001;
    private static final int BLUR_IMAGE_VIEW_ID = 1002;

    /**
     * Ids for the play button and the two tip overlays; TIME_TIP_LAYOUT marks the short
     * viewing-time tip, TIME_EXTEND_TIP_LAYOUT the extended one, and each show method returns
     * early if its id is already present.
     */
    private static final int TIME_PLAY_BUTTON_ID = 105;
    private static final int TIME_TIP_LAYOUT = 100;

    private static final int TIME_EXTEND_TIP_LAYOUT = 102;

    /**
     * Profile being shown; its imuserId is compared with the logged-in user's so owners see their
     * own restricted photos in full, and it is handed back through showUserDetail.
     */
    public UserDetailBean mUserDetail;

    public List<StationMediaBean> mItems;

    public Context mContext;

    public DetailCallback mCallback;

    /**
     * When true, every type-2 restriction is skipped: pages load the cover or full image directly
     * and the long-press and double-tap handlers return at once.
     */
    public boolean isUnLock;

    /**
     * Set once in the constructor and only passed to showUserDetail; setPrimaryItem does not
     * change it.
     */
    public int currentPosition;

    /**
     * Page last reported by setPrimaryItem; reloadPhoto reads it through getCurrentView.
     */
    public View mCurrentView;

    /**
     * Drawable id of the most recently added play button, overwritten by each addPlayButton call.
     */
    public int playIconResId;

    public MediaPagerAdapter(Context mContext, boolean unLock, UserDetailBean userDetail, int currentPosition, List<StationMediaBean> mItems, DetailCallback mCallback) {
        this.mContext = mContext;
        this.mUserDetail = userDetail;
        this.mCallback = mCallback;
        this.mItems = mItems;
        this.isUnLock = unLock;
        this.currentPosition = currentPosition;
    }


    /**
     * 销毁条目
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The instanceof test also rules out null; the page object is the FrameLayout returned by
        // instantiateItem, so it is removed from the pager directly.
        if (object != null && object instanceof View) {
            container.removeView((View) object);
        }
    }


    @Override
    public int getCount() {

        return mItems.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Guard for a position past the list end; the method then returns without building a page.
        if (position >= mItems.size()) {
            //理论不存在
            return null;
        }

        StationMediaBean bean = mItems.get(position);

        // Each page is a new black FrameLayout added at full size; children are stacked in add
        // order, so overlays added later draw over the media view.
        FrameLayout rootLayout = new FrameLayout(mContext);
        rootLayout.setBackgroundColor(Color.BLACK);
        container.addView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // imageType 2 selects the video layout; any other value builds a photo page.
        if (bean.imageType == 2) {

            addVideoPage(rootLayout, bean);


        } else {

            addPhotoPage(rootLayout, bean);

        }

        return rootLayout;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Keeps the page object so reloadPhoto can find the ZoomImageView of the page on screen.
        mCurrentView = (View) object;

    }

    public final void addVideoPage(FrameLayout container, StationMediaBean bean) {
        // Login state is read once per page build and captured by the completion listener below,
        // so a change in VIP or faceAuth after the build is not seen by that listener.
        int gender = UserSession.getInstance().getUserInfo().getGender();

        boolean isVip = UserSession.getInstance().getUserInfo().getUserVip() != null && UserSession.getInstance().getUserInfo().getUserVip().vipStatus == 1;
        //根据当前登录者，检测是否完成真人认证
        int faceAuth = UserSession.getInstance().getUserInfo().getFaceAuth();


        //全屏 居中
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.CENTER;
        final VideoView videoView = new VideoView(container.getContext());
        videoView.setId(VIDEO_VIEW_ID);
        container.addView(videoView, p);

        MediaController controller = new MediaController(container.getContext());
        videoView.setMediaController(controller);



        // A tap while playing pauses and adds a button with the pause icon (isPlay false); the
        // position is then above zero, so pressing it resumes instead of loading the URL again.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {

                    videoView.pause();

                    Log.e("New", "暫停播放");
                    addPlayButton(container, videoView, bean.videoUrl, bean,false);
                }
            }
        });


        videoView.requestFocus();
        // On a playback error the callback's showLoading runs and an error toast is shown;
        // returning false leaves VideoView to go on with its own error handling.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                mCallback.showLoading();
                IconToast.makeIconText(container.getContext(), "视频加载失败", IconToast.IconType.ICONTYPE_ERROR).show();
                return false;
            }
        });

        // Once the media is ready, the blur overlay and the short viewing-time tip are removed so
        // the video shows through.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                mCallback.showLoading();
                //视频加载完成之后   隐藏模糊图

                hideBlurImage(container);

                //秒-秒处理
                hideViewLimitTip(container);
            }
        });


        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {


                // Stopping and clearing the URI leaves the player idle, so a later play press
                // takes the branch that sets the proxy path and starts from the beginning.
                videoView.stopPlayback();
                videoView.setVideoURI(null);

                // A locked restricted video counts as viewed once it ends: it returns to the
                // blurred image with the extended tip, the detail callback fires, and setFire(1)
                // makes later builds of this page add no play button. Other videos return to the
                // cover with a fresh play button.
                if (bean.type == 2 && !isUnLock) {


                    loadBlurImage(container, bean.imageUrlBlur);
                    showExtendTip(container, 2, gender, isVip, faceAuth);

                    mCallback.showUserDetail(mUserDetail, bean, currentPosition);

                    bean.setFire(1);

                } else {


                    loadBlurImage(container, bean.videoCover);

                    addPlayButton(container, videoView, bean.videoUrl, bean,true);

                }

            }
        });


        // Initial state: locked restricted videos start blurred; if already viewed (fire 1) only
        // the extended tip is added, otherwise the short video tip and a play button. Unrestricted
        // or unlocked videos show the cover and a play button.
        if (bean.getType() == 2 && !isUnLock) {

            loadBlurImage(container, bean.imageUrlBlur);

            if (bean.getFire() == 1) {

                showExtendTip(container, 2, gender, isVip, faceAuth);

            } else {

                showViewLimitTip(container, 2);

                //添加起播按钮
                addPlayButton(container, videoView, bean.videoUrl, bean,true);
            }


        } else {

            loadBlurImage(container, bean.videoCover);
            //添加起播按钮
            addPlayButton(container, videoView, bean.videoUrl, bean,true);

        }


    }

    public final void addPhotoPage(FrameLayout container, StationMediaBean bean) {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.CENTER;

        final ZoomImageView imageView = new ZoomImageView(container.getContext());

        imageView.setId(IMAGE_VIEW_ID);
        container.addView(imageView, p);

        imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {

                // A single tap hands the bean to the callback's showList; with no callback the tap
                // does nothing.
                if (mCallback != null) {
                    mCallback.showList(bean);
                }

            }
        });

        imageView.setOnLongPressListener(new LongPressListener() {
            @Override
            public void onLongPress(View view) {

                //过滤失效的
                if (bean.getType() != 2) {
                    return;
                }

                if (bean.getType() == 2 && bean.getFire() == 1) {
                    return;
                }

                //解锁过了
                if (isUnLock)
                    return;

                // 隐藏提示
                hideViewLimitTip(container);
                if (mCallback != null) {
                    mCallback.showToast("正在加载...");
                }
                // Loads the original image into the zoom view, caching the source data on disk;
                // the listener below runs once the load settles.
                RequestBuilder<Drawable> drawableGlideRequest = Glide.with(mContext).load(bean.imageUrlOri).diskCacheStrategy(DiskCacheStrategy.DATA);

                drawableGlideRequest.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the callback's showLoading runs and an error toast is shown;
                        // returning false lets Glide carry on with its normal failure handling for
                        // the target.
                        mCallback.showLoading();
                        IconToast.makeTextWithIcon(mContext, R.string.this_picture_has_been_unlocked2, IconToast.IconType.ICONTYPE_ERROR).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mCallback.showLoading();
                        int gender = UserSession.getInstance().getUserInfo().getGender();
                        boolean isVip = UserSession.getInstance().getUserInfo().getUserVip() != null && UserSession.getInstance().getUserInfo().getUserVip().vipStatus == 1;
                        //根据当前登录者，检测是否完成真人认证
                        int faceAuth = UserSession.getInstance().getUserInfo().getFaceAuth();
                        // The value reported to onPageChanged starts at getRetryCount and is
                        // replaced case by case: gender 2 with faceAuth 2 takes getCacheSize,
                        // gender 1 with VIP takes getTimeoutSeconds, and any other case keeps the
                        // default. For example, a gender 1 user without VIP reports getRetryCount.
                        int retryTimes = ConfigManager.getInstance().getRetryCount();
                        if (gender == 2) {
                            if (faceAuth == 2) {
                                retryTimes = ConfigManager.getInstance().getCacheSize();
                            }

                        } else if (gender == 1) {


                            if (isVip) {
                                retryTimes = ConfigManager.getInstance().getTimeoutSeconds();
                            }
                        }

                        mCallback.onPageChanged(retryTimes);
                        // Returning false lets Glide still place the drawable into imageView.
                        return false;
                    }
                });

                drawableGlideRequest.into(imageView);

            }

            @Override
            public void onDoubleTap(View view) {

                if (isUnLock)
                    return;

                // A double tap on a locked, not yet viewed restricted photo marks it viewed: the
                // image at imageUrlBlur is loaded with the extended tip, the detail callback
                // fires, and setFire(1) stops both gestures from acting again on this bean.
                if (bean.getType() == 2 && bean.getFire() != 1) {

                    // 隐藏提示
                    hideViewLimitTip(container);
                    //第一次查看

                    loadPhotoWithTip(container, imageView, bean.imageUrlBlur);
                    mCallback.showUserDetail(mUserDetail, bean, currentPosition);

                    bean.setFire(1);

                }
            }

        });


        // Initial photo state: when the profile's imuserId matches the logged-in user, restricted
        // photos load as thumbnail plus original; for other users they load from imageUrlBlur,
        // with the extended tip if already viewed or the short tip if not.
        if (bean.getType() == 2 && !isUnLock) {


            if (mUserDetail.getImuserId().equals(UserSession.getInstance().getUserInfo().getImuserId())) {
                loadThumbnailImage(imageView, bean.imageUrlOri, bean.imageUrlThum);
            } else {
                //非自己的  判断处理
                if (bean.getFire() == 1) {

                    loadPhotoWithTip(container, imageView, bean.imageUrlBlur);


                } else {
                    loadBlurPhoto(container, imageView, bean.imageUrlBlur);

                }
            }

        } else {
            loadThumbnailImage(imageView, bean.imageUrlOri, bean.imageUrlThum);
        }


    }


    /**
     * Shows the thumbnail URL while the original loads, with pic_default as placeholder until
     * either arrives; only the original request gets DATA disk caching here.
     */
    public final void loadThumbnailImage(@NonNull ImageView imageView, String imageUrlOri, String imageUrlThumbnail) {
        RequestBuilder<Drawable> thumbnailRequestBuilder = Glide.with(mContext).load(imageUrlThumbnail);
        RequestBuilder<Drawable> req = Glide.with(mContext).load(imageUrlOri);
        req.thumbnail(thumbnailRequestBuilder);

        req.placeholder(R.drawable.pic_default).diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView);
    }

    /**
     * Removes the first view with the blur id found in the page; a null page or a page without one
     * is left unchanged.
     */
    public final void hideBlurImage(FrameLayout parent) {
        if (parent != null) {
            View v = parent.findViewById(BLUR_IMAGE_VIEW_ID);
            if (v != null)
                parent.removeView(v);
        }
    }


    /**
     * 秒-秒处理
     */
    public final void hideViewLimitTip(final ViewGroup view) {
        // Removes the short viewing-time tip if present, and does nothing when none was added.
        View v = view.findViewById(TIME_TIP_LAYOUT);
        if (v != null)
            view.removeView(v);
    }

    /**
     * Shows the blurred image in the zoom view itself rather than as an overlay, then adds the
     * photo version of the short tip.
     */
    public final void loadBlurPhoto(ViewGroup container, final ImageView imageView, String imageUrlBlur) {
        RequestBuilder<Drawable> thumbnailRequestBuilder = Glide.with(mContext).load(imageUrlBlur);
        thumbnailRequestBuilder.placeholder(R.drawable.pic_default).diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView);

        //秒-秒处理
        showViewLimitTip(container, 1);
    }

    /**
     * Loads whatever URL it is given into the zoom view (callers here pass imageUrlBlur) and adds
     * the photo version of the extended tip, using the login state read at call time.
     */
    public final void loadPhotoWithTip(ViewGroup container, final ZoomImageView imageView, String imageUrlOri) {
        int gender = UserSession.getInstance().getUserInfo().getGender();
        boolean isVip = UserSession.getInstance().getUserInfo().getUserVip() != null && UserSession.getInstance().getUserInfo().getUserVip().vipStatus == 1;
        //根据当前登录者，检测是否完成真人认证
        int faceAuth = UserSession.getInstance().getUserInfo().getFaceAuth();

        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext).load(imageUrlOri);
        requestBuilder.placeholder(R.drawable.pic_default).diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView);

        showExtendTip(container, 1, gender, isVip, faceAuth);

    }

    /**
     * Adds a full-size ImageView with the blur id on top of everything already in the page and
     * loads the URL into it, with pic_default until the image arrives.
     */
    public final void loadBlurImage(FrameLayout container, final String url) {


        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ImageView blurImageView = new ImageView(container.getContext());
        RequestBuilder<Drawable> blurDrawableRequestBuilder = Glide.with(mContext).load(url);
        blurImageView.setId(BLUR_IMAGE_VIEW_ID);
        container.addView(blurImageView, p);
        blurDrawableRequestBuilder.placeholder(R.drawable.pic_default).diskCacheStrategy(DiskCacheStrategy.DATA).into(blurImageView);
    }

    /**
     * Adds a centred button showing the play icon when isPlay is true, or the pause icon
     * otherwise. Pressing it removes the button; a video with a position above zero resumes,
     * otherwise the URL is turned into a proxy URL by the application loader, set as the path and
     * started with a loading toast.
     */
    public final void addPlayButton(final FrameLayout container, final VideoView videoView, final String videoUrl, StationMediaBean bean, Boolean isPlay) {
        int gender = UserSession.getInstance().getUserInfo().getGender();

        boolean isVip = UserSession.getInstance().getUserInfo().getUserVip() != null && UserSession.getInstance().getUserInfo().getUserVip().vipStatus == 1;
        //根据当前登录者，检测是否完成真人认证
        int faceAuth = UserSession.getInstance().getUserInfo().getFaceAuth();


        ImageButton playButton = new ImageButton(container.getContext());

        if (isPlay) {
            playIconResId = R.drawable.ic_messager_video;
        } else {
            playIconResId = R.drawable.video_icon_pause;
        }
        playButton.setImageDrawable(QMUIDrawableHelper.getVectorDrawable(container.getContext(), playIconResId));
        // 添加播放按钮
        playButton.setId(TIME_PLAY_BUTTON_ID);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        container.addView(playButton, p);


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePlayButton(container);

                if (videoView.getCurrentPosition() > 0) {
                    videoView.start();
                    Log.e("New", "開始播放");
                } else {
                    String proxyUrl = MainApplication.getLoader(container.getContext()).getProxyUrl(videoUrl);
                    videoView.setVideoPath(proxyUrl);
                    videoView.start();
                    mCallback.showToast("正在加载视频");
                }
            }
        });
    }


    /**
     * Removes the first play button found in the page; a null container or a page without one is
     * left unchanged.
     */
    public final void hidePlayButton(FrameLayout container) {
        if (container != null) {
            View v = container.findViewById(TIME_PLAY_BUTTON_ID);
            if (v != null) {
                container.removeView(v);
            }
        }
    }

    /**
     * 限时提示
     * type 1 图片 2 视频
     */
    public final void showViewLimitTip(ViewGroup view, int type) {


        // At most one short tip per page: a second call returns here and keeps the first tip's
        // texts.
        View v = view.findViewById(TIME_TIP_LAYOUT);
        if (v != null) {
            return;
        }

        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View tipLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_detail_view_time_tip, null);
        tipLayout.setId(TIME_TIP_LAYOUT);
        view.addView(tipLayout, p);

        TextView tipView = (TextView) tipLayout.findViewById(R.id.txt_view_time);

        // The text defaults to 2s; gender 1 with VIP and gender 2 with faceAuth 2 get 6s, and
        // every other case keeps 2s. For example, gender 2 with faceAuth 1 shows 2s.
        tipView.setText("可查看为2s");


        int gender = UserSession.getInstance().getUserInfo().getGender();

        VipInfo vipInfo = UserSession.getInstance().getUserInfo().getUserVip();

        boolean isVip = vipInfo != null && UserSession.getInstance().getUserInfo().getUserVip().vipStatus == 1;
        //根据当前登录者，检测是否完成真人认证
        int faceAuth = UserSession.getInstance().getUserInfo().getFaceAuth();


        if (gender == 1) {

            if (isVip) {
                tipView.setText("可查看为6s");
            } else {
                tipView.setText("可查看为2s");
            }

        } else if (gender == 2) {

            if (faceAuth == 2) {
                tipView.setText("可查看为6s");
            } else {
                tipView.setText("可查看为2s");
            }
        }

        // Video pages replace the two instruction lines with the play-button texts; photo pages
        // keep the texts from the layout.
        if (type == 2) {
            //播放按钮
            ((TextView) tipLayout.findViewById(R.id.txt_click_play)).setText(R.string.tap_the_play_button_to_watch);
            ((TextView) tipLayout.findViewById(R.id.txt_click_play_tip)).setText(R.string.users_cannot_perform_this);
        }

    }

    /**
     * Adds the extended tip once per page; type 2 switches the unlock line to the video text.
     * Gender 1 without VIP is offered the member centre, gender 2 without faceAuth 2 is offered
     * identity verification, and in every other case the offer layout is hidden.
     */
    public final void showExtendTip(ViewGroup container, int type, int gender, boolean isVip, int faceAuth) {

        View v = container.findViewById(TIME_EXTEND_TIP_LAYOUT);
        if (v != null) {
            return;
        }

        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View tipLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_detail_view_time_extended_tip, null);
        tipLayout.setId(TIME_EXTEND_TIP_LAYOUT);
        container.addView(tipLayout, p);


        TextView unLock = (TextView) tipLayout.findViewById(R.id.txt_clock_play);
        if (type == 2) {
            //点击播放视频可查看
            unLock.setText(R.string.you_can_watch_the_video);
        }


        //VIP开通
        View extendVipLayout = tipLayout.findViewById(R.id.layout_extended_member_details);
        Button btnExtendVip = (Button) extendVipLayout.findViewById(R.id.btn_extend_vip);
        TextView txtMemberDetail = (TextView) tipLayout.findViewById(R.id.txt_member_details);

        if (gender == 1 && !isVip) {
            //男 非VIP 提示延长查看
            //并且充值状态必须正常
            if (SpUtil.getInt("RECHARGESTATUS_KEY") == 0) {
                btnExtendVip.setVisibility(View.VISIBLE);
                extendVipLayout.setVisibility(View.VISIBLE);
                // The member text shows getTimeoutSeconds, the same value a VIP gender 1 user
                // reports through onPageChanged after a long press.
                txtMemberDetail.setText(String.format("会员可查延长查看为%dS", ConfigManager.getInstance().getTimeoutSeconds()));
                btnExtendVip.setText(R.string.open_vip_right_now);
                btnExtendVip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MemberCenterActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Only the button is hidden here; extendVipLayout keeps whatever visibility the
                // inflated layout gives it.
                btnExtendVip.setVisibility(View.GONE);
            }

        } else if (gender == 2 && faceAuth != 2) {
            extendVipLayout.setVisibility(View.VISIBLE);
            btnExtendVip.setVisibility(View.VISIBLE);
            // The verification text shows getCacheSize, the value a verified gender 2 user reports
            // after a long press.
            txtMemberDetail.setText(String.format("(完成真人认证可延长时间达%d秒)", ConfigManager.getInstance().getCacheSize()));
            btnExtendVip.setText(R.string.go_authentication);
            btnExtendVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RealIdentityNewActivity.class);
                    mContext.startActivity(intent);
                }
            });

        } else {
            extendVipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the on-screen page as viewed: it removes the short tip and loads imageUrlBlur of
     * mItems[position] with the extended tip. The page comes from setPrimaryItem and the bean
     * comes from position, so they match only when position is the page on screen.
     */
    public void reloadPhoto(int position) {
        ViewGroup targetView = (ViewGroup) getCurrentView();
        ZoomImageView imageView = targetView.findViewById(IMAGE_VIEW_ID);

        StationMediaBean bean = mItems.get(position);
        if (targetView != null && imageView != null && bean != null) {

            hideViewLimitTip(targetView);
            loadPhotoWithTip(targetView, imageView, bean.imageUrlBlur);

        }
    }

    public View getCurrentView() {
        return mCurrentView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are the FrameLayouts themselves, so an identity comparison is enough.
        return view == object;
    }

}
