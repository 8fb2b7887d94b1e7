/*
 * Holds one name's texts and number, Serializable so it can travel as an intent extra.
 */
package app.names;

import java.io.Serializable;

public class NameDetail implements Serializable {

    public String englishName;
    public String arabicName;
    public int number;
    public String meaning;
    public String explanation;
    public String benefits;
}
