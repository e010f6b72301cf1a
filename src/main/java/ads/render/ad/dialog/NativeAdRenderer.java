/*
 * Inflates and fills the layouts for native ads from the ad SDK: the SDK calls createView to get a
 * cached layout, then renderAdView to bind one ad's data into it. The view fields are re-looked-up
 * on each render and are shared with setCtaText, and the Context saved by createView is shared
 * with Glide loading and the URL click handlers. createView must therefore run before
 * renderAdView, because the Context it stores is used for image loading, ad binding and opening
 * links. renderAdView picks which media area to show from the ad's pattern type and shows an app
 * info strip only for ads that carry app info.
 */
package ads.render.ad.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.support.R;
import com.bumptech.glide.Glide;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders WindMill native ads into cached layouts, one layout per style id
 * (1: small layout, anything else: normal layout).
 */
public class NativeAdRenderer implements WMNativeAdRender<WMNativeAdData> {
    public LinearLayout threeImgContainer;
    public ImageView img2;
    public Button ctaButton;
    public FrameLayout mediaLayout;
    public ImageView dislikeView;
    public ImageView posterImage;
    public TextView titleText;
    public Context context;
    public ImageView logoImage;
    public ImageView img1;
    public TextView descText;
    public ImageView img3;
    /**
     * Holds one inflated root per layout type, so every ad of the same type reuses the same view
     * tree and its fields point into that shared tree.
     */
    public Map<Integer, View> viewCache = new HashMap<>();

    /**
     * Static accessor used by the anonymous click listener in bindUrlClick, so the listener reads
     * the context current at click time rather than at bind time.
     */
    public static Context getContext(NativeAdRenderer renderer) {
        return renderer.context;
    }

    @Override
    public View createView(Context context, int layoutType) {
        Log.d("quill", "---------createView----------" + layoutType);

        // Stored before anything else because renderAdView and bindUrlClick read this field later;
        // a second call with another context replaces it for all earlier listeners too.
        this.context = context;
        View cacheView = viewCache.get(layoutType);
        if (cacheView == null) {
            // Type 1 gets the small layout; 0, negative and any other value fall through to the
            // normal layout but are still cached under their own key, so types 2 and 3 inflate two
            // separate normal layouts.
            if (layoutType == 1) {
                cacheView = LayoutInflater.from(context).inflate(R.layout.native_render_small, null);
            } else {
                cacheView = LayoutInflater.from(context).inflate(R.layout.native_render_normal, null);
            }
            viewCache.put(layoutType, cacheView);
        }

        // A cached view may still be attached to the container of an earlier ad, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        if (cacheView.getParent() != null) {
            ((ViewGroup) cacheView.getParent()).removeView(cacheView);
        }

