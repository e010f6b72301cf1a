/*
 * Fetches the OAID value through the identifier SDK and reports it through OaidCallback.
 * loadDeviceIds loads a certificate at most once per successful attempt, preferring a copy held in
 * key-value storage and falling back to an asset named after the app package, then starts the SDK
 * with this object as its listener. Depending on the start code, the callback gets an empty result
 * at once, or the SDK later calls onSupport, which forwards the identifier.
 */
package device.oaid;

import android.content.Context;
import android.util.Log;

import com.lorretec.core.CoreManager;
import com.lorretec.core.R;
import com.lorretec.utilcode.CoreMmkvUtils;
import com.lorretec.utilcode.CoreStringUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OaidHelper implements IIdentifierListener {

    public OaidCallback callback;
    /**
     * Set only when the SDK accepts the certificate, so a failed attempt is retried on the next
     * loadDeviceIds call.
     */
    public boolean certLoaded = false;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the whole asset with a newline after every line, or an empty string if opening or
     * reading fails; the stream is closed in every case.
     */
    public static String readAssetText(Context context, String assetName) {
        InputStream inputStream = null;
        String line = "";
        try {
            // 通过 Assets 文件夹得到资源输入流
            inputStream = context.getAssets().open(assetName);
            // 输入流读取类 读取输入流
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // 读到最后一行返回null终止循环
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                // 将读取的一行加换行符添加到stringBuilder后面
                stringBuilder.append(line);
                stringBuilder.append("\n");
            }

            //返回
            return stringBuilder.toString();
        } catch (IOException e) {
            Log.e("123:", "oaid cert open File failed");
            // The caller then passes this empty text on to the SDK as the certificate.
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        // A null supplier leaves the callback uncalled.
        if (idSupplier == null) {
            return;
        }
        String oaid = idSupplier.getOAID();
        idSupplier.getVAID();
        idSupplier.getAAID();
        if (callback != null) {
            // The all-zero identifier is reported as an empty string, not passed on.
            if (!oaid.equals("00000000-0000-0000-0000-000000000000")) {
                Log.e("123:", "oaid:" + oaid);
                callback.onResult(oaid, false, false);
            } else {
                callback.onResult("", false, false);
            }
        }
    }

    public final int initSdk(Context context) {
        // Registers this object as the listener, which is how onSupport gets called.
        return MdidSdkHelper.InitSdk(context, true, true, false, false, this);
    }

    public void loadDeviceIds(Context context) {
        if (!certLoaded) {
            try {
                String oaid_cret = "";
                // The stored certificate text, when present and non-empty, takes precedence over
                // the bundled asset.
                if (CoreStringUtils.isNotEmptyOrNull(CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.oaid_cret)))) {
                    oaid_cret = CoreMmkvUtils.getString(CoreStringUtils.getString(R.string.oaid_cret));
                } else {
                    oaid_cret = readAssetText(context, CoreManager.builder().getAppPackage() + ".cert.pem");
                }
                // Only Error is caught here, so certLoaded stays false if the SDK throws one.
                certLoaded = MdidSdkHelper.InitCert(context, oaid_cret);
            } catch (Error error) {
                error.printStackTrace();
            }
            if (!certLoaded) {
                Log.e("123:", "getDeviceIds: cert init failed");
            }
        }
        System.currentTimeMillis();
        int errCode = initSdk(context);
        System.currentTimeMillis();
        // 1008610, 1008614 and any other code report nothing here
        if (errCode == 1008612) {
            if (callback != null) {
                callback.onResult("", false, false);
            }
        } else if (errCode == 1008613) {
            if (callback != null) {
                callback.onResult("", false, false);
            }
        } else if (errCode == 1008611) {
            if (callback != null) {
                callback.onResult("", false, false);
            }
        } else if (errCode == 1008615) {
            if (callback != null) {
                callback.onResult("", false, false);
            }
        } else if (errCode == 1008616) {
            // The only code reported with isLimited set to true; every other listed code reports
            // all flags false.
            if (callback != null) {
                callback.onResult("", false, true);
            }
        }
        Log.d(OaidHelper.class.getSimpleName(), "return value: " + String.valueOf(errCode));
        Log.e("123:", "return value: " + String.valueOf(errCode));
    }

    public interface OaidCallback {
        /**
         * Every result produced in this class passes isDenied as false.
         */
        void onResult(String oaid, boolean isDenied, boolean isLimited);
    }
}
