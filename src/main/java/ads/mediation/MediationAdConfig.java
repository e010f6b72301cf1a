/*
 * Collects the settings for one mediated ad request from a context and a map of service extras.
 * The constructor sets defaults (unit type "1", size "320x50", one ad, full-screen pixel width and
 * height) and then applies the "slot_info" JSON and "gm_currency" entries. The caller then runs
 * the read method for its ad format. readReward, readSplashRequestInfo, readVideoParams and
 * readExtras each start with readCommonParams. readAdSize turns the size string into pixels and
 * then lets explicit map dimensions override them. Most parse failures are caught and ignored,
 * which leaves the earlier value in place.
 */
package ads.mediation;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 封装了一个管理广告请求的信息的类
 */
public class MediationAdConfig {
    public Context context;
    /**
     * 广告位类型
     */
    public String unitType;

    /**
     * 广告位尺寸
     */
    public String size;
    /**
     * 广告个数
     */
    public int adCount;

    /**
     * Reward奖励自定义名称
     */
    public String rewardName;

    /**
     * Reward奖励数量
     */
    public int rewardAmount;

    /**
     * Reward 用户ID
     */
    public String userId;

    /**
     * Reward 透传参数
     */
    public String userCustomData;

    /**
     * Splash相关信息透传
     */
    public MediationSplashRequestInfo splashRequestInfo;

    /**
     * 图片宽
     */
    public int width;

    /**
     * 图片高
     */
    public int height;

    /**
     * 广告声音设置
     */
    public int adSound = -1;

    /**
     * 货币类型
     */
    public ATAdConst.CURRENCY currency = ATAdConst.CURRENCY.RMB;
    public boolean canInterruptVideo = false;
    public Bitmap videoPlayButtonBitmap = null;
    public int videoPlayButtonSize = 0;

    public MediationAdConfig(Context context, Map<String, Object> serviceExtras) {
        // The application context is kept for later dp conversions in readAdSize, while the screen
        // size below is read through the passed context.
        this.context = context.getApplicationContext();

        //设置初始值
        unitType = "1";
        size = "320x50";
        adCount = 1;
        rewardName = "";
        rewardAmount = -1;
        userId = "";
        userCustomData = "";
        // Defaults are the full screen in pixels until slot or map entries replace them.
        width = context.getResources().getDisplayMetrics().widthPixels;
        height = context.getResources().getDisplayMetrics().heightPixels;

        // Runs after the defaults so that slot JSON values replace them.
        readSlotInfo(serviceExtras); //优先
    }

    /**
     * Rounds to the nearest integer, e.g. 1080 px at density 3.0 gives 360.0 + 0.5, truncated to
     * 360; a non-positive density falls back to 1 so the division stays defined.
     */
    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        if (scale <= 0) {
            scale = 1.0f;
        }
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Same rounding without a density guard, e.g. 50 dp at density 2.75 gives 137.5 + 0.5 = 138
     * px.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //默认解析后台配置
    private void readCommonInfo(JSONObject commonJsonObject) {
        if (commonJsonObject == null) {
            return;
        }

        // A missing key keeps the current unit type and size.
        String tmUnitType = commonJsonObject.optString("unit_type", unitType);
        String tmSize = commonJsonObject.optString("size", size);

        unitType = tmUnitType;
        size = tmSize;
    }

    /**
     * 解析最新后台配置的的尺寸
     */
    private void readSizeFromMap(Map<String, Object> serviceExtras) {
        // Width comes only from "key_width"; height takes "tt_image_height" in preference to
        // "key_height".
        String sWidth = "";
        Object oHeight = null;
        //决定取值
        if (serviceExtras.containsKey("key_width")) {
            Object ow = serviceExtras.get("key_width");
            sWidth = ow.toString();
        }

        if (serviceExtras.containsKey("tt_image_height")) {
            oHeight = serviceExtras.get("tt_image_height");
        } else if (serviceExtras.containsKey("key_height")) {
            oHeight = serviceExtras.get("key_height");
        }

        //决定尺寸
        int oldW = width;
        int oldH = height;


        try {
            if (!TextUtils.isEmpty(sWidth)) {
                // Parsed as a double and truncated, so "360.7" becomes 360; text that does not
                // parse leaves width unchanged.
                width = (int) Double.parseDouble(sWidth); //宽度
            }
        } catch (Throwable e) {

        }

        if (oHeight != null) {
            try {
                height = (int) Double.parseDouble(oHeight.toString());
            } catch (Throwable e) {

            }
        }

        // Width must be positive, but a height of zero is kept; a negative height, or a width of
        // zero or less, restores the value held before this call.
        width = width > 0 ? width : oldW;
        height = height >= 0 ? height : oldH;
    }

    public void readReward(Map<String, Object> serviceExtras) {
        readCommonParams(serviceExtras);

        // Missing or null entries become empty strings, which keep the defaults of an empty name
        // and an amount of -1.
        String rn = serviceExtras.get("reward_name") != null ? serviceExtras.get("reward_name").toString() : "";
        String ra = serviceExtras.get("reward_amount") != null ? serviceExtras.get("reward_amount").toString() : "";

        //有值时覆盖默认值
        if (!TextUtils.isEmpty(rn)) {
            rewardName = rn;
        }

        try {
            if (!TextUtils.isEmpty(ra)) {
                // Only whole-number text is accepted; "10.5" throws inside the try and the amount
                // stays as it was.
                rewardAmount = Integer.parseInt(ra);
            }
        } catch (Throwable e) {

        }
    }

