/*
 * Reward video view that replaces the video UI with a cached interactive page from ZkViewSDK,
 * shown in a full-size container. The page opens when playback completes, or earlier on skip or
 * close when the ad config enables that. Once showZkView has run, zkViewReady sends startPlay,
 * toggleMute, resume, pause and close to the page instead of to BaseVideoView. setData reads two
 * config flags: one adds a floating icon when the page appears, the other lets skip or close open
 * the page early. zkListener turns page clicks into click dispatch, reports and listener
 * callbacks, and reports page load success or failure.
 */
package com.vivo.mobilead.unified.base.view.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.ReportEvent;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.DownloadClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.icon.FloatIconView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.CallbackManager;
import com.vivo.mobilead.util.DensityUtil;
import com.vivo.mobilead.util.MonitorReportUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SourceUtil;
import com.wrapper.ZkViewSDK;

import java.util.Map;

public class RewardVideoView extends BaseVideoView {
    public RelativeLayout container;
    public View zkView;
    /**
     * Only showZkView sets this, and nothing in this class clears it, so once true every later
     * state and control call takes the page branch.
     */
    public boolean zkViewReady = false;

    /**
     * Both flags are filled by setData; a value of 1 turns the feature on and any other value
     * leaves it off.
     */
    public int floatIconFlag;
    public int closeAfterPlayFlag;
    public com.vivo.mobilead.unified.base.view.icon.FloatIconView floatIconView;

    public RewardVideoView(Context context) {
        this(context, null);
    }

    public RewardVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void startPlay() {
        // Without defaultPlay, playVideo starts playback directly, but only while the page is not
        // showing, so a later startPlay cannot restart the video underneath it.
        if (defaultPlay) {
            super.startPlay();
        } else if (!zkViewReady) {
            playVideo();
        }
    }

