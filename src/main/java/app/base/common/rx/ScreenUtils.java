/*
 * Sends the app's analytics and startup requests to a backend: launch, open, activation, event and
 * ad reports, plus fetches of a cert, a fingerprint, a Bj entry and a config. Methods such as
 * reportEvent, reportOpen and reportLaunch first ask OaidHelper for the oaid. They then pass it to
 * a matching "For" method, which delegates to a "send" method that builds parameters with
 * ActivityChecker and runs the call through AdCallback.execute with an RxCallback. Useful results
 * are stored in MMKV (cert, fingerprint) or handed to AdViewListener (Bj entry, config).
 * initialize fixes the startup order: fingerprint, then Bj, then config, each step waiting for the
 * previous step's finish.
 */
package app.base.common.rx;

import android.util.ArrayMap;

import app.base.common.api.ApiPaths;
import app.base.common.api.ApiRequest;
import sdk.device.identity.oaid.OaidHelper;

import com.lorretec.core.CoreManager;
import com.lorretec.core.R;
import com.lorretec.core.entry.CoreBJEntry;
import com.lorretec.core.entry.CoreCertEntry;
import com.lorretec.core.entry.CoreFingerprintEntry;
import com.lorretec.core.listener.NetCallBack;
import com.lorretec.core.listener.OAIDCallBack;
import com.lorretec.core.net.NetResult;
import com.lorretec.core.utils.CoreLogUtils;
import com.lorretec.utilcode.CoreDeviceUtils;
import com.lorretec.utilcode.CoreMmkvUtils;
import com.lorretec.utilcode.CoreStringUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static; the class reaches AdCallback.execute statically, so it is never
 * instantiated here.
 */
public class ScreenUtils extends AdCallback {

    /**
     * Takes a raw Map and forwards it as the extra entries of sendAdvReport, where they override
     * the base ad parameters but not "et" or the stored MMKV values.
     */
    public static void reportAdv(Map params, String oaid) {
        sendAdvReport(params, oaid);
    }

    /**
     * Fetches the cert data and caches it in MMKV under the oaid_cret key; the caller is told only
     * through finish, never success or error.
     */
    public static void requestCert(NetCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("reqAppSource", CoreManager.builder().getAppSource());
        AdCallback.execute(
                new ApiRequest(ApiPaths.CERT)
                        .api()
                        .getCert(params), new RxCallback<NetResult<CoreCertEntry>>() {
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(NetResult<CoreCertEntry> result) {
                        // The value is written only when the code is 200, data is non-null and
                        // certData is non-empty, so a bad response leaves any earlier cached cert
                        // in place.
                        if (result != null && result.getCode() == 200) {
                            if (result.getData() != null) {
                                if (CoreStringUtils.isNotEmptyOrNull(result.getData().getCertData())) {
                                    CoreMmkvUtils.set(CoreStringUtils.getString(R.string.oaid_cret), result.getData().getCertData());
                                }
                            }
                        }
                    }

                    @Override
                    public void onSubscribed(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        // Completion is the only signal to the caller, so callers cannot tell from
                        // it whether a cert was stored.
                        callBack.finish();
                    }
                });
    }

