/*
 * Ends the app by killing its own process by pid, without finishing the activities first.
 */
package com.melrozo.prayertimes.activities;

/**
 * Ends the app's process, as the second back press on the main screen asks.
 */
public class AppExit {
    public static void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
