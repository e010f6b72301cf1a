/*
 * Keeps one AppInfoHandler per app id in a single shared map, building it from the AdData on the
 * first request and dropping it on remove. Both static methods go through the Holder instance and
 * its lazily created map; a null AdData or an empty app id yields null or does nothing.
 */
package ads.sdk.core.ui.dialog;

import android.text.TextUtils;

import com.garlaren.dsp.internal.model.AdData;

import java.util.HashMap;

public class CallbackRegistry {
    // One shared handler per app id
    public HashMap<String, AppInfoHandler> cache;

    public static AppInfoHandler getCallback(AdData data) {
        if (data == null || TextUtils.isEmpty(data.appInfo.appId)) return null;
        String appId = data.appInfo.appId;
        CallbackRegistry registry = CallbackRegistry.Holder.getInstance();
        // A later call with the same app id returns the handler built from the first AdData, not
        // one built from the new data.
        if (!registry.getCache().containsKey(appId)) {
            AppInfoHandler callback = new AppInfoHandler(data);
            registry.getCache().put(appId, callback);
        }
        return registry.getCache().get(appId);
    }

    public static void remove(AdData data) {
        if (data == null || TextUtils.isEmpty(data.appInfo.appId)) return;
        CallbackRegistry.Holder.getInstance().getCache().remove(data.appInfo.appId);
    }

    public final HashMap<String, AppInfoHandler> getCache() {
        if (cache == null) {
            cache = new HashMap<>();
        }
        return cache;
    }

    public static final class Holder {
        public static final CallbackRegistry instance = new CallbackRegistry();

        public static CallbackRegistry getInstance() {
            return instance;
        }
    }
}
