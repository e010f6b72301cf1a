/*
 * Builds a full-screen black video ad: a VideoPlayerView centred vertically, a bottom horizontal
 * card and, when showControls is set, a countdown, a mute toggle, a close button, a bottom
 * vertical card and an optional gesture hint. The player reports back through the VideoListener
 * methods here, which update the overlay and forward events to the single AdVideoListener set
 * through setInternalListener. The playback position lives in playDuration: seekTo and the
 * visibility handler write it, and onProgress replays from it until onComplete sets completed.
 * playVideo loads the ad URL and starts playback, and detaching from the window notifies the
 * listener and then calls release, which leaves videoView null.
 */
package com.garlaren.dsp.internal.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garlaren.dsp.R;
import com.garlaren.dsp.internal.base.AdBaseLayout;
import com.garlaren.dsp.internal.data.AdData;
import com.garlaren.dsp.internal.guide.BaseHintView;
import com.garlaren.dsp.internal.guide.RotateGuideView;
import com.garlaren.dsp.internal.guide.ShakeGuideView;
import com.garlaren.dsp.internal.guide.SlideHintView;
import com.garlaren.dsp.internal.guide.SlideTrailView;
import com.garlaren.dsp.internal.nativead.HorizontalAdView;
import com.garlaren.dsp.internal.nativead.VerticalAdView;
import com.garlaren.dsp.internal.nativead.VideoPlayerView;

import java.util.ArrayList;
import java.util.Random;

import ads.activity.DisplayUtils;
import ads.activity.ErrorLogger;
import app.error.AdError2;

/**
 * Implements VideoPlayerView.VideoListener, so the player drives onTick, onProgress,
 * onVolumeChanged, onError2 and onComplete. The whole view tree is built in code by initViews,
 * which the constructor calls last.
 */
@SuppressLint("ViewConstructor")
public class AdVideoView extends AdBaseLayout implements VideoPlayerView.VideoListener {
    public final AdData adData;
    public VideoPlayerView videoView;
    public boolean muted;
    public AdVideoListener listener;

    public BaseHintView hintView;
    public TextView countdownText;
    public ImageView volumeButton;
    public ImageView closeButton;
    public HorizontalAdView horizontalAdView;
    public VerticalAdView verticalAdView;
    public final boolean shakeEnabled;
    public final boolean slideEnabled;
    public final boolean showControls;
    /**
     * Position value handed to playFrom. seekTo sets it, and without controls a window change to
     * GONE saves the player position into it.
     */
    public int playDuration;
    /**
     * Set only by onComplete and never cleared. Afterwards onProgress does nothing and seekTo
     * takes its end branch instead of replaying.
     */
    public boolean completed = false;
    /**
     * Every view given a click listener here, kept so release can detach those listeners. release
     * sets the list to null.
     */
    public ArrayList<View> clickableViews = new ArrayList<>();

    /**
     * Set only by createHintView when it picks the slide hint, together with slideTrailView, which
     * initViews then adds above the hint.
     */
    public boolean hasSlideTrail;
    public SlideTrailView slideTrailView;


    /**
     * Reads the shake and slide flags from adData before initViews runs, because createHintView
     * chooses the hint from them. adData and its interactionConfig must be non-null.
     */
    public AdVideoView(@NonNull Context context, boolean muted, AdData adData, boolean showControls) {
        super(context);
        // The field stores the constructor argument; every later read (icon,
        // toggle, setMute in onProgress) uses this value.
        this.muted = muted;
        this.adData = adData;
        this.shakeEnabled = adData.interactionConfig.shakeEnabled;
        this.slideEnabled = adData.interactionConfig.slideEnabled;
        this.showControls = showControls;
        setBackgroundColor(Color.BLACK);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(context);
    }

