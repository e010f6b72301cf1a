/*
 * Base for screens whose lifecycle is driven by a proxy host activity. Each ProxyDelegate dispatch
 * method forwards to an overridable on-method, and those defaults do nothing or return false. The
 * host must call setActivityChecker first. getActivity then fetches the real Activity from that
 * checker and caches it; called before the checker is set, it returns null because the
 * NullPointerException is swallowed.
 */
package app.ad.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import app.ad.proxy.ActivityChecker;
import app.ad.proxy.ProxyDelegate;

public abstract class AdCallback implements ProxyDelegate
{
	/**
	 * Tri-state: null means not yet probed. Being static, one result is shared by every instance
	 * and subclass.
	 */
	public static Boolean x5Available;
	
	public ActivityChecker activityChecker;
	public Activity activity;

	@Override
	public void setActivityChecker(ActivityChecker checker)
	{
		activityChecker = checker;
	}

	// Checks once whether the Tencent X5 WebView is on the classpath and caches the result
	public boolean isX5Available()
	{
		if (x5Available == null)
		{
			try
			{
				// Passing false loads the class without running its static initializers. Any
				// Throwable, including NoClassDefFoundError, counts as unavailable.
				Class.forName("com.tencent.smtt.sdk.WebView", false, getClass().getClassLoader());
				x5Available = true;
			} catch (Throwable ignored)
			{
				x5Available = false;
			}
		}
		return x5Available;
	}
	
	/**
	 * Any failure from init is swallowed, including a checker that was never set.
	 */
	public void initChecker()
	{
		try
		{
			activityChecker.init();
		} catch (Throwable ignored)
		{
		}
	}

	public Activity getActivity()
	{
		// Only a non-null result is cached, so a null from the checker is retried on the next
		// call.
		if (activity == null)
		{
			try
			{
				activity = activityChecker.getActivity();
			} catch (Throwable ignored)
			{
			}
		}
		return activity;
	}

	@Override
	public boolean dispatchKeyDown(int keyCode)
	{
		return onBackKey(keyCode);
	}

	/**
	 * Return true to consume the key and false to let the host handle it.
	 */
	public boolean onBackKey(int keyCode)
	{
		return false;
	}

	public abstract void onCreate(Bundle savedInstanceState);

	@Override
	public void dispatchCreate(Bundle savedInstanceState)
	{
		onCreate(savedInstanceState);
	}

	public void onStart()
	{
	}

	@Override
	public void dispatchStart()
	{
		onStart();
	}

	public void onRestart()
	{

	}

	@Override
	public void dispatchRestart()
	{
		onRestart();
	}

	public void onResume()
	{
	}

	@Override
	public void dispatchResume()
	{
		onResume();
	}


	public void onStop()
	{
	}

	@Override
	public void dispatchStop()
	{
		onStop();
	}


	public void onDestroy()
	{
	}

	@Override
	public void dispatchDestroy()
	{
		onDestroy();
	}


	public void onUserLeave()
	{
	}

	@Override
	public void dispatchUserLeaveHint()
	{
		onUserLeave();
	}


	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
	{
	}

	@Override
	public void dispatchActivityResult(int requestCode, int resultCode, Intent data)
	{
		onActivityResult(requestCode, resultCode, data);
	}


	public boolean onOptionsItemSelected(@Nullable MenuItem item)
	{
		return false;
	}

	@Override
	public boolean dispatchOptionsItemSelected(Object item)
	{
		// The delegate interface passes an untyped Object. Anything that is not a MenuItem arrives
		// as null, so overrides must accept null.
		return onOptionsItemSelected((item instanceof MenuItem) ? ((MenuItem) item) : null);
	}


	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{

	}

	// Permission results are not forwarded to onRequestPermissionsResult
	@Override
	public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
	}
}
