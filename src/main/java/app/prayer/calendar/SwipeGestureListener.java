/*
 * Turns touch events into four swipe callbacks. onTouch passes each event to a GestureDetector,
 * and its FlingListener sorts a fling by its main axis, its distance and its speed. The callback
 * then runs on the outer instance, whose subclasses, such as CalendarSwipeHandler, supply the
 * swipe actions.
 */
package app.prayer.calendar;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

public class SwipeGestureListener implements View.OnTouchListener {
	public final GestureDetector gestureDetector;

	public final class FlingListener extends GestureDetector.SimpleOnGestureListener {
		private FlingListener() {
		}

		/**
		 * Returning true from onDown lets the detector keep following the gesture, so onFling can
		 * fire.
		 */
		public boolean onDown(MotionEvent e) {
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				// The axis with the larger distance wins, and a tie counts as vertical. Distance
				// and speed on that axis must both exceed 100. Example: dx = 150, dy = 40 and
				// velocityX = 300 call onSwipeRight; dx = 80 calls nothing.
				if (Math.abs(diffX) > Math.abs(diffY)) {
					if (!(Math.abs(diffX) <= 100.0f || Math.abs(velocityX) <= 100.0f)) {
						if (diffX > 0.0f) {
							SwipeGestureListener.this.onSwipeRight();
						} else {
							SwipeGestureListener.this.onSwipeLeft();
						}
					}
				} else if (!(Math.abs(diffY) <= 100.0f || Math.abs(velocityY) <= 100.0f)) {
					if (diffY > 0.0f) {
						SwipeGestureListener.this.onSwipeDown();
					} else {
						SwipeGestureListener.this.onSwipeUp();
					}
				}
			} catch (Exception e) {
			}
			// Any exception from a callback, including IOException, is swallowed above; false is
			// returned in every case.
			return false;
		}
	}

	public SwipeGestureListener(Context context) {
		this.gestureDetector = new GestureDetector(context, new FlingListener());
	}

	// the swipe callbacks are meant to be overridden by subclasses
	public void onSwipeRight() throws IOException {
		throw null;
	}

	public void onSwipeLeft() throws IOException {
		throw null;
	}

	public void onSwipeUp() throws IOException {
		throw null;
	}

	public void onSwipeDown() throws IOException {
		throw null;
	}

	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Returns the detector's result, which reports whether it handled the event.
		return this.gestureDetector.onTouchEvent(motionEvent);
	}
}
