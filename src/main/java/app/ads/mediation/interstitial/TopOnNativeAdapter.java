/*
 * Loads and shows one TopOn native ad inside the host container and reports its lifecycle through
 * the inherited callback and AdReporter. load() computes the size and shows an ad the ATNative
 * already holds, or else requests one. NativeAdListener then calls showAd() when the request
 * succeeds. showAd() either lets the network render an express ad or inflates a self-render layout
 * via loadProperties(), then prepares the ad. Impression, click and dislike events arrive through
 * the inner listeners. Any failure tears down the current ad and view and reports onFail.
 */
package app.ads.mediation.interstitial;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretec.support.R;
import com.lorretec.utilcode.CoreStringUtils;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.mediation.listener.BaseTopOnNative;
import app.ads.reward.stats.AdReporter;
import app.ads.reward.stats.ScreenUtils2;

/**
 * Topon 信息流
 */
public class TopOnNativeAdapter extends BaseTopOnNative {

    /**
     * Log tag shared by the outer class and its inner listeners.
     */
    public String TAG = "ToponNative";
    
    /**
     * Created once on the first load() and reused afterwards, so later loads can pick up an ad it
     * has already cached.
     */
    public ATNative atNative;

    /**
     * loadedAd is what load() fetched from atNative, possibly null; currentAd is the ad on screen,
     * which destroy() and the next showAd() dispose of.
     */
    public NativeAd loadedAd, currentAd;
    
    /**
     * Points at the view currently holding the ad: a fresh ATNativeAdView for express ads, or the
     * view found in the inflated self-render layout.
     */
    public ATNativeAdView adView;
    
    /**
     * Set by calculateSize() before each request; width is passed to the networks as key_width,
     * and height stays WRAP_CONTENT (-2).
     */
    public int width, height;

