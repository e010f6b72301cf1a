/*
 * Starts a new StringBuilder already holding the given text.
 */
package text.builder;

public class StringHelper {

    public static StringBuilder append(String text) {
        return new StringBuilder().append(text);
    }
}
