/*
 * Presents an ad inside a dialog, routes taps on its views into one click path, and tracks whether
 * the ad is on screen. render() builds the content view, attaches click listeners, sometimes adds
 * a red-pack overlay, and shows the AdDialog. Cancelling the dialog leads through CancelListener
 * to close() and then destroy(). show() and onHidden() toggle the visible flag, and handleClick()
 * checks it together with downloadConfirmShowing and contentView before counting a click. render()
 * must run before show(), because contentView is null until then.
 */
package ad.interstitial.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.garlaren.dsp.ad.DspInterstitialAd;
import com.garlaren.dsp.internal.ad.AdContentView;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.model.AdSettings2;
import com.garlaren.dsp.internal.guide.BaseHintView;
import com.garlaren.dsp.internal.redpack.AnimationContainer;
import com.garlaren.dsp.internal.redpack.RedPackView;
import ad.sdk.core.impl.dialog.AdDialog;
import mediation.sdk.internal.core.report.EventReporter;
import ad.sdk.core.impl.log.ErrorLogger;
import ad.sdk.core.impl.error.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class InterstitialAdView extends BaseAdView implements BaseAdView.DetailAction
{
  /**
   * Comes from the content view in render(); destroy() releases it and clears it.
   */
  public BaseHintView animView;
  public AnimationContainer animationContainer;
  public AdDialog dialog;
  /**
   * Stays true while the download-confirm dialog is up, and handleClick() rejects clicks during
   * that time.
   */
  public boolean downloadConfirmShowing;
  public final boolean extraInfo;
  public final boolean noRedPack;
  /**
   * The onVisible report and the onInterstitialAdShow callback fire at most once per instance,
   * however often show() runs.
   */
  public final AtomicBoolean onVisibleSent = new AtomicBoolean(false);
  public DspInterstitialAd.InteractionListener interactionListener;
  /**
   * True from show() until onHidden(); clicks are refused while it is false.
   */
  public final AtomicBoolean visible = new AtomicBoolean(false);
  /**
   * Each view that gets a click listener is recorded here so destroy() can detach every listener.
   */
  public ArrayList<View> clickableViews = new ArrayList();

  /**
   * The red-pack and extra-info flags are read once from the ad's settings; later changes to the
   * settings are not seen.
   */
  public InterstitialAdView(AdData paramAdData)
  {
    super(paramAdData);
    AdSettings2 localAdSettings = paramAdData.settings;
    this.noRedPack = localAdSettings.noRedPack;
    this.extraInfo = localAdSettings.extraInfo;
  }

  /**
   * A tap on the overlay counts as an ad click through handleClick() and then stops the container;
   * the stop listener removes the overlay from the content view.
   */
  public final AnimationContainer createRedPackView(Context paramContext)
  {
    RedPackView localRedPackView = new RedPackView(paramContext);
    localRedPackView.setOnStopListener(new AnimationContainer.OnStopListener()
    {
      public void onStop()
      {
        try
        {
          // destroy() may already have nulled contentView by the time the stop callback runs.
          if (InterstitialAdView.this.contentView != null)
            InterstitialAdView.this.contentView.removeView(InterstitialAdView.this.animationContainer);
          return;
        }
        catch (Throwable localThrowable)
        {
        }
      }
    });
    this.clickableViews.add(localRedPackView);
    localRedPackView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        InterstitialAdView.this.handleClick();
        ((AnimationContainer)paramAnonymousView).stop();
      }
    });
    return localRedPackView;
  }

  /**
   * Returns early when contentView is null, so a call after destroy() does nothing. The close
   * event is reported before teardown, and the listener is dropped after onInterstitialAdClose so
   * that callback cannot fire twice.
   */
  public final void close()
  {
    if (this.contentView == null)
      return;
    try
    {
      EventReporter.reportClose(this.adData, "EVENT_CLOSE");
      destroy();
      if (this.interactionListener != null)
      {
        this.interactionListener.onInterstitialAdClose();
        this.interactionListener = null;
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  /**
   * Returns true only when the click was dispatched; onInteraction() relies on this result.
   */
  public final boolean handleClick()
  {
    if ((this.downloadConfirmShowing) || (!this.visible.get()) || (this.contentView == null))
      return false;
    dispatchClick();
    if (this.interactionListener != null)
      this.interactionListener.onInterstitialAdClick();
    return true;
  }

  /**
   * Returns false before render() and after destroy(), because contentView is null then.
   */
  public final boolean isVideoReady()
  {
    if ((this.contentView instanceof AdContentView))
      return ((AdContentView)this.contentView).isVideoReady();
    return false;
  }

  @Override
  public boolean canAutoClose()
  {
    return false;
  }

  /**
   * Left empty, so detaching from the window tears nothing down; cleanup happens only in
   * destroy().
   */
  @Override
  public void onDetachedFromWindow()
  {
  }

  @Override
  public void onDownloadConfirmDialogDismiss()
  {
    super.onDownloadConfirmDialogDismiss();
    this.downloadConfirmShowing = false;
  }

  @Override
  public void onDownloadConfirmDialogShow()
  {
    super.onDownloadConfirmDialogShow();
    this.downloadConfirmShowing = true;
  }

  /**
   * The video is paused only when it is ready, which also skips this step once contentView is
   * gone.
   */
  @Override
  public synchronized void onHidden()
  {
    this.visible.set(false);
    if ((this.isVideo) && (isVideoReady()))
      pauseVideo();
  }

  @Override
  public void render(@NonNull Context paramContext)
  {
    this.contentView = new AdContentView(paramContext, this.adData, this, this.isVideo, this.extraInfo);
    final ImageView localImageView = ((AdContentView)this.contentView).getImage();
    View localCloseBtn = ((AdContentView)this.contentView).getCloseBtn();
    View.OnClickListener localClickListener = new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        // Image taps are ignored when the ad disables image clicks; other views that share this
        // listener still count.
        if ((paramAnonymousView == localImageView) && (InterstitialAdView.this.adData.disableImageClick))
          return;
        InterstitialAdView.this.handleClick();
      }
    };
    this.clickableViews.add(localImageView);
    localImageView.setOnClickListener(localClickListener);
    this.clickableViews.add(localCloseBtn);
    // The close button cancels the dialog instead of calling close() directly, so cancellation
    // reaches close() through CancelListener.
    localCloseBtn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        if (InterstitialAdView.this.dialog != null)
        {
          try
          {
            InterstitialAdView.this.dialog.cancel();
          }
          catch (Throwable localThrowable)
          {
            ErrorLogger.report(localThrowable);
          }
        }
      }
    });
    this.animView = ((AdContentView)this.contentView).getAnimView();
    for (View localView : ((AdContentView)this.contentView).getClickableViews())
    {
      this.clickableViews.add(localView);
      localView.setOnClickListener(localClickListener);
    }
    // Starting the animation is queued on the view's message queue, so it runs after render()
    // returns.
    if (this.animView != null)
      this.animView.post(new Runnable()
      {
        public void run()
        {
          InterstitialAdView.this.animView.startAnim();
        }
      });
    // The red-pack overlay is shown on roughly one in three impressions
    if ((new Random().nextInt(3) > 1) && (!this.noRedPack) && (isVideoReady()))
    {
      this.animationContainer = createRedPackView(paramContext);
      this.contentView.addView(this.animationContainer);
      // The overlay starts 500 ms later; the null check covers destroy() clearing the field in the
      // meantime.
      this.animationContainer.postDelayed(new Runnable()
      {
        public void run()
        {
          if (InterstitialAdView.this.animationContainer != null)
            InterstitialAdView.this.animationContainer.start();
        }
      }
      , 500L);
    }
    try
    {
      // Clearing the field first leaves it null if the AdDialog constructor throws, so the close
      // button then does nothing.
      this.dialog = null;
      this.dialog = new AdDialog(paramContext, this.contentView);
      this.dialog.setOnCancelListener(new CancelListener(this));
      this.dialog.show();
    }
    catch (Throwable localThrowable)
    {
      // A failure to build or show the dialog goes to the listener as an error built by
      // AdError.create().
      ErrorLogger.report(localThrowable);
      if (this.interactionListener != null)
      {
        AdError localAdError = AdError.create();
        this.interactionListener.onInterstitialAdError(localAdError.code, localAdError.message);
      }
    }
  }

  @Override
  public synchronized void show()
  {
    // The video resumes before visible is set, mirroring onHidden(), which clears the flag before
    // pausing.
    if ((this.isVideo) && (isVideoReady()))
      resumeVideo();
    this.visible.set(true);
    // getAndSet makes the first caller the only one to report, even when show() runs again.
    if (!this.onVisibleSent.getAndSet(true))
    {
      EventReporter.report(this.adData, this.hAttr, "onVisible");
      if (this.interactionListener != null)
        this.interactionListener.onInterstitialAdShow();
    }
  }

  @Override
  public void destroy()
  {
    try
    {
      // A second destroy() skips this block because the list was set to null.
      if (this.clickableViews != null)
      {
        for (View localView : this.clickableViews)
        {
          try
          {
            localView.setOnClickListener(null);
          }
          catch (Throwable localThrowable)
          {
          }
        }
        this.clickableViews.clear();
        this.clickableViews = null;
      }
      // Video is paused while the content view still exists, before it is destroyed below.
      onHidden();
      if (this.dialog != null)
      {
        try
        {
          this.dialog.dismiss();
        }
        catch (Throwable localThrowable)
        {
          ErrorLogger.report(localThrowable);
        }
      }
      // Cleared even when dismiss() threw, so nothing later works with a dismissed dialog.
      this.dialog = null;
      this.animationContainer = null;
      if (this.contentView != null)
      {
        if (this.animView != null)
        {
          this.animView.release();
          this.animView = null;
        }
        ((AdContentView)this.contentView).destroy();
        // The content view is detached from whatever parent holds it.
        ViewParent localViewParent = this.contentView.getParent();
        if ((localViewParent instanceof ViewGroup))
          ((ViewGroup)localViewParent).removeView(this.contentView);
        this.contentView = null;
      }
    }
    catch (Throwable localThrowable)
    {
    }
    // Kept in its own try so that super.destroy() runs even when the teardown above throws.
    try
    {
      super.destroy();
    }
    catch (Throwable localThrowable)
    {
    }
  }

  /**
   * Forwards to the base class only when handleClick() accepted the interaction.
   */
  @Override
  public void onInteraction()
  {
    if (handleClick())
      super.onInteraction();
  }

  public void setInteractionListener(DspInterstitialAd.InteractionListener paramInteractionListener)
  {
    this.interactionListener = paramInteractionListener;
  }

  // Holds the view weakly so the dialog does not keep it alive
  public static class CancelListener
    implements DialogInterface.OnCancelListener
  {
    public final WeakReference<InterstitialAdView> viewRef;

    public CancelListener(InterstitialAdView paramInterstitialAdView)
    {
      this.viewRef = new WeakReference<>(paramInterstitialAdView);
    }

    /**
     * Closing first may meet an already destroyed view, in which case close() returns early.
     * Clearing the dialog's content afterwards is attempted, and any failure is ignored.
     */
    public void onCancel(DialogInterface paramDialogInterface)
    {
      InterstitialAdView localInterstitialAdView = this.viewRef.get();
      if (localInterstitialAdView != null)
        localInterstitialAdView.close();
      try
      {
        ((Dialog)paramDialogInterface).setContentView(null);
        return;
      }
      catch (Throwable localThrowable)
      {
      }
    }
  }
}
