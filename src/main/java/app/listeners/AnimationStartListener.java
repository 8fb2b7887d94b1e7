/*
 * Callback run when a ViewAnimator's animation set starts.
 */
package app.listeners;

public interface AnimationStartListener {
    void onStart();
}
