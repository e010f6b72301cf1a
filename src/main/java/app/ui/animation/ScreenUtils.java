/*
 * Contract with init, start and stop calls and a factory building an Android View from a string
 * and an AdContext.
 */
package app.ui.animation;

import android.view.View;

import ad.view.fling.AdContext;

public interface ScreenUtils {

	public void init();

	public void start();

	public void stop();

	public View createView(String clipboard, AdContext engine);

}
