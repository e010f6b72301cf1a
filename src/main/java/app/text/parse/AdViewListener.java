/*
 * Adapts an ActivityChecker to TextParser by forwarding both methods to the held checker; wrap
 * decides whether an adapter is needed.
 */
package app.text.parse;

public class AdViewListener implements TextParser {

    public final ActivityChecker checker;

    public AdViewListener(ActivityChecker checker) {
        this.checker = checker;
    }

    /**
     * Wraps an {@link ActivityChecker} into a {@link TextParser}.
     */
    public static TextParser wrap(ActivityChecker checker) {
        // A CipherUtil checker is returned as-is through a cast, so no extra layer is added; a
        // null checker yields null.
        if (checker instanceof CipherUtil) {
            return (TextParser) checker;
        }
        return checker == null ? null : new AdViewListener(checker);
    }

    @Override
    public int estimateParsedLength() {
        return checker.estimateParsedLength();
    }

    @Override
    public int parseInto(ParseContext appContext, CharSequence input, int start) {
        // The input is converted to a String because the checker takes one; start passes through
        // unchanged.
        return checker.parseInto(appContext, input.toString(), start);
    }

    public ActivityChecker getChecker() {
        return checker;
    }
}
