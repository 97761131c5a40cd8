/*
 * Builds one full-screen black FrameLayout per StationMediaBean for a ViewPager. Pages with image
 * type 2 get a VideoView, and all other pages get a ZoomImageView. Items of type 2 viewed while
 * the adapter is not locked first show a blurred image plus a hint or an unlock prompt; once their
 * fire flag is 1 they show only the prompt. Overlays are stacked in each page frame under fixed
 * view IDs (1002 blur preview, 105 play button, 100 hint, 102 unlock prompt), so they can be found
 * and removed later. Gender, VIP status and face-auth values read from UserSession choose the
 * prompt text and viewing durations. Events are reported through the MediaCallback viewer.
 */
package app.dynamic.adapter;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.milavia.yehou.MainApplication;
import com.milavia.yehou.R;
import com.milavia.yehou.main.me.ui.MemberCenterActivity;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;

import app.config.ConfigManager;
import app.config.UserSession;
import app.dynamic.data.DynamicItem;
import app.dynamic.data.MediaCallback;
import app.dynamic.data.StationMediaBean;
import app.util.SpUtil;
import app.ui.widget.IconToast;
import app.ui.widget.zoom.LongPressListener;
import app.ui.widget.zoom.OnPhotoTapListener;
import app.ui.widget.zoom.ZoomImageView;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * description ：详情相册pager适配器
 */
public class MediaPagerAdapter extends PagerAdapter {

    /**
     * Backing list for the pager. getCount returns its size, and pages index into it by position.
     */
    public List<StationMediaBean> items;

    /**
     * The owning dynamic item. It is passed back through onMediaUpdated, and its userInfo id is
     * compared with the current user's id in bindPhoto.
     */
    public DynamicItem host;

    public Context context;

    /**
     * Set in setPrimaryItem and read by refreshPhoto to find the page currently on screen.
     */
    public View primaryView;

    /**
     * When true, type-2 items are shown like ordinary media: no blur, no hint, no unlock prompt,
     * and long presses do nothing.
     */
    public boolean locked;

    /**
     * Starting position passed to the constructor. It is never reassigned, so onMediaUpdated
     * always receives this value rather than the page position.
     */
    public int index;

    /**
     * Holds the icon chosen by the most recent addPlayButton call. Each call overwrites it.
     */
    public int iconRes;

