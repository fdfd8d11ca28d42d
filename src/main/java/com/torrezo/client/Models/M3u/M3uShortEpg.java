/*
 * Builds a short EPG entry from JSON: a Base64 title and description plus start and end times
 * moved from a source zone to a local zone and formatted by the caller's formatter. Start and end
 * may be epoch seconds or "yyyy-MM-dd HH:mm:ss" strings; numbers are first turned into that string
 * form in the source zone. A start whose rendering under matchFormatter differs from the expected
 * value makes fromJSON return null, so callers can keep one day's listings. Below API 26 the
 * conversions return empty strings, which leads to a null result.
 */
package com.torrezo.client.Models.M3u;

import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class M3uShortEpg implements Serializable {
    private static final String TAG = "ChannelEpgListings";
    private static final long serialVersionUID = -2385882616451670852L;
    /**
     * One shared parser serves both conversion helpers and reads strings in the device default
     * zone.
     */
    private static SimpleDateFormat m3uEpgDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String description;
    private String endTime;
    private String startTime;
    private long start_timestamp;
    private long stop_timestamp;
    private String title;

    public static M3uShortEpg fromJSON(JSONObject jSONObject, ZoneId sourceZoneId, ZoneId localZoneId, Calendar calendar, DateTimeFormatter dateTimeFormatter, String dateStringValueMatch, DateTimeFormatter dateTimeFormat) {
        M3uShortEpg channelEpgListings = new M3uShortEpg();

        String date;
        try {
            channelEpgListings.title = new String(Base64.decode(jSONObject.getString("title"), Base64.DEFAULT), "UTF-8");
            // Double quotes in the title are replaced by spaces.
            channelEpgListings.title = channelEpgListings.title.replace("\"", " ");
            channelEpgListings.description = new String(Base64.decode(jSONObject.getString("description"), Base64.DEFAULT), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
            // If title or description cannot be decoded, the entry is returned with no times set.
            return channelEpgListings;
        }


        // "start" is tried as a unix timestamp first, then as a date string
        try {
            // A numeric "start" is read as seconds since the epoch. For example 90 becomes 90000
            // ms, formatted in the source zone, then converted like a string start.
            date = getDateInZone(Long.parseLong(jSONObject.getString("start")), sourceZoneId);
            Log.e("startDate", date);
            channelEpgListings.startTime = updateStartDateTimeToCurrentTimeZone(date, sourceZoneId, localZoneId, calendar, dateTimeFormatter, dateStringValueMatch, dateTimeFormat);
        } catch (Exception e5) {


            // Reached when "start" is not a whole number; an empty start string leaves startTime
            // unset.
            try {
                if (!jSONObject.getString("start").isEmpty()) {
                    channelEpgListings.startTime = updateStartDateTimeToCurrentTimeZone(jSONObject.getString("start"), sourceZoneId, localZoneId, calendar, dateTimeFormatter, dateStringValueMatch, dateTimeFormat);
                }
            } catch (Exception e3) {
                e3.printStackTrace();
                // The conversion helper catches its own errors, so this catch mainly handles a
                // missing "start" key.
                return channelEpgListings;
            }
        }

        try {
            try {
                // End follows the same number-then-string order as start but has no date match, so
                // an end on another day is still kept.
                date = getDateInZone(Long.parseLong(jSONObject.getString("end")), sourceZoneId);
                Log.e("endDate", date);
                channelEpgListings.endTime = updateEndDateTimeToCurrentTimeZone(date, sourceZoneId, localZoneId, calendar, dateTimeFormatter);
            } catch (Exception e5) {
                if (!jSONObject.getString("end").isEmpty()) {
                    channelEpgListings.endTime = updateEndDateTimeToCurrentTimeZone(jSONObject.getString("end"), sourceZoneId, localZoneId, calendar, dateTimeFormatter);

                }
            }

            // An empty start means the conversion failed or the date did not match, so the entry
            // is dropped as null.
            if (channelEpgListings.startTime.isEmpty()) {
                return null;
            }
            // Both timestamps are optional; a value that is not a number goes to the outer catch,
            // which returns the entry as filled so far.
            if (jSONObject.has("start_timestamp") && !jSONObject.getString("start_timestamp").isEmpty() && !jSONObject.isNull("start_timestamp")) {
                channelEpgListings.start_timestamp = Long.parseLong(jSONObject.getString("start_timestamp"));
            }
            if (jSONObject.has("stop_timestamp") && !jSONObject.getString("stop_timestamp").isEmpty() && !jSONObject.isNull("stop_timestamp")) {
                channelEpgListings.stop_timestamp = Long.parseLong(jSONObject.getString("stop_timestamp"));
            }
            return channelEpgListings;
        } catch (Exception e) {
            e.printStackTrace();
            return channelEpgListings;
        }
    }

    /**
     * Formats epoch seconds in the device default zone, so 3600 gives the wall clock one hour
     * after the epoch there.
     */
    private static String getDate(long timeStamp) {

        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        cal.add(Calendar.MILLISECOND, tz.getOffset(cal.getTimeInMillis()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date currenTimeZone = (Date) new Date((long) (timeStamp * 1000));
        return sdf.format(currenTimeZone);

    }

    /**
     * timeStamp is in seconds, rendered in the given zone as "yyyy-MM-dd HH:mm:ss".
     */
    private static String getDateInZone(long timeStamp, ZoneId zoneId) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone(zoneId));
        // Seconds are multiplied by 1000 for Date's milliseconds, so 86400 gives one day after the
        // epoch as seen in zoneId.
        return sdf.format(new Date(timeStamp * 1000));
    }

    /**
     * These helpers cut fixed positions out of "yyyy-MM-dd HH:mm:ss": day is chars 8 to 9, hour 11
     * to 12, and so on. A string too short for the slice yields "".
     */
    private String getDayPlease(String toPassDate) {
        try {
            return toPassDate.substring(8, 10);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String getHourPlease(String toPassDate) {
        try {
            return toPassDate.substring(11, 13);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String getMinPlease(String toPassDate) {
        try {
            return toPassDate.substring(14, 16);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String getMonthPlease(String toPassDate) {
        try {
            return toPassDate.substring(5, 7);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String getSecPlease(String toPassDate) {
        try {
            return toPassDate.substring(17, 19);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String getYearPlease(String toPassDate) {
        try {
            return toPassDate.substring(0, 4);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String updateEndDateTimeToCurrentTimeZone(String str, ZoneId sourceZone, ZoneId localZone, Calendar calendar, DateTimeFormatter dateTimeFormatter) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The string is parsed in the device zone, and LocalDateTime.ofInstant with
                // systemDefault gives back the same wall clock. atZone then treats it as
                // source-zone time, and withZoneSameInstant shifts it, so 20:00:00 from UTC to
                // UTC+2 becomes 22:00.
                calendar.setTime(m3uEpgDateTimeFormat.parse(str));
                calendar.get(2);

                return dateTimeFormatter.format(LocalDateTime.ofInstant(calendar.toInstant(), ZoneId.systemDefault()).atZone(sourceZone).withZoneSameInstant(localZone));
            }
            // Below API 26 the end time is always an empty string.
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * expectedDate is compared with matchFormatter's rendering of the converted time. A mismatch
     * returns "", which makes fromJSON return null.
     */
    private static String updateStartDateTimeToCurrentTimeZone(String str, ZoneId sourceZone, ZoneId localZone, Calendar calendar, DateTimeFormatter dateTimeFormatter, String expectedDate, DateTimeFormatter matchFormatter) {
        try {
            // An empty start returned here makes fromJSON discard the entry.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                return "";
            calendar.setTime(m3uEpgDateTimeFormat.parse(str));
            calendar.get(2);
            // This uses the same wall-clock conversion as the end time, and the zoned result is
            // kept so it can be formatted twice.
            ZonedDateTime atZone = LocalDateTime.ofInstant(calendar.toInstant(), ZoneId.systemDefault()).atZone(sourceZone).withZoneSameInstant(localZone);

            // only listings whose formatted value matches expectedDate are kept
            if (matchFormatter.format(atZone).equals(expectedDate))
                return dateTimeFormatter.format(atZone);
            else
                return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getDescription() {
        return this.description;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public long getStop_timestamp() {
        return stop_timestamp;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public void setEndTime(String str) {
        this.endTime = str;
    }

    public void setStartTime(String str) {
        this.startTime = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }
}
