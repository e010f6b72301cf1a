/*
 * Receives an operation's outcome as a success flag plus a Bundle of result data.
 */
package app.security.cipher;

import android.os.Bundle;

public interface ResultCallback {

    void onResult(boolean success, Bundle data);

}
