/*
 * Keeps one shared registry, reached through getInstance, that holds a single splash adapter and a
 * string-keyed map of objects for other code to store and fetch.
 */
package ads.render.ad.dialog;

import ads.render.ad.listener.SigSplashAdapter;

import java.util.HashMap;
import java.util.Map;

public class ObjectRegistry {

    /**
     * INSTANCE is created when Holder is first loaded.
     */
    public static class Holder {
        public static ObjectRegistry INSTANCE = new ObjectRegistry();
    }

    public static ObjectRegistry getInstance() {
        return Holder.INSTANCE;
    }

    public void setAdapter(SigSplashAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns null both for an absent key and for a key stored with a null value.
     */
    public Object getData(String key) {
        return data.get(key);
    }

    /**
     * Putting an existing key replaces its earlier object.
     */
    public void putData(String key, Object obj){
        data.put(key, obj);
    }
    public SigSplashAdapter getAdapter() {
        return adapter;
    }



    public SigSplashAdapter adapter;
    public final Map<String, Object> data = new HashMap<>();

}
