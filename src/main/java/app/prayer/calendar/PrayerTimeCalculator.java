/*
 * Computes prayer times with sun-position math. The constructor fills the method and mode
 * constants, the prayer names and a parameter table for each calculation method. computeTime turns
 * a sun angle and a day offset into a clock time in fractional hours, using sunPosition for the
 * sun's angle and computeMidDay for midday. fixHour and normalizeDegrees wrap values into [0, 24)
 * and [0, 360), and formatTime12 turns an hour value into a 12-hour string. The time methods read
 * julianDate, latitude and highLatAdjust from the fields, so callers set these first.
 */
package app.prayer.calendar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sun-angle time math in hours. julianDate is the base day, and each method adds its offset to it.
 */
public class PrayerTimeCalculator {
	public double timeZone;
	public double julianDate;
	public double latitude;
	public double longitude;
	public ArrayList<String> prayerNames;
	public int calcMethod;
	public int asrJuristic;
	public int dhuhrMinutes;
	public int highLatAdjust;
	public int timeFormat;
	public int jafari;
	public int karachi;
	public int isna;
	public int mwl;
	public int makkah;
	public int egypt;
	public int tehran;
	public int midnightIndex;
	public int shafii;
	public int hanafi;
	public int adjustNone;
	public int midNight;
	public int oneSeventh;
	public int angleBased;
	public int time12;
	public int time12NoSuffix;
	public int floating;
	public String invalidTime;
	public int iterations;
	/**
	 * Array of 7 ints, indexed by the method constants 0 to 6.
	 */
	public int[] offsets;
	/**
	 * Keyed by the method constants 0 to 7; each entry holds five numbers, and key 7
	 * (midnightIndex) has the same values as mwl (3).
	 */
	public HashMap<Integer, double[]> methodParams;

	public PrayerTimeCalculator() {
		this.prayerNames = new ArrayList();
		this.calcMethod = 0;
		this.asrJuristic = 0;
		this.dhuhrMinutes = 0;
		// highLatAdjust starts as midNight (1).
		this.highLatAdjust = 1;
		this.timeFormat = 0;
		this.jafari = 0;
		this.karachi = 1;
		this.isna = 2;
		this.mwl = 3;
		this.makkah = 4;
		this.egypt = 5;
		this.tehran = 6;
		this.midnightIndex = 7;
		this.shafii = 0;
		this.hanafi = 1;
		this.adjustNone = 0;
		this.midNight = 1;
		this.oneSeventh = 2;
		this.angleBased = 3;
		this.time12 = 1;
		this.time12NoSuffix = 2;
		this.floating = 3;
		this.prayerNames.add("Fajr");
		this.prayerNames.add("Sunrise");
		this.prayerNames.add("Dhuhr");
		this.prayerNames.add("Asr");
		this.prayerNames.add("Sunset");
		this.prayerNames.add("Maghrib");
		this.prayerNames.add("Isha");
		this.invalidTime = "-----";
		this.iterations = 1;
		// offsets covers indices 0–6 (fajr through isha), all starting at 0.
		this.offsets = new int[7];
		this.offsets[this.jafari] = 0;
		this.offsets[this.karachi] = 0;
		this.offsets[this.isna] = 0;
		this.offsets[this.mwl] = 0;
		this.offsets[this.makkah] = 0;
		this.offsets[this.egypt] = 0;
		this.offsets[this.tehran] = 0;
		this.methodParams = new HashMap();
		this.methodParams.put(Integer.valueOf(this.jafari), new double[]{16.0d, 0.0d, 4.0d, 0.0d, 14.0d});
		this.methodParams.put(Integer.valueOf(this.karachi), new double[]{18.0d, 1.0d, 0.0d, 0.0d, 18.0d});
		this.methodParams.put(Integer.valueOf(this.isna), new double[]{15.0d, 1.0d, 0.0d, 0.0d, 15.0d});
		this.methodParams.put(Integer.valueOf(this.mwl), new double[]{18.0d, 1.0d, 0.0d, 0.0d, 17.0d});
		this.methodParams.put(Integer.valueOf(this.makkah), new double[]{18.5d, 1.0d, 0.0d, 1.0d, 90.0d});
		this.methodParams.put(Integer.valueOf(this.egypt), new double[]{19.5d, 1.0d, 0.0d, 0.0d, 17.5d});
		this.methodParams.put(Integer.valueOf(this.tehran), new double[]{17.7d, 0.0d, 4.5d, 0.0d, 14.0d});
		this.methodParams.put(Integer.valueOf(this.midnightIndex), new double[]{18.0d, 1.0d, 0.0d, 0.0d, 17.0d});
	}

	public final double computeTime(double angle, double time) {
		double[] sunPos = sunPosition(this.julianDate + time);
		double sunDecl = sunPos[0];
		double noon = computeMidDay(time);
		// Hour angle in hours is acos(...) in degrees divided by 15. If the sun never reaches this
		// angle at this latitude, the acos argument leaves [-1, 1] and H is NaN, which formatTime12
		// shows as invalidTime.
		double H = toDegrees(Math.acos(((-sinDeg(angle)) - (sinDeg(this.latitude) * sinDeg(sunDecl))) / (cosDeg(this.latitude) * cosDeg(sunDecl)))) / 15.0d;
		// For an angle above 90, H is subtracted from midday, so the result falls before noon
		// instead of after it.
		if (angle > 90.0d) {
			H = -H;
		}
		return noon + H;
	}

