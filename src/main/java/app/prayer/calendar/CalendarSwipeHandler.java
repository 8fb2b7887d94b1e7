/*
 * Maps swipes on the calendar to navigation: horizontal swipes move the displayed month back or
 * forward by one within a fixed range, and vertical swipes refresh. A month step changes the
 * fragment's shared displayedCalendar in place, then clears and repopulates the grid in that
 * order. Outside the range, a toast shows and nothing changes.
 */
package app.prayer.calendar;

import android.content.Context;
import android.widget.Toast;

import com.melrozo.prayertimes.R;

import java.io.IOException;
import java.util.Calendar;

public class CalendarSwipeHandler extends SwipeGestureListener {
    public final CalendarFragment fragment;

    public CalendarSwipeHandler(CalendarFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    public void onSwipeRight() throws IOException {
        CalendarFragment calendarFragment = this.fragment;
        int year = calendarFragment.displayedCalendar.get(Calendar.YEAR);
        int month = calendarFragment.displayedCalendar.get(Calendar.MONTH);
        boolean outOfRange = true;
        // The move is refused at or before April 1937.
        if (!(year <= 1937 && (year != 1937 || month <= Calendar.APRIL))) {
            outOfRange = false;
        }
        if (outOfRange) {
            Toast.makeText(this.fragment.getActivity(), R.string.calendar_range_msg, Toast.LENGTH_LONG).show();
            return;
        }
        // Calendar.add carries into the year, so January 2000 becomes December 1999.
        calendarFragment.displayedCalendar.add(Calendar.MONTH, -1);
        this.fragment.clearCalendarGrid();
        this.fragment.populateCalendar();
    }

    public void onSwipeLeft() throws IOException {
        CalendarFragment calendarFragment = this.fragment;
        int year = calendarFragment.displayedCalendar.get(Calendar.YEAR);
        int month = calendarFragment.displayedCalendar.get(Calendar.MONTH);
        boolean outOfRange = true;
        // The move is refused at or after November 2077.
        if (!(year >= 2077 && (year != 2077 || month >= Calendar.NOVEMBER))) {
            outOfRange = false;
        }
        if (outOfRange) {
            Toast.makeText(this.fragment.getActivity(), R.string.calendar_range_msg, Toast.LENGTH_LONG).show();
            return;
        }
        calendarFragment.displayedCalendar.add(Calendar.MONTH, 1);
        this.fragment.clearCalendarGrid();
        this.fragment.populateCalendar();
    }

    /**
     * Up and down do the same refresh; an IOException goes to the caller.
     */
    public void onSwipeUp() throws IOException {
        this.fragment.refresh();
    }

    public void onSwipeDown() throws IOException {
        this.fragment.refresh();
    }
}
