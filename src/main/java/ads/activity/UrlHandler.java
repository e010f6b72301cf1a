package ads.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 地址处理工具类
 */
public class UrlHandler {
	/**
	 * Log tag for every message this class writes.
	 */
	public static final String TAG = "AdWebView";
	/**
	 * 处理页面跳转地址，返回 true 表示不交给 WebView 加载
	 */
	public static boolean shouldOverrideUrl(final Activity activity, String urlStr) {
		Log.d(TAG, "shouldOverrideUrlLoading: " + urlStr);

		// Once the activity is finishing, the URL is consumed without launching anything or
		// showing a dialog.
		if (activity.isFinishing()) {
			return true;
		}
		// Prefix match without a colon, so any scheme beginning with alipay lands here; when
		// startActivity throws (for example because no app handles the scheme), the catch logs it
		// and offers an install dialog instead.
		if (urlStr.startsWith("alipay")) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setData(Uri.parse(urlStr));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} catch (Throwable e) {
				ErrorLogger.log(e);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder
						.setMessage("未检测到支付宝客户端，请安装后重试")
						.setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Uri uri = Uri.parse(Base64Utils.decode("aHR0cHM6Ly9kLmFsaXBheS5jb20="));
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								activity.startActivity(intent);
							}
						})
						.setNegativeButton("返回", null)
						.show();
			}

			// True whether or not the launch worked, so the WebView never tries to load this
			// scheme itself.
			return true;
		} else if (urlStr.startsWith("weixin:")) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setData(Uri.parse(urlStr));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			} catch (Throwable e) {
				ErrorLogger.log(e);
				new AlertDialog.Builder(activity)
						.setMessage("未检测到微信客户端，请安装后重试")
						.setNegativeButton("返回", null)
						.show();
			}
			return true;
		} else if (!urlStr.startsWith("https://") && !urlStr.startsWith("http://")) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse(urlStr));

				// With no matching activity the URL is dropped silently, yet still reported as
				// handled.
				if (canResolve(activity, intent)) {
					activity.startActivity(intent);
				}
			} catch (Throwable e) {
				ErrorLogger.log(e);
			}
			return true;
		}
		return false;
	}

	/**
	 * Reads the whole stream in 1024-char chunks with the default charset; a null stream gives
	 * null, and closing the stream is left to the caller.
	 */
	public static String readStream(InputStream is) throws IOException {
		if (is == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		InputStreamReader reader = new InputStreamReader(is);
		char[] buf = new char[1024];
		int len;
		while ((len = reader.read(buf)) != -1) {
			sb.append(buf, 0, len);
		}
		return sb.toString();
	}


	/**
	 * True only when queryIntentActivities with MATCH_DEFAULT_ONLY finds at least one activity; a
	 * null or empty list, or any exception, gives false.
	 */
	public static boolean canResolve(Context context, Intent intent) {
		try {
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (resolveInfos != null && resolveInfos.size() > 0) {
				Log.d(TAG, "intent [" + intent.toString() + "] matched: " + resolveInfos.size());
				return true;
			} else {
				return false;
			}
		} catch (Throwable throwable) {
			return false;
		}
	}

	/**
	 * Used for WebView downloads; when nothing resolves the URL and the activity is still alive, a
	 * toast is posted through runOnUiThread so it appears even if called off the main thread.
	 */
	public static void openInBrowser(final Activity activity, String url) {
		try {
			Intent openBrowser = new Intent();
			openBrowser.setAction(Intent.ACTION_VIEW);
			openBrowser.addCategory(Intent.CATEGORY_BROWSABLE);
			openBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			openBrowser.setData(Uri.parse(url));
			if (canResolve(activity, openBrowser)) {
				activity.startActivity(openBrowser);
			} else if (!activity.isFinishing()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "拉起第三方浏览器失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (Throwable e) {
			ErrorLogger.log(e);
		}
	}
}
