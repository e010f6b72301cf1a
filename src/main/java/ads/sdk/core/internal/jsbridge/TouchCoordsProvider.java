/*
 * Supplies the TouchCoords of the current tap for reporting.
 */
package ads.sdk.core.internal.jsbridge;

public interface TouchCoordsProvider {
    TouchCoords getTouchCoords();
}
