/*
 * Shows an ad's landing page full-screen, running as a delegate inside the proxy activity.
 * onCreate uses the X5 WebView when its class is present and the platform WebView otherwise, and
 * installs a JsBridge on it. It then loads the URL from the serialized ad data with extra headers
 * and reports an open or open-fail event. The back key and the home item step back through page
 * history; when there is none left, they report a close event and finish.
 */
package app.ad.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.garlaren.dsp.internal.d1.d;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import mediation.sdk.internal.core.report.EventReporter;
import ads.activity.DeviceInfoCollector;
import ads.activity.ErrorLogger;
import ads.activity.WebViewConfigurator;
import ads.activity.WebViewSetup;

public class LayoutContext extends AdCallback
{
	// Exposed to page scripts as "ActivityHelper"
	public static class JsBridge
	{
		/**
		 * A weak reference means the bridge does not keep the delegate alive. Once the delegate is
		 * collected, exit does nothing.
		 */
		public final WeakReference<LayoutContext> activityRef;

		public JsBridge(LayoutContext activity)
		{
			activityRef = new WeakReference<>(activity);
		}

		@JavascriptInterface
		public void exit()
		{
			LayoutContext activity = activityRef.get();
			if (activity != null)
			{
				try
				{
					activity.close();
				} catch (Throwable tr)
				{
					Log.e("IPDDsp", "WebView.exit error", tr);
				}
			}
		}

		@JavascriptInterface
		public boolean isWXOpenSdkExist()
		{
			return true;
		}

		@JavascriptInterface
		public boolean launchWXMiniProgram(String appId, String username, String path)
		{
			try
			{
				LayoutContext activity = activityRef.get();
				// Any failure, including a collected delegate, returns false to the page instead
				// of throwing into the script.
				IWXAPI api = WXAPIFactory.createWXAPI(activity.getActivity(), appId);
				WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
				req.userName = username;
				req.path = path;
				req.miniprogramType = 0;
				api.sendReq(req);
				return true;
			} catch (Throwable tr)
			{
				return false;
			}
		}
	}

	/**
	 * onCreate fills only one of these two fields. Every later access picks between them with the
	 * same cached isX5Available check.
	 */
	public WebView webView;
	public com.tencent.smtt.sdk.WebView x5WebView;

	public d adData;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		String fallback = null;
		Activity activity = getActivity();

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		if (isX5Available())
		{
			x5WebView = new com.tencent.smtt.sdk.WebView(activity);
			x5WebView.setLayoutParams(layoutParams);
			activity.setContentView(x5WebView);

			WebViewSetup.configure(x5WebView, activity);
			x5WebView.addJavascriptInterface(new JsBridge(this), "ActivityHelper");
		} else
		{
			webView = new WebView(activity);
			webView.setLayoutParams(layoutParams);
			activity.setContentView(webView);

			WebViewConfigurator.configure(webView, activity);
			webView.addJavascriptInterface(new JsBridge(this), "ActivityHelper");
		}

		initChecker();
		activity.setTitle("");

		Intent intent = activity.getIntent();

		try
		{
			// A wrong extra type throws ClassCastException, which lands in the catch and is
			// reported as "tr:ClassCastException".
			adData = (d) intent.getSerializableExtra("data");
			if (adData == null)
			{
				fallback = "data is null";
			} else
			{
				HashMap<String, String> headers = new HashMap<>();
				// The landing URL is also sent as its own Referer.
				String urll = adData.m.e;
				headers.put("Referer", urll);
				headers.put("X-Requested-With", DeviceInfoCollector.getInstance().getRequestedWith());
				if (isX5Available())
					x5WebView.loadUrl(urll, headers);
				else
					webView.loadUrl(urll, headers);

				EventReporter.report(adData, "EVENT_PAGE_OPEN", urll);
				// Returning here skips the failure report. Reaching it means the data was missing
				// ("data is null") or something threw, such as "tr:NullPointerException", and
				// adData may still be null.
				return;
			}
		} catch (Throwable tr)
		{
			ErrorLogger.log(tr);

			String msg = "tr:" + tr.getClass().getSimpleName();

			fallback = msg;
		}

		EventReporter.report(adData, "EVENT_PAGE_OPEN_FAIL", fallback);
	}

	public final boolean canGoBackInPage()
	{
		if (isX5Available())
			return this.x5WebView.canGoBack();
		else
			return this.webView.canGoBack();
	}

	public final void goBackInPage()
	{
		if (isX5Available())
			this.x5WebView.goBack();
		else
			this.webView.goBack();
	}

	/**
	 * The close event is reported only if ad data was read. The proxy's real Activity is what
	 * finishes.
	 */
	public final void close()
	{
		if (adData != null)
			EventReporter.report(adData, "EVENT_PAGE_CLOSE", adData.m.e);
		getActivity().finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item != null && item.getItemId() == android.R.id.home)
		{
			if (canGoBackInPage())
			{
				goBackInPage();
				return true;
			} else
			{
				close();
				return true;
			}

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy()
	{
		// Both helpers are called because only one view was created; the other argument is null
		// here.
		WebViewSetup.destroy(x5WebView);
		WebViewConfigurator.destroy(webView);

		x5WebView = null;
		webView = null;

		super.onDestroy();
	}

	@Override
	public boolean onBackKey(int keyCode)
	{
		// Only KEYCODE_BACK is consumed. It always returns true so the host does not also handle
		// it, while other keys fall through to the default false.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				if (canGoBackInPage())
				{
					goBackInPage();
					return true;
				} else
				{
					close();
					return true;
				}
		}
		return super.onBackKey(keyCode);
	}
}
