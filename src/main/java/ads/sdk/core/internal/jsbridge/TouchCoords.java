/*
 * Records one tap on an ad: the down and up points in both ad-local and screen coordinates, the
 * ad's size, and the time the finger lifted, and flattens them into a string-keyed map. Callers
 * set the down point and then the up point, which stamps clickTs. Any field not yet set stays -1,
 * and clickTs stays 0, so toMap can be read at any stage.
 */
package ads.sdk.core.internal.jsbridge;

import java.util.HashMap;
import java.util.Map;

public final class TouchCoords {

    public int adDownY;
    public int height;
    public int width;
    public int adDownX;
    public int scrUpY;
    public int scrDownX;
    public int adUpX;
    public int scrDownY;
    public int scrUpX;
    public int adUpY;
    public long clickTs;

    /**
     * Every coordinate and both size fields start at -1 to mean unset, and a clickTs of 0 means no
     * tap has been completed.
     */
    public TouchCoords() {
        width = height = -1;
        adDownX = adDownY = -1;
        scrDownX = scrDownY = -1;
        adUpX = adUpY = -1;
        scrUpX = scrUpY = -1;
        clickTs = 0L;
    }

    /**
     * Uses the same unset defaults, but the ad size is known from the start.
     */
    public TouchCoords(int width, int height) {
        adDownX = adDownY = -1;
        scrDownX = scrDownY = -1;
        adUpX = adUpY = -1;
        scrUpX = scrUpY = -1;
        clickTs = 0L;

        this.width = width;
        this.height = height;
    }

    /**
     * Ten int values and one long go in under fixed snake_case keys, boxed, so a reader gets
     * Integer values and a Long for click_ts.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ad_click_point_down_x", adDownX);
        params.put("ad_click_point_down_y", adDownY);
        params.put("scr_click_point_down_x", scrDownX);
        params.put("scr_click_point_down_y", scrDownY);

        params.put("ad_click_point_up_x", adUpX);
        params.put("ad_click_point_up_y", adUpY);
        params.put("scr_click_point_up_x", scrUpX);
        params.put("scr_click_point_up_y", scrUpY);

        params.put("ad_width", width);
        params.put("ad_height", height);

        params.put("click_ts", clickTs);
        return params;
    }

    /**
     * The casts truncate toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
     */
    public void setDownPoint(float adDownX, float adDownY, float scrDownX, float scrDownY) {
        this.adDownX = (int) adDownX;
        this.adDownY = (int) adDownY;
        this.scrDownX = (int) scrDownX;
        this.scrDownY = (int) scrDownY;
    }

    public void setUpPoint(float adUpX, float adUpY, float scrUpX, float scrUpY) {
        this.adUpX = (int) adUpX;
        this.adUpY = (int) adUpY;

        this.scrUpX = (int) scrUpX;
        this.scrUpY = (int) scrUpY;

        // The click time is taken when the finger lifts, in epoch milliseconds.
        this.clickTs = System.currentTimeMillis();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