	public final double[] sunPosition(double jd) {
		double[] retVal = new double[2];
		double days = jd - 2451545.0d;
		// Both angles are wrapped into [0, 360) before they are used in L.
		double g = normalizeDegrees((days * 0.98560028d) + 357.529d);
		double q = normalizeDegrees((0.98564736d * days) + 280.459d);
		double L = normalizeDegrees((sinDeg(g * 2.0d) * 0.02d) + ((sinDeg(g) * 1.915d) + q));
		double e = 23.439d - (days * 3.6E-7d);
		// retVal[0] is read as the declination in computeTime. retVal[1], in hours, is subtracted
		// from 12 in computeMidDay.
		retVal[0] = toDegrees(Math.asin(sinDeg(e) * sinDeg(L)));
		// q converted to hours, minus the atan2 angle converted to hours and wrapped into [0, 24).
		retVal[1] = (q / 15.0d) - fixHour(toDegrees(Math.atan2(cosDeg(e) * sinDeg(L), cosDeg(L))) / 15.0d);
		return retVal;
	}

	public final double cosDeg(double degrees) {
		return Math.cos(toRadians(degrees));
	}

	public final double sinDeg(double degrees) {
		return Math.sin(toRadians(degrees));
	}

	public final double toRadians(double degrees) {
		return (Math.PI * degrees) / 180.0d;
	}

	public final double toDegrees(double radians) {
		return (180.0d * radians) / Math.PI;
	}

	public final double normalizeDegrees(double degrees) {
		// Example: -30 gives -30 - (-1 × 360) = 330; 370 gives 10.
		double dd = degrees - (Math.floor(degrees / 360.0d) * 360.0d);
		if (dd < 0.0d) {
			return dd + 360.0d;
		}
		return dd;
	}

	public final double fixHour(double hours) {
		// Example: -1.5 gives -1.5 - (-1 × 24) = 22.5; 25 gives 1.
		double dh = hours - (Math.floor(hours / 24.0d) * 24.0d);
		if (dh < 0.0d) {
			return dh + 24.0d;
		}
		return dh;
	}

	/**
	 * Forward gap from a to b, wrapped; for example, a = 23 and b = 1 give 2 hours.
	 */
	public final double timeDiff(double a, double b) {
		return fixHour(b - a);
	}

	public String formatTime12(double t, boolean noSuffix) {
		if (Double.isNaN(t)) {
			return this.invalidTime;
		}
		int hours;
		// Adding 1/120 of an hour (30 seconds) makes the minute floor below round to the nearest
		// minute. Example: 13.995 becomes about 14.0033, so hourOfDay is 14, minutes are 0, and
		// the result is "02:00 pm".
		double normalized = fixHour(0.008333333333333333d + t);
		int hourOfDay = (int) Math.floor(normalized);
		double wholeHours = (double) hourOfDay;
		double dminutes = Math.floor((normalized - wholeHours) * 60.0d);
		String suffix;
		if (hourOfDay >= 12) {
			suffix = "pm";
		} else {
			suffix = "am";
		}
		// Maps the 24-hour clock to 1–12: 0 becomes 12, 12 stays 12, and 13 becomes 1.
		hours = ((hourOfDay + 12) - 1) % 12 + 1;
		// Single-digit hours and minutes get a leading 0. noSuffix true drops the am/pm suffix.
		if (!noSuffix) {
			if (hours < 0 || hours > 9 || dminutes < 0.0d || dminutes > 9.0d) {
				// Example: hour 10 with 5 minutes gives "10:05 pm".
				return (hours < 0 || hours > 9) ? (dminutes < 0.0d || dminutes > 9.0d) ? hours + ":" + Math.round(dminutes) + " " + suffix : hours + ":" + "0" + Math.round(dminutes) + " " + suffix : "0" + hours + ":" + Math.round(dminutes) + " " + suffix;
			}
			return "0" + hours + ":" + "0" + Math.round(dminutes) + " " + suffix;
		} else if (hours < 0 || hours > 9 || dminutes < 0.0d || dminutes > 9.0d) {
			return (hours < 0 || hours > 9) ? (dminutes < 0.0d || dminutes > 9.0d) ? hours + ":" + Math.round(dminutes) : hours + ":" + "0" + Math.round(dminutes) : "0" + hours + ":" + Math.round(dminutes);
		} else {
			return "0" + hours + ":" + "0" + Math.round(dminutes);
		}
	}

	public final double computeMidDay(double jd) {
		// Midday is 12 hours minus sunPosition's retVal[1], wrapped into [0, 24).
		return fixHour(12.0d - sunPosition(this.julianDate + jd)[1]);
	}

	public final double nightPortion(double jd) {
		// Angle-based mode returns the argument divided by 60, e.g. 90 → 1.5. Midnight mode gives
		// 0.5, one-seventh mode about 1/7, and other modes 0.
		if (this.highLatAdjust == this.angleBased) {
			return jd / 60.0d;
		}
		if (this.highLatAdjust == this.midNight) {
			return 0.5d;
		}
		if (this.highLatAdjust == this.oneSeventh) {
			return 0.14286d;
		}
		return 0.0d;
	}
}
