/*
 * Uses reflection to dig bid prices out of ad response objects, and does a one-time cleanup of a
 * plugin version cache. getMaxPrice scans an object's declared fields. For each non-null value,
 * getPrice gathers it and its own field values and finds the topmost class below Object for each
 * one. getPriceFromList then takes the largest getCpm or double field value among list elements in
 * that class's fields, and the best result is divided by 100. fbPluginUpdate runs once per process
 * and records in shared preferences which cached plugin version directory matches the current SDK
 * version. Errors are swallowed, giving 0 or an early return.
 */
package ads.mediation;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.bykv.vk.openvk.api.proto.Bridge;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GromoreUtil {
    public static final String TAG = "AlexGromoreUtil";
    /**
     * sFbUpdateDone and LOCK form a double-checked guard, so the body of fbPluginUpdate runs at
     * most once.
     */
    public static volatile boolean sFbUpdateDone = false;
    public static final Object LOCK = new Object();

    // Highest price found in the object's fields, converted from cents
    public static double getMaxPrice(Object oan) {
        // Null fields and any field that throws are skipped. Example: fields yielding 1500 and
        // 2300 give a max of 2300, which becomes 23.0; no price gives 0.0.
        double maxPrice = 0.0;
        Class cls = oan.getClass();
        for (Field field : cls.getDeclaredFields()) {
            field.setAccessible(true);
            try {
                Object o = field.get(oan);
                if (o != null) {
                    double p = getPrice(o);
                    if (p > maxPrice) {
                        maxPrice = p;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        maxPrice = maxPrice / 100.0d;
        return maxPrice;
    }

    public static void fbPluginUpdate(final Context context, Map<String, Object> params) {
        if (sFbUpdateDone) return;
        synchronized (LOCK) {
            if (sFbUpdateDone) return;
            // The flag is set before the work, so a skipped or failed attempt is never retried.
            sFbUpdateDone = true;
            try {
                // An explicit false returns here; a missing or non-Boolean value, or true, lets
                // the update proceed.
                Object o2 = params.get("forbid_gm_refresh");
                if (o2 instanceof Boolean) {
                    boolean forbidGmRefresh = (Boolean) o2;
                    if (!forbidGmRefresh) return;
                }
                // Requires files/pangle_p/com.byted.pangle.m with version-N subdirectories; any
                // missing level ends the update.
                File cacheDir = new File(context.getFilesDir(), "pangle_p");
                if (!cacheDir.exists()) return;
                cacheDir = new File(cacheDir.getAbsolutePath(), "com.byted.pangle.m");
                if (!cacheDir.exists()) return;
                File[] files = cacheDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        if (pathname == null) return false;
                        String name = pathname.getName();
                        return name.matches("^version-(\\d+)$");
                    }
                });
                if (files == null || files.length == 0) return;
                String[] sp = GromoreInitAdapter.getInstance().getNetworkVersion().split("\\.");
                StringBuilder builder = new StringBuilder();
                for (String s : sp) {
                    builder.append(s);
                }
                String sdkVersion = builder.toString();
                SharedPreferences.Editor edit = context.getSharedPreferences("pangle_meta_data_sp", Context.MODE_PRIVATE).edit();
                int sv = Integer.parseInt(sdkVersion);
                // Each version-N entry gets INSTALLED_com.byted.pangle.m-N set to true only when N
                // equals the SDK number, false otherwise; each commit writes synchronously.
                for (File item : files) {
                    int dv = Integer.parseInt(item.getName().split("-")[1]);
                    edit.putBoolean("INSTALLED_com.byted.pangle.m-" + dv, dv == sv);
                    edit.commit();
                }
            } catch (Throwable th) {
                Log.e("AlexGromoreUtil", "fbPluginUpdate() >>> error: " + th.getMessage());
            }
        }
    }

    //gm对象中的全部对象
    public static List<Object> collectFields(Object f) {
        // Adds each non-null declared field value, followed by every declared field value of that
        // value, nulls included. It goes only one level deep and skips superclass fields; on error
        // it returns what was gathered so far.
        List<Object> allFields = new ArrayList<>();
        try {
            Class<?> cls = f.getClass();
            for (Field field : cls.getDeclaredFields()) {
                field.setAccessible(true);
                Object tmp = field.get(f);
                if (tmp != null) {
                    allFields.add(tmp);
                    Class<?> cls2 = tmp.getClass();
                    for (Field field2 : cls2.getDeclaredFields()) {
                        field2.setAccessible(true);
                        allFields.add(field2.get(tmp));
                    }
                }
            }
            return allFields;
        } catch (Throwable e) {
            handleError(e);
            return allFields;
        }
    }


    //在responseBid对象中取列表中的最大值
    public static double getPriceFromList(Class<?> ft, Object fo) {
        try {
            Class<?> superclass = fo.getClass().getSuperclass();
            while (!(superclass instanceof Object)) {
                superclass = superclass.getSuperclass();
            }
        } catch (Throwable e) {
        }
        // Reads each field declared on ft from fo; for every non-empty List it keeps the largest
        // getCpmPrice of its elements, starting from 0.
        double result = 0;
        try {
            for (Field field : ft.getDeclaredFields()) {
                field.setAccessible(true);
                Object o = field.get(fo);
                if (o instanceof List && o != null) {
                    List<?> resp = (List<?>) o;
                    if (resp.size() > 0) {
                        for (Object i : resp) {
                            double p = getCpmPrice(i);
                            if (p > result) result = p;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * Appends the declared fields of clazz and then recursively of each superclass, stopping at
     * null or Object.
     */
    public static void collectDeclaredFields(Class<?> clazz, List<Field> fieldList) {
        try {
            if (clazz == null || clazz.getName().equals(Object.class.getName())) {
                return;
            }

            Field[] fields = clazz.getDeclaredFields();
            if (fields != null && fields.length > 0) {
                fieldList.addAll(Arrays.asList(fields));
            }

            collectDeclaredFields(clazz.getSuperclass(), fieldList);
        } catch (Throwable ignored) {
        }
    }


    public static double getPrice(Object oan) {
        double p = 0.0d;
        if (oan == null) {
            return p;
        }
        try {
            // For each value, walks up to rc, the class whose direct superclass is Object: for C
            // extends B extends Object, rc is B. It then reads list prices from rc's fields and
            // stops at the first positive one.
            List<Object> allFields = collectFields(oan);
            if (allFields == null || allFields.size() == 0) {
                return p;
            }
            for (Object o : allFields) {
                if (o != null) {
                    Class<?> tc = o.getClass();
                    Class<?> rc = null;
                    while (tc != null && !tc.getName().equals("java.lang.Object")) {
                        if (tc.getSuperclass().getName().equals("java.lang.Object")) {
                            rc = tc;
                        }
                        tc = tc.getSuperclass();
                    }
                    if (rc != null) {
                        p = getPriceFromList(rc, o);
                        if (p > 0) break;
                    }
                }
            }
        } catch (Throwable e) {
            handleError(e);
        }
        return p;
    }

    //在responseBid对象中取最大值
    public static double getCpmPrice(Object o) {
        // A public getCpm returning a positive Double wins outright. Otherwise a Bridge falls back
        // to its largest primitive double field across the class hierarchy, compared against any
        // non-positive getCpm value already held.
        double result = 0;
        if (o != null) {
            try {
                Method getCpmMethod = o.getClass().getMethod("getCpm");
                getCpmMethod.setAccessible(true);
                Object o1 = getCpmMethod.invoke(o);
                if (o1 instanceof Double) {
                    result = (Double) o1;
                    if (result > 0) {
                        return result;
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        if (o instanceof Bridge) {
            ArrayList<Field> literalFieldList = new ArrayList<Field>();
            collectDeclaredFields(o.getClass(), literalFieldList);
            for (Field field : literalFieldList) {
                if (field.getType() == double.class) {
                    try {
                        field.setAccessible(true);
                        double val = (double) field.get(o);
                        if (result <= val) {
                            result = val;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
            return result;
        }

        return result;
    }

    public static void handleError(Throwable th) {

    }
}
