/*
 * Reads mediation details from a loaded Pangle ad object and builds mediation ad slots. The two
 * readers check the ad against five SDK ad types in a fixed order and call that type's own
 * accessor; any other object yields no data. Both readers swallow every Throwable, so SDK failures
 * reach the caller only as a null or empty result. createSlotBuilder is separate: it turns a
 * caller's option map into a slot builder's "usePolicy" extra.
 */
package ads.mediation;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PangleMediationHelper {

    public static final String VERSION = "1.0.7";
    public static final String CAN_INTERRUPT_VIDEO = "mobrain_can_interrupt_video";
    public static final String VIDEO_PLAY_BTN_SIZE = "mobrain_video_play_btn_SIZE";
    public static final String SPLASH_REQUEST_INFO = "mobrain_splash_request_info";
    public static final String VIDEO_PLAY_BTN_BITMAP = "mobrain_video_play_btn_bitmap";

    /**
     * Returns the given map (or a new one) with five entries from the shown ad's eCPM info added.
     * An unrecognised object or a null eCPM returns the map unchanged. If any call throws, for
     * example because getMediationManager returns null, the result is null rather than the map.
     */
    public static Map<String, Object> getShowEcpmInfo(Object obj, Map<String, Object> map) {
        try {
            MediationAdEcpmInfo showEcpm = null;
            if (obj instanceof CSJSplashAd) {
                showEcpm = ((CSJSplashAd)obj).getMediationManager().getShowEcpm();
            } else if (obj instanceof TTFullScreenVideoAd) {
                showEcpm = ((TTFullScreenVideoAd)obj).getMediationManager().getShowEcpm();
            } else if (obj instanceof TTRewardVideoAd) {
                showEcpm = ((TTRewardVideoAd)obj).getMediationManager().getShowEcpm();
            } else if (obj instanceof TTNativeExpressAd) {
                showEcpm = ((TTNativeExpressAd)obj).getMediationManager().getShowEcpm();
            } else if (obj instanceof TTFeedAd) {
                showEcpm = ((TTFeedAd)obj).getMediationManager().getShowEcpm();
            }
            // The map is created only after the lookup, so a caller-supplied map is filled in
            // place and returned as the same object.
            if (map == null) map = new HashMap<>(8);
            if (showEcpm != null) {
                map.put("network_name", showEcpm.getSdkName());
                map.put("network_unit_id", showEcpm.getSlotId());
                map.put("network_ecpm", showEcpm.getEcpm());
                map.put("request_id", showEcpm.getRequestId());
                map.put("bidding_type", showEcpm.getReqBiddingType());
            }
            return map;
        } catch (Throwable t) {}
        return null;
    }

    /**
     * Never returns null: the result is always a new HashMap, empty for an unknown type, an empty
     * or null extra map, or an exception.
     */
    public static Map<String, Object> getMediaExtraInfo(Object obj) {
        Map<String, Object> map = new HashMap<>();
        try {
            Map<String, Object> mediaExtraInfo = null;
            if (obj instanceof CSJSplashAd) {
                mediaExtraInfo = ((CSJSplashAd)obj).getMediaExtraInfo();
            } else if (obj instanceof TTFullScreenVideoAd) {
                mediaExtraInfo = ((TTFullScreenVideoAd)obj).getMediaExtraInfo();
            } else if (obj instanceof TTRewardVideoAd) {
                mediaExtraInfo = ((TTRewardVideoAd)obj).getMediaExtraInfo();
            } else if (obj instanceof TTNativeExpressAd) {
                mediaExtraInfo = ((TTNativeExpressAd)obj).getMediaExtraInfo();
            } else if (obj instanceof TTFeedAd) {
                mediaExtraInfo = ((TTFeedAd)obj).getMediaExtraInfo();
            }
            // putAll copies the entries, so later changes to the returned map do not reach the
            // ad's own map.
            if (mediaExtraInfo != null && mediaExtraInfo.size() > 0) map.putAll(mediaExtraInfo);
        } catch (Throwable t) {}
        return map;
    }

    public static MediationAdSlot.Builder createSlotBuilder(Map<String, Object> map) {
        // Copies the recognised policy keys into the slot's "usePolicy" extra
        Map<String, Object> usePolicyMap = new HashMap<>();
        // Each key is copied when present even if its value is null; map itself must be non-null
        // or this line throws.
        if (map.containsKey("adLoad")) usePolicyMap.put("adLoad", map.get("adLoad"));
        if (map.containsKey("pageId")) usePolicyMap.put("pageId", map.get("pageId"));
        if (map.containsKey("adGap")) usePolicyMap.put("adGap", map.get("adGap"));
        if (map.containsKey("sectionId")) usePolicyMap.put("sectionId", map.get("sectionId"));
        Object custom = map.get("custom");
        // A "custom" value that is not a JSONObject, such as a String, is dropped silently.
        if (custom instanceof JSONObject) usePolicyMap.put("custom", custom);
        MediationAdSlot.Builder builder = new MediationAdSlot.Builder();
        try {
            builder.setExtraObject("usePolicy", usePolicyMap);
        } catch (Throwable t) {}
        return builder;
    }

}
