/*
 * Callback contract: an enabled flag, app id, version and package strings, and init with a Context
 * and a typed config.
 */
package ads.bridge.core.sdk;

import android.content.Context;

public interface AdCallback<T> {

        boolean isEnabled();

        String getAppId();

        String getVersionCode();

        String getVersionName();

        String getPackageName();

        void init(Context context, T config);
    }
