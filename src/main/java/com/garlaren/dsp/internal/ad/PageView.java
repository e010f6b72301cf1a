/*
 * Builds an ad landing page: a title bar across the top and a web view beneath it, with the web
 * view kept hidden until notifyShown reveals it. Each notify method, updateTitle, setTitleRes and
 * the back-navigation step hand their work to postToMain, so listener callbacks and title-bar
 * changes run on the main looper. The isError flag changes what a back press does: close the page
 * through the listener, or step back in the web history. destroy drops the listener, releases the
 * title bar and web view, and clears the handler, so any later post is silently ignored.
 */
package com.garlaren.dsp.internal.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.garlaren.dsp.internal.data.AdData;
import com.garlaren.dsp.internal.widget.AdBaseLayout;
import com.garlaren.dsp.internal.titlebar.TitleBar;

import ads.activity.DisplayUtils;
import ads.activity.ErrorLogger;
import app.sdk.core.common.webview.ActivityChecker;
import app.webview.AdWebView;

/**
 * 广告落地页
 */
@SuppressLint("ViewConstructor")
public class PageView extends AdBaseLayout {
    public TitleBar titleBar;
    public AdWebView webView;
    public PageListener listener;
    public final AdData adData;
    /**
     * Bound to the main looper, so every runnable sent through postToMain runs on the UI thread;
     * destroy removes pending runnables and nulls this field.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
    };

    /**
     * Set only by showErrorState; while true, onBackPressed closes the page instead of navigating
     * back.
     */
    public boolean isError = false;

    public PageView(@NonNull Context context, AdData data, boolean hasTitleBar, PageListener listener) {
        super(context);

        // One 60dp value, converted to pixels, is both the title bar height and the web view's top
        // margin, so the page starts right under the bar.
        int size = (int) DisplayUtils.dip2px(context, 60);
        adData = data;
        this.listener = listener;
        // The title bar's click goes through onBackPressed, so it follows the same
        // close-or-go-back rule as a system back press.
        titleBar = new TitleBar(context, size, new OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        webView = new AdWebView(context, hasTitleBar, this);

        setBackgroundColor(Color.WHITE);

        addView(titleBar);

        ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        params.setMargins(0, size, 0, 0);
        // The web view starts INVISIBLE and only notifyShown makes it visible; any failure while
        // getting or adding it is swallowed, leaving just the title bar.
        try {
            View web = webView.getView();
            if (null != web) {
                web.setVisibility(View.INVISIBLE);
            }
            addView(web, params);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns null once destroy has cleared the web view, or if reading the URL throws.
     */
    public String getCurrUrl() {
        if (null != webView) {
            try {
                return webView.getCurrentUrl();
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    /**
     * 显示落地页加载失败的提示信息
     */
    public void showErrorState(boolean showTitle) {
        // The flag is copied from the argument, so a call with false still shows the error title
        // and resets the web view, but back presses keep navigating history.
        this.isError = showTitle;

        if (null != titleBar) {
            titleBar.setTitle("页面错误，请退出重试");
        }
        if (null != webView) {
            webView.reset();
        }
    }

    /**
     * 判断落地页是否加载完成
     *
     * @return 是否加载完成
     */
    public boolean isWebViewReady() {
        // A destroyed page, where webView is null, also reports ready.
        return null == webView || webView.isReady();
    }

    /**
     * 通知URL发生变化
     */
    public void notifyUrlChanged(final String url) {
        // On the main thread this forwards the URL and then hides the title bar's loading
        // indicator, the same pairing notifyLoadFinished uses.
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onUrlChanged(url);
                }
                hideLoading();
            }
        });
    }

    /**
     * 通知开始浏览
     */
    public void notifyPageStarted() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onPageStarted();
                }
            }
        });
    }

    /**
     * 通知错误发生
     *
     * @param code 错误码
     * @param desc 错误描述
     */
    public void notifyError(final int code, final String desc) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onError(code, desc);
                }
            }
        });
    }

    /**
     * 通知显示
     */
    public void notifyShown() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                // The web view is revealed before the listener hears onShown, so the content is
                // visible by the time the callback runs.
                if (null != webView) {
                    try {
                        View web = webView.getView();
                        if (null != web) {
                            web.setVisibility(View.VISIBLE);
                        }
                    } catch (Throwable ignored) {
                    }
                }
                if (null != listener) {
                    listener.onShown();
                }
            }
        });
    }

    /**
     * 隐藏加载中
     */
    public void hideLoading() {
        if (null != titleBar) {
            titleBar.hideLoading();
        }
    }

    /**
     * 加载广告内容
     */
    public void loadAd() {
        // Runs on the calling thread; adData.pageInfo must be set, as its url is read directly.
        if (null != titleBar) {
            titleBar.setTitle(adData.adTitle);
        }
        if (null != webView) {
            webView.loadUrl(adData.pageInfo.url);
        }
    }

    public final void postToMain(Runnable runnable) {
        // After destroy the handler is null, so runnables are dropped rather than queued.
        if (null != mainHandler) {
            mainHandler.post(runnable);
        }
    }

    /**
     * 加载结束
     *
     * @param url 当前url
     */
    public void notifyLoadFinished(final String url) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onPageFinished(url);
                }
                hideLoading();
            }
        });
    }

    /**
     * 修改标题
     */
    public void updateTitle(final String title) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (null != titleBar) {
                    titleBar.setTitle(title);
                }
            }
        });
    }

    /**
     * 释放内存
     */
    public void destroy() {
        // The listener is cleared first, so runnables already queued become no-ops, and pending
        // ones are then removed with the handler.
        listener = null;
        if (null != titleBar) {
            titleBar.release();
            titleBar = null;
        }
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (null != webView) {
            webView.reset();
            webView = null;
        }
    }

    /**
     * 尝试打开deeplink
     */
    public boolean openDeepLink(String url) {
        // Null or empty input returns false without building an intent.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK lets startActivity work when the view's context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));

            // Returns true only when some activity can handle the URI and the start did not throw;
            // failures are logged and yield false.
            if (ActivityChecker.canResolveIntent(getContext(),intent)) {
                getContext().startActivity(intent);
                return true;
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e);
        }
        return false;
    }

    public void onBackPressed() {
        // In the error state the page closes immediately; otherwise going back is posted to the
        // main thread and skipped if the page was destroyed first.
        if (isError) {
            notifyClose();
        } else {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    if (null != webView) {
                        webView.goBack();
                    }
                }
            });
        }
    }

    public void setTitleRes(final int title) {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (null != titleBar) {
                    titleBar.setTitle(title);
                }
            }
        });
    }

    /**
     * Unlike the notify methods, pause and resume call the web view directly on the caller's
     * thread.
     */
    public void pauseContent() {
        if (null != webView) {
            webView.pause();
        }
    }

    public void resumeContent() {
        if (null != webView) {
            webView.resume();
        }
    }

    /**
     * 触发关闭事件
     */
    public void notifyClose() {
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onClose();
                }
            }
        });
    }

    public interface PageListener {
        /**
         * URL变化
         */
        void onUrlChanged(String url);

        /**
         * 加载错误
         */
        void onError(int code, String desc);

        /**
         * 开始加载
         */
        void onPageStarted();

        /**
         * 加载完成
         */
        void onPageFinished(String url);

        /**
         * 关闭了落地页
         */
        void onClose();

        /**
         * 落地页显示出来
         */
        void onShown();
    }
}
