/*
 * Wraps an ad's data in a full-size AdVideoView and turns the view's playback callbacks into
 * tracking reports through EventReporter and calls on an optional
 * DspExpressVideoAd.InteractionListener. initView builds the view, links base-class layout state
 * to it, and attaches one internal listener whose fields carry playback state between callbacks.
 * load is called only after both listeners are attached. Duration from onProgress is the divisor
 * onTick uses for quartile reports, and onCloseClick reads the progress and completion flags to
 * choose between skip and close reports. destroy clears the external listener, so later callbacks
 * reach only the trackers.
 */
package ad.interstitial.dialog;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garlaren.dsp.ad.DspExpressVideoAd;
import com.garlaren.dsp.internal.ad.AdVideoView;
import com.garlaren.dsp.internal.data.AdData;

import app.analytics.events.EventUrls;
import mediation.ads.sdk.core.layout.LayoutContext;
import mediation.sdk.internal.core.report.EventReporter;

import java.util.concurrent.atomic.AtomicBoolean;

public class ExpressVideoAdView extends AdResponse {

    /**
     * Optional; every call site checks it for null, and destroy sets it back to null.
     */
    public DspExpressVideoAd.InteractionListener interactionListener;
    public final boolean videoEnabled;

    public ExpressVideoAdView(AdData adData, boolean videoEnabled) {
        super(adData);
        this.videoEnabled = videoEnabled;
    }

    @Override
    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    @Override
    public void onDownloadConfirmDialogDismiss() {
        // Base handling runs first, and the listener call is wrapped so an exception thrown by it
        // cannot escape this callback.
        super.onDownloadConfirmDialogDismiss();
        if (interactionListener != null) {
            try {
                interactionListener.onDownloadConfirmDialogDismiss();
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public void onDownloadConfirmDialogShow() {
        super.onDownloadConfirmDialogShow();
        if (interactionListener != null) {
            try {
                interactionListener.onDownloadConfirmDialogShow();
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public void initView(@NonNull Context context) {
        // The view fills its parent; the cast to AdVideoView below relies on this assignment.
        adLayout = new AdVideoView(context, true, adData, false);
        adLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //当前对象和容器的状态保持同步
        setStateListener(new LayoutContext.StateListener() {
            @Override
            public void onStateChanged(String state) {
                ((AdVideoView) adLayout).setState(state);
            }
        });

        ((AdVideoView) adLayout).setInternalListener(new AdVideoView.AdVideoListener() {
            // Each quartile flag flips once through getAndSet, so each quartile is reported at
            // most once per listener.
            public final AtomicBoolean firstQuartileReported = new AtomicBoolean(false);
            public final AtomicBoolean midPointReported = new AtomicBoolean(false);
            public final AtomicBoolean thirdQuartileReported = new AtomicBoolean(false);

            // Fields shared across callbacks: onProgress sets videoDuration and hasProgressed,
            // onComplete sets isComplete, and onCloseClick reads them.
            public boolean isComplete;
            public int videoDuration;
            public boolean hasProgressed;
            public boolean shownReported = false;


            @Override
            public void onShown() {
                // Playback resumes on every show when autoPlay is set, even though the reports
                // below run only once.
                if (autoPlay) {
                    playVideo();
                }
                // onVisible上报和onExpressVideoAdShow回调只执行一次
                if (shownReported) {
                    return;
                }
                shownReported = true;
                EventReporter.reportEvent(adData, viewKey, "onVisible");
                if (interactionListener != null) {
                    interactionListener.onExpressVideoAdShow();
                }
            }

            @Override
            public void onTick(int progress) {
                int curDuration = progress;
                // Comparisons are strictly greater: with videoDuration 200, progress 50 fires
                // nothing, progress 51 gives 0.255 and fires the first quartile, and a later tick
                // at 101 fires the midpoint.
                if ((float) curDuration / videoDuration > 0.25f && !firstQuartileReported.getAndSet(true)) {
                    //上报第一个四分位点
                    EventReporter.reportUrls(adData, EventUrls.firstQuartileUrls(), "first_quartile");
                }
                if ((float) curDuration / videoDuration > 0.5f && !midPointReported.getAndSet(true)) {
                    //上报第二个四分位点
                    EventReporter.reportUrls(adData, EventUrls.midPointUrls(), "mid_point");
                }
                if ((float) curDuration / videoDuration > 0.75f && !thirdQuartileReported.getAndSet(true)) {
                    //上报第三个四分位点
                    EventReporter.reportUrls(adData, EventUrls.thirdQuartileUrls(), "third_quartile");
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                EventReporter.reportError(adData, "EVENT_ERROR",
                        "render error [" + errCode + "-" + errMsg + "]");
                if (interactionListener != null) {
                    interactionListener.onExpressVideoPlayError(errCode, errMsg);
                }
            }

            @Override
            public void onVolumeChanged(boolean isSoundOn) {
                // One callback covers both directions; the sound state picks both the URL list and
                // the event name.
                EventReporter.reportUrls(adData, isSoundOn ? EventUrls.unmuteUrls() : EventUrls.muteUrls(),
                        isSoundOn ? "unmute" : "mute");
            }

            @Override
            public void onProgress(int duration) {
                //上报视频开始播放
                if (adData != null) {
                    EventReporter.reportUrls(adData, EventUrls.startUrls(), "start");
                    EventReporter.reportUrls(adData, EventUrls.fullscreenUrls(), "fullscreen");
                }
                hasProgressed = true;
                // Stored for onTick, which divides the current progress by it.
                videoDuration = duration;
            }

            @Override
            public void onHidden() {
                // Mirrors onShown: only autoplaying ads are paused when hidden.
                if (autoPlay) {
                    pauseVideo();
                }
            }

            @Override
            public void onComplete() {
                isComplete = true;
                EventReporter.reportUrls(adData, EventUrls.completeUrls(), "complete");
            }

            @Override
            public void onCloseClick() {
                // Nothing is reported if playback never progressed; after progress, skip is added
                // only when the video has not completed, and close_linear is sent in either case.
                if (hasProgressed) {
                    if (!isComplete) {
                        EventReporter.reportUrls(adData, EventUrls.skipUrls(), "skip");
                    }
                    //总是上报关闭广告
                    EventReporter.reportUrls(adData, EventUrls.closeLinearUrls(), "close_linear");
                }
            }

            @Override
            public void onDestroy() {
                // Routes view teardown through destroy, which also clears the interaction
                // listener.
                destroy();
            }

            @Override
            public void onAdClick() {
                recordClick();
                if (interactionListener != null) {
                    interactionListener.onExpressVideoAdClick();
                }
            }
        });

        ((AdVideoView) adLayout).load();
    }

    public void setInteractionListener(DspExpressVideoAd.InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void destroy() {
        // Cleared before base teardown so callbacks arriving afterwards no longer reach the
        // listener, and any throwable from base teardown is swallowed.
        interactionListener = null;
        try {
            super.destroy();
        } catch (Throwable ignore) {

        }
    }
}
