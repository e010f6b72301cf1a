/*
 * Builds a ScreenUtils service for the host chosen by a service type, giving its client a cookie
 * jar that keeps cookies in shared preferences, so cookies persist across client instances and app
 * restarts.
 */
package app.net.client.api;

import com.lorretec.core.application.CoreApplication;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import okhttp3.OkHttpClient;

public class ActivityChecker extends LayoutContext {

    public int type;

    public ActivityChecker(int type) {
        this.type = type;
    }

    /**
     * Each call builds a new client and service through createService, and it reads the type at
     * call time, so changing the public field only affects later calls.
     */
    public ScreenUtils createApi() {
        return createService(ScreenUtils.class, type);
    }

    @Override
    public void configure(OkHttpClient.Builder builder) {
        builder.cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(CoreApplication.mApplicationContext)));
    }
}
