/*
 * Detects at runtime which optional ad and web SDKs are on the classpath, logs a version string
 * for each one found, and records an integer id per detected SDK in a shared list that hasLoaded
 * later queries. registerProbes drives the sequence. Each check goes through probeAny, which looks
 * up class names without initializing them, records the id, then asks a TextParser callback for
 * the version text. The WebView check sets x5Enabled, and the later YmConfig callback reads it, so
 * that order inside registerProbes must be kept.
 */
package app.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

import app.dsp.loader.AppContextHolder;

import com.baidu.mobads.sdk.api.AdSettings;
import com.beizi.fusion.BeiZis;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.hzcj.utils.i;
import com.hzcj.views.YmConfig;
import com.kwad.sdk.KsAdSDKImpl;
import com.octopus.group.OctopusGroup;
import com.qq.e.comm.managers.status.SDKStatus;
import com.sigmob.windad.WindAds;
import com.syzj.views.JjSdk;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.LinkedList;


public class SdkVersionProbe {

    public static final String TAG = "SF";
    /**
     * Ids of detected SDKs; 0 is added unconditionally, and duplicates are possible because
     * ArrayList keeps repeats.
     */
    public final ArrayList<Integer> loadedIds;
    public boolean x5Enabled;

    public static SdkVersionProbe getInstance() {
        // The holder's static field is created when the nested class is first initialized, which
        // happens on the first call here.
        return OffsetRecordImpl.getInstance();
    }

    public static class OffsetRecordImpl {
        public static final SdkVersionProbe INSTANCE = new SdkVersionProbe();

        public static SdkVersionProbe getInstance() {
            return INSTANCE;
        }
    }

    public final boolean probe(String name, int id, String lib, TextParser<String> parser) {
        return probeAny(new String[]{name}, 0, id, lib, parser);
    }

    public final void probeClass(String name, int id, TextParser<String> parser) {
        probe(name, id, null, parser);
    }

    /**
     * With tryCount 1 a single missing name throws and fails the whole probe, so every name must
     * exist; any other value skips missing names. If none resolve, the IllegalStateException is
     * caught below and false is returned.
     */
    public final boolean probeAny(String[] names, int tryCount, int id, String lib, TextParser<String> parser) {
        try {
            Class<?> refCls;
            LinkedList<Class<?>> classes = new LinkedList<>();
            for (String name : names) {
                try {
                    // Passing false loads the class without running its static initializers.
                    refCls = Class.forName(name, false, SdkVersionProbe.class.getClassLoader());
                    classes.add(refCls);
                } catch(ClassNotFoundException e) {
                    if (tryCount == 1) {
                        throw e;
                    }
                }
            }

            if (classes.size() == 0) {
                throw new IllegalStateException();
            }

            // A negative id, as with the -1 probes below, is logged but not recorded.
            if (id >= 0) {
                this.loadedIds.add(id);
            }

            // The label comes from the first class that resolved, whereas the failure path labels
            // with names[0].
            final String desc = resolveName(classes.get(0).getName(), lib);
            // If the parser throws, "error" is logged, but the id is already recorded and true is
            // still returned.
            String ver = "error";
            try {
                if (parser != null) {
                    ver = parser.getVersion(classes);
                } else {
                    ver = "exist";
                }
            } catch (Throwable ignored) {
            }

            Log.i(TAG, desc + ": " + ver);

            return true;
        } catch (Throwable e) {
            final String desc = resolveName(names[0], lib);
            Log.v(TAG, desc + " not exist");
            return false;
        }
    }

    public SdkVersionProbe() {
        loadedIds = new ArrayList<>();
    }

    public static String resolveName(String clsName, String lib) {
        // With no lib the simple name is used, e.g. "com.kwad.sdk.api.KsAdSDK" gives "KsAdSDK"; a
        // name without a dot gives lastIndexOf -1 and so the whole string.
        return lib == null ? clsName.substring(clsName.lastIndexOf(".") + 1) : lib;
    }