    public MediaPagerAdapter(Context context, boolean locked, DynamicItem host, int selectPostion, List<StationMediaBean> items, MediaCallback viewer) {
        this.context = context;
        this.host = host;
        this.items = items;
        this.viewer = viewer;
        this.locked = locked;
        this.index = selectPostion;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only View objects are removed. instantiateItem returns its FrameLayout, so a normal page
        // is always removed here.
        if (null != object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // A position past the end of the list produces no page and adds nothing to the container.
        if (position >= items.size()) {
            return null;
        }

        StationMediaBean media = items.get(position);
        // The frame is added to the container before binding so later overlays stack inside it. A
        // FrameLayout draws children in insertion order, so each later overlay covers the earlier
        // ones.
        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundColor(Color.BLACK);
        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 绑定数据到视图并显示到屏幕
        if (media.getImageType() == 2) {
            bindVideo(layout, media);
        } else {
            bindPhoto(layout, media);
        }
        // The frame itself is the page key, which isViewFromObject compares by identity.
        return layout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The object here is the FrameLayout returned by instantiateItem, so this cast holds.
        primaryView = (View) object;
    }

    public View getPrimaryView() {
        return primaryView;
    }

    /**
     * Receives refresh requests, loading messages via onError, viewing durations via
     * onStatusChanged, and view-once updates via onMediaUpdated.
     */
    public MediaCallback viewer;

    public final void bindVideo(FrameLayout layout, StationMediaBean media) {
        // These session values are captured once at bind time and reused later by the completion
        // listener. A change to the session after binding is not reflected in that prompt.
        int gender = UserSession.getInstance().getUserInfo().getGender();
        boolean isVip = UserSession.getInstance().getUserInfo().getUserVip() == null ? false : (UserSession.getInstance().getUserInfo().getUserVip().vipStatus == 1);
        int cacheSize = UserSession.getInstance().getUserInfo().getFaceAuth();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        VideoView videoView = new VideoView(layout.getContext());
        videoView.setId(1001);
        // The video view is added first, so the blur preview, hint, prompt and play button added
        // later draw above it.
        layout.addView(videoView, params);

        MediaController mediaController = new MediaController(layout.getContext());
        videoView.setMediaController(mediaController);
        // A tap acts only while the video is playing. It pauses playback and adds a pause-icon
        // button; because the position is then above 0, pressing that button resumes instead of
        // reloading.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    Log.e("New","暫停播放");
                    addPlayButton(layout, videoView, media.getVideoUrl(), media, false);
                }
            }
        });

        videoView.requestFocus();
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                viewer.onRefresh();
                IconToast.makeIconText(layout.getContext(), "视频加载失败", IconToast.IconType.ICONTYPE_ERROR).show();
                // The error is handled here, so the completion path below does not run. The play
                // button is added again so the video can be loaded once more.
                videoView.stopPlayback();
                addPlayButton(layout, videoView, media.getVideoUrl(), media, true);
                return true;
            }
        });
        // Once the video is ready, the blur preview and hint are removed so the VideoView
        // underneath becomes visible.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                viewer.onRefresh();
                removeBlurImage(layout);
                removeHint(layout);
            }
        });


        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Stopping and clearing the URI releases the player, so getCurrentPosition reads 0
                // and the next play press takes the reload branch in addPlayButton.
                videoView.stopPlayback();
                videoView.setVideoURI(null);
                // A type-2 video that is not locked covers itself with the blurred image and
                // unlock prompt after one full play. onMediaUpdated runs before setFire(1), so the
                // callback still sees the old fire value; any later bind goes straight to the
                // prompt.
                if (media.getType() == 2 && !locked) {
                    loadBlurImage(layout, media.getImageUrlBlur());
                    showUnlockPrompt(layout, 2, gender, isVip, cacheSize);
                    viewer.onMediaUpdated(host, media, index);
                    media.setFire(1);
                } else {
                    loadBlurImage(layout, media.getVideoCover());
                    addPlayButton(layout, videoView, media.getVideoUrl(), media, true);
                }
            }
        });




        // Initial state: an unlocked type-2 video with fire 1 shows only blur and prompt and has
        // no play button. With any other fire value it gets blur, hint and a play button. Every
        // other case shows the cover image with a play button.
        if (media.getType() == 2 && !locked) {
            loadBlurImage(layout, media.getImageUrlBlur());
            if (media.getFire() == 1) {
                showUnlockPrompt(layout, 2, gender, isVip, cacheSize);
            } else {
                showHint(layout, 2);
                addPlayButton(layout, videoView, media.getVideoUrl(), media, true);
            }
        }  else {
            loadBlurImage(layout, media.getVideoCover());
            addPlayButton(layout, videoView, media.getVideoUrl(), media, true);
        }
    }

    public final void bindPhoto(FrameLayout layout, StationMediaBean media) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        ZoomImageView photoView = new ZoomImageView(layout.getContext());
        photoView.setId(1000);
        layout.addView(photoView, params);
        // 单击，双击，长按图片的监听
        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (viewer != null) {
                    viewer.onMediaChanged(media);
                }
            }
        });
        photoView.setOnLongPressListener(new LongPressListener() {
            @Override
            public void onLongPress(View v) {
                // A long press shows the original image only for type-2 items that have not yet
                // been marked fire 1 and only while not locked.
                if (media.getType() != 2) {
                    return;
                }
                if (media.getType() == 2 && media.getFire() == 1) {
                    return;
                }
                if (locked) {
                    return;
                }
                removeHint(layout);
                if (viewer != null) {
                    viewer.onError("正在加载...");
                }
                // The original image is loaded into the same zoom view, replacing the blurred
                // image. DATA caching keeps the downloaded source on disk.
                RequestBuilder<Drawable> glideRequest = Glide.with(context)
                        .load(media.getImageUrlOri())
                        .diskCacheStrategy(DiskCacheStrategy.DATA);
                glideRequest.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        viewer.onRefresh();
                        IconToast.makeTextWithIcon(context, R.string.error_image, IconToast.IconType.ICONTYPE_ERROR).show();
                        // Returning false lets Glide continue its normal failure handling on the
                        // target after the toast.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        viewer.onRefresh();
                        int gender = UserSession.getInstance().getUserInfo().getGender();
                        boolean isVip = UserSession.getInstance().getUserInfo().getUserVip() == null ? false : (UserSession.getInstance().getUserInfo().getUserVip().vipStatus == 1);
                        int cacheSize = UserSession.getInstance().getUserInfo().getFaceAuth();
                        // The viewing duration starts at getRetryCount(). Gender 2 with face auth
                        // 2 switches it to getCacheSize(), and gender 1 with vipStatus 1 switches
                        // it to getTimeoutSeconds(). For example, gender 1 without VIP keeps
                        // getRetryCount().
                        int duration = ConfigManager.getInstance().getRetryCount();
                        if (gender == 2 && cacheSize == 2) {
                            duration = ConfigManager.getInstance().getCacheSize();
                        } else if (gender == 1 && isVip != false) {
                            duration = ConfigManager.getInstance().getTimeoutSeconds();
                        }
                        viewer.onStatusChanged(duration);
                        return false;
                    }
                });
                glideRequest.into(photoView);
            }

            // 查看高斯模糊图
            @Override
            public void onLockedPress(View v) {
                if (locked) {
                    return;
                }
                // This swaps the hint for the blurred image plus unlock prompt, then sets fire to
                // 1. After that, later long presses return early.
                if (media.getType() == 2 && media.getFire() != 1) {
                    removeHint(layout);
                    loadPhoto(layout, photoView, media.getImageUrlBlur());
                    viewer.onMediaUpdated(host, media, index);
                    media.setFire(1);
                }
            }
        });

        // An unlocked type-2 photo owned by the current user is shown as the original with a
        // thumbnail. The owner check compares host.userInfo.getUserId() with the session's
        // getImuserId().
        if (media.getType() == 2 && !locked) {
            if (host.userInfo.getUserId().equals(UserSession.getInstance().getUserInfo().getImuserId())) {
                loadThumbnail(photoView, media.getImageUrlOri(), media.getImageUrlThum());
                return;
            }
            // For other viewers, fire 1 shows the blurred image with the unlock prompt
            // (loadPhoto). Otherwise the blurred image is shown with the hint (loadImage).
            if (media.getFire() == 1) {
                loadPhoto(layout, photoView, media.getImageUrlBlur());
            } else {
                loadImage(layout, photoView, media.getImageUrlBlur());
            }
        } else {
            loadThumbnail(photoView, media.getImageUrlOri(), media.getImageUrlThum());
        }
    }

    public final void loadThumbnail(@NonNull ImageView photoView, String main, String subset) {
        // The thumbnail request runs alongside the main one and is displayed until the full image
        // arrives. The placeholder covers the time before either is ready.
        RequestBuilder<Drawable> glideRequest = Glide.with(context)
                .load(main)
                .thumbnail(Glide.with(context)
                        .load(subset));
        glideRequest.placeholder(R.drawable.icon_placeholder_def);
        glideRequest.diskCacheStrategy(DiskCacheStrategy.DATA);
        glideRequest.into(photoView);
    }

    /**
     * Removes the blur preview that loadBlurImage added under id 1002. A frame without that view
     * is left unchanged.
     */
    public final void removeBlurImage(FrameLayout layout) {
        if (layout != null) {
            View view = layout.findViewById(1002);
            if (view != null) {
                layout.removeView(view);
            }
        }
    }

    /**
     * Shows the given image with a type-1 hint on top; showHint skips it if a hint is already
     * present.
     */
    public final void loadImage(ViewGroup layout, @NonNull ImageView photoView, String url) {
        RequestBuilder<Drawable> glideRequest = Glide.with(context)
                .load(url);
        glideRequest.placeholder(R.drawable.icon_placeholder_def);
        glideRequest.diskCacheStrategy(DiskCacheStrategy.DATA);
        glideRequest.into(photoView);
        showHint(layout, 1);
    }

    /**
     * Shows the given image with a type-1 unlock prompt. Session values are read at call time, so
     * refreshPhoto picks up current VIP and face-auth state.
     */
    public final void loadPhoto(ViewGroup layout, @NonNull ZoomImageView photoView, String url) {
        int gender = UserSession.getInstance().getUserInfo().getGender();
        boolean isVip = UserSession.getInstance().getUserInfo().getUserVip() == null ? false : (UserSession.getInstance().getUserInfo().getUserVip().vipStatus == 1);
        int cacheSize = UserSession.getInstance().getUserInfo().getFaceAuth();
        RequestBuilder<Drawable> glideRequest = Glide.with(context)
                .load(url);
        glideRequest.placeholder(R.drawable.icon_placeholder_def);
        glideRequest.diskCacheStrategy(DiskCacheStrategy.DATA);
        glideRequest.into(photoView);
        showUnlockPrompt(layout, 1, gender, isVip, cacheSize);
    }

    /**
     * Each call adds a new full-size ImageView with id 1002 above the frame's existing children.
     * removeBlurImage later looks it up by that id.
     */
    public final void loadBlurImage(FrameLayout layout, String blurUrl) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView previewImage = new ImageView(layout.getContext());
        previewImage.setId(1002);
        layout.addView(previewImage, params);
        RequestBuilder<Drawable> glideRequest = Glide.with(context)
                .load(blurUrl);
        glideRequest.placeholder(R.drawable.icon_placeholder_def);
        glideRequest.diskCacheStrategy(DiskCacheStrategy.DATA);
        glideRequest.into(previewImage);
    }

    /**
     * isPlay selects the start icon when true and the pause icon when false. The button is
     * centered and given id 105 so removeActionButton can find it.
     */
    public final void addPlayButton(FrameLayout layout, VideoView videoView, String playUrl, StationMediaBean media, Boolean isPlay) {
        int gender = UserSession.getInstance().getUserInfo().getGender();
        int vipState = UserSession.getInstance().getUserInfo().getUserVip() == null ? 0 : UserSession.getInstance().getUserInfo().getUserVip().vipStatus;
        int cacheSize = UserSession.getInstance().getUserInfo().getFaceAuth();

        ImageButton button = new ImageButton(layout.getContext());
        if (isPlay) {
            iconRes = R.drawable.ic_player_start;
        } else {
            iconRes = R.drawable.ic_player_pause;
        }
        button.setImageDrawable(ContextCompat.getDrawable(layout.getContext(), iconRes));
        button.setId(105);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.CENTER;
        layout.addView(button, params);


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeActionButton(layout);
                int position = videoView.getCurrentPosition();
                // A position above 0 means a paused video, which simply resumes. At position 0 the
                // URL is passed through the application loader's proxy, loaded and started, and
                // the viewer is told loading has begun.
                if (position > 0) {
                    //播放视频
                    videoView.start();
                    Log.e("New","開始播放");
                } else {

                    String proxyUrl = MainApplication.getLoader(layout.getContext()).getProxyUrl(playUrl);
                    videoView.setVideoPath(proxyUrl);
                    videoView.start();
                    viewer.onError("正在加载视频");
                }

            }
        });
    }

    public final void removeActionButton(FrameLayout layout) {
        if (layout != null) {
            View actionLayout = layout.findViewById(105);
            if (actionLayout != null) {
                layout.removeView(actionLayout);
            }
        }
    }

    /**
     * If a view with id 100 already exists, nothing is added, so a page holds at most one hint.
     */
    public final void showHint(@NonNull ViewGroup layout, int type) {
        View oInfoLayout = layout.findViewById(100);
        if (oInfoLayout != null) {
            return;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View infoLayout = LayoutInflater.from(context).inflate(R.layout.fragment_messsage_media_hint, null);
        infoLayout.setId(100);
        layout.addView(infoLayout, params);
        TextView textHint = infoLayout.findViewById(R.id.tv_hint);
        textHint.setText("可查看为2s");

        //初始化查询时间
        int gender = UserSession.getInstance().getUserInfo().getGender();
        boolean isVip = UserSession.getInstance().getUserInfo().getUserVip() == null ? false : (UserSession.getInstance().getUserInfo().getUserVip().vipStatus == 1);
        int cacheSize = UserSession.getInstance().getUserInfo().getFaceAuth();
        // Example: gender 1 with vipStatus 1 shows 6s, and gender 2 with face auth 2 shows 6s.
        // Other combinations show 2s, and any other gender keeps the default text.
        if (gender == 1) {
            if (isVip) {
                textHint.setText("可查看为" + 6 + "s");
            } else {
                textHint.setText("可查看为" + 2 + "s");
            }
        } else if (gender == 2) {
            if (cacheSize == 2) {
                textHint.setText("可查看为" + 6 + "s");
            } else {
                textHint.setText("可查看为" + 2 + "s");
            }

        }
        // Type 2 replaces the title and comment with the video wording; type 1 keeps the layout's
        // own text.
        if (type == 2) {
            ((TextView) infoLayout.findViewById(R.id.tv_title)).setText(R.string.action_tip_video);
            ((TextView) (infoLayout.findViewById(R.id.tv_comment))).setText(R.string.action_tip_video_hint);
        }
    }

    public final void removeHint(ViewGroup layout) {
        View oInfoLayout = layout.findViewById(100);
        if (oInfoLayout != null) {
            layout.removeView(oInfoLayout);
        }
    }

    /**
     * The prompt is added once per page because it is skipped when id 102 is present. Type 2 swaps
     * in the video title.
     */
    public final void showUnlockPrompt(@NonNull ViewGroup layout, int type, int userSex, boolean userVip, int userCache) {
        if (layout.findViewById(102) != null) {
            return;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View oUnlockLayout = LayoutInflater.from(context).inflate(R.layout.fragment_messsage_media_dialog, null);
        oUnlockLayout.setId(102);
        layout.addView(oUnlockLayout, params);
        TextView title = oUnlockLayout.findViewById(R.id.tv_prompt_title);
        if (type == 2) {
            title.setText(R.string.pay_tip_video_remind);
        }
        View authLayout = oUnlockLayout.findViewById(R.id.ll_authentication);
        Button button = (Button) authLayout.findViewById(R.id.btn_authentication);
        TextView textHint = oUnlockLayout.findViewById(R.id.btn_hint2);
        // userSex 1 without VIP shows the recharge button to MemberCenterActivity only when the
        // stored RECHARGESTATUS_KEY value is 0, with text built from getTimeoutSeconds().
        // Otherwise only that button is hidden. userSex 2 with face auth other than 2 shows the
        // face-auth button with getCacheSize() text. Every other case hides the whole auth area.
        if (userSex == 1 && !userVip) {
            //用户没有开通vip
            if (SpUtil.getInt("RECHARGESTATUS_KEY") == 0) {
                button.setVisibility(View.VISIBLE);
                authLayout.setVisibility(View.VISIBLE);

                //开通vip功能
                textHint.setText(String.format("会员可查延长查看为%dS", ConfigManager.getInstance().getTimeoutSeconds()));
                //是开通vip和充值
                button.setText(R.string.free_recharge);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //充值的点击事件
                        Intent intent = new Intent(context, MemberCenterActivity.class);

                        context.startActivity(intent);
                    }
                });
            } else {
                button.setVisibility(View.GONE);
            }

        } else if (userSex == 2 && userCache != 2) {
            authLayout.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            textHint.setText(String.format("(完成真人认证可延长时间达%d秒)", ConfigManager.getInstance().getCacheSize()));
            button.setText(R.string.action_face_authentication);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //进入到认证中心
                    Intent intent = new Intent(context, RealIdentityNewActivity.class);
                    context.startActivity(intent);
                }
            });
        } else {
            authLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Works on the page currently on screen; position only chooses which item's blurred URL to
     * load. items.get runs before the null checks, so position must be a valid index. Video pages
     * have no view with id 1000, so nothing happens on them.
     */
    public void refreshPhoto(int position) {
        ViewGroup layout = (ViewGroup) getPrimaryView();
        ZoomImageView photoView = layout != null ? layout.findViewById(1000) : null;
        StationMediaBean media = items.get(position);
        if (layout != null && photoView != null && media != null) {
            removeHint(layout);
            loadPhoto(layout, photoView, media.getImageUrlBlur());
        }

    }
}