    public void readSplashRequestInfo(Map<String, Object> serviceExtras) {

        readCommonParams(serviceExtras);

        try {
            if (serviceExtras.containsKey("mobrain_splash_request_info")) {
                Object obj = serviceExtras.get("mobrain_splash_request_info");
                // Only an actual MediationSplashRequestInfo instance is taken; any other value
                // leaves splashRequestInfo as it was (null by default).
                if (obj instanceof MediationSplashRequestInfo) {
                    splashRequestInfo = (MediationSplashRequestInfo) obj;
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * 解析通用的配置
     */
    public void readCommonParams(Map<String, Object> serviceExtras) {
        //优先解析尺寸
        readSizeFromMap(serviceExtras);

        //其他的扩展参数

        try {
            // A null or non-integer value is caught, and adSound keeps its previous value (-1 by
            // default).
            if (serviceExtras.containsKey("ad_sound")) {
                String s = serviceExtras.get("ad_sound").toString();
                adSound = Integer.parseInt(s);
            }
        } catch (Throwable e) {

        }

        // These locals shadow the fields, hence the this. prefix below; empty values never
        // overwrite the stored ones.
        String userId = serviceExtras.get("user_id") != null ? serviceExtras.get("user_id").toString() : "";
        String customData = serviceExtras.get("user_custom_data") != null ? serviceExtras.get("user_custom_data").toString() : "";

        if (!TextUtils.isEmpty(userId)) {
            this.userId = userId;
        }
        if (!TextUtils.isEmpty(customData)) {
            this.userCustomData = customData;
        }
    }

    public void readVideoParams(Map<String, Object> serviceExtras) {
        readCommonParams(serviceExtras);
        Object canInterruptVideo_ob = serviceExtras.get("mobrain_can_interrupt_video");
        Object videoPlayButtonBitmap_ob = serviceExtras.get("mobrain_video_play_btn_bitmap");
        Object videoPlayButtonSize_ob = serviceExtras.get("mobrain_video_play_btn_SIZE");
        // Each value is accepted only with exactly this boxed type, so a string such as "true" or
        // "48" is ignored.
        if (canInterruptVideo_ob instanceof Boolean) {
            canInterruptVideo = Boolean.parseBoolean(canInterruptVideo_ob.toString());
        }
        if (videoPlayButtonBitmap_ob instanceof Bitmap) {
            videoPlayButtonBitmap = (Bitmap) videoPlayButtonBitmap_ob;
        }
        if (videoPlayButtonSize_ob instanceof Integer) {
            videoPlayButtonSize = Integer.parseInt(videoPlayButtonSize_ob.toString());
        }
    }

    public void readSlotInfo(Map<String, Object> serviceExtras) {
        // Returning here also skips the "gm_currency" read, so currency stays RMB when there is no
        // slot info.
        if (!serviceExtras.containsKey("slot_info")) {
            return;
        }

        String slotJson = serviceExtras.get("slot_info").toString();
        if (slotJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(slotJson);
                // Only the "common" object is used; when it is absent, optJSONObject yields null
                // and readCommonInfo does nothing.
                JSONObject commonJsonObject = jsonObject.optJSONObject("common");
                readCommonInfo(commonJsonObject); //尺寸由这里初步决定
            } catch (Throwable e) {
                // Malformed JSON is only logged, and the currency lookup below still runs.
                e.printStackTrace();
            }
        }
        try {
            Object object = serviceExtras.get("gm_currency");
            if (object != null && object instanceof ATAdConst.CURRENCY) {
                currency = (ATAdConst.CURRENCY) object;
            }
        } catch (Throwable e) {

        }

    }

    /**
     * Formats with no extra keys need only the shared size, sound and user fields.
     */
    public void readExtras(Map<String, Object> serviceExtras) {
        readCommonParams(serviceExtras);
    }

    /**
     * Example: size "300x250" at density 2.0 gives 600 x 500 px, and a "key_width" of "720" then
     * sets the width to 720; "custom" and unknown sizes both fall back to 320x50 dp.
     */
    public void readAdSize(Map<String, Object> serviceExtras) {
        //解析尺寸
        if (!TextUtils.isEmpty(size)) {
            switch (size) {
                case "320x50":
                    width = dpToPx(context, 320);
                    height = dpToPx(context, 50);
                    break;
                case "320x100":
                    width = dpToPx(context, 320);
                    height = dpToPx(context, 100);
                    break;
                case "300x250":
                    width = dpToPx(context, 300);
                    height = dpToPx(context, 250);
                    break;
                case "468x60":
                    width = dpToPx(context, 468);
                    height = dpToPx(context, 60);
                    break;
                case "728x90":
                    width = dpToPx(context, 728);
                    height = dpToPx(context, 90);
                    break;
                case "custom":
                    width = dpToPx(context, 320);
                    height = dpToPx(context, 50);
                    break;
                default:
                    width = dpToPx(context, 320);
                    height = dpToPx(context, 50);
                    break;
            }
        }

        // Runs after the switch so that explicit map dimensions win; invalid ones fall back to the
        // converted values computed above.
        readSizeFromMap(serviceExtras);
    }

}
