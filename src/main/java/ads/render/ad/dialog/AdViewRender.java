/*
 * Fills a self-rendered native ad into the native_render_inter layout for the WindMill SDK.
 * createView() inflates that layout once per layout type, caches it and detaches it from any old
 * parent. renderAdView() then looks up the child views and sets the icon, title and description.
 * It chooses the poster, three-image or video area from the pattern type and registers click and
 * creative views with the ad data. It also sets the call-to-action and, for interaction type 1, an
 * app information row with links. hostContext is stored by createView() and used by renderAdView()
 * and the link listeners, so createView() must run first.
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
 * 自渲染样式
 */
public class AdViewRender implements WMNativeAdRender<WMNativeAdData> {
    /**
     * These view fields are reassigned on each renderAdView() call and point at the most recently
     * rendered view; setCtaText() relies on ctaButton, so it only works after a render.
     */
    public ImageView logoImage;
    public ImageView dislikeView;
    public TextView titleText;
    public TextView descText;
    public FrameLayout mediaLayout;
    public ImageView posterImage;
    public LinearLayout threeImgContainer;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public Button ctaButton;
    public Context hostContext;
    /**
     * view缓存池
     */
    public Map<Integer, View> viewCache = new HashMap<>();

    @Override
    public View createView(Context context, int layoutType) {
        Log.d("lance", "---------createView----------" + layoutType);
        hostContext = context;
        // Repeated calls with the same layoutType return the same View instance, so state left by
        // a previous ad (visibility, listeners) carries over unless renderAdView() resets it.
        View convertView = viewCache.get(layoutType);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.native_render_inter, null);
            viewCache.put(layoutType, convertView);
        }
        // A cached view may still sit in the container of an earlier ad, and Android throws
        // IllegalStateException when a view that already has a parent is added again, so it is
        // detached first.
        if (convertView.getParent() != null) {
            ((ViewGroup) convertView.getParent()).removeView(convertView);
        }
        return convertView;
    }

    @Override
    public void renderAdView(View view, WMNativeAdData adData) {
        Log.d("lance", "renderAdView:" + adData.getTitle());
        logoImage = view.findViewById(R.id.img_logo);
        dislikeView = view.findViewById(R.id.iv_dislike);
        descText = view.findViewById(R.id.text_desc);
        mediaLayout = view.findViewById(R.id.media_layout);
        posterImage = view.findViewById(R.id.img_poster);
        threeImgContainer = view.findViewById(R.id.native_3img_ad_container);
        image1 = view.findViewById(R.id.img_1);
        image2 = view.findViewById(R.id.img_2);
        image3 = view.findViewById(R.id.img_3);
        titleText = view.findViewById(R.id.text_title);
        ctaButton = view.findViewById(R.id.btn_cta);
        // With no icon URL the logo keeps whatever visibility it had, from the layout or from the
        // previous ad. Glide is given the application context, so the image load is not tied to an
        // activity lifecycle.
        if (!TextUtils.isEmpty(adData.getIconUrl())) {
            logoImage.setVisibility(View.VISIBLE);
            Glide.with(hostContext.getApplicationContext())
                    .load(adData.getIconUrl())
                    .into(logoImage);
        }
        // Empty titles and descriptions get fixed fallback text, so the text views are never left
        // blank.
        if (!TextUtils.isEmpty(adData.getTitle())) {
            titleText.setText(adData.getTitle());
        } else {
            titleText.setText("点开有惊喜");
        }
        if (!TextUtils.isEmpty(adData.getDesc())) {
            descText.setText(adData.getDesc());
        } else {
            descText.setText("听说点开它的人都交了好运!");
        }
        // The whole root view is clickable, with the poster or image container added per pattern;
        // the CTA button is registered separately as the creative view.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(view);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(ctaButton);
        List<ImageView> imageViewList = new ArrayList<>();
        int patternType = adData.getAdPatternType();
        Log.d("lance", "patternType:" + patternType);
        // Pattern 1 or 2 uses the single poster, 3 uses the three-image row and 4 uses the media
        // layout; any other value changes no visibility and binds neither images nor media.
        if (patternType == 1
                || patternType == 2) {
            posterImage.setVisibility(View.VISIBLE);
            threeImgContainer.setVisibility(View.GONE);
            mediaLayout.setVisibility(View.GONE);
            clickViews.add(posterImage);
            imageViewList.add(posterImage);
        } else if (patternType == 3) {
            threeImgContainer.setVisibility(View.VISIBLE);
            posterImage.setVisibility(View.GONE);
            mediaLayout.setVisibility(View.GONE);
            clickViews.add(threeImgContainer);
            imageViewList.add(image1);
            imageViewList.add(image2);
            imageViewList.add(image3);
        }
        // Interaction binding runs for every pattern before any images or video are bound.
        adData.bindViewForInteraction(hostContext, view,
                clickViews, creativeViews,
                dislikeView);
        // imageViewList is filled only by patterns 1 to 3, so this check decides between image
        // binding and the video branch.
        if (imageViewList.size() > 0) {
            // 绑定图片视图
            adData.bindImageViews(hostContext, imageViewList, 0);
        } else if (patternType == 4) {
            posterImage.setVisibility(View.GONE);
            threeImgContainer.setVisibility(View.GONE);
            mediaLayout.setVisibility(View.VISIBLE);
            // 绑定视频视图
            adData.bindMediaView(hostContext, mediaLayout);
        }

        //CTA按钮
        String cta = adData.getCTAText();
        Log.d("lance", "ctaText:" + cta);
        setCtaText(cta);
        LinearLayout llSixInfo = view.findViewById(R.id.ll_six_info);
        final WMNativeAdData.AppInfo appInfo = adData.getAppInfo();
        if (adData.getInteractionType() == 1 && appInfo != null) {
            llSixInfo.setVisibility(View.VISIBLE);
            TextView tvInfro = view.findViewById(R.id.tv_infro);
            TextView tv_permission = view.findViewById(R.id.tv_permission);
            TextView tv_privacy = view.findViewById(R.id.tv_privacy);
            TextView tv_function = view.findViewById(R.id.tv_function);
            View view1 = view.findViewById(R.id.view1);
            View view2 = view.findViewById(R.id.view2);
            // Parts after the name are prefixed with " | " only when present; for example name
            // "A", version "1.0" and an empty developer give "应用名称：A | 应用版本：1.0".
            String infro = "";
            if (!TextUtils.isEmpty(appInfo.getAppName())) {
                infro = "应用名称：" + appInfo.getAppName();
            }
            if (!TextUtils.isEmpty(appInfo.getAppVersion())) {
                infro = infro + " | 应用版本：" + appInfo.getAppVersion();
            }
            if (!TextUtils.isEmpty(appInfo.getDeveloperName())) {
                infro = infro + " | 开发者：" + appInfo.getDeveloperName();
            }
            if (!TextUtils.isEmpty(infro)) {
                tvInfro.setVisibility(View.VISIBLE);
                tvInfro.setText(infro);
            } else {
                tvInfro.setVisibility(View.GONE);
            }
            // Because the view is reused, a missing link both hides the label and clears its
            // listener, so a URL from an earlier ad cannot be opened.
            if (!TextUtils.isEmpty(appInfo.getPermissionInfoUrl())) {
                tv_permission.setVisibility(View.VISIBLE);
                bindJumpClick(tv_permission, appInfo.getPermissionInfoUrl());
            } else {
                tv_permission.setVisibility(View.GONE);
                tv_permission.setOnClickListener(null);
            }
            if (!TextUtils.isEmpty(appInfo.getPrivacyUrl())) {
                tv_privacy.setVisibility(View.VISIBLE);
                bindJumpClick(tv_privacy, appInfo.getPrivacyUrl());
            } else {
                tv_privacy.setVisibility(View.GONE);
                tv_privacy.setOnClickListener(null);
            }
            if (!TextUtils.isEmpty(appInfo.getFunctionDescUrl())) {
                tv_function.setVisibility(View.VISIBLE);
                bindJumpClick(tv_function, appInfo.getFunctionDescUrl());
            } else {
                tv_function.setOnClickListener(null);
                tv_function.setVisibility(View.GONE);
            }
        } else {
            Log.e("new androidx component:", "appInfo null");
            // Any other interaction type, or a missing appInfo, hides the whole row.
            llSixInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the button keeps its space in the layout when there is
     * no CTA text.
     */
    public void setCtaText(String ctaString) {
        if (!TextUtils.isEmpty(ctaString)) {
            ctaButton.setText(ctaString);
            ctaButton.setVisibility(View.VISIBLE);
        } else {
            ctaButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens url with an ACTION_VIEW intent on click. NEW_TASK lets it start from a non-activity
     * context, and the catch covers failures such as no app handling the URL.
     */
    public final void bindJumpClick(View view, final String url) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    if (hostContext != null) {
                        hostContext.startActivity(intent);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
