/*
 * Wraps a VideoView: setVideo loads a URL, through the cache proxy when one exists. The prepared
 * callback captures the MediaPlayer and duration, and playFrom then seeks, applies the mute flag
 * and starts. One VideoListener hears the first prepare, completion, errors before prepare and
 * mute changes. With progress tracking on, it also gets remaining seconds from a main-thread
 * ticker. release tears down the handler, then playback, then the player.
 */
package com.garlaren.dsp.internal.nativead;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.VideoView;

import com.garlaren.dsp.Dsp;

import ads.core.core.core.activity.AdReportManager;
import ads.core.core.core.cache.VideoCacheManager;

@SuppressLint("ViewConstructor")
public class VideoPlayerView extends VideoView {
    /**
     * Set by the first prepare, so listener.onPrepared fires only once even if the player prepares
     * again.
     */
    public boolean ready;
    public boolean prepared;
    public VideoListener listener = null;
    /**
     * In whole seconds, truncated: a 15900 ms clip gives 15.
     */
    public int videoDuration;
    public boolean muted = false;
    public MediaPlayer mediaPlayer;
    /**
     * Nulled by release, so playFrom with tracking must not run after release.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Gates both the progress ticker and the volume changes in setMute.
     */
    public final boolean trackProgress;
    /**
     * Counts 1 s retries while not playing; after 5 retries the ticker stops.
     */
    public int waitCount;
    public final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            try {
                if (listener == null) {
                    return;
                }
                if (isPlaying()) {
                    waitCount = 0;
                    int elapsed = getCurrentPosition();
                    // Example: duration 15000 ms at position 3400 reports 11; integer division
                    // also turns -300 into 0.
                    int remained = getDuration() - elapsed;

                    listener.onRemainingTime(remained / 1000);

                    if (remained >= 0) {
                        handler.postDelayed(this, 500);
                        return;
                    }
                } else {
                    // Playback has not started yet: retry a few times before giving up
                    if (waitCount < 5) {
                        ++waitCount;
                        handler.postDelayed(this, 1000);
                        return;
                    } else {
                        waitCount = 0;
                    }
                }
                // Reached when the remaining time goes negative or the retries run out; clears
                // every pending post on the handler, ending the loop.
                handler.removeCallbacksAndMessages(null);
            } catch (Throwable throwable) {
                if (Dsp.isDebugLogEnable()) {
                    Log.e("IPDDsp", "video runnable error", throwable);
                }
            }
        }
    };

    public VideoPlayerView(Context context, boolean trackProgress) {
        super(context);
        this.trackProgress = trackProgress;
        initListeners();
    }

    public int getPlayDuration() {
        return getCurrentPosition();
    }


    public int getVideoDuration() {
        return videoDuration;
    }

    public void setListener(VideoListener listener) {
        this.listener = listener;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
        // The flag is always stored, but volume and the listener change only once a player is
        // captured and tracking is on; playFrom applies the flag again later.
        if (mediaPlayer != null && trackProgress) {
            try {
                if (muted) {
                    mediaPlayer.setVolume(0.f, 0.f);
                } else {
                    mediaPlayer.setVolume(1.f, 1.f);
                }
            } catch (Throwable throwable) {
                AdReportManager.reportException(throwable);
            }
            // Notified even if setting the volume threw.
            if (listener != null) {
                listener.onMuteChanged(muted);
            }
        }
    }

    public void setVideo(String url) {
        final VideoCacheManager cacheManager = VideoCacheManager.getInstance();
        // Falls back to the raw URL when no cache manager instance exists.
        setVideoPath(cacheManager != null ? cacheManager.getProxyUrl(url) : url);
    }

    public final void initListeners() {
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // No looping, so completion reaches the listener after one play.
                mp.setLooping(false);

                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

                mediaPlayer = mp;
                videoDuration = mp.getDuration() / 1000;
                if (ready) {
                    return;
                }

                ready = true;

                if (listener != null) {
                    listener.onPrepared(videoDuration);
                }
            }
        });

        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onCompletion();
                }
            }
        });

        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (Dsp.isDebugLogEnable()) {
                    Log.e("IPDDsp", "VideoView.onVideoError.what = " + what + " & extra = " + extra);

                }

                // Errors after prepare are not passed on; they are only logged when debug logging
                // is on.
                if (!prepared && listener != null) {
                    listener.onError(what, String.valueOf(extra));
                }

                // Returning true marks the error handled, so VideoView shows no error dialog and
                // does not report completion.
                return true;
            }
        });

        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Any info event clears the background to fully transparent.
                setBackgroundColor(0x00000000);
                return false;
            }
        });
    }

    public void requestFocusIfNotPrepared() {
        if (!prepared) {
            requestFocus();
        }
    }

    public int pauseAndGetPosition() {
        // Read before pausing, so the caller gets the position where playback stopped.
        int position = getCurrentPosition();
        pause();
        return position;
    }

    /**
     * Runs every step even if an earlier one throws, then rethrows the last failure from the
     * handler or playback steps. The player is released after playback stops; a failed release is
     * only logged.
     */
    public void release() throws Throwable {
        Throwable exception = null;
        try {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        } catch (Throwable throwable) {
            exception = throwable;
        }

        try {
            stopPlayback();
            setOnCompletionListener(null);
            setOnPreparedListener(null);
            listener = null;
            suspend();
        } catch (Throwable throwable) {
            exception = throwable;
        }

        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Throwable throwable) {
                if (Dsp.isDebugLogEnable()) {
                    Log.w("IPDDsp", "VideoView.release", throwable);
                }
            }
        }

        if (exception != null) {
            throw exception;
        }
    }

    public void playFrom(int from) {
        // Ignored until the prepared callback has run, so callers must wait for onPrepared.
        if (prepared) {
            this.setVisibility(VISIBLE);
            seekTo(from);
            setMute(muted);
            start();
            if (trackProgress) {
                waitCount = 0;
                // Clears any earlier ticker so repeated calls don't run two loops; the first tick
                // comes after 100 ms.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(progressTicker, 100);
            }
        }
    }

    public interface VideoListener {
        /**
         * Receives whole remaining seconds, not a position, every 500 ms while playing.
         */
        void onRemainingTime(int position);

        /**
         * Code is MediaPlayer's what value; message is the extra value as text.
         */
        void onError(int code, String message);

        /**
         * Duration in whole seconds.
         */
        void onPrepared(int duration);

        void onCompletion();

        void onMuteChanged(boolean muted);
    }
}