    public void registerProbes() {
        loadedIds.add(0);

        probeClass("com.kwad.sdk.api.KsAdSDK", 1, new TextParser<String>(){
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                String ver = KsAdSDKImpl.get().getSDKVersion();
                int type = KsAdSDKImpl.get().getSDKType();
                // Type 2 gives a "ct-" prefix, type 1 gives "ad-", and any other type gives its
                // own number, e.g. "3-" followed by the version.
                if (type == 2) {
                    return "ct-" + ver;
                }
                if (type == 1) {
                    return "ad-" + ver;
                }
                return type + "-" + ver;
            }
        });
        probeAny(new String[]{"com.qq.e.comm.managers.GDTADManager", "com.qq.e.comm.managers.GDTAdSdk"}, 0, 2, null, new TextParser<String>(){
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                String ver = SDKStatus.getIntegrationSDKVersion();
                return ver;
            }
        });
        probeClass("com.bytedance.sdk.openadsdk.TTAdSdk", 3, new TextParser<String>(){
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                String ver = TTAdSdk.getAdManager().getSDKVersion();
                return ver;
            }
        });
        probeClass("com.baidu.mobads.sdk.api.BDAdConfig", 4, new TextParser<String>(){
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                String ver = AdSettings.getSDKVersion();
                try {
                    // The presence of this class alone appends "_n" to the version, and its
                    // absence is silently ignored.
                    Class.forName("com.baidu.mobads.sdk.api.annotation.remote_novel", false, SdkVersionProbe.class.getClassLoader());
                    ver += "_n";
                } catch (Throwable e) {
                }
                return ver;
            }
        });
        // Id 0 is passed here; id 5 is added only if the common Constants class also loads.
        // Otherwise "common not exist" is logged, yet the probe still returns true.
        probe("com.sigmob.sdk.Sigmob", 0, "Sigmob", new TextParser<String>(){
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                try {
                    Class.forName("com.czhj.sdk.common.Constants", false, SdkVersionProbe.class.getClassLoader());
                } catch (Throwable e) {
                    return "common not exist";
                }
                getLoadedIds(SdkVersionProbe.this).add(5);
                String ver = WindAds.getVersion();
                return ver;
            }
        });
        // With a null parser a hit logs "exist". The X5 environment is set up only when a context
        // is available and the network-state permission is granted.
        if (probe("com.tencent.smtt.sdk.WebView", -1, "smtt.WebView", null)) {
            Context context = AppContextHolder.get().getContext();
            if (context != null && context.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                x5Enabled = true;
                QbSdk.initX5Environment(context, null);
            }
        }
        probe("com.hzcj.views.YmConfig", -1, null, new TextParser<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                // Reads the flag set at the WebView step above; moving this probe earlier would
                // always skip id 6.
                if (isX5Enabled(SdkVersionProbe.this)) {
                    getLoadedIds(SdkVersionProbe.this).add(6);
                }
                String desc = "";
                try {
                    desc =  desc + YmConfig.getSDKVersion();
                    // Unlike the other lookups, this forName call initializes the class. The
                    // static field "b" is read by reflection, and a failure at any step keeps the
                    // text built so far.
                    desc = desc + "-" + Class.forName("com.hzcj.b.a").getField("b").get(null);
                    desc += "; ";
                    desc += i.g();
                } catch (Throwable ignored) {
                }
                return desc;
            }

        });

        // tryCount 1 here means both BeiZi class names must exist.
        probeAny(new String[]{"com.beizi.fusion.BeiZis", "com.beizi.ad.BeiZi"}, 1, 7, null, new TextParser<String>(){
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                return BeiZis.getSdkVersion();
            }
        });

        probeClass("com.syzj.views.JjSdk", 8, new TextParser<String>(){
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                return JjSdk.getJjSdkVer();
            }
        });

        // Both Octopus class names must resolve for this probe to succeed.
        probeAny(new String[]{"com.octopus.ad.Octopus", "com.octopus.group.OctopusGroup"}, 1, 9, null, new TextParser<String>() {
            @Override
            public String getVersion(LinkedList<Class<?>> classes) {
                return OctopusGroup.getSdkVersion();
            }
        });
    }

    public static boolean isX5Enabled(SdkVersionProbe self) {
        return self.x5Enabled;
    }

    /**
     * Returns the live list, not a copy; the callbacks above use it to append extra ids.
     */
    public static ArrayList getLoadedIds(SdkVersionProbe self) {
        return self.loadedIds;
    }

    public boolean hasLoaded(Integer id) {
        try {
            // contains uses Integer.equals, so boxed ids match by value.
            if (loadedIds.contains(id)) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public interface TextParser<T> {
        /**
         * Any Throwable thrown here is swallowed by probeAny.
         */
        T getVersion(LinkedList<Class<?>> classes) throws Throwable;
    }
}