    /**
     * Fire-and-forget launch report sent to the EVENT path; every callback is empty, so failures
     * are silently dropped.
     */
    public static void sendLaunchReport(String oaid) {
        Map<String, Object> params = ActivityChecker.launchParams(oaid);
        AdCallback.execute(
                new ApiRequest(ApiPaths.EVENT)
                        .api()
                        .reportLaunch(params), new RxCallback<NetResult<Object>>() {
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(NetResult<Object> result) {

                    }

                    @Override
                    public void onSubscribed(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reports activation without an oaid, sending appSource and the manufacturer in lowercase (for
     * example "SomeBrand" becomes "somebrand"); the type parameter T is not used.
     */
    public static <T> void reportActivation() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("appSource", CoreManager.builder().getAppSource());
        String brand = CoreDeviceUtils.getManufacturer();
        params.put("brand", brand.toLowerCase());
        AdCallback.execute(
                new ApiRequest(ApiPaths.ACTIVATION)
                        .api()
                        .reportActivation(params), new RxCallback<NetResult<Object>>() {
                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onSuccess(NetResult<Object> result) {
                        // Only a 200 response is logged; other results and failures produce no
                        // output.
                        if (result != null && result.getCode() == 200) {
                            CoreLogUtils.e("上报:", "激活");
                        }
                    }

                    @Override
                    public void onSubscribed(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds event parameters for the given oaid; the event key is added only for a non-empty
     * event, so an empty or null event is sent with just what eventParams supplies.
     */
    public static void sendEvent(String event, String oaid) {
        Map<String, Object> params = ActivityChecker.eventParams(oaid);
        if (CoreStringUtils.isNotEmpty(event)) {
            params.put("event", event);
        }
        AdCallback.execute(
                new ApiRequest(ApiPaths.EVENT)
                        .api()
                        .reportEvent(params), new RxCallback<NetResult<Object>>() {
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(NetResult<Object> result) {

                    }

                    @Override
                    public void onSubscribed(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void reportEventFor(String event, String oaid) {
        sendEvent(event, oaid);
    }

    /**
     * Startup entry point: the fingerprint step runs first, and its finish, whatever the outcome,
     * starts the Bj and config step, whose finish reaches the caller's callBack.
     */
    public static void initialize(NetCallBack callBack) {
        requestFingerprint(new NetCallBack() {
            @Override
            public void finish() {
                ScreenUtils.requestBjAndConfig(callBack);

            }
        });
    }

    /**
     * Unlike reportAppEvent, this path applies no filter and reports any event once the oaid
     * arrives.
     */
    public static void reportEvent(String event) {
        OaidHelper.getOaid(new OAIDCallBack() {
            @Override
            public void oaid(String id) {
                ScreenUtils.reportEventFor(event, id);
            }
        });
    }

    public static void reportActivationTypeFor(String type, String oaid) {
        sendActivationTypeReport(type, oaid);
    }

    public static void requestFingerprintFor(NetCallBack callBack, String oaid) {
        sendFingerprintRequest(callBack, oaid);
    }

    /**
     * Requests the Bj entry and, on success, persists it and then applies it through
     * AdViewListener; the caller receives success or error, and finish on completion.
     */
    public static void sendBjRequest(NetCallBack callBack, String oaid) {
        HashMap<String, Object> params = ActivityChecker.bjParams(oaid);
        // "et" is put after bjParams, so it overrides any "et" that bjParams returned.
        params.put("et", "4");
        AdCallback.execute(
                new ApiRequest(ApiPaths.BJ)
                        .api()
                        .getBj(params), new RxCallback<NetResult<CoreBJEntry>>() {
                    @Override
                    public void onFailure(String msg) {
                        callBack.error();
                    }

                    @Override
                    public void onSuccess(NetResult<CoreBJEntry> result) {
                        // Save comes before apply, so the stored copy is already current when the
                        // entry takes effect; a non-200 code or null data is reported as error.
                        if (result.getCode() == 200 && result.getData() != null) {
                            AdViewListener.saveBjEntry(result.getData());
                            AdViewListener.applyBjEntry(result.getData());
                            callBack.success();
                        } else {
                            callBack.error();
                        }
                    }

                    @Override
                    public void onSubscribed(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        callBack.finish();
                    }
                });
    }

    /**
     * Fetches the config, which arrives as a String, and hands it to AdViewListener.saveConfig;
     * the callback gets success or error, then finish on completion.
     */
    public static void sendConfigRequest(NetCallBack callback) {
        HashMap<String, Object> objectHashMap = ActivityChecker.configParams();
        AdCallback.execute(
                new ApiRequest(ApiPaths.CONFIG)
                        .api()
                        .getConfig(objectHashMap), new RxCallback<NetResult<String>>() {
                    @Override
                    public void onFailure(String msg) {
                        callback.error();
                    }

                    @Override
                    public void onSuccess(NetResult<String> result) {
                        // All three checks must pass for success; a null result, a non-200 code or
                        // null data each lead to error with nothing saved.
                        if ((result != null && result.getCode() == 200) && result.getData() != null) {
                            AdViewListener.saveConfig(result.getData());
                            callback.success();
                        } else {
                            callback.error();
                        }
                    }

                    @Override
                    public void onSubscribed(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        callback.finish();
                    }
                });
    }

    public static void reportAppEvent(String event) {
        // Event "1000" is not reported for app type 1
        if ("1000".equals(event)) {
            if (CoreManager.builder().getAppType() == 1) {
                return;
            }
        }
        // Apart from the "1000" filter above, this is the same oaid lookup and event report as
        // reportEvent.
        OaidHelper.getOaid(new OAIDCallBack() {
            @Override
            public void oaid(String id) {
                ScreenUtils.reportEventFor(event, id);
            }
        });
    }

    /**
     * Builds an ad report from base parameters for the oaid, then the caller's extra map, then
     * fixed and stored values; later puts win on duplicate keys.
     */
    public static void sendAdvReport(Map<String, Object> extra, String oaid) {
        Map<String, Object> params = ActivityChecker.adReportParams(oaid);
        // Extra entries override base keys of the same name, e.g. a "channel" in both maps keeps
        // the caller's value.
        params.putAll(extra);
        // Forced after putAll, so a caller's "et" is discarded: extra {"et":"3"} is still sent as
        // "10".
        params.put("et", "10");
        // Each of the five MMKV values below is read by a resource-string key and added only when
        // non-empty, overriding any same-named entry from extra; empty stored values leave extra's
        // entry untouched.
        if (CoreStringUtils.isNotEmpty(CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_marker_report_channel)))) {
            params.put("union_site", CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_marker_report_channel)));
        }
        if (CoreStringUtils.isNotEmpty(CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.key_adv_report_aid)))) {
            params.put("aid", CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.key_adv_report_aid)));
        }
        if (CoreStringUtils.isNotEmpty(CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.key_adv_report_advid)))) {
            params.put("adv_id", CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.key_adv_report_advid)));
        }
        if (CoreStringUtils.isNotEmpty(CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.key_adv_report_caid)))) {
            params.put("ca_id", CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.key_adv_report_caid)));
        }
        if (CoreStringUtils.isNotEmpty(CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.key_adv_report_cid)))) {
            params.put("cid", CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.key_adv_report_cid)));
        }
        AdCallback.execute(
                new ApiRequest(ApiPaths.AD_REPORT)
                        .api()
                        .reportAd(params), new RxCallback<NetResult<Object>>() {
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(NetResult<Object> result) {

                    }

                    @Override
                    public void onSubscribed(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Waits for the oaid and then sends the given parameters as an ad report through reportAdv.
     */
    public static void reportAdvWithOaid(Map<String, Object> params) {
        OaidHelper.getOaid(new OAIDCallBack() {
            @Override
            public void oaid(String id) {
                ScreenUtils.reportAdv(params, id);
            }

        });
    }

    public static void reportOpenFor(String oaid) {
        sendOpenReport(oaid);
    }

    /**
     * Fetches the fingerprint only once: when one is already stored in MMKV, the network call is
     * skipped.
     */
    public static void sendFingerprintRequest(NetCallBack callBack, String oaid) {
        // Reads with an empty default, so a missing key and an empty stored value both count as
        // "no fingerprint yet" and trigger a request.
        Boolean isFingerprint = CoreStringUtils.isEmpty(CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.core_net_fingerprint), ""));
        if (isFingerprint) {
            HashMap<String, Object> params = ActivityChecker.fingerprintParams(oaid);
            AdCallback.execute(
                    new ApiRequest(ApiPaths.FINGERPRINT)
                            .api()
                            .getFingerprint(params), new RxCallback<NetResult<CoreFingerprintEntry>>() {

                        @Override
                        public void onFailure(String msg) {
                            callBack.error();
                        }

                        @Override
                        public void onSuccess(NetResult<CoreFingerprintEntry> result) {

                            // success is sent only when a non-empty fingerprint is stored; a
                            // non-200 code, null data or an empty fingerprint each give error and
                            // store nothing.
                            if (result.getCode() == 200 && result.getData() != null) {
                                if (CoreStringUtils.isNotEmpty(result.getData().getFingerprint())) {
                                    CoreMmkvUtils.set(CoreStringUtils.getString(R.string.core_net_fingerprint), result.getData().getFingerprint());
                                    callBack.success();
                                } else {
                                    callBack.error();
                                }

                            } else {
                                callBack.error();

                            }

                        }

                        @Override
                        public void onSubscribed(Disposable d) {


                        }

                        @Override
                        public void onComplete() {

                            // finish is the signal initialize chains on, so the Bj and config step
                            // begins here whether the request succeeded or failed.
                            callBack.finish();
                        }
                    });
        } else {
            // With a fingerprint already cached, finish is called at once and synchronously, so
            // the next startup step runs with no network delay and no success call.
            callBack.finish();
        }
    }

    /**
     * Resolves the oaid and then runs the fingerprint request with it; callBack is passed through
     * unchanged.
     */
    public static void requestFingerprint(NetCallBack callBack) {
        OaidHelper.getOaid(new OAIDCallBack() {
            @Override
            public void oaid(String id) {
                ScreenUtils.requestFingerprintFor(callBack, id);
            }
        });
    }

    /**
     * Resolves the oaid and then sends an ad report carrying the given activation type.
     */
    public static void reportActivationType(String type) {
        OaidHelper.getOaid(new OAIDCallBack() {
            @Override
            public void oaid(String id) {
                ScreenUtils.reportActivationTypeFor(type, id);
            }
        });
    }

    /**
     * Plain alias for sendConfigRequest; it needs no oaid.
     */
    public static void requestConfig(NetCallBack callBack) {
        sendConfigRequest(callBack);
    }

    public static void reportOpen() {
        OaidHelper.getOaid(new OAIDCallBack() {
            @Override
            public void oaid(String id) {
                ScreenUtils.reportOpenFor(id);
            }
        });
    }

    /**
     * Chains Bj then config, each advancing on the previous step's finish only, so a failed Bj
     * request still lets config run; in either branch the caller gets a single finish.
     */
    public static void requestBjAndConfig(NetCallBack callBack) {
        // When isCoreMarker is false, the oaid is fetched and the Bj request runs before config;
        // when it is true, the Bj step and the oaid lookup are both skipped.
        if (!CoreManager.isCoreMarker()) {
            OaidHelper.getOaid(new OAIDCallBack() {
                @Override
                public void oaid(String id) {
                    ScreenUtils.requestBjFor(new NetCallBack() {
                        @Override
                        public void finish() {
                            ScreenUtils.requestConfig(new NetCallBack() {
                                @Override
                                public void finish() {
                                    callBack.finish();
                                }
                            });
                        }

                    }, id);
                }
            });
        } else {
            // Wraps the caller so that only finish is forwarded; the success and error calls from
            // the config request do not reach callBack.
            sendConfigRequest(new NetCallBack() {
                @Override
                public void finish() {
                    callBack.finish();
                }
            });
        }
    }

    public static void reportLaunchFor(String oaid) {
        sendLaunchReport(oaid);
    }

    /**
     * Sends an ad report with the same base parameters as sendAdvReport but without the extra map
     * or stored MMKV values; "et" and activation_type are set after the base, so they override it.
     */
    public static void sendActivationTypeReport(String type, String oaid) {
        Map<String, Object> params = ActivityChecker.adReportParams(oaid);
        params.put("et", "11");
        params.put("activation_type", type);
        AdCallback.execute(
                new ApiRequest(ApiPaths.AD_REPORT)
                        .api()
                        .reportAd(params), new RxCallback<NetResult<Object>>() {
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(NetResult<Object> result) {

                    }

                    @Override
                    public void onSubscribed(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fire-and-forget open report; it is sent to the ACTIVATION path via reportOpen, while launch
     * goes to the EVENT path, and every callback is empty.
     */
    public static void sendOpenReport(String oaid) {
        Map<String, Object> params = ActivityChecker.openParams(oaid);
        AdCallback.execute(
                new ApiRequest(ApiPaths.ACTIVATION)
                        .api()
                        .reportOpen(params), new RxCallback<NetResult<Object>>() {
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccess(NetResult<Object> result) {

                    }

                    @Override
                    public void onSubscribed(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static void requestBjFor(NetCallBack callBack, String oaid) {
        sendBjRequest(callBack, oaid);
    }

    /**
     * Resolves the oaid and then sends the launch report with it; nothing is returned or signalled
     * to the caller.
     */
    public static void reportLaunch() {
        OaidHelper.getOaid(new OAIDCallBack() {
            @Override
            public void oaid(String id) {
                ScreenUtils.reportLaunchFor(id);
            }
        });

    }


}
