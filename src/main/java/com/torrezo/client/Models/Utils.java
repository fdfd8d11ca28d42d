/*
 * Date, size, unit and device helpers, mostly static, for display text and scheduling checks; four
 * methods are instance methods and need a Utils object. Publish-date text flows through them in
 * order: getPublishDate turns a dash-separated date into slash form, getPublishDay compares such a
 * string with today through getDaysBetweenDates and getUnitBetweenDates, then picks a label. Most
 * methods catch exceptions, print the stack trace and return a fallback (null, false, "N/A", "" or
 * the input) instead of throwing.
 */
package com.torrezo.client.Models;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

public class Utils {

    /**
     * Uses the first app-specific external files directory when shared storage reports
     * MEDIA_MOUNTED, otherwise the internal files directory of the application context.
     */
    public String getRootDirPath(Context context) {
        String state = Environment.getExternalStorageState();
        boolean isMounted = Environment.MEDIA_MOUNTED.equals(state);
        Context appContext = context.getApplicationContext();
        File rootFile;

        if (isMounted) {
            rootFile = ContextCompat.getExternalFilesDirs(appContext, null)[0];
        } else {
            rootFile = appContext.getFilesDir();
        }

        return rootFile.getAbsolutePath();
    }

    /**
     * Log tag shared by getWSTime and checkTime.
     */
    private static final String TAG = "DateFormat";
    /**
     * Day and month without padding, so "5/3/2024"-style strings parse; leading zeros are still
     * accepted when parsing.
     */
    public final String DATE_FORMAT="d/M/yyyy";

    /**
     * Scales by the screen density and rounds to the nearest pixel, e.g. 10 dp at density 2.75
     * gives 27.5, returned as 28.
     */
    public static int convertDpToPixel(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        float px = dp * ((float)metrics.density);

        return Math.round(px);
    }

