package app.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates and years as the detail screens show them, the running time sent with a shared stream,
 * and the name of the network the device is on.
 */
public final class DateFormatter {

    /** The listed date of the portal that is being opened (as stored with the portal). */
    public static String savedDate = "";

    public static void saveDate(String date) {
        savedDate = date;
    }

    /**
     * A date that starts with "yyyy-MM-dd" (TMDB and Xtream release dates, YouTube publish times)
     * as "MMMM dd, yyyy", e.g. "2021-05-13" gives "May 13, 2021". Empty or missing input gives
     * "N/A"; any other text, such as a bare year, is returned as it is.
     */
    public static String formatDate(String date) {
        if (date == null || date.trim().isEmpty()) {
            return "N/A";
        }
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd").parse(date.trim());
            return new SimpleDateFormat("MMMM dd, yyyy").format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    public static String format(String date) {
        return formatDate(date);
    }

    public static String formatReleaseDate(String date) {
        return formatDate(date);
    }

    public static String formatMovieReleaseDate(String date) {
        return formatDate(date);
    }

    public static String formatEpisodeReleaseDate(String date) {
        return formatDate(date);
    }

    public static String formatDetailYear(String date) {
        return formatDate(date);
    }

    /**
     * The four-digit year at the start of a date or year ("2019-05-01" and "2019" give "2019").
     * Empty or missing input gives "N/A"; text without a leading year is returned as it is.
     */
    public static String formatYear(String date) {
        if (date == null || date.trim().isEmpty()) {
            return "N/A";
        }
        Matcher matcher = Pattern.compile("^(\\d{4})").matcher(date.trim());
        return matcher.find() ? matcher.group(1) : date;
    }

    public static String formatYearLabel(String date) {
        return formatYear(date);
    }

    public static String formatListYear(String date) {
        return formatYear(date);
    }

    /** Like formatYear, but empty or missing input gives "". */
    public static String formatYearOrEmpty(String date) {
        if (date == null || date.trim().isEmpty()) {
            return "";
        }
        return formatYear(date);
    }

    /**
     * A running time as shown ("2h 15m", "135m", "02:15:00" or "135") in whole minutes ("135"),
     * the form the stream-share panel stores. Text without a number is returned as it is.
     */
    public static String formatDuration(String shown) {
        if (shown == null) {
            return "";
        }
        String text = shown.trim();
        Matcher clock = Pattern.compile("^(\\d+):(\\d{1,2})(?::\\d{1,2})?$").matcher(text);
        if (clock.find()) {
            return String.valueOf(Integer.parseInt(clock.group(1)) * 60 + Integer.parseInt(clock.group(2)));
        }
        Matcher hours = Pattern.compile("(\\d+)\\s*h").matcher(text);
        Matcher minutes = Pattern.compile("(\\d+)\\s*m").matcher(text);
        boolean hasHours = hours.find();
        boolean hasMinutes = minutes.find();
        if (hasHours || hasMinutes) {
            int total = (hasHours ? Integer.parseInt(hours.group(1)) * 60 : 0) + (hasMinutes ? Integer.parseInt(minutes.group(1)) : 0);
            return String.valueOf(total);
        }
        Matcher plain = Pattern.compile("^(\\d+)").matcher(text);
        return plain.find() ? plain.group(1) : text;
    }

    /** The name of the mobile network operator; "" when there is none (as on most TV boxes). */
    public static String getNetworkName(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? "" : manager.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    public static String format(Context context) {
        return getNetworkName(context);
    }

    private DateFormatter() {
    }
}