        return cacheView;
    }

    @Override
    public void renderAdView(View view, WMNativeAdData nativeAdData) {
        Log.d("quill", "renderAdView:" + nativeAdData.getTitle());

        // The ids are looked up again on every call because the view passed in may be a different
        // cached layout than last time.
        logoImage = view.findViewById(R.id.img_logo);
        dislikeView = view.findViewById(R.id.iv_dislike);
        descText = view.findViewById(R.id.text_desc);
        mediaLayout = view.findViewById(R.id.media_layout);
        posterImage = view.findViewById(R.id.img_poster);
        threeImgContainer = view.findViewById(R.id.native_3img_ad_container);
        img1 = view.findViewById(R.id.img_1);
        img2 = view.findViewById(R.id.img_2);
        img3 = view.findViewById(R.id.img_3);
        titleText = view.findViewById(R.id.text_title);
        ctaButton = view.findViewById(R.id.btn_cta);

        // logo
        if (!TextUtils.isEmpty(nativeAdData.getIconUrl())) {
            logoImage.setVisibility(View.VISIBLE);
            // The application context keeps the image load from being tied to a single screen's
            // lifecycle.
            Glide.with(context.getApplicationContext()).load(nativeAdData.getIconUrl()).into(logoImage);
        } else {
            logoImage.setVisibility(View.GONE);
        }

        // title
        if (!TextUtils.isEmpty(nativeAdData.getTitle())) {
            titleText.setText(nativeAdData.getTitle());
        } else {
            // Fallback text so the title never shows empty.
            titleText.setText("点开有惊喜");
        }

        // desc
        if (!TextUtils.isEmpty(nativeAdData.getDesc())) {
            descText.setText(nativeAdData.getDesc());
        } else {
            descText.setText("听说点开它的人都交了好运!");
        }


        // 设置视频容器，点击、点击按钮区域
        List<View> clickViews = new ArrayList<>();
        List<View> ctaViews = new ArrayList<>();
        List<ImageView> imageViewsList = new ArrayList<>();

        // The root view and the CTA button are always registered; the lists below only add the
        // image areas for picture ads.
        ctaViews.add(ctaButton);
        clickViews.add(view);
        int adType = nativeAdData.getAdPatternType();
        Log.d("quill", "patternType:" + adType);
        // Patterns 1 and 2 use a single poster, and pattern 3 uses the three-image strip; other
        // patterns add no image views, which leads to the media branch below.
        if (adType == 1 ||
                adType == 2) {
            posterImage.setVisibility(View.VISIBLE);
            threeImgContainer.setVisibility(View.GONE);
            mediaLayout.setVisibility(View.GONE);

            clickViews.add(posterImage);
            imageViewsList.add(posterImage);
        } else if (adType == 3) {
            threeImgContainer.setVisibility(View.VISIBLE);
            posterImage.setVisibility(View.GONE);
            mediaLayout.setVisibility(View.GONE);

            clickViews.add(threeImgContainer);
            imageViewsList.add(img1);
            imageViewsList.add(img2);
            imageViewsList.add(img3);
        }

        // Binding for interaction happens before images or media are attached, and uses the lists
        // built above.
        nativeAdData.bindViewForInteraction(context, view, clickViews, ctaViews, dislikeView);

        // The media view is bound only when no images were collected, so pattern 4 and the image
        // patterns never both apply; patterns other than 1 to 4 change no visibility here and keep
        // whatever the cached layout last showed.
        if (!imageViewsList.isEmpty()) {
            nativeAdData.bindImageViews(context, imageViewsList, 0);
        } else if (adType == 4) {
            posterImage.setVisibility(View.GONE);
            threeImgContainer.setVisibility(View.GONE);
            mediaLayout.setVisibility(View.VISIBLE);

            nativeAdData.bindMediaView(context, mediaLayout);
        }

        // cta content
        String cta = nativeAdData.getCTAText();
        Log.d("quill", "ctaText:" + cta);
        setCtaText(cta);

        // six elements
        LinearLayout sixInfroViews = view.findViewById(R.id.ll_six_info);

        WMNativeAdData.AppInfo infro = nativeAdData.getAppInfo();
        // The info strip appears only for interaction type 1 with non-null app info; any other
        // case hides the whole strip.
        if (nativeAdData.getInteractionType() == 1 &&
                infro != null) {
            sixInfroViews.setVisibility(View.VISIBLE);
            TextView  appText=view.findViewById(R.id.tv_infro);
            TextView  permissiontext=view.findViewById(R.id.tv_permission);
            TextView policyText = view.findViewById(R.id.tv_privacy);
            TextView functionText = view.findViewById(R.id.tv_function);

            view.findViewById(R.id.view1);
            view.findViewById(R.id.view2);
            String text = "";
            // Parts are joined with " | " only after some text exists; for example, name "A",
            // empty version, and developer "B" yields the name part, then " | ", then the
            // developer part.
            if (!TextUtils.isEmpty(infro.getAppName())) {
                text = "应用名称：" + infro.getAppName();
            }
            // With an empty app name, this part leads the text. For example, version "2.1" alone
            // gives "应用版本：2.1".
            if (!TextUtils.isEmpty(infro.getAppVersion())) {
                text += (text.isEmpty() ? "" : " | ") + "应用版本：" + infro.getAppVersion();
            }

            if (!TextUtils.isEmpty(infro.getDeveloperName())) {
                text += (text.isEmpty() ? "" : " | ") + "开发者：" + infro.getDeveloperName();
            }

            if (!TextUtils.isEmpty(text)) {
                appText.setVisibility(View.VISIBLE);
               appText.setText(text);
            } else {
                appText.setVisibility(View.GONE);
            }

            // Each link row is shown with a click handler only when its URL is non-empty;
            // otherwise its listener is cleared, so a reused layout cannot open a URL from an
            // earlier ad.
            if (!TextUtils.isEmpty(infro.getPermissionInfoUrl())) {
                permissiontext.setVisibility(View.VISIBLE);
                bindUrlClick(permissiontext, infro.getPermissionInfoUrl());
            } else {
                permissiontext.setVisibility(View.GONE);
                permissiontext.setOnClickListener(null);
            }

            if (!TextUtils.isEmpty(infro.getPrivacyUrl())) {
                policyText.setVisibility(View.VISIBLE);
                bindUrlClick(policyText, infro.getPrivacyUrl());
            } else {
                policyText.setVisibility(View.GONE);
                policyText.setOnClickListener(null);
            }

            if (!TextUtils.isEmpty(infro.getFunctionDescUrl())) {
                functionText.setVisibility(View.VISIBLE);
                bindUrlClick(functionText, infro.getFunctionDescUrl());
            } else {
                functionText.setOnClickListener(null);
                functionText.setVisibility(View.GONE);
            }
        } else {
            Log.e("new androidx component:", "appInfo null");
            sixInfroViews.setVisibility(View.GONE);
        }
    }

    /**
     * Relies on ctaButton having been found by renderAdView; calling it earlier fails on a null
     * field.
     */
    public void setCtaText(String text) {
        if (!TextUtils.isEmpty(text)) {
            ctaButton.setText(text);
            ctaButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when an ad has no CTA text.
            ctaButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The url is captured when the click is bound, but the context is read only when the user
     * taps.
     */
    public final void bindUrlClick(View clickView, final String url) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK is required when the context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (NativeAdRenderer.getContext(NativeAdRenderer.this) != null) {
                        NativeAdRenderer.getContext(NativeAdRenderer.this).startActivity(intent);
                    }
                } catch (Throwable throwable) {
                    // Any failure, such as no activity able to handle the URI, is only logged, so
                    // a bad link cannot crash the host app.
                    throwable.printStackTrace();
                }

            }
        });
    }
}