    /**
     * Returns the date of the coming Saturday with the current time of day, or the current moment
     * when today is Saturday.
     */
    public static Date getEpgWeekDatee()
    {
        try
        {
            Date d = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            // Calendar numbers Sunday as 1 through Saturday as 7, so each branch adds 7 minus that
            // number, e.g. Sunday adds 6 and Friday adds 1.
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

            boolean isSaturday = dayOfWeek == Calendar.SATURDAY;

            android.util.Log.e("is_saturday",String.valueOf(isSaturday));
            if (isSaturday) return new Date();
            else if (dayOfWeek == Calendar.SUNDAY) { cal.add(Calendar.DAY_OF_MONTH, 6); return cal.getTime(); }
            else if (dayOfWeek == Calendar.MONDAY) { cal.add(Calendar.DAY_OF_MONTH, 5); return cal.getTime(); }
            else if (dayOfWeek == Calendar.TUESDAY) { cal.add(Calendar.DAY_OF_MONTH, 4); return cal.getTime(); }
            else if (dayOfWeek == Calendar.WEDNESDAY) { cal.add(Calendar.DAY_OF_MONTH, 3); return cal.getTime(); }
            else if (dayOfWeek == Calendar.THURSDAY) { cal.add(Calendar.DAY_OF_MONTH, 2); return cal.getTime(); }
            else if (dayOfWeek == Calendar.FRIDAY) { cal.add(Calendar.DAY_OF_MONTH, 1); return cal.getTime(); }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // Reached only when the lookup throws.
        return null;
    }

    /**
     * Divides by 1024² and keeps two decimals, e.g. 1572864 bytes gives "1.50Mb"; Locale.ENGLISH
     * keeps the dot as decimal separator.
     */
    public static String getBytesToMBString(long bytes) {
        return String.format(Locale.ENGLISH, "%.2fMb", bytes / (1024.00 * 1024.00));
    }

    public static String getProgressDisplayLine(long currentBytes, long totalBytes) {
        return getBytesToMBString(currentBytes) + " / " + getBytesToMBString(totalBytes);
    }

    /**
     * TimeUnit.convert drops any fraction, e.g. 36 hours becomes 1 day; the result is negative
     * when endDate is before startDate.
     */
    private static long getUnitBetweenDates(Date startDate, Date endDate, TimeUnit unit) {
        long timeDiff = endDate.getTime() - startDate.getTime();
        return unit.convert(timeDiff, TimeUnit.MILLISECONDS);
    }

    /**
     * Reads the device's ANDROID_ID from secure settings through the caller's content resolver.
     */
    public static String getSystemId(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns a fixed 1040 minutes as milliseconds, 62,400,000, on both the normal and the
     * exception path.
     */
    public static long getWSTime() {
        try {
            Random rand = new Random();
            int timer = rand.nextInt(20) + 20;
            Log.d(TAG, "getWSTime: "+ TimeUnit.MINUTES.toMillis(timer));
            return TimeUnit.MINUTES.toMillis(1040);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return TimeUnit.MINUTES.toMillis(1040);
        }
    }

    /**
     * True only on Sunday or Wednesday in the default calendar's time zone.
     */
    public static boolean getWSDatee() {
        try {
            Calendar c = Calendar.getInstance();

            return (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) || (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * True only while the local time of day lies strictly between 22:00:00 and 23:59:59, so both
     * bounds themselves give false.
     */
    public static boolean checkTime() {
        try
        {
            DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

            String currentTime = dateFormat.format(new Date()); // Current time of day
            Log.d(TAG, "CheckTime1: " + currentTime);

            // Formatting then parsing keeps only the time of day, so this value and both bounds
            // fall on the same base day and compare by clock time alone.
            Date currentTimeObj = dateFormat.parse(currentTime);
            Log.d(TAG, "CheckTime2: " + currentTimeObj);

            Date startTime = dateFormat.parse("22:00:00");
            Date endTime = dateFormat.parse("23:59:59");

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentTimeObj);

            return currentTimeObj.after(startTime) && currentTimeObj.before(endTime);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Uri getResourceUri(Context context, int resId) {
        StringBuilder builder = new StringBuilder()
                .append(ContentResolver.SCHEME_ANDROID_RESOURCE).append("://")
                .append(context.getResources().getResourcePackageName(resId)).append('/')
                .append(context.getResources().getResourceTypeName(resId)).append('/')
                .append(context.getResources().getResourceEntryName(resId));

        String uriPath = builder.toString();
        return Uri.parse(uriPath);
    }

    public static String inputStreamToString(InputStream is) {
        try {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer, 0, size);
            return new String(buffer);
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Takes the first space-separated token, splits it on "-" and reverses the parts, e.g. "A-B-C
     * 10:00" gives "C/B/A"; empty or "N/A" input gives "N/A".
     */
    public String getPublishDate(String input) {
        try {
            if (!input.isEmpty() && !input.equals("N/A")) {
                StringTokenizer firstSplit = new StringTokenizer(input, " ");
                String[] v = firstSplit.nextToken().split("-");
                return v[2] + "/" + v[1] + "/" + v[0];
            }
            else { return "N/A"; }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Fewer than three dash parts, or a null input, lands here and returns the input
        // unchanged.
        return input;
    }

    /**
     * Labels a d/M/yyyy date by its day distance from today: 0 is "Today", 1 "Yesterday", 2 to 7
     * "Last Week", anything else, future dates included, its month and year.
     */
    public String getPublishDay(String input) {
        try {
            if (!input.isEmpty() && !input.equals("N/A")) {
                Calendar cal = Calendar.getInstance();

                SimpleDateFormat format1 = new SimpleDateFormat("d/M/yyyy");
                String formatted = format1.format(cal.getTime());

                // Today is formatted in the same pattern as the input so both parse to midnight
                // and the difference counts whole days.
                long ms = getDaysBetweenDates(input, formatted);

                if (ms == 0) { return "Today"; }
                else if (ms == 1) { return "Yesterday"; }
                else if (ms == 2 || ms == 3 || ms == 4 || ms == 5 || ms == 6 || ms == 7) { return "Last Week"; }
                else {
                    try
                    {
                        // Unparseable input also yields 0 days above and returns "Today", so this
                        // parse only runs for inputs that did parse.
                        Date date = format1.parse(input);
                        SimpleDateFormat formatDateMont = new SimpleDateFormat("MMMM yyyy");
                        Calendar calender = Calendar.getInstance();
                        calender.setTime(date);
                        String monthString  = formatDateMont.format(calender.getTime());
                        return monthString;
                    } catch (ParseException e) { e.printStackTrace(); }
                    return "month";
                }
            }
            else { return "N/A"; }
        }
        catch (Exception e) { e.printStackTrace(); }
        // Returned when the input is null or another unexpected exception occurs.
        return "";
    }

    /**
     * Splits a second count into hours, minutes and seconds without zero padding, e.g. 3725 gives
     * "1:2:5".
     */
    public static String secondsToTimeConversion(int seconds) {
        int minutes = seconds / 60;
        int hours = minutes / 60;

        seconds = seconds - 60 * minutes;
        minutes = minutes - 60 * hours;

        return hours + ":" + minutes + ":" + seconds;
    }


    /**
     * Parses both strings with DATE_FORMAT and returns input2 minus input1 in whole days, e.g.
     * "1/3/2020" to "4/3/2020" gives 3.
     */
    public long getDaysBetweenDates(String input1, String input2) {
        long result = 0;

        if (!input1.isEmpty() && !input2.isEmpty()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
            try {
                Date date1 = dateFormat.parse(input1);
                Date date2 = dateFormat.parse(input2);

                result = getUnitBetweenDates(date1, date2, TimeUnit.DAYS);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Stays 0 when either string is empty or fails to parse, which callers cannot tell apart
        // from the same day.
        return result;
    }
}
