/*
 * Wraps a splash-ad load listener. onSplashAdLoad calls q0.d with the slot id and index and passes
 * the ad on wrapped in an OffsetRecordImpl. onTimeout and onError are forwarded unchanged.
 */
package ads.core.sdk.bridge.mediation.delegate.listener;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.vivo.mobilead.util.q0;

import ads.core.sdk.bridge.mediation.delegate.ad.OffsetRecordImpl;

// 装饰者
public class IndexEntry extends LayoutContext<TTAdNative.SplashAdListener> implements TTAdNative.SplashAdListener {

    public IndexEntry(TTAdNative.SplashAdListener listener, String slotId, int index) {
        super(listener, slotId, index);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        q0.d(super.slotId, super.index);
        if (super.listener != null) {
            // A null ad is passed on as null rather than wrapped.
            super.listener.onSplashAdLoad(ad == null ? null : new OffsetRecordImpl(ad, super.slotId, super.index));
        }
    }

    @Override
    public void onTimeout() {
        if (super.listener != null) {
            super.listener.onTimeout();
        }
    }
}
