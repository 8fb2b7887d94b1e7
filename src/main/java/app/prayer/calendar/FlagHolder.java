package app.prayer.calendar;

public class FlagHolder {
    /**
     * Null until some caller assigns it; locationSet starts false.
     */
    public static FlagHolder instance;
    public boolean locationSet = false;
}
