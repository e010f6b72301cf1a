/*
 * Loads one full-screen ad: load copies the request's shake, falling-view and slide-view options
 * into fields and stores the listener before starting doLoad, applySettings writes those fields
 * and adType into every item's settings, buildAds keeps the first item that builds, and onLoaded
 * passes that single ad on.
 */
package app.ad.sdk.impl.loader;

import androidx.annotation.NonNull;

import com.garlaren.dsp.ad.DspFullScreenAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.internal.model.AdSettings2;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.request.DspFullScreenAdRequest;

import java.util.ArrayList;
import java.util.List;

import ad.display.FullScreenAdImpl;
import app.ad.sdk.impl.activity.Logger;

public class AdViewListener extends AdLoaderBase<DspFullScreenAd>
{
	/**
	 * Copied from the request in load and read by applySettings, so they hold the values of the
	 * most recent load.
	 */
	public boolean shakeable;
	public int shakeRequireForce;
	public boolean disableFallingView;
	public boolean enableSlideView;

	public DspLoadManager.FullScreenAdListener listener;

	@Override
	public void applySettings(@NonNull List<? extends AdData> infos)
	{
		for (AdData info : infos)
		{
			AdSettings2 adSettings = info.settings;
			adSettings.adType = adType;
			adSettings.shakeable = shakeable;
			adSettings.shakeRequireForce = shakeRequireForce;
			adSettings.disableFallingView = disableFallingView;
			adSettings.enableSlideView = enableSlideView;
		}
	}

	/**
	 * 请求广告
	 *
	 * @param request  广告请求
	 * @param listener 广告回调
	 */
	public void load(@NonNull DspFullScreenAdRequest request, @NonNull DspLoadManager.FullScreenAdListener listener)
	{
		setRequestInfo(request, "FullVideo");
		shakeable = request.isShakeable();
		shakeRequireForce = request.getShakeRequireForce();
		disableFallingView = request.isDisableFallingView();
		enableSlideView = request.isEnableSlideView();
		this.listener = listener;
		doLoad();
	}

	@Override
	public void onLoaded(@NonNull List<DspFullScreenAd> ads)
	{
		if (listener != null)
		{
			// Only the first ad is delivered; buildAds returns at most one.
			listener.onFullScreenAdLoad(ads.get(0));
		}
	}

	@Override
	public void onFailed(int errCode, @NonNull String errMsg)
	{
		if (listener != null)
		{
			listener.onLoadError(errCode, errMsg);
		}
	}

	@Override
	public List<DspFullScreenAd> buildAds(@NonNull List<AdData> infos)
	{
		ArrayList<DspFullScreenAd> ads = new ArrayList<>();

		for (AdData info : infos)
		{
			try
			{
				ads.add(new FullScreenAdImpl(info));
				// Stop at the first success: if the first item throws and the second builds, the
				// list holds just the second ad.
				break;
			} catch (Throwable ex)
			{
				Logger.error(ex);
			}
		}

		return ads;
	}
}
