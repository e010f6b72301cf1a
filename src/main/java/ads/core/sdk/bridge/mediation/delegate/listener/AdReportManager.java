/*
 * Wraps a native-ad load listener. onNativeAdLoad calls q0.d with the slot id and index, then
 * gives the wrapped listener a new list in which each ad is a NativeAdDelegate. onError comes from
 * LayoutContext.
 */
package ads.core.sdk.bridge.mediation.delegate.listener;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vivo.mobilead.util.q0;

import java.util.ArrayList;
import java.util.List;

import ads.core.sdk.bridge.mediation.delegate.ad.NativeAdDelegate;

// 装饰者
public class AdReportManager extends LayoutContext<TTAdNative.NativeAdListener> implements TTAdNative.NativeAdListener {

    public AdReportManager(TTAdNative.NativeAdListener listener, String slotId, int index) {
        super(listener, slotId, index);
    }

    /**
     * 广告加载的回调
     */
    @Override
    public void onNativeAdLoad(List<TTNativeAd> ttImage) {
        q0.d(super.slotId, super.index);

        // The list is built even for null or empty input, so the listener gets an empty list, not
        // null. For example, [a, null] becomes [delegate(a), null].
        List<TTNativeAd> adList = new ArrayList<>();
        if (ttImage != null && !ttImage.isEmpty()) {
            for (TTNativeAd ad : ttImage) {
                adList.add(ad == null ? null : new NativeAdDelegate(ad, super.slotId, super.index));
            }
        }
        if (super.listener != null) {
            super.listener.onNativeAdLoad(adList);
        }
    }
}
