package shell;

import com.anythink.core.api.StandInCache;
import com.lorretec.core.CoreManager;

import org.junit.rules.ExternalResource;

import server.StandInServer;

/**
 * For tests: the stand-in server on the port the app's hosts name, started once per sandbox,
 * and the ad SDK stand-in's cache emptied before each test (a new app start).
 */
public class StandIns extends ExternalResource {
    private static StandInServer server;

    @Override
    protected void before() throws Throwable {
        // Test classes run in one sandbox per graphics mode, each with its own copy of this class:
        // the sandbox whose tests run now owns the port.
        java.util.Properties shared = System.getProperties();
        if (server == null || shared.get("standin.owner") != StandIns.class) {
            Object previous = shared.get("standin.stop");
            if (previous instanceof Runnable) ((Runnable) previous).run();
            server = new StandInServer(StandInServer.DEFAULT_PORT);
            server.start();
            Runnable stop = server::stop;
            shared.put("standin.stop", stop);
            shared.put("standin.owner", StandIns.class);
            Runtime.getRuntime().addShutdownHook(new Thread(stop));
        }
        StandInCache.clear();
        server.latestVersion = "1.0.2";
    }

    public static StandInServer server() {
        return server;
    }

    /** A value of the core SDK's remote config (assets/core_config.properties), for this test. */
    public static void config(String key, String value) {
        CoreManager.settings().setProperty(key, value);
    }
}