    // 视频播放完成后展示缓存的 ZkView 页面
    private void showZkView() {
        // The page URL from the ad's config is looked up in ZkCacheManager, and the returned cache
        // path is what the page view loads.
        String originCacheWebUrl = adData.getZkConfig().getUrl();
        String rePlayUrl = com.vivo.mobilead.cache.ZkCacheManager.getInstance().getCachePath(originCacheWebUrl);

        // The page can only be created with an Activity host; with any other context zkView keeps
        // its previous value, which is null the first time, and the error branch below runs.
        if (hostContext instanceof Activity) {
            zkView = ZkViewSDK.getInstance().createView((Activity) hostContext, hostContext.getApplicationContext(), rePlayUrl, true, null, 0, null, zkListener);
        }

        if (zkView != null) {
            container.addView(zkView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402129, "视频播放出错，建议重试"));
            }
        }

        // This is set whether or not a page was added, so the controls below and all later calls
        // treat the page as shown.
        zkViewReady = true;

        // The video UI is taken down in turn: full screen, countdown stopped, controls hidden and
        // ad views removed, leaving the page and the control bar.
        enterFullScreen();
        stopCountdown();
        hideVideoControls();
        removeAdViews();

        if (videoStage == 0) {
            controlBar.showCloseButton();
        }

        // Only a video that really completed at stage 1 has its progress moved to the full
        // duration, or to 0 when there is no player.
        if (videoCompleted && videoStage == 1) {
            updateProgress(videoPlayer == null ? 0 : videoPlayer.getDuration());
        }

        // The control bar is made usable on top of the page, with its mute icon matching the
        // current muted value.
        controlBar.setCloseClickable(true);
        controlBar.setMuteClickable(true);
        controlBar.setMuteUi(muted);
        controlBar.setMute(0);
        controlBar.refresh();

        if (coverView != null) removeView(coverView);

        if (SourceUtil.needShowSource(this.adData)) {
            controlBar.showSource(this.sourceAppend);
        }

        // The page is resumed with the same mute state so its audio agrees with the control bar.
        ZkViewSDK.getInstance().resume(zkView);
        ZkViewSDK.getInstance().setMute(zkView, muted);

        // 按配置显示悬浮图标
        if (floatIconFlag == 1) {
            setFloatIconVisible(true);
        }
    }

    @Override
    public void onSkipClick() {
        if (defaultClose) {
            super.onSkipClick();
            return;
        }
        // With close-after-play on and videoStage 0, skipping opens the page early instead of
        // running the base skip.
        if (closeAfterPlayFlag == 1 && videoStage == 0) {
            showZkView();
            return;
        }
        super.onSkipClick();
    }

    @Override
    public void onPlayComplete() {
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }

        // The play report passes the full duration as both position values, and both are 0 when
        // there is no player.
        int pos = 0;
        if (videoPlayer != null) {
            pos = videoPlayer.getDuration();
        }
        ReportUtil.reportVideoPlay(adData, pos, pos, 1, sourceAppend, adData.getRequestId());

        // The PLAYEND monitor event is sent once, guarded by videoCompleted, while the play report
        // above is sent on every completion.
        if (!videoCompleted) {
            videoCompleted = true;
            MonitorReportUtil.reportEvent(adData, ReportEvent.VideoEvent.PLAYEND, sourceAppend);
        }

        stopCountdown();

        // The reward is granted on completion only at stage 0, and rewardVerified stops
        // onRewardVerify from firing twice.
        if (videoStage == 0) {
            if (!rewardVerified) {
                rewardVerified = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
            }
        }

        // The page is shown after completion, regardless of stage, unless it is already showing.
        if (!zkViewReady) {
            showZkView();
        }
    }

    @Override
    public void toggleMute() {
        // With the page showing, mute flips only the local flag and the page's sound; the base
        // video mute is left alone.
        if (zkViewReady) {
            muted = !muted;
            ZkViewSDK.getInstance().setMute(zkView, muted);
        } else {
            super.toggleMute();
        }
    }

    @Override
    public void resume() {
        // A stopped view stays as it is; otherwise resuming the page restores its saved mute
        // state, undoing the forced mute applied in pause.
        if (stopped) {
            return;
        }
        if (zkViewReady) {
            ZkViewSDK.getInstance().resume(zkView);
            ZkViewSDK.getInstance().setMute(zkView, muted);
        } else {
            super.resume();
        }
    }

    @Override
    public void pause() {
        if (!zkViewReady) {
            super.pause();
            return;
        }

        ZkViewSDK.getInstance().pause(zkView);
        // 暂停时，声音设置一直静音
        ZkViewSDK.getInstance().setMute(zkView, true);
    }

    @Override
    public void initView() {
        // The container is added before super.initView, so the views the base adds later draw
        // above it, and showZkView depends on it existing.
        container = new RelativeLayout(hostContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(container, lp);
        super.initView();
    }

    @Override
    public void destroy() {
        // The page is released first, then the base view is torn down.
        ZkViewSDK.getInstance().destroy(zkView);
        super.destroy();
    }

    @Override
    public void onCloseClick() {
        // With the page showing, close ends the activity after reporting, with close type 7 and the
        // current video position, unless the exit dialog is shown instead, with nothing reported.
        if (zkViewReady) {
            // The exit dialog appears only at videoStage 1 while the reward is still unverified.
            if (videoStage == 1 && !rewardVerified) {
                controlBar.showExitDialog();
                return;
            }

            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClose();
            }

            int cpos = 0;
            if (videoPlayer != null) {
                cpos = videoPlayer.getCurrentPosition();
            }
            ReportUtil.reportVideoClose(adData, sourceAppend, adData.getRequestId(), 1, cpos, 7);

            // The callback entry for callbackKey is removed before the hosting Activity is
            // finished, and finish runs only when the context is an Activity.
            CallbackManager.getInstance().remove(callbackKey);
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else {
            // Before the page shows, defaultClose uses the base close. With close-after-play on, a
            // verified reward opens the page and an unverified one shows the exit dialog; in every
            // other case the base close runs.
            if (defaultClose) {
                super.onCloseClick();
                return;
            }
            if (closeAfterPlayFlag == 1) {
                if (rewardVerified) {
                    showZkView();
                } else {
                    controlBar.showExitDialog();
                }
                return;
            }
            super.onCloseClick();
        }
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        super.setRewardVideoAdListener(rewardVideoAdListener);
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        super.setMediaListener(mediaListener);
    }

    @Override
    public void setVideoDuration(long videoLength) {
        super.setVideoDuration(videoLength);
    }

    @Override
    public void setData(AdData adObject, BackUrlInfo backUrlInfo, String title, int adCount, int rePlayCount) {
        super.setData(adObject, backUrlInfo, title, adCount, rePlayCount);
        // Without an ad config both flags keep their earlier values, which are 0 on a new view.
        if (adObject.getAdConfig() != null) {
            int tags = adObject.getAdConfig().getTagFlags();
            // 按位读取配置：悬浮图标、关闭后展示 ZkView
            floatIconFlag = com.vivo.mobilead.util.FlagUtil.getFlag(tags, 2);
            closeAfterPlayFlag = com.vivo.mobilead.util.FlagUtil.getFlag(tags, 1);
        }
    }

    /**
     * The icon is built on the first call that shows it, and later calls only change its
     * visibility, so repeated calls never add a second icon.
     */
    private void setFloatIconVisible(boolean isVisible) {
        if (isVisible) {
            if (floatIconView == null && getContext() != null) {
                Context context = getContext();
                // Any open popup is dismissed before the icon is added.
                if(popupView!=null){
                    popupView.dismiss();
                }
                floatIconView = new FloatIconView(getContext());
                floatIconView.bind(adData, context);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The bottom margin is 86dp when the page orientation is 2 and 126dp otherwise,
                // converted to pixels with this view's context.
                if (adData != null && adData.getZkConfig() != null && adData.getZkConfig().getOrientation() == 2) {
                    layoutParams.bottomMargin = DensityUtil.dp2px(context, 86.0f);
                } else {
                    layoutParams.bottomMargin = DensityUtil.dp2px(context, 126.0f);
                }
                floatIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addView(floatIconView, layoutParams);

                 floatIconView.setDownloadListener(new DownloadClickListener() {
                    @Override
                    public void onClick(View view, ClickInfo params) {
                        // A click at videoStage 1 stops playback first. The click is tagged with
                        // area 5, click type 2 and zero offsets, dispatched, and the resulting
                        // action is stored in the clickAction field before the click is reported.
                        if (videoStage == 1) {
                            stopPlay();
                        }
                        params.setRightBtnInTab(true).setSourceAppend(sourceAppend)
                                .setRequestId(adData.getRequestId()).setBackUrlInfo(backUrlInfo)
                                .setMaterialType(1)
                                .setClickArea(5)
                                .setOffsetX(0.0).setOffsetY(0.0).setClickType(2).setExtraParams(extraParams);
                        clickAction = com.vivo.mobilead.util.ClickUtil.dispatchClick(getContext(), adData, params);
                        reportClick(params, false, "");
                        if (rewardVideoAdListener != null) {
                            rewardVideoAdListener.onAdClick();
                        }
                    }
                });
            }
            if (floatIconView != null && floatIconView.getVisibility() != VISIBLE) {
                floatIconView.setVisibility(VISIBLE);
            }
        } else {
            if (floatIconView != null && floatIconView.getVisibility() != GONE) {
                floatIconView.setVisibility(GONE);
            }
        }
    }

    /**
     * Base views are removed from this view directly, while extraView is detached from whichever
     * ViewGroup holds it, since its parent is checked rather than assumed.
     */
    private void removeAdViews() {
        if (adCardView != null) {
            removeView(adCardView);
        }

        if (endCardView != null) {
            removeView(endCardView);
        }

        if (bannerView != null) {
            removeView(bannerView);
        }

        if (extraView != null) {
            ViewParent parent = extraView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(extraView);
            }
        }
    }

    /**
     * Only doAdClick, onLoadSuccess and onLoadFailed do anything; the other page callbacks are
     * empty.
     */
    public final ZkViewSDK.ZkViewListener zkListener = new ZkViewSDK.ZkViewListener() {
        @Override
        public void preLoadInfo(Map extraParams, Map preLoadInfoMap) {
        }

        @Override
        public void onSceneExpose(Map extraParams, String sceneId, String recResult, int status, Map resultExtras) {
        }

        @Override
        public void doAction(Map extraParams, String sceneId, ZkViewSDK.ZkInfo zkInfo, String recResult, int status, Map resultExtras) {
        }

        @Override
        public void doAdClick(Map extraParams, String sceneId, ZkViewSDK.ZkInfo zkInfo, int status, String recResult, int zkStyle, Map resultExtras) {
            // An exception anywhere in this handler is printed and swallowed, so onAdClick is
            // skipped when dispatch or reporting throws.
            try {
                if (videoStage == 1) {
                    stopPlay();
                }

                boolean isRightBtnInTab = false;

                ClickInfo clickInfo = new ClickInfo();
                clickInfo.setRightBtnInTab(isRightBtnInTab).setSourceAppend(sourceAppend)
                        .setRequestId(adData.getRequestId()).setBackUrlInfo(backUrlInfo).setMaterialType(materialType)
                        .setExtraParams(extraParams);

                // Dispatch runs first so that its returned action can be recorded in the click
                // info. That action stays local and leaves the clickAction field untouched. The
                // report carries area 6, coordinates of -999 and the page element's id and type.
                int clickAction = com.vivo.mobilead.util.ClickUtil.dispatchClick(getContext(), adData, clickInfo);

                clickInfo.setClickArea(6).setClickX(-999).setClickY(-999).setElementId(zkInfo.elementId).setElementType(zkInfo.elementType).setOffsetX(0.0).setOffsetY(0.0).setClickAction(clickAction).setClickType(1)
                        .setEventType(ReportEvent.EventType.CLICK);

                reportClick(clickInfo, false, "");

                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoStart(Map extraParams, String sceneId, int sceneType, int soundStatus, Map zkCacheParams) {
        }

        @Override
        public void onVideoPause(Map extraParams, String sceneId, int sceneType, int soundStatus, int endReason, Map zkCacheParams) {
        }

        @Override
        public void onVideoProgress(Map extraParams, String sceneId, int sceneType, int offset, int soundStatus, Map zkCacheParams) {
        }

        @Override
        public void onVideoPlayEnd(Map extraParams, String sceneId, int endReason, int offset, int soundStatus, Map zkCacheParams) {
        }

        @Override
        public void onLoadSuccess(Map extraParams, String sceneId, int soundStatus, Map zkCacheParams) {
            // A successful load sends a render report with values 1 and 0, while the failure path
            // sends 0 and 402135.
            ReportUtil.reportRenderResult(adData, "9", adData.getPositionId(),
                    "2",
                    1, 0);
        }

        @Override
        public void onLoadFailed(Map extraParams, String sceneId, Map resultExtras) {
            // On load failure the close button is shown and enabled so the user can still leave,
            // and the media listener receives error 402140.
            controlBar.showCloseButton();
            controlBar.setCloseClickable(true);

            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402140, "激励视频渲染异常"));
            }

            ReportUtil.reportRenderResult(adData, "9", adData.getPositionId(),
                    "2",
                    0, 402135
            );
        }

        @Override
        public void doOtherAction(Map extraParams, String sceneId, ZkViewSDK.ZkInfo zkInfo, int status, Map resultExtras) {
        }
    };
}
