/*
 * Holds a name and an int fixed at construction, plus a value of type T that setValue can replace
 * at any time.
 */
package ads.core.sdk.bridge.mediation.delegate.ad;

public abstract class AdCallback<T> {
    public final String name;
    public final int up;
    public T value;

    public AdCallback(String name, int up) {
        this.name = name;
        this.up = up;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
