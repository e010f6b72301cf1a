// Stand-in for PersistentCookieJar's persistor: cookies as Set-Cookie strings in SharedPreferences.
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {
    private final SharedPreferences prefs;

    public SharedPrefsCookiePersistor(Context context) {
        prefs = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            String[] hostAndCookie = String.valueOf(e.getValue()).split("\n", 2);
            HttpUrl url = HttpUrl.parse("http://" + hostAndCookie[0] + "/");
            Cookie c = url == null || hostAndCookie.length < 2 ? null : Cookie.parse(url, hostAndCookie[1]);
            if (c != null) cookies.add(c);
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie c : cookies) {
            // Stores the domain and the cookie's Set-Cookie text per entry, which loadAll parses
            // back; the library stores an encoded serialized cookie instead.
            editor.putString(c.name() + "|" + c.domain() + "|" + c.path(), c.domain() + "\n" + c);
        }
        editor.apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
