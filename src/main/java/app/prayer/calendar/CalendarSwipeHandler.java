package app.prayer.calendar;

import android.content.Context;
import android.widget.Toast;

import com.melrozo.prayertimes.R;

import java.io.IOException;

public class CalendarSwipeHandler extends SwipeGestureListener {
    public final CalendarFragment fragment;

    public CalendarSwipeHandler(CalendarFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    public void onSwipeRight() throws IOException {
        CalendarFragment calendarFragment = this.fragment;
        // Calendar field 1 is YEAR and field 2 is MONTH, counted from 0.
        int defaultYear = calendarFragment.displayedCalendar.get(1);
        int defaultMonth = calendarFragment.displayedCalendar.get(2);
        boolean canSwipe = true;
        // canSwipe true means the move is refused: at or before April 1937 (month 3).
        if (!(defaultYear <= 1937 && (defaultYear != 1937 || defaultMonth <= 3))) {
            canSwipe = false;
        }
        if (canSwipe) {
            Toast.makeText(this.fragment.getActivity(), R.string.calendar_range_msg, 1).show();
            return;
        }
        // Steps back one month, and Calendar rolls the year, e.g. January 2000 becomes December
        // 1999.
        calendarFragment.displayedCalendar.add(2, -1);
        this.fragment.clearCalendarGrid();
        this.fragment.populateCalendar();
    }

    public void onSwipeLeft() throws IOException {
        CalendarFragment calendarFragment = this.fragment;
        int defaultYear = calendarFragment.displayedCalendar.get(1);
        int defaultMonth = calendarFragment.displayedCalendar.get(2);
        boolean canSwipe = true;
        // The move is refused at or after November 2077 (month 10).
        if (!(defaultYear >= 2077 && (defaultYear != 2077 || defaultMonth >= 10))) {
            canSwipe = false;
        }
        if (canSwipe) {
            Toast.makeText(this.fragment.getActivity(), R.string.calendar_range_msg, 1).show();
            return;
        }
        calendarFragment.displayedCalendar.add(2, 1);
        this.fragment.clearCalendarGrid();
        this.fragment.populateCalendar();
    }

    /**
     * Vertical swipes in either direction just refresh.
     */
    public void onSwipeUp() throws IOException {
        this.fragment.refresh();
    }

    public void onSwipeDown() throws IOException {
        this.fragment.refresh();
    }
}
