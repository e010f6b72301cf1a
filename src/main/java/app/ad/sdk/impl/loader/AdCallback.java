/*
 * Loads banner ads: load records the request as "Banner" plus the listener and starts doLoad;
 * applySettings stamps the inherited adType on each item, buildAds wraps every item in a
 * BannerAdImpl, and the callbacks forward results to the listener.
 */
package app.ad.sdk.impl.loader;

import androidx.annotation.NonNull;

import com.garlaren.dsp.ad.DspBannerAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.internal.model.AdSettings2;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.request.DspBannerAdRequest;

import java.util.ArrayList;
import java.util.List;

import ad.display.BannerAdImpl;
import app.ad.sdk.impl.activity.Logger;

public class AdCallback extends AdLoaderBase<DspBannerAd>
{
	/**
	 * Stays null until load runs; onLoaded and onFailed check it and drop the result when it is
	 * null.
	 */
	public DspLoadManager.BannerAdListener bannerListener;

	@Override
	public void applySettings(@NonNull List<? extends AdData> infos)
	{
		for (AdData info : infos)
		{
			AdSettings2 adSettings = info.settings;
			adSettings.adType = adType;
		}
	}

	public void load(@NonNull DspBannerAdRequest request, @NonNull DspLoadManager.BannerAdListener listener)
	{
		setRequestInfo(request, "Banner");
		bannerListener = listener;
		doLoad();
	}

	@Override
	public void onLoaded(@NonNull List<DspBannerAd> ads)
	{
		if (bannerListener != null)
		{
			bannerListener.onBannerAdLoad(ads);
		}
	}

	@Override
	public void onFailed(int errCode, @NonNull String errMsg)
	{
		if (bannerListener != null)
		{
			bannerListener.onLoadError(errCode, errMsg);
		}
	}

	@Override
	public List<DspBannerAd> buildAds(@NonNull List<AdData> infos)
	{
		ArrayList<DspBannerAd> ads = new ArrayList<>();
		for (AdData info : infos)
		{
			try
			{
				// A failing item is logged and skipped, so the returned list may be shorter than
				// infos or even empty.
				ads.add(new BannerAdImpl(info));
			} catch (Throwable ex)
			{
				Logger.error(ex);
			}
		}
		return ads;
	}
}
