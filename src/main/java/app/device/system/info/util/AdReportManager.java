package app.device.system.info.util;

import java.io.IOException;
import java.lang.reflect.Method;

/** The phone's system properties (build.prop), such as the MIUI version. */
public class AdReportManager {
    private static final AdReportManager INSTANCE = new AdReportManager();

    public static AdReportManager getInstance() {
        return INSTANCE;
    }

    /** The property's value, or defValue when the phone has none. */
    public String getEncryptedString(String name, String defValue) throws IOException {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, name);
            return value == null || value.isEmpty() ? defValue : value;
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }
}
