/*
 * Wraps a reward-video load listener. Each load and cache callback is passed to the wrapped
 * listener, with any ad replaced by a RewardVideoAdDelegate holding the same slot id and index.
 * Only onRewardVideoAdLoad calls q0.d first.
 */
package ads.core.sdk.bridge.mediation.delegate.listener;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.vivo.mobilead.util.q0;

import ads.core.sdk.bridge.mediation.delegate.ad.RewardVideoAdDelegate;

// 装饰者
public class AdData extends LayoutContext<TTAdNative.RewardVideoAdListener> implements TTAdNative.RewardVideoAdListener {

    public AdData(TTAdNative.RewardVideoAdListener listener, String slotId, int index) {
        super(listener, slotId, index);
    }

    /**
     * 广告加载成功，client会拿到当前广告对象。
     */
    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        q0.d(super.slotId, super.index);
        if (super.listener != null) {
            // A null ad is forwarded as null instead of being wrapped.
            super.listener.onRewardVideoAdLoad(ad == null ? null : new RewardVideoAdDelegate(ad, super.slotId, super.index));
        }
    }

    /**
     * 广告下载完成
     */
    @Override
    public void onRewardVideoCached() {
        // This overload carries no ad to wrap, so it is forwarded as is. Nothing happens if no
        // listener was supplied.
        if (super.listener != null) {
            super.listener.onRewardVideoCached();
        }
    }

    /**
     * 广告下载完成
     */
    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
        if (super.listener != null) {
            super.listener.onRewardVideoCached(ad == null ? null : new RewardVideoAdDelegate(ad, super.slotId, super.index));
        }
    }
}
