/*
 * Wraps a native-express load listener. onNativeExpressAdLoad calls q0.d with the slot id and
 * index, wraps each ad in an ExpressAdDelegate with those values, and passes the new list on.
 * Errors are forwarded by LayoutContext.
 */
package ads.core.sdk.bridge.mediation.delegate.listener;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.util.q0;

import java.util.ArrayList;
import java.util.List;

import ads.core.sdk.bridge.mediation.delegate.ad.ExpressAdDelegate;

// 装饰者
public class AppGlobals extends LayoutContext<TTAdNative.NativeExpressAdListener> implements TTAdNative.NativeExpressAdListener {

    public AppGlobals(TTAdNative.NativeExpressAdListener listener, String slotId, int index) {
        super(listener, slotId, index);
    }

    /**
     * 广告请求成功
     */
    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        q0.d(super.slotId, super.index);
        List<TTNativeExpressAd> adList = new ArrayList<>();
        // A null or empty input yields an empty list, and null entries are kept in place.
        if (ads != null && !ads.isEmpty()) {
            for (TTNativeExpressAd ad : ads) {
                adList.add(ad == null ? null : new ExpressAdDelegate(ad, super.slotId, super.index));
            }
        }
        // Without a wrapped listener, the delegates are built and then dropped, but the q0.d call
        // above has already run.
        if (super.listener != null) {
            super.listener.onNativeExpressAdLoad(adList);
        }
    }
}
