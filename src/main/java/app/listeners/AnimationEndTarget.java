package app.listeners;

/**
 * Marks the holder that AnimationCallbacks reaches when an animator set ends.
 */
public interface AnimationEndTarget {
}
