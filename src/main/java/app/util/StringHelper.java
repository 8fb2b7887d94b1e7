package app.util;

/**
 * Small string-building helpers.
 */
public class StringHelper {

    /**
     * A new builder that already holds text, e.g. builderOf("0").append(7) gives "07".
     */
    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    /**
     * first, separator and second in that order, e.g. ("A", ", ", "B") gives "A, B".
     */
    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }

    /**
     * The prefix followed by the number, e.g. ("loc_location", 2) gives "loc_location2".
     */
    public static String concatIndexed(String prefix, int index) {
        return prefix + index;
    }
}
