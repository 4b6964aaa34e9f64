/*
 * Static-only string helpers; the private constructor blocks instances.
 */
package app.checks;

/**
 * Null-safe checks on strings used by the text helpers.
 */
public final class StringChecks {

    /** The line break that {@link app.text.TextUtils2#wrapText} splits at. */
    public static final char SEPARATOR = '\n';

    private StringChecks() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String text) {
        // trim drops leading and trailing characters up to the space character, so text of only
        // spaces or line breaks counts as blank.
        return text == null || text.trim().isEmpty();
    }

    /** True for text with at least one character. */
    public static boolean hasText(String text) {
        // No trimming here, so a string of two spaces has text yet is blank.
        return text != null && !text.isEmpty();
    }
}
