/*
 * Wraps a feed-ad load listener. onFeedAdLoad calls q0.d with the slot id and index, wraps each ad
 * in an AdViewListener so it is still a TTFeedAd, and passes the new list to the wrapped listener.
 */
package ads.core.sdk.bridge.mediation.delegate.listener;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.vivo.mobilead.util.q0;

import java.util.ArrayList;
import java.util.List;

import ads.core.sdk.bridge.mediation.delegate.ad.AdViewListener;

// 装饰者
public class ScreenUtils extends LayoutContext<TTAdNative.FeedAdListener> implements TTAdNative.FeedAdListener {

    public ScreenUtils(TTAdNative.FeedAdListener listener, String slotId, int index) {
        super(listener, slotId, index);
    }

    /**
     * 广告加载成功回调
     */
    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        q0.d(super.slotId, super.index);
        List<TTFeedAd> adList = new ArrayList<>();
        // Null or empty input gives an empty list, and null entries are kept as null at their
        // positions.
        if (ads != null && !ads.isEmpty()) {
            for (TTFeedAd ad : ads) {
                adList.add(ad == null ? null : new AdViewListener(ad, super.slotId, super.index));
            }
        }
        if (super.listener != null) {
            super.listener.onFeedAdLoad(adList);
        }
    }
}
