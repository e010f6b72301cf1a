/*
 * Wraps a draw-feed load listener. On load it calls q0.d with the slot id and index, wraps each ad
 * in a DrawFeedAdDelegate carrying those values, and passes the new list to the wrapped listener.
 * Errors go through LayoutContext.onError.
 */
package ads.core.sdk.bridge.mediation.delegate.listener;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.vivo.mobilead.util.q0;

import java.util.ArrayList;
import java.util.List;

import ads.core.sdk.bridge.mediation.delegate.ad.DrawFeedAdDelegate;

// 装饰者
public class ActivityChecker extends LayoutContext<TTAdNative.DrawFeedAdListener> implements TTAdNative.DrawFeedAdListener {

    public ActivityChecker(TTAdNative.DrawFeedAdListener listener, String slotId, int index) {
        super(listener, slotId, index);
    }

    /**
     * 广告数据加载成功的回调
     */
    @Override
    public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
        q0.d(super.slotId, super.index);
        List<TTDrawFeedAd> adList = new ArrayList<>();
        // A null or empty input gives the listener an empty list rather than null, and null
        // entries stay null so positions match.
        if (ads != null && !ads.isEmpty()) {
            for (TTDrawFeedAd ad : ads) {
                adList.add(ad == null ? null : new DrawFeedAdDelegate(ad, super.slotId, super.index));
            }
        }
        if (super.listener != null) {
            super.listener.onDrawFeedAdLoad(adList);
        }
    }
}
