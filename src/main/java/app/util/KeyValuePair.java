/*
 * Pairs a string key with a string value in public mutable fields.
 */
package app.util;

public class KeyValuePair {

    public String key, value;

    public KeyValuePair(String key, String value, String sum) {
        this.key = key;
        this.value = value;
    }
}
