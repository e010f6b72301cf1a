/*
 * Turns throwables into output: log prints a stack trace only when Dsp.isDebugLogEnable() is true,
 * and describe builds one-line text such as "IOException: timeout".
 */
package ads.activity;

import com.garlaren.dsp.Dsp;

public class ErrorLogger {

	public static void log(Throwable e) {
		if (Dsp.isDebugLogEnable()) {
			e.printStackTrace();
		}
	}

	public static String describe(Throwable e) {
	    String errorCategory = e.getClass().getSimpleName();
	    String errorDetails = e.getLocalizedMessage();
	    String errDesc = errorCategory;
		if (errorDetails != null) {
		    errDesc += ": " + errorDetails;
        }
		return errDesc;
	}
}
