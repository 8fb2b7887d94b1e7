package app.prayer.calendar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sun-angle time math in hours. julianDay is the base day, and each method adds its offset to it.
 */
public class PrayerTimeCalculator {
	public double elevation;
	public double julianDay;
	public double latitude;
	public double longitude;
	public ArrayList<String> prayerNames;
	public int fajrTune;
	public int sunriseTune;
	public int dhuhrTune;
	public int asrMode;
	public int asrTune;
	public int fajrIndex;
	public int sunriseIndex;
	public int dhuhrIndex;
	public int asrIndex;
	public int sunsetIndex;
	public int maghribIndex;
	public int ishaIndex;
	public int midnightIndex;
	public int highLatFajr;
	public int highLatSunrise;
	public int highLatIsha;
	public int asrModeHalf;
	public int asrModeSeventh;
	public int asrModeMinutes;
	public int highLatDhuhr;
	public int highLatAsr;
	public int highLatSunset;
	public String emptyTime;
	public int timeFormat;
	public int[] tuneOffsets;
	public HashMap<Integer, double[]> methodParams;

	public PrayerTimeCalculator() {
		this.prayerNames = new ArrayList();
		this.fajrTune = 0;
		this.sunriseTune = 0;
		this.dhuhrTune = 0;
		// asrMode starts as asrModeHalf (1).
		this.asrMode = 1;
		this.asrTune = 0;
		this.fajrIndex = 0;
		this.sunriseIndex = 1;
		this.dhuhrIndex = 2;
		this.asrIndex = 3;
		this.sunsetIndex = 4;
		this.maghribIndex = 5;
		this.ishaIndex = 6;
		this.midnightIndex = 7;
		this.highLatFajr = 0;
		this.highLatSunrise = 1;
		this.highLatIsha = 0;
		this.asrModeHalf = 1;
		this.asrModeSeventh = 2;
		this.asrModeMinutes = 3;
		this.highLatDhuhr = 1;
		this.highLatAsr = 2;
		this.highLatSunset = 3;
		this.prayerNames.add("Fajr");
		this.prayerNames.add("Sunrise");
		this.prayerNames.add("Dhuhr");
		this.prayerNames.add("Asr");
		this.prayerNames.add("Sunset");
		this.prayerNames.add("Maghrib");
		this.prayerNames.add("Isha");
		this.emptyTime = "-----";
		this.timeFormat = 1;
		// tuneOffsets covers indices 0–6 (fajr through isha), all starting at 0.
		this.tuneOffsets = new int[7];
		this.tuneOffsets[this.fajrIndex] = 0;
		this.tuneOffsets[this.sunriseIndex] = 0;
		this.tuneOffsets[this.dhuhrIndex] = 0;
		this.tuneOffsets[this.asrIndex] = 0;
		this.tuneOffsets[this.sunsetIndex] = 0;
		this.tuneOffsets[this.maghribIndex] = 0;
		this.tuneOffsets[this.ishaIndex] = 0;
		this.methodParams = new HashMap();
		this.methodParams.put(Integer.valueOf(this.fajrIndex), new double[]{16.0d, 0.0d, 4.0d, 0.0d, 14.0d});
		this.methodParams.put(Integer.valueOf(this.sunriseIndex), new double[]{18.0d, 1.0d, 0.0d, 0.0d, 18.0d});
		this.methodParams.put(Integer.valueOf(this.dhuhrIndex), new double[]{15.0d, 1.0d, 0.0d, 0.0d, 15.0d});
		this.methodParams.put(Integer.valueOf(this.asrIndex), new double[]{18.0d, 1.0d, 0.0d, 0.0d, 17.0d});
		this.methodParams.put(Integer.valueOf(this.sunsetIndex), new double[]{18.5d, 1.0d, 0.0d, 1.0d, 90.0d});
		this.methodParams.put(Integer.valueOf(this.maghribIndex), new double[]{19.5d, 1.0d, 0.0d, 0.0d, 17.5d});
		this.methodParams.put(Integer.valueOf(this.ishaIndex), new double[]{17.7d, 0.0d, 4.5d, 0.0d, 14.0d});
		this.methodParams.put(Integer.valueOf(this.midnightIndex), new double[]{18.0d, 1.0d, 0.0d, 0.0d, 17.0d});
	}

	public final double timeForAngle(double angle, double time) {
		double[] sunPos = sunPosition(this.julianDay + time);
		double sunDecl = sunPos[0];
		double noon = transitTime(time);
		// Hour angle in hours is acos(...) in degrees divided by 15. If the sun never reaches this
		// angle at this latitude, the acos argument leaves [-1, 1] and H is NaN, which formatTime
		// shows as emptyTime.
		double H = toDegrees(Math.acos(((-sinDeg(angle)) - (sinDeg(this.latitude) * sinDeg(sunDecl))) / (cosDeg(this.latitude) * cosDeg(sunDecl)))) / 15.0d;
		// Angles above 90 put the time before transit.
		if (angle > 90.0d) {
			H = -H;
		}
		return noon + H;
	}

