/*
 * Obtains the OAID advertising identifier through OaidLoader and keeps it in ConsentManager, which
 * serves as the shared cache. getOaid answers from that cache when it holds a value; otherwise it
 * loads device ids, and when the loader sets shouldReFetchCert it triggers loadCertData.
 * loadCertData fetches a certificate through ScreenUtils.fetchCert, then loads device ids again.
 * The static certLoading flag stops a second fetch from starting while one is running. Loaded ids
 * are handed to the UI thread before the cache is written or a callback runs.
 */
package sdk.device.identity.oaid;

import com.lorretec.core.application.CoreApplication;
import com.lorretec.core.listener.NetCallBack;
import com.lorretec.core.listener.OAIDCallBack;
import com.lorretec.core.utils.CoreLogUtils;
import com.lorretec.utilcode.CoreStringUtils;
import com.lorretec.utilcode.CoreThreadUtils;
import oaid.sdk.core.loader.OaidLoader;
import sdk.device.identity.cert.ScreenUtils;
import sdk.device.identity.consent.ConsentManager;

public class OaidHelper {
    /**
     * Set just before fetchCert starts and cleared in its finish callback; while it is true,
     * loadCertData returns without fetching.
     */
    public static boolean certLoading;
    //初始化证书 数据
    public static void loadCertData() {
        CoreLogUtils.e("Core::", "getCertData is 过期");
        if (!certLoading){
            CoreLogUtils.e("Core::", "getCertData start");
            certLoading = true;
            ScreenUtils.fetchCert(new NetCallBack() {
                @Override
                public void finish() {
                    // Cleared before the reload so a later call can fetch again; the
                    // shouldReFetchCert value from this reload is not acted on.
                    setCertLoading(false);
                        new OaidLoader(new OaidLoader.OaidCallback() {
                            @Override
                            public void onDeviceIds(final String oaid, boolean isSupported, boolean shouldReFetchCert) {
                                CoreThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (CoreStringUtils.isNotEmpty(oaid)){
                                            CoreLogUtils.e("Core::", "getCertData oaid is exit");
                                            ConsentManager.getInstance().setOaid(oaid);
                                        }
                                    }
                                });

                            }
                        }).loadDeviceIds(CoreApplication.mApplicationContext);
                }
            });
        }
    }
    public static void initCertData(){
       loadCertData();
    }

    /**
     * Returns the value it was given, not the earlier state of the flag.
     */
    public static boolean setCertLoading(boolean certLoading) {
        OaidHelper.certLoading = certLoading;
        return certLoading;
    }

    public static void getOaid(final OAIDCallBack callback) {
        if (CoreStringUtils.isEmpty(ConsentManager.getInstance().getOaid())) {
            new OaidLoader(new OaidLoader.OaidCallback() {
                @Override
                public void onDeviceIds(final String oaid, boolean isSupported, boolean shouldReFetchCert) {
                    // The certificate fetch runs alongside this callback, so the caller still gets
                    // the oaid from this load, which may be empty.
                    if (shouldReFetchCert){
                        // 重新拉取证书
                        initCertData();
                    }
                    CoreThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a non-empty oaid is cached, so an empty result makes the next
                            // getOaid call load again.
                            if (CoreStringUtils.isNotEmpty(oaid)) {
                                ConsentManager.getInstance().setOaid(oaid);
                            }
                            if (null != callback) {
                                // A null oaid reaches the callback as the empty string.
                                callback.oaid(oaid == null ? "" : oaid);
                            }
                        }
                    });
                }
            }).loadDeviceIds(CoreApplication.mApplicationContext);
        } else {
            if (null != callback) {
                callback.oaid(ConsentManager.getInstance().getOaid());
            }
        }
    }
}
