/*
 * Stores app data in the private SharedPreferences file named CACHE, reached through one lazily
 * created shared instance. Strings can go through CipherUtil, so both key and value are
 * transformed before storage. Lists are kept as Gson JSON text. Plain values are sent to the typed
 * getter or setter by the runtime class of the argument. Every write uses commit, so the data is
 * flushed to disk before the method returns.
 */
package app.device.system.info.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sc.wifi.yaomaster.app.JZMyApplication;

import java.util.ArrayList;
import java.util.List;

public class CacheSpUtil {

    public static final String CACHE_NAME="CACHE";
    public static final String DEVICE_NO_KEY = "DEVICENO";
    public static final String LOGIN_NAME_KEY = "USER_LOGINNAME";
    public static final String AUTOLOGIN_KEY = "USER_AUTOLOGIN";
    public static final String APP_VERSION_KEY = "APP_PACKAGE_VERSION";
    public static final String CACHE_SEED_KEY = "cache_seed";


    /**
     * Set once in the constructor; every method reads and edits this one CACHE file.
     */
    public SharedPreferences preferences = null;
    public static CacheSpUtil instance;
    /**
     * Builds the instance on the first call from the application context, so it does not hold an
     * activity; later calls return that same object.
     */
    public static CacheSpUtil getInstance() {
        if (instance == null) {
            instance = new CacheSpUtil(JZMyApplication.Companion.getApp().getApplicationContext());
        }
        return instance;
    }

    public CacheSpUtil(Context appContext) {
        preferences =appContext.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    /****缓存加密版本的STRING值**/
    public void putEncryptedString(String key,String value){
        // The key is transformed with CipherUtil.encryptKey, so a later read must pass the same
        // plain key to getEncryptedString to find this entry.
        key = CipherUtil.encryptKey(key);
        value = CipherUtil.encrypt(CACHE_SEED_KEY, value);
        Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getEncryptedString(String key,@NonNull String defValue){
        key = CipherUtil.encryptKey(key);
        String value = preferences.getString(key, defValue);
        // A stored value equal to the default is returned as-is, without decryption; defValue must
        // be non-null because equals is called on it.
        if(!defValue.equals(value)){
            value = CipherUtil.decrypt(CACHE_SEED_KEY, value);
        }
        return value;
    }


    /***SP列表存储**/
    public <T>void putList(String key,List<T> list){
        String strJson = new Gson().toJson(list);
        Editor editor = preferences.edit();
        editor.putString(key, strJson);
        editor.commit();
    }
    public <T> List<T> getList(String key){
        List<T> dataList = new ArrayList<>();
        String strJson = preferences.getString(key, null);
        // An absent key yields a new empty list rather than null.
        if (null == strJson) {
            return dataList;
        }
        Gson gson = new Gson();
        dataList = gson.fromJson(strJson, new TypeToken<List<T>>() {}.getType());
        return dataList;
    }


    public Object getValue(String key, Object defValue) {
        // The type is chosen from the simple class name of the default, so a null default throws,
        // and a type outside these five, such as Double, returns null.
        String className = defValue.getClass().getSimpleName();
        if ("String".equals(className)) {
            return preferences.getString(key, (String) defValue);
        }
        if ("Integer".equals(className)) {
            return preferences.getInt(key, (Integer) defValue);
        }
        if ("Boolean".equals(className)) {
            return preferences.getBoolean(key, (Boolean) defValue);
        }
        if ("Float".equals(className)) {
            return preferences.getFloat(key, (Float) defValue);
        }
        if ("Long".equals(className)) {
            return preferences.getLong(key, (Long) defValue);
        }

        return null;
    }

    public void putValue(String key, Object value) {
        // A value of any other type still opens and commits an editor, but nothing is written.
        String className = value.getClass().getSimpleName();
        Editor editor = preferences.edit();
        if ("String".equals(className)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(className)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(className)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(className)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(className)) {
            editor.putLong(key, (Long) value);
        }
        editor.commit();
    }

    public void clear(){
        Editor editor = preferences.edit();
        // Removes every entry in the CACHE file, including the encrypted strings and the stored
        // lists.
        editor.clear();
        editor.commit();
    }
}
