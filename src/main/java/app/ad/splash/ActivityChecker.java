/*
 * Runs a full-screen video ad inside a host activity. onCreate builds a layout around adVideoView,
 * registers this object as its listener, and installs state and download-dialog hooks on the
 * shared AdReportManager. The overridden callbacks then record start, progress, reward,
 * completion, mute and click, sending tracking events through EventReporter and results through
 * reportManager. The back key closes only once rewardReached or closeAllowed is set, the latter by
 * a 10-second timer. g() ends the session: it reports skip and close, releases reportManager,
 * clears the views and finishes the activity.
 */
package app.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garlaren.dsp.internal.d1.d;
import com.garlaren.dsp.internal.ad.f;
import com.garlaren.dsp.internal.redpack.a;
import com.garlaren.dsp.internal.redpack.b;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ad.download.DownloadConfirm;
import app.ad.log.AdLogger;
import app.ad.manager.AdReportManager;
import mediation.sdk.internal.core.report.EventReporter;
import app.ad.track.TrackEvent;

public class ActivityChecker extends AdCallback implements f.u20b1u20b1u20b1u20b1u311eu30f4_2 {
   public AdReportManager reportManager;
   public FrameLayout rootLayout;
   public f adVideoView;
   public Handler handler;
   public boolean started;
   /**
    * Set by b(int) and used as the denominator of the quartile progress in a(int).
    */
   public int duration;
   /**
    * Captured in onPause and replayed by resumeVideo; stays 0 until the first qualifying pause.
    */
   public int savedPosition;
   public a animationContainer;
   /**
    * Latched once play time passes the reward duration; besides reporting the reward, it unlocks
    * the back key.
    */
   public boolean rewardReached = false;
   private boolean closeAllowed;
   /**
    * Set by d(); it stops g() from sending a skip event and onResume from sending resume events.
    */
   public boolean completed;
   /**
    * Set first thing in g(), so a pause arriving during teardown reports nothing.
    */
   public boolean closed;
   /**
    * True while the download confirm dialog is up; it blocks the delayed resume in onResume and
    * click reporting in onAdClick.
    */
   public boolean isDownloadDialogShowing;
   // 视频播放进度上报标记
   public final AtomicBoolean midPointReported = new AtomicBoolean(false);



   /**
    * Each flag is flipped with getAndSet, so its quartile event is sent at most once per activity
    * instance.
    */
   public final AtomicBoolean firstQuartileReported = new AtomicBoolean(false);
   public final AtomicBoolean thirdQuartileReported = new AtomicBoolean(false);