    /**
     * Sizes are dp values converted with the display density: small 4, margin 26, margin1 10,
     * giving pSize 20, pSizeSpecial 30, pSizeSpecial1 40 and pSize2 80 dp. At density 2, a 30 dp
     * button is 60 px. Views are added in order, so later ones, ending with the horizontal card,
     * draw on top in this FrameLayout.
     */
    public final void initViews(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        int small = (int) DisplayUtils.dpToPx(density, 4);
        int margin = (int) DisplayUtils.dpToPx(density, 26);
        int margin1 = (int) DisplayUtils.dpToPx(density, 10);
        int pSize = margin1 * 2;
        int pSizeSpecial = margin1 * 3;
        int pSizeSpecial1 = margin1 * 4;
        int horInset = (int) DisplayUtils.dpToPx(density, 66);
        int pSize2 = margin1 * 8;

        // The player is given the application context rather than the passed one, and this view as
        // its listener, so its callbacks drive the overlay below.
        videoView = new VideoPlayerView(context.getApplicationContext(), showControls);
        FrameLayout.LayoutParams videoLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoLp.gravity = Gravity.CENTER_VERTICAL;
        videoView.setLayoutParams(videoLp);
        videoView.setListener(this);
        addView(videoView);

        // Shared by the horizontal card, both CTA buttons and the hint's clickable views. Every ad
        // click goes to listener.onAdClick, and a null listener makes it a no-op.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        };

        if (showControls) {
            // 倒计时
            countdownText = new TextView(context);
            // The countdown is a 30 dp square, 26 dp from the left and 20 dp from the top. The
            // volume button at 66 dp leaves a 10 dp gap after it, and both stay GONE until the
            // first onTick.
            FrameLayout.LayoutParams stateIvLp = new FrameLayout.LayoutParams(pSizeSpecial, pSizeSpecial);
            stateIvLp.setMargins(margin, pSize, 0, 0);
            countdownText.setLayoutParams(stateIvLp);
            countdownText.setBackgroundResource(R.drawable.ipd_bg_circle);
            countdownText.setGravity(Gravity.CENTER);
            countdownText.setTextSize(12);
            countdownText.setTextColor(Color.WHITE);
            countdownText.setVisibility(View.GONE);
            addView(countdownText);

            volumeButton = new ImageView(context);
            FrameLayout.LayoutParams volumeButtonLp = new FrameLayout.LayoutParams(pSizeSpecial, pSizeSpecial);
            volumeButtonLp.setMargins(horInset, pSize, 0, 0);
            volumeButton.setLayoutParams(volumeButtonLp);
            volumeButton.setPadding(small, small, small, small);
            volumeButton.setBackgroundResource(R.drawable.ipd_bg_circle);
            volumeButton.setScaleType(ImageView.ScaleType.FIT_XY);
            // The icon is chosen from the muted flag here; onVolumeChanged later switches it from
            // the state the player reports.
            volumeButton.setImageResource(muted ? R.drawable.ipd_volume_on : R.drawable.ipd_volume_off);
            volumeButton.setVisibility(View.GONE);
            clickableViews.add(volumeButton);
            volumeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the flag and the player, then reports !muted, so the listener receives
                    // true when sound is on.
                    muted = !muted;
                    videoView.setMute(muted);

                    if (listener != null) {
                        listener.onVolumeChanged(!muted);
                    }
                }
            });
            addView(volumeButton);

            // Stays GONE until onComplete or showCloseButton makes it visible.
            closeButton = new ImageView(context);
            FrameLayout.LayoutParams closeButtonLp = new FrameLayout.LayoutParams(pSizeSpecial, pSizeSpecial);
            closeButtonLp.gravity = Gravity.END;
            closeButtonLp.setMargins(0, pSize, margin, 0);
            closeButton.setLayoutParams(closeButtonLp);
            closeButton.setPadding(small, small, small, small);
            closeButton.setBackgroundResource(R.drawable.ipd_bg_circle);
            closeButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            closeButton.setImageResource(R.drawable.ipd_close);
            closeButton.setVisibility(View.GONE);
            clickableViews.add(closeButton);
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCloseClick();
                    }
                }
            });
            closeButton.setVisibility(View.GONE);
            addView(closeButton);

            // Shown only by onComplete, which swaps it in for the horizontal card. Only its CTA
            // button takes clicks.
            verticalAdView = new VerticalAdView(context);
            FrameLayout.LayoutParams verticalAdViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            verticalAdViewLp.gravity = Gravity.BOTTOM;
            verticalAdView.setLayoutParams(verticalAdViewLp);
            verticalAdView.setBackgroundResource(R.drawable.ipd_bg_dark);
            verticalAdView.setData(adData);
            verticalAdView.setVisibility(View.GONE);
            clickableViews.add(verticalAdView.getCtaBtn());
            verticalAdView.getCtaBtn().setOnClickListener(clickListener);
            addView(verticalAdView);

            // Hint creation and wiring are guarded, so a failure is logged and the rest of the
            // layout, including the horizontal card, is still built.
            try {
                hintView = createHintView(context);
                if (hintView != null) {
                    FrameLayout.LayoutParams hintViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    hintViewLp.gravity = Gravity.BOTTOM;
                    // A bottom margin of 40 × 3 = 120 dp puts the hint just above the horizontal
                    // card. That card is 80 dp tall at a 40 dp bottom margin, so it ends 120 dp
                    // from the bottom.
                    hintViewLp.setMargins(0, 0, 0, pSizeSpecial1 * 3);
                    hintView.setLayoutParams(hintViewLp);
                    addView(hintView);
                    // Posted, so startGuide runs on a later main-thread pass after addView.
                    hintView.post(new Runnable() {
                        @Override
                        public void run() {
                            hintView.startGuide();
                        }
                    });

                    clickableViews.add(hintView);
                    // This local list shadows the field. Its entries are copied into
                    // this.clickableViews so that release detaches them too.
                    ArrayList<View> clickableViews = hintView.getClickableViews();
                    for (View view : clickableViews) {
                        this.clickableViews.add(view);
                        view.setOnClickListener(clickListener);
                    }
                }
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }

            // Only the slide branch of createHintView sets these. The trail is added after the
            // hint, so it draws over it.
            if (hasSlideTrail && slideTrailView != null) {
                addView(slideTrailView);
            }
        }

        // Built whether or not controls are shown, so onProgress, onComplete and setState can use
        // it without a null check.
        horizontalAdView = new HorizontalAdView(context);
        FrameLayout.LayoutParams horizontalAdViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pSize2);
        horizontalAdViewLp.gravity = Gravity.BOTTOM;
        // 20 dp side margins, 40 dp from the bottom, 80 dp tall.
        horizontalAdViewLp.setMargins(pSize, 0, pSize, pSizeSpecial1);
        horizontalAdView.setLayoutParams(horizontalAdViewLp);
        horizontalAdView.setBackgroundResource(R.drawable.ipd_bg_light);
        clickableViews.add(horizontalAdView);
        horizontalAdView.setOnClickListener(clickListener);
        clickableViews.add(horizontalAdView.getCtaBtn());
        horizontalAdView.getCtaBtn().setOnClickListener(clickListener);
        horizontalAdView.setData(adData);
        addView(horizontalAdView);
    }

    /**
     * Shake takes precedence over slide. nextInt(3) yields 0, 1 or 2: 1 and 2 become
     * ShakeGuideView with that number, and 0 falls through to RotateGuideView. The slide case
     * passes its own random 0 to 2 and records the trail view as a side effect. With neither flag
     * set, it returns null and no hint is added.
     */
    public final BaseHintView createHintView(Context context) {
        if (shakeEnabled) {
            switch (new Random().nextInt(3)) {
                case 1:
                    return new ShakeGuideView(context, 1);
                case 2:
                    return new ShakeGuideView(context, 2);
            }
            return new RotateGuideView(context);
        } else {
            if (slideEnabled) {
                hasSlideTrail = true;
                slideTrailView = new SlideTrailView(context);
                return new SlideHintView(context, slideTrailView,new Random().nextInt(3));
            }
        }
        return null;
    }


    /**
     * Stores msec first, so later onProgress calls replay from it. Before completion it plays from
     * msec. After completion it seeks the player to getVideoDuration() times 1000 and shows it,
     * instead of playing again.
     */
    public void seekTo(int msec) {
        playDuration = msec;

        if (!completed) {
            videoView.playFrom(msec);
        } else {
            videoView.seekTo(videoView.getVideoDuration() * 1000);
            videoView.setVisibility(VISIBLE);
        }
    }

    /**
     * The seconds argument only feeds the countdown text. The listener gets the player's
     * getPlayDuration() divided by 1000 with integer division, so 7500 becomes 7.
     */
    @Override
    public void onTick(int seconds) {
        if (showControls) {
            volumeButton.setVisibility(VISIBLE);
            countdownText.setVisibility(VISIBLE);
            countdownText.setText(String.valueOf(seconds));
        }
        if (listener != null) {
            listener.onTick(videoView.getPlayDuration() / 1000);
        }
    }

    /**
     * Wraps the player's codes into the play error: with what 1 and errIfo "io", the message ends
     * in "[1-io]". Without a listener, nothing happens.
     */
    @Override
    public void onError2(int what, String errIfo) {
        if (listener != null) {
            AdError2 error = AdError2.playError();
            listener.onError(error.code,error.message + "[" + what + "-" + errIfo + "]");
        }
    }

    @Override
    public void onVolumeChanged(boolean isMute) {
        if (volumeButton != null) {
            volumeButton.setImageResource(isMute ? R.drawable.ipd_volume_on : R.drawable.ipd_volume_off);
        }
    }

    /**
     * Ignored after completion. The countdown shows progress minus playDuration in seconds:
     * progress 15 with playDuration 5000 gives (15000 - 5000) / 1000 = 10. Each call also
     * reapplies the mute flag and calls playFrom with playDuration before forwarding progress.
     */
    @Override
    public void onProgress(int progress) {
        if (!completed) {
            horizontalAdView.setVisibility(View.VISIBLE);
            if (showControls) {
                videoView.setMute(muted);
                countdownText.setText(String.valueOf(((progress * 1000 - playDuration)) / 1000));
            }
            videoView.playFrom(playDuration);

            if (listener != null) {
                listener.onProgress(progress);
            }
        }
    }

    /**
     * completed is set first, so any later onProgress is ignored. With controls, the end screen
     * swaps the horizontal card for the vertical one and shows the close button.
     */
    @Override
    public void onComplete() {
        completed = true;
        if (showControls) {
            closeButton.setVisibility(VISIBLE);
            horizontalAdView.setVisibility(View.GONE);

            countdownText.setVisibility(GONE);
            volumeButton.setVisibility(GONE);

            verticalAdView.setVisibility(View.VISIBLE);

            if (hintView != null) {
                hintView.setVisibility(View.GONE);
            }
        }
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Both getters read straight from adData.video, which must be non-null.
     */
    public int getRewardDuration() {
        return adData.video.rewardDuration;
    }

    public int getSkipDuration() {
        return adData.video.skipDuration;
    }

    /**
     * listener.onDestroy runs before release because release sets listener to null. A throw from
     * either is logged rather than escaping the detach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (listener != null) {
                listener.onDestroy();
            }
            release();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Every change tells the listener onShown or onHidden. Only without controls is the position
     * managed here: GONE saves the player position into playDuration, and becoming VISIBLE resumes
     * from it through seekTo after 500 ms. INVISIBLE notifies onHidden but saves nothing.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            if (!showControls) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seekTo(playDuration);
                    }
                }, 500);
            }
            if (listener != null) {
                listener.onShown();
            }
        } else {
            if (listener != null) {
                listener.onHidden();
            }
            if (!showControls && visibility == GONE) {
                try {
                    playDuration = queryPlayDuration();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setInternalListener(AdVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty text is ignored. Each CTA update is posted to its card's queue so it runs on
     * the main thread. verticalAdView is null when controls are off, so only the horizontal card
     * changes then.
     */
    public void setState(final String state) {
        if (TextUtils.isEmpty(state)){
            return;
        }
        try {
            horizontalAdView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        horizontalAdView.getCtaBtn().setText(state);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        if (verticalAdView != null) {
            try {
                verticalAdView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            verticalAdView.getCtaBtn().setText(state);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the player directly, so it throws once release has nulled videoView. The visibility
     * handler catches that.
     */
    public int queryPlayDuration() {
        return videoView.getPlayPosition();
    }

    /**
     * Returns false when the player is gone or its query throws.
     */
    public boolean isVideoPlaying() {
        if (videoView != null) {
            try {
                return videoView.isPlaying();
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }

    /**
     * The URL must be set before startPlayback. Calling this after release fails because videoView
     * is null.
     */
    public void playVideo() {
        videoView.setVideo(adData.video.url);
        videoView.startPlayback();
    }

    /**
     * Detaches each registered view's click listener and drops the list, then destroys the hint
     * and the player, removes all children and clears listener and videoView. Each click reset,
     * the player destroy and removeAllViews are guarded, so a failure in one lets the rest run.
     * Methods that use videoView must not run afterwards.
     */
    public void release() {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                try {
                    view.setOnClickListener(null);
                } catch (Throwable e) {
                }
            }
            clickableViews.clear();
            clickableViews = null;
        }

        slideTrailView = null;

        if (hintView != null) {
            hintView.destroy();
            hintView = null;
        }

        try {
            videoView.destroy();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        try {
            removeAllViews();
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }

        listener = null;
        videoView = null;
    }

    /**
     * A no-op when controls are off, since closeButton is then never created.
     */
    public void showCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Receives events forwarded from the player and the controls. onVolumeChanged gets true from
     * the toggle when sound is on, onTick gets getPlayDuration() / 1000, and onError gets the play
     * error code with a bracketed detail.
     */
    public interface AdVideoListener {
        void onShown();

        void onTick(int seconds);

        void onError(int error, String message);

        void onVolumeChanged(boolean isEnable);

        void onProgress(int progress);

        void onHidden();

        void onComplete();

        void onCloseClick();

        void onAdClick();

        void onDestroy();
    }
}
