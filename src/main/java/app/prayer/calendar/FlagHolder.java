package app.prayer.calendar;

public class FlagHolder {
    /**
     * Null until some caller assigns it; enabled starts false.
     */
    public static FlagHolder instance;
    public boolean enabled = false;
}
