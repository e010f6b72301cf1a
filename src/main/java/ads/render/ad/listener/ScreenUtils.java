/*
 * Single-method callback that hands a height value to its receiver.
 */
package ads.render.ad.listener;

public interface ScreenUtils {

    void onResult(int height);
}
