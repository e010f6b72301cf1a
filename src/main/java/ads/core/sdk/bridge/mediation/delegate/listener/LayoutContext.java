/*
 * Base for the listener wrappers. It keeps the wrapped listener, plus the slot id and index that
 * subclasses pass into each ad wrapper, and forwards onError only when a listener is present.
 */
package ads.core.sdk.bridge.mediation.delegate.listener;

import com.bytedance.sdk.openadsdk.common.CommonListener;

public abstract class LayoutContext<T extends CommonListener> implements CommonListener {
    public T listener;
    public String slotId;
    public int index;

    public LayoutContext(T listener, String slotId, int index) {
        this.listener = listener;
        this.slotId = slotId;
        this.index = index;
    }

    @Override
    public void onError(int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
    }
}
