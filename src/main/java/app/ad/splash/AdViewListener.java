/*
 * Starts the proxy host activity with extras telling it which delegate to run: "TA" holds the
 * delegate class name and "TB" an AppCompat theme resource id. Each method builds a fresh intent
 * with FLAG_ACTIVITY_NEW_TASK, which lets callers use a non-activity Context.
 */
package app.ad.splash;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.R;

import com.garlaren.dsp.internal.d1.d;
import com.garlaren.dsp.open.BaseProxyActivity;

public class AdViewListener
{
	public static void openSplash(Context context, d data)
	{
		Intent intent = new Intent(context, BaseProxyActivity.class);
		intent.putExtra("TA", SplashAdActivity.class.getName());
		intent.putExtra("TB", R.style.Theme_AppCompat_NoActionBar);
		// LayoutContext reads this back with getSerializableExtra under the same "data" key and
		// casts it to d.
		intent.putExtra("data", data);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void openWebPage(Context context, d data)
	{
		Intent intent = new Intent(context, BaseProxyActivity.class);
		intent.putExtra("TA", LayoutContext.class.getName());
		intent.putExtra("TB", R.style.Theme_AppCompat_DayNight_DarkActionBar);
		intent.putExtra("data", data);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Passes the token under "state" and the muted flag under "volume" instead of ad data.
	 */
	public static void openChecker(Context context, String token, boolean muted)
	{
		Intent intent = new Intent(context, BaseProxyActivity.class);
		intent.putExtra("TA", StateActivity.class.getName());
		intent.putExtra("TB", R.style.Theme_AppCompat_NoActionBar);
		intent.putExtra("state", token);
		intent.putExtra("volume", muted);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
