package app.text;

import app.checks.StringChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides utility methods for string operations.
 */
public class TextUtils2 {

    /**
     * Blank names are replaced by this fixed default name.
     */
    private static final String UNKNOWN_NAME = "Zendesk";
    /**
     * A 30-character name is cut to its first 23 characters.
     */
    private static final int MAX_NAME_LENGTH = 23;

    /** Returns the default name if absent, or the given name truncated to the max accepted length if needed. */
    public static String abbreviateName(String name) {
        // Null, empty and blank names all get the default name.
        if (StringChecks.isBlank(name)) {
            return UNKNOWN_NAME;
        }
        // The length is counted in char units, and names of exactly 23 stay whole.
        return name.length() > MAX_NAME_LENGTH ? name.substring(0, MAX_NAME_LENGTH) : name;
    }

    /**
     * Wraps the supplied text to the provided width, also splitting it at line breaks.
     */
    public static List<String> wrapText(final String text, final int length) {
        List<String> wrappedText = new ArrayList<>();
        // A width below 1 turns wrapping off, and the text comes back as one element.
        if (length<1) {
            if (!StringChecks.hasText(text)) {
                wrappedText.add("");
            }
            else {
                wrappedText.add(text);
            }
        }
        else {
            // Every path returns at least one element, so empty input gives a single empty string.
            if (!StringChecks.hasText(text)) {
                wrappedText.add("");
            }
            else {
                // Text shorter than the width and holding no break is returned whole, as one element.
                if (text.length()<length && text.indexOf(StringChecks.SEPARATOR) == -1) {
                    wrappedText.add(text);
                }
                else {
                    // Width 3 turns "abcdefg" into "abc", "def", "g", and "ab" plus a break plus
                    // "cdefg" into "ab", "cde", "fg". Adding 1 to end steps past the break
                    // character. A break at the very end adds no trailing empty line.
                    for (int start = 0, end, newLine, textLen = text.length(); start < textLen; start = end + 1) {
                        newLine = text.indexOf(StringChecks.SEPARATOR, start);
                        end = newLine == -1 ? textLen : newLine;
                        int limit;
                        // The do-while still emits an empty string for a segment between two
                        // adjacent breaks.
                        do {
                            limit = Math.min(end, start + length);
                            wrappedText.add(text.substring(start, limit));
                            start = limit;
                        } while (limit < end);
                    }
                }
            }
        }
        return wrappedText;
    }

    /**
     * @param code 2, 3, 5, 6 or 7
     * @return V, D, W, E or A respectively, otherwise I
     */
    public static char codeToLetter(int code) {
        switch (code) {
            case 2:
                return 'V';
            case 3:
                return 'D';
            case 5:
                return 'W';
            case 6:
                return 'E';
            case 7:
                return 'A';
            // Any other code, including 0, 1, 4 and negatives, falls through to 'I'.
            default:
                break;
        }
        return 'I';
    }
}
