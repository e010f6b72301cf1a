/*
 * Loads one reward-video ad: load copies display options and the listener, packs the reward name,
 * extra and amount into extras, then starts doLoad. handleResponse picks a type-specific
 * RewardVideoLoader for the response or reports an empty result, applySettings copies the options
 * into every non-null item, and buildAds keeps the first usable item, requiring link ads to point
 * at an allowed host. onLoaded forwards that single ad to the listener.
 */
package app.ad.sdk.impl.loader;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garlaren.dsp.ad.DspRewardVideoAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.internal.model.AdSettings2;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.model.AdInfo;
import com.garlaren.dsp.internal.model.AdResponse;
import com.garlaren.dsp.request.DspRewardVideoAdRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.display.RewardVideoAdImpl;
import ads.activity.Base64Utils;
import app.ad.sdk.impl.activity.Logger;
import app.ad.sdk.impl.load.ActivityChecker;
import app.ad.reward.impl.load.JjRewardVideoLoader;
import app.ad.reward.impl.load.RewardVideoLoader;

public class IndexEntry extends AdLoaderBase<DspRewardVideoAd>
{
	public boolean shakeable;
	public int shakeRequireForce;
	public boolean disableFallingView;
	public boolean enableSlideView;

	public DspLoadManager.RewardVideoAdListener listener;

	@Override
	public void applySettings(@NonNull List<? extends AdData> infos)
	{
		for (AdData info : infos)
		{
			// Null entries are skipped here, unlike in the banner and full-screen loaders.
			if (info != null)
			{
				AdSettings2 adSettings = info.settings;
				adSettings.adType = adType;
				adSettings.shakeable = shakeable;
				adSettings.shakeRequireForce = shakeRequireForce;
				adSettings.disableFallingView = disableFallingView;
				adSettings.enableSlideView = enableSlideView;
			}
		}
	}

	/**
	 * 请求广告
	 *
	 * @param request  广告请求
	 * @param listener 广告回调
	 */
	public void load(@NonNull DspRewardVideoAdRequest request, @NonNull DspLoadManager.RewardVideoAdListener listener)
	{
		setRequestInfo(request, "RewardVideo");
		shakeable = request.isShakeable();
		shakeRequireForce = request.getShakeRequireForce();
		disableFallingView = request.isDisableFallingView();
		enableSlideView = request.isEnableSlideView();
		this.listener = listener;
		HashMap<String, Object> extras = new HashMap<>();
		// Name and extra are URL-encoded as UTF-8; an empty value or an encoding failure simply
		// leaves the key out of extras.
		if (!TextUtils.isEmpty(request.getName()))
		{
			try
			{
				extras.put("reward_name", URLEncoder.encode(request.getName(), "utf-8"));
			} catch (Throwable ignored)
			{
			}
		}
		if (!TextUtils.isEmpty(request.getExtra()))
		{
			try
			{
				extras.put("reward_extra", URLEncoder.encode(request.getExtra(), "utf-8"));
			} catch (Throwable ignored)
			{
			}
		}
		// Amount is stored as the raw number and only when positive, so an amount of 0 sends no
		// reward_amount.
		if (request.getAmount() > 0)
		{
			extras.put("reward_amount", request.getAmount());
		}
		setExtras(extras);
		doLoad();
	}

	@Override
	public void handleResponse(AdResponse response, OffsetRecord<List<DspRewardVideoAd>> callback)
	{
		RewardVideoLoader loader = null;
		// Only types 9 and 8 have a loader; any other type reports a null result with 0 through
		// the callback instead of starting one.
		switch (response.type)
		{
			case 9:
				loader = new ActivityChecker(response, callback);
				break;
			case 8:
				loader = new JjRewardVideoLoader(response, callback);
				break;
		}
		if (loader != null)
		{
			loader.start();
		} else
		{
			callback.onResult(null, 0);
		}
	}

	@Override
	public void onLoaded(@NonNull List<DspRewardVideoAd> ads)
	{
		if (listener != null)
		{
			listener.onRewardVideoAdLoad(ads.get(0));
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
	public List<DspRewardVideoAd> buildAds(@NonNull List<AdData> infos)
	{
		ArrayList<DspRewardVideoAd> ads = new ArrayList<>();
		for (AdData info : infos)
		{
			if (info == null || info.adInfo == null)
			{
				continue;
			}

			AdInfo adinfo = info.adInfo;

			// only accept ads whose link host ends with one of the allowed domains
			if (adinfo.type == 1)
			{
				try
				{
					String host = Uri.parse(adinfo.url).getHost();
					if (host.endsWith(Base64Utils.decode("Ljh6aWJlbi5jb20="))
							|| host.endsWith(Base64Utils.decode("LmZsaWR1by5jbg==")))
					{
						// ok
					} else
					{
						throw new IllegalArgumentException("invalid hostname");
					}
				} catch (Throwable e)
				{
					continue;
				}
			}

			try
			{
				ads.add(new RewardVideoAdImpl(info));
				// The first item that builds ends the loop, so at most one ad is returned; build
				// failures are logged and the next item is tried.
				break;
			} catch (Throwable ex)
			{
				Logger.error(ex);
				continue;
			}
		}

		return ads;
	}
}
