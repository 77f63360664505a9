/*
 * Static helpers with no shared state; each call scans the text or compiles its pattern afresh, so
 * no pattern is cached between calls.
 */
package text;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers in the Kotlin style. A missing delimiter makes a substring call return the whole
 * string; split and replace take their arguments literally, not as patterns.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * An empty delimiter makes indexOf return 0, so the whole string comes back, just as when the
     * delimiter is absent.
     */
    public static String substringAfter(String text, String delimiter) {
        int index = text.indexOf(delimiter);
        return index == -1 ? text : text.substring(index + delimiter.length());
    }

    public static String substringBefore(String text, String delimiter) {
        int index = text.indexOf(delimiter);
        return index == -1 ? text : text.substring(0, index);
    }

    public static String substringAfterLast(String text, String delimiter) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? text : text.substring(index + delimiter.length());
    }

    public static String substringBeforeLast(String text, String delimiter) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? text : text.substring(0, index);
    }

    /** Splits at each occurrence of any delimiter; empty parts are kept. */
    public static List split(CharSequence text, String[] delimiters) {
        // Each delimiter is quoted and joined with | into one alternation, so characters such as .
        // or | inside a delimiter match only themselves.
        StringBuilder alternatives = new StringBuilder();
        for (String delimiter : delimiters) {
            alternatives.append(alternatives.length() == 0 ? "" : "|").append(Pattern.quote(delimiter));
        }
        List<String> parts = new ArrayList<>();
        Matcher matcher = Pattern.compile(alternatives.toString()).matcher(text);
        int start = 0;
        // Each match closes the part before it; for "a,,b;c" with delimiters , and ; the loop
        // yields a, an empty part and b, and the line after the loop adds c.
        while (matcher.find()) {
            parts.add(text.subSequence(start, matcher.start()).toString());
            start = matcher.end();
        }
        parts.add(text.subSequence(start, text.length()).toString());
        return parts;
    }

    public static boolean contains(CharSequence text, CharSequence part) {
        return text.toString().contains(part);
    }

    public static String replace(String text, String oldValue, String newValue, boolean ignoreCase) {
        // LITERAL treats oldValue as plain text, and quoteReplacement stops $ and \ in newValue
        // from acting as group references; UNICODE_CASE extends ignoreCase beyond ASCII letters.
        int flags = Pattern.LITERAL | (ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
        return Pattern.compile(oldValue, flags).matcher(text).replaceAll(Matcher.quoteReplacement(newValue));
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        // A suffix longer than text gives a negative offset, for which regionMatches returns
        // false.
        return text.regionMatches(ignoreCase, text.length() - suffix.length(), suffix, 0, suffix.length());
    }
}