    @Override
    public void load() {
        try {
            if (callback != null) {
                callback.onLoad(CoreStringUtils.getString(R.string.luck_source_type_t), unitId);
            }

            AdReporter.getInstance().reportRecords();

            if (atNative == null) {
                atNative = new ATNative(activity, unitId, new NativeAdListener());
            }

            calculateSize();

            loadedAd = atNative.getNativeAd();
            
            if (loadedAd != null) {
                Log.i(TAG, "NativeAd is ready to show.");
                showAd();
            } else {
                Log.i(TAG, "NativeAd isn't ready to show, start to request.");
                AdReporter.getInstance().reportCount();
                requestAd();
            }
        } catch (Exception e) {
            // The teardown runs before onFail, so the callback sees no leftover ad or view.
            destroy();
            if (callback != null) {
                callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_t), unitId, e.getMessage());
            }
        }
    }

    /**
     * Sends an asynchronous request; success or failure is delivered to the NativeAdListener given
     * to atNative in load(), not returned here. The extras fix the ad width and let the two named
     * networks size height freely.
     */
    public final void requestAd() {
        if (atNative != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("key_width", width);
            map.put("tt_image_height", 0); //Only for Pangle
            map.put("gdtad_height", ViewGroup.LayoutParams.WRAP_CONTENT); //Only for Tencent Ad
            atNative.setLocalExtra(map);
            
            atNative.makeAdRequest();
        }
    }

    /**
     * Called both right after load() and from onNativeAdLoaded(). It falls back to
     * atNative.getNativeAd() when loadedAd is null, for example after a request that load() had to
     * start.
     */
    public final void showAd() {
        try {
            if (atNative == null) {
                return;
            }

            NativeAd show = loadedAd;
            if (loadedAd == null) {
                show = atNative.getNativeAd();
            }
    
            if (show != null) {
                // Disposes of the previous ad only when it is a different object, so showing the
                // same ad twice does not destroy the ad about to be reused.
                if (currentAd != null && currentAd != show) {
                    currentAd.destory();
                }
                if (adView != null) {
                    adView.destory();
                }
                currentAd = show;
    
                // Fresh listeners are attached on each show, so events always refer to this
                // adapter's callback and unitId.
                show.setNativeEventListener(new NativeEventListener());
                show.setDislikeCallbackListener(new DislikeListener());
    
                // pi stays null for express ads, which the network lays out itself; only the
                // self-render path fills it.
                ATNativePrepareInfo pi = null;
                if (show.isNativeExpress()) {//Express ad, rendered by the network.
                    adView = new ATNativeAdView(activity);

                    // The new view is added to the container at the width and height from
                    // calculateSize(), replacing anything shown before.
                    adView.removeAllViews();
                    if (adView.getParent() == null && container != null) {
                        container.removeAllViews();
                        container.addView(adView, new FrameLayout.LayoutParams(width, height));
                    }
                    
                    show.renderAdContainer(adView, null);
                } else {//To get the original data with Self-Render.
                    pi = new ATNativePrepareExInfo();
                    // Must run before prepare(): it replaces adView with the inflated view and
                    // fills pi. It also relies on currentAd having been set above.
                    loadProperties(show.getAdMaterial(), pi);
                }
                show.prepare(adView, pi);
            }
        } catch (Exception e) {
            destroy();
            if (callback != null) {
                callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_t), unitId, e.getMessage());
            }
        }
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destory();
        }
        if (currentAd != null) {
            currentAd.destory();
            currentAd = null;
        }
        super.destroy();
    }

    /***
     * Render the ad you got by Self-Render.
     */
    public final void loadProperties(ATNativeMaterial mATNativeMatrial, ATNativePrepareInfo pi) {
        try {
            // layoutStyle 1 selects the alternate layout; any other value uses the default. Both
            // must contain every id looked up below.
            int layoutId = layoutStyle == 1 ? R.layout.y_top_style_native2 : R.layout.y_top_style_native;

            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(layoutId, null, false);
    
            adView = view.findViewById(R.id.atNativeAdView);
            
            RelativeLayout mSelfRenderView = view.findViewById(R.id.mSelfRenderView);

            TextView mTitleView = view.findViewById(R.id.custom_g_title);
            ImageView mAdCloseButton = view.findViewById(R.id.custom_g_dislike);
            FrameLayout mDetailView = view.findViewById(R.id.custom_t_fl_video);
            FrameLayout mIconView = view.findViewById(R.id.custom_t_logo);
            TextView mDescriptionTextView = view.findViewById(R.id.custom_t_desc);
            TextView mActionView = view.findViewById(R.id.custom_t_btn);
            FrameLayout shakeContainer = view.findViewById(R.id.native_ad_shake_view_container);

            // Collects each element actually rendered so the SDK registers clicks only on visible
            // parts of the ad.
            List<View> clickViewList = new ArrayList<>();

            /**
             * Render title
             */
            String mainTitle = mATNativeMatrial.getTitle();
            // Empty or null text hides the view and leaves it out of both pi and the click list;
            // description and CTA follow the same rule.
            if (!TextUtils.isEmpty(mainTitle)) {
                mTitleView.setText(mainTitle);
                pi.setTitleView(mTitleView);
                clickViewList.add(mTitleView);
                mTitleView.setVisibility(View.VISIBLE);
            } else {
                mTitleView.setVisibility(View.GONE);
            }
            
            /**
             * Render description text
             */
            String descriptionText = mATNativeMatrial.getDescriptionText();
            if (!TextUtils.isEmpty(descriptionText)) {
                mDescriptionTextView.setText(descriptionText);
                pi.setDescView(mDescriptionTextView);
                clickViewList.add(mDescriptionTextView);
                mDescriptionTextView.setVisibility(View.VISIBLE);
            } else {
                mDescriptionTextView.setVisibility(View.GONE);
            }
            
            /**
             * Render ICON
             */
            View logoView = mATNativeMatrial.getAdIconView();
            String logoUrl = mATNativeMatrial.getIconImageUrl();// network ICON file
    
            // Prefers the network-supplied icon view over loading the URL. With neither, the icon
            // is made INVISIBLE rather than GONE, so its space is kept.
            mIconView.removeAllViews();
            ATNativeImageView ICONView = new ATNativeImageView(activity);
            if (logoView != null) {
                mIconView.addView(logoView);
                pi.setIconView(logoView);

                clickViewList.add(logoView);
                mIconView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(logoUrl)) {
                mIconView.addView(ICONView);
                ICONView.setImage(logoUrl);
                pi.setIconView(ICONView);
                clickViewList.add(ICONView);
                mIconView.setVisibility(View.VISIBLE);
            } else {
                mIconView.setVisibility(View.INVISIBLE);
            }

            /**
             * Render CTA
             */
            String callToActionText = mATNativeMatrial.getCallToActionText();
            if (!TextUtils.isEmpty(callToActionText)) {
                mActionView.setText(callToActionText);
                pi.setCtaView(mActionView);
                clickViewList.add(mActionView);
                mActionView.setVisibility(View.VISIBLE);
            } else {
                mActionView.setVisibility(View.GONE);
            }

            /**
             * Render media material(main image/Video)
             */
            View mediaView = mATNativeMatrial.getAdMediaView(mDetailView);

            // Media is sized to the screen width minus 10dp. Landscape images keep their aspect
            // ratio; square, portrait or unknown sizes fall back to a fixed 1024:600 ratio.
            int heightTemp = mATNativeMatrial.getMainImageHeight();
            int widthTemp = mATNativeMatrial.getMainImageWidth();
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels - ScreenUtils2.dpToPx(10.0F);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            // Example: an image of 1280x720 with screenWidth 1050 gives rateHeight 720*1050/1280 =
            // 590 after integer truncation. A 720x1280 image fails widthTemp > heightTemp and gets
            // 1050*600/1024 = 615.
            if (heightTemp > 0 && widthTemp > heightTemp) {
                int rateHeight = heightTemp * screenWidth / widthTemp;
                lp.width = screenWidth;
                lp.height = rateHeight;
            } else {
                lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                lp.height = screenWidth * 600 / 1024;
            }
            
            mDetailView.removeAllViews();

            if (mediaView != null) { // media view
                // An Android view can have only one parent, and addView would throw if the media
                // view were still attached elsewhere.
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
               
                lp.gravity = Gravity.CENTER;
                mediaView.setLayoutParams(lp);
                mDetailView.addView(mediaView, lp);
                clickViewList.add(mediaView);

                mDetailView.setVisibility(View.VISIBLE);
                
            } else if (!TextUtils.isEmpty(mATNativeMatrial.getMainImageUrl())) { // main image
                
                // Used only when the network gives no media view; a missing main-image URL as well
                // hides the media area entirely.
                ATNativeImageView mainImageRenderView = new ATNativeImageView(activity);
                mainImageRenderView.setImage(mATNativeMatrial.getMainImageUrl());
                mainImageRenderView.setLayoutParams(lp);
                mDetailView.addView(mainImageRenderView, lp);
                pi.setMainImageView(mainImageRenderView);
                clickViewList.add(mainImageRenderView);
                mDetailView.setVisibility(View.VISIBLE);
            } else {
                mDetailView.removeAllViews();
                mDetailView.setVisibility(View.GONE);
            }

            // The shake view is optional and requested at 100dp square; if the layout lacks its
            // container, it is skipped.
            int shakeWidth = ScreenUtils2.dpToPx(100.0F);
            int shakeHeight = ScreenUtils2.dpToPx(100.0F);
            View shakeView = mATNativeMatrial.getShakeView(shakeWidth, shakeHeight, null);
            if (shakeView != null && shakeContainer != null) {
                shakeContainer.setVisibility(View.VISIBLE);
                shakeContainer.removeAllViews();
                FrameLayout.LayoutParams slp = new FrameLayout.LayoutParams(shakeWidth, shakeHeight);
                slp.gravity = Gravity.CENTER;
                shakeContainer.addView(shakeView, slp);
            }

            /**
             * Rendering Ad Logo(optional)
             */
            FrameLayout.LayoutParams choiceParams =
                    new FrameLayout.LayoutParams(ScreenUtils2.dpToPx(40.0F), ScreenUtils2.dpToPx(10.0F));
            // Places the network's ad-choice badge, 40dp by 10dp, in the bottom-right corner.
            choiceParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            pi.setChoiceViewLayoutParams(choiceParams);

            //close btn
            pi.setCloseView(mAdCloseButton);

            /***
             * Set the register Views
             */
            pi.setClickViewList(clickViewList);

            // Only the CTA button counts as a creative click; the other elements were registered
            // as ordinary clicks above.
            if (pi instanceof ATNativePrepareExInfo) { // FOR Self Render
                List<View> creativeClickViews = new ArrayList<>();
                creativeClickViews.add(mActionView);
                ((ATNativePrepareExInfo) pi).setCreativeClickViewList(creativeClickViews);
            }

            // register data
            currentAd.renderAdContainer(adView, mSelfRenderView);
            
            // The whole inflated layout replaces the container's contents, not just adView.
            if (container != null) {
                container.removeAllViews();
                container.addView(view);
            }
        } catch (Exception e) {
            // Failures here are logged and passed on, so showAd() reports them through onFail.
            Log.e(TAG, e.getMessage());
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Receives the outcome of requests made through the shared atNative.
     */
    public class NativeAdListener implements ATNativeNetworkListener {

        @Override
        public void onNativeAdLoaded() {
            Log.i(TAG, "onNativeAdLoaded");
            // Shows the newly loaded ad through the same path load() uses for a cached one.
            showAd();
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            Log.i(TAG, "onNativeAdLoadFail:" + adError.getFullErrorInfo());
            // Clears any ad still on screen before reporting, matching the exception paths in
            // load() and showAd().
            destroy();
            if (callback != null) {
                callback.onFail(CoreStringUtils.getString(R.string.luck_source_type_t), unitId, adError.getFullErrorInfo());
            }
        }
    }

    /**
     * Maps SDK ad events to the adapter callback; the three video hooks do nothing.
     */
    public class NativeEventListener implements ATNativeEventListener {

        @Override
        public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
            Log.d(TAG, "onAdImpressed");
            if (callback != null) {
                // Success is reported on impression, not on load, passing placement, source, eCPM
                // and network firm id as strings.
                callback.onSuccess(CoreStringUtils.getString(R.string.luck_source_type_t), unitId,
                        entity.getNetworkPlacementId(), entity.getAdsourceId(), String.valueOf(entity.getEcpm()),  String.valueOf(entity.getNetworkFirmId()), null);
            }

            // Event code 3 sends the impression's eCPM to AdReporter.
            AdReporter.getInstance().report(3, String.valueOf(entity.getEcpm()));//加入上报eCPM

            // With autoRefresh on, each impression triggers a new request through a separate
            // ATNative with the same extras as requestAd(), counted by reportCount().
            if (autoRefresh) {
                ATNative atn = new ATNative(activity, unitId, null);
                Map<String, Object> map = new HashMap<>();
                map.put("key_width", width);
                map.put("tt_image_height", 0); //Only for Pangle
                map.put("gdtad_height", ViewGroup.LayoutParams.WRAP_CONTENT);//Only for Tencent Ad
                atn.setLocalExtra(map);
                atn.makeAdRequest();

                AdReporter.getInstance().reportCount();//上报加载机会
            }
        }

        @Override
        public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
            // Clicks pass only the source type and unitId; the ATAdInfo is not forwarded.
            Log.d(TAG, "onAClick");
            if (callback != null) {
                callback.onClick(CoreStringUtils.getString(R.string.luck_source_type_t), unitId);
            }
        }

        @Override
        public void onAdVideoStart(ATNativeAdView view) {

        }

        @Override
        public void onAdVideoEnd(ATNativeAdView view) {

        }

        @Override
        public void onAdVideoProgress(ATNativeAdView view, int i) {

        }
    }
    
    /**
     * ATNativeDislikeListener
     */
    public static class DislikeListener extends ATNativeDislikeListener {

        /**
         * Detaches the ad view from its parent when the close button is pressed; the adapter
         * callback is not told.
         */
        @Override
        public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    /**
     * Orientation 0 uses the screen width minus 20dp; any other value uses 80%, so a 1080px screen
     * gives (int)(1080*0.8) = 864.
     */
    public final void calculateSize() {
        if (orientation == 0) {
            width = ScreenUtils2.getScreenWidthPx(activity) - ScreenUtils2.dpToPx(20.0F);
        } else {
            width = (int) (ScreenUtils2.getScreenWidthPx(activity) * 0.8);
        }
        height = FrameLayout.LayoutParams.WRAP_CONTENT;
    }
}
