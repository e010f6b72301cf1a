package shell;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the stand-in server and the app under Robolectric, outside any test run:
 *   mvn -q test-compile exec:java            (commands on standard input, see ShellSession)
 * Robolectric only runs inside a JUnit runner, so main() hands ShellSession to JUnitCore.
 */
public class AppShell {
    public static void main(String[] args) {
        // surefire's argLine does not apply here; exec:java also sets it (pom), this is for plain java -cp
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(ShellSession.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.flush();
        System.err.flush();
        // Robolectric's main-thread executor and libraries (Glide) leave non-daemon threads that
        // would keep this JVM, and exec:java (which joins them), waiting forever
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
