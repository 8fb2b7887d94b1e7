/*
 * Three parallel key arrays of the same length, all read with the same index.
 */
package app.listeners;

/**
 * Encoded keys into App.strings, one per name, read at the same index. The encoded values are not
 * available, so every entry is null.
 */
public class StringTables {
    /**
     * Valid indices run from 0 to 98. Nothing here assigns a slot, so every read gives null.
     */
    public static final int encodedLookupCount = 99;
    public static final String[] encodedSecondTable = new String[encodedLookupCount];
    public static final String[] encodedThirdTable = new String[encodedLookupCount];
    public static final String[] encodedFourthTable = new String[encodedLookupCount];
}