	public final double[] sunPosition(double jd) {
		double[] retVal = new double[2];
		// Offset in days from 2451545.0. g, q and L are normalised to [0, 360) before use.
		double days = jd - 2451545.0d;
		double g = normalizeDegrees((days * 0.98560028d) + 357.529d);
		double q = normalizeDegrees((0.98564736d * days) + 280.459d);
		double L = normalizeDegrees((sinDeg(g * 2.0d) * 0.02d) + ((sinDeg(g) * 1.915d) + q));
		double e = 23.439d - (days * 3.6E-7d);
		// retVal[0] is read as the declination in timeForAngle. retVal[1], in hours, is subtracted
		// from 12 in transitTime.
		retVal[0] = toDegrees(Math.asin(sinDeg(e) * sinDeg(L)));
		retVal[1] = (q / 15.0d) - normalizeHours(toDegrees(Math.atan2(cosDeg(e) * sinDeg(L), cosDeg(L))) / 15.0d);
		return retVal;
	}

	public final double cosDeg(double degrees) {
		return Math.cos(toRadians(degrees));
	}

	public final double sinDeg(double degrees) {
		return Math.sin(toRadians(degrees));
	}

	public final double toRadians(double degrees) {
		return (3.141592653589793d * degrees) / 180.0d;
	}

	public final double toDegrees(double radians) {
		return (180.0d * radians) / 3.141592653589793d;
	}

	public final double normalizeDegrees(double degrees) {
		// Result lies in [0, 360), e.g. -30 → 330 and 370 → 10.
		double dd = degrees - (Math.floor(degrees / 360.0d) * 360.0d);
		if (dd < 0.0d) {
			return dd + 360.0d;
		}
		return dd;
	}

	public final double normalizeHours(double hours) {
		// Result lies in [0, 24), e.g. 25.5 → 1.5 and -1 → 23.
		double dh = hours - (Math.floor(hours / 24.0d) * 24.0d);
		if (dh < 0.0d) {
			return dh + 24.0d;
		}
		return dh;
	}

	/**
	 * Forward hours from a to b across midnight, e.g. a = 22, b = 2 → 4.
	 */
	public final double hoursBetween(double a, double b) {
		return normalizeHours(b - a);
	}

	public String formatTime(double t, boolean imperial) {
		if (Double.isNaN(t)) {
			return this.emptyTime;
		}
		int hours;
		// Adding 1/120 h (30 s) makes the floor below round to the nearest minute: 13.996 →
		// 14.0043 → "02:00 pm".
		double normalized = normalizeHours(0.008333333333333333d + t);
		int hourOfDay = (int) Math.floor(normalized);
		double wholeHours = (double) hourOfDay;
		double dminutes = Math.floor((normalized - wholeHours) * 60.0d);
		String suffix;
		if (hourOfDay >= 12) {
			suffix = "pm";
		} else {
			suffix = "am";
		}
		// Maps 0–23 to 1–12: 0 and 12 give 12, and 13 gives 1.
		hours = ((hourOfDay + 12) - 1) % 12 + 1;
		// Single-digit hours and minutes get a leading 0. imperial true drops the am/pm suffix.
		if (!imperial) {
			if (hours < 0 || hours > 9 || dminutes < 0.0d || dminutes > 9.0d) {
				return (hours < 0 || hours > 9) ? (dminutes < 0.0d || dminutes > 9.0d) ? hours + ":" + Math.round(dminutes) + " " + suffix : hours + ":" + "0" + Math.round(dminutes) + " " + suffix : "0" + hours + ":" + Math.round(dminutes) + " " + suffix;
			}
			return "0" + hours + ":" + "0" + Math.round(dminutes) + " " + suffix;
		} else if (hours < 0 || hours > 9 || dminutes < 0.0d || dminutes > 9.0d) {
			return (hours < 0 || hours > 9) ? (dminutes < 0.0d || dminutes > 9.0d) ? hours + ":" + Math.round(dminutes) : hours + ":" + "0" + Math.round(dminutes) : "0" + hours + ":" + Math.round(dminutes);
		} else {
			return "0" + hours + ":" + "0" + Math.round(dminutes);
		}
	}

	public final double transitTime(double jd) {
		// The transit hour is 12 minus sunPosition's second value, wrapped into [0, 24).
		return normalizeHours(12.0d - sunPosition(this.julianDay + jd)[1]);
	}

	public final double asrFactor(double jd) {
		// Minutes mode returns the argument in hours, e.g. 90 → 1.5. Half mode gives 0.5, seventh
		// mode about 1/7, and other modes 0.
		if (this.asrMode == this.asrModeMinutes) {
			return jd / 60.0d;
		}
		if (this.asrMode == this.asrModeHalf) {
			return 0.5d;
		}
		if (this.asrMode == this.asrModeSeventh) {
			return 0.14286d;
		}
		return 0.0d;
	}
}