   @Override
   public void onCreate(Bundle bundle) {
      Activity activity = getActivity();
      activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
      activity.getWindow().setFlags(
              WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN
      );

      if (Build.VERSION.SDK_INT >= 28) {
         WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
         lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
         activity.getWindow().setAttributes(lp);
         activity.getWindow().getDecorView().setSystemUiVisibility(
                 View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                         View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      }
      // The ad state comes from a static getter; without it nothing can be shown, so the activity
      // reports code 1003 and tears down at once.
      reportManager = AdReportManager.getData();

      if (reportManager == null) {
         a(1003, "数据为空");
         g();
         return;
      }

      rootLayout = new FrameLayout(activity);
      d d = getAdData();
      // When this flag from the ad data is true, the red-pack overlay below is never added.
      boolean b = d.r.f;
      adVideoView = new f(activity, activity.getIntent().getBooleanExtra("volume", true), d, true);
      adVideoView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
      adVideoView.setInternalListener(this);
      adVideoView.setState(activity.getIntent().getStringExtra("state"));
      rootLayout.addView(adVideoView);

      // nextInt(3) yields 0, 1 or 2 and only 2 passes, so the overlay appears in about one launch
      // of three; it is added after the video view, so it sits on top.
      if (new Random().nextInt(3) > 1 && !b) {
         animationContainer = createRedPackView(activity);
         rootLayout.addView(animationContainer);
         animationContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
               // g() nulls animationContainer, so a teardown within these 500 ms makes this a
               // no-op.
               if (animationContainer != null) {
                  animationContainer.ㄞヴ₱ヴ();
               }
            }
         }, 500);
      }

      activity.setContentView(rootLayout);
      if (reportManager != null) {
         reportManager.stateListener = new AdReportManager.StateListener() {
            @Override
            public void onStateChange(String state) {
               adVideoView.setState(state);
            }
         };

         // Showing the dialog pauses through onPause; dismissing clears the flag before calling
         // onResume, which is what lets onResume schedule resumeVideo again.
         reportManager.callback = new DownloadConfirm.Listener() {
            @Override
            public boolean isDownloadConfirmDialogEnabled() {
               return false;
            }

            @Override
            public void onDownloadConfirmDialogShow() {
               isDownloadDialogShowing = true;
               ActivityChecker.this.onPause();
            }

            @Override
            public void onDownloadConfirmDialogDismiss() {
               isDownloadDialogShowing = false;
               ActivityChecker.this.onResume();
            }
         };
      }

      // Posting to the view's queue defers this call until the view is attached after
      // setContentView.
      adVideoView.post(new Runnable() {
         @Override
         public void run() {
            adVideoView.ヴヴ₱ヴㄞ₱₱();
         }
      });

      // 10 秒内未开始播放则允许关闭
      handler = new Handler(Looper.getMainLooper());
      // If b(int) runs within these 10 seconds it clears this callback, and from then on back
      // closes only after the reward point.
      handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            allowClose();
         }
      }, 10000);
   }


   public final void allowClose() {
      // Once set here, the back key closes the activity.
      closeAllowed = true;
      if (adVideoView != null) {
         try {
            adVideoView.ヴㄞ₱ヴ();
         } catch (Throwable t) {
            AdLogger.logError(t);
         }
      }
   }

   public final void resumeVideo() {
      if (adVideoView != null) {
         adVideoView.ㄞヴ₱ヴ(savedPosition);
      }
   }

   public final void saveVideoPosition() {
      // Reads the current position from the view; it is called from onPause and only after
      // onPause's checks on adVideoView pass.
      savedPosition = adVideoView.₱₱₱₱ㄞヴ();
   }

   @Override
   public void onResume() {
      super.onResume();

      if (adVideoView != null && !isDownloadDialogShowing) {
         // The 200 ms delay lets the activity finish resuming before the view is asked to continue
         // from savedPosition.
         adVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
               resumeVideo();
            }
         }, 200);
      }

      // Resume events are only meaningful between the start callback and completion.
      if (started && !completed) {
         d d = getAdData();
         if (d != null) {
            EventReporter.report(d, TrackEvent.resume(), "resume");
         }
      }

      if (reportManager != null) {
         reportManager.resume(getActivity().getApplicationContext());
      }
   }

   /**
    * Returns null once g() has released reportManager, which silences every later report.
    */
   public d getAdData() {
      if (reportManager != null) {
         return reportManager.adData;
      } else {
         return null;
      }
   }

   @Override
   public void a() {
      if (reportManager != null) {
         reportManager.reportShown();
      }
   }

   @Override
   public void a(int playTime) {
      int rewardDuration = adVideoView.getRewardDuration();
      // Example: with a reward duration of 15 and play time 16 the reward is reported once; a
      // reward duration of 0 means no reward is ever reported.
      if (playTime > rewardDuration && rewardDuration != 0 && !rewardReached) {
         rewardReached = true;
         if (reportManager != null) {
            reportManager.reportReward();
         }
      }

      // Reaching the skip duration makes the same view call that allowClose makes, but without
      // setting closeAllowed.
      if (playTime >= adVideoView.getSkipDuration()) {
         adVideoView.ヴㄞ₱ヴ();
      }

      d d = getAdData();
      // Example: duration 20 and play time 6 give 0.3, which sends only the first-quartile event;
      // a later tick at 11 gives 0.55 and adds the midpoint.
      if (d != null) {
         // 视频播放进度监控
         float progress = (float) playTime / duration;

         // 视频播放至第一个四分之一
         if (progress > 0.25f && !firstQuartileReported.getAndSet(true)) {
            EventReporter.report(d, TrackEvent.firstQuartile(), "first_quartile");
         }

         // 视频播放至中点
         if (progress > 0.5f && !midPointReported.getAndSet(true)) {
            EventReporter.report(d, TrackEvent.midPoint(), "mid_point");
         }

         // 视频播放至第三个四分之一
         if (progress > 0.75f && !thirdQuartileReported.getAndSet(true)) {
            EventReporter.report(d, TrackEvent.thirdQuartile(), "third_quartile");
         }
      }
   }


   @Override
   public void c() {
   }

   @Override
   public void d() {
      // Marking completion here keeps g() from also reporting a skip.
      completed = true;

      if (reportManager != null) {
         reportManager.reportComplete();
      }

      d d = getAdData();
      if (d != null) {
         EventReporter.report(d, TrackEvent.complete(), "complete");
      }
   }

   @Override
   public void g() {
      // Teardown order matters: events are sent while reportManager still exists, then it is
      // released and nulled, pending handler work is cancelled and views are dropped before the
      // activity finishes.
      closed = true;
      d d = getAdData();
      // Skip and close events are sent only if playback had started, so an early failure in
      // onCreate sends neither.
      if (d != null && started) {
         if (!completed) {
            EventReporter.report(d, TrackEvent.skip(), "skip");
         }

         EventReporter.report(d, TrackEvent.closeLinear(), "close_linear");
      }

      if (reportManager != null) {
         reportManager.release();
         reportManager = null;
      }

      if (handler != null) {
         try {
            handler.removeCallbacksAndMessages(null);
         } catch (Throwable t) {
            AdLogger.logError(t);
         }
      }

      if (rootLayout != null) {
         try {
            rootLayout.removeAllViews();
         } catch (Throwable t) {
         }

         rootLayout = null;
      }

      // Dropping these references lets the red-pack stop listener and delayed runnables see null
      // and do nothing.
      adVideoView = null;
      animationContainer = null;
      getActivity().finish();
   }

   @Override
   public void j() {
   }

   @Override
   public void onAdClick() {
      if (reportManager != null && !isDownloadDialogShowing) {
         // The touch coordinates recorded by the video view go along with the click report.
         reportManager.reportClick(this.adVideoView.getTouchCoords().ヴヴㄞヴ₱₱());
      }
   }

   public final a createRedPackView(Context context) {
      b redPackView = new b(context);
      // When the overlay reports it has stopped, it removes itself from rootLayout and drops its
      // click listener, so it cannot be clicked again.
      redPackView.setOnStopListener(new a.u311eu30f4u20b1u30f4_2() {
         @Override
         public void onStop() {
            if (rootLayout != null && animationContainer != null) {
               try {
                  animationContainer.setOnClickListener(null);
                  rootLayout.removeView(animationContainer);
               } catch (Throwable t) {
               }

            }
         }
      });
      redPackView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // A tap on the overlay counts as an ad click, then the overlay is told to react to the
            // tap.
            onAdClick();
            ((a) view).ㄞㄞ₱ヴㄞ();
         }
      });
      return redPackView;
   }

   @Override
   public void b(int videoDuration) {
      // Clearing the handler here cancels the pending 10-second allowClose.
      if (handler != null) {
         try {
            handler.removeCallbacksAndMessages(null);
         } catch (Throwable t) {
            AdLogger.logError(t);
         }
      }

      d adData = getAdData();
      if (adData != null) {
         EventReporter.report(adData, TrackEvent.start(), "start");
         EventReporter.report(adData, TrackEvent.fullscreen(), "fullscreen");
      }

      // started gates resume, skip and close-linear reporting elsewhere.
      this.started = true;
      this.duration = videoDuration;
   }

   @Override
   public void a(int code, String message) {
      if (this.reportManager != null) {
         this.reportManager.reportError(code, message);
      }

      // Every error path reports to reportManager and then closes through g().
      this.g();
   }

   @Override
   public void a(boolean unmuted) {
      d adData = this.getAdData();
      if (adData != null) {
         // One callback covers both directions; the boolean chooses both the event and its label.
         EventReporter.report(adData, unmuted ? TrackEvent.unmute() : TrackEvent.mute(), unmuted ? "unmute" : "mute");
      }

   }

   // 返回键：仅在允许关闭后才关闭
   @Override
   public boolean onKeyDown(int keyCode) {
      // The back key is always consumed, and it closes only after rewardReached or closeAllowed is set.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         if (rewardReached || closeAllowed) {
            this.g();
         }

         return true;
      } else {
         return super.onKeyDown(keyCode);
      }
   }

   @Override
   public void onPause() {
      d d = getAdData();
      // The position is saved and a pause reported only while adVideoView's own check passes and
      // teardown has not begun.
      if (d != null && this.adVideoView != null && this.adVideoView.₱ㄞ₱ヴㄞㄞヴㄞㄞ() && !this.closed) {
         this.saveVideoPosition();
         EventReporter.report(d, TrackEvent.pause(), "pause");
      }

      if (this.reportManager != null) {
         // The report manager is paused on every onPause, even when no pause event was sent.
         this.reportManager.pause(this.getActivity().getApplicationContext());
      }

      super.onPause();
   }

}
