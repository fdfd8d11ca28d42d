/*
 * Builds one EPG listing from a JSON object. The Base64 title and description are decoded as
 * UTF-8, and the archive flag, now-playing flag and start and end strings are copied as they are.
 * Each parse also rewrites the listing's start date and records it once in the static
 * epgListingDates list, so callers can build a day list from every listing parsed so far.
 */
package com.torrezo.client.Models.M3u;

import android.util.Base64;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class ChannelEpgListings implements Serializable {

    /**
     * Shared by all instances and never cleared in this class; it holds distinct "dd MMM yyyy"
     * dates in first-seen order.
     */
    public static Vector<String> epgListingDates = new Vector<>();
    private String description;
    private String endTime;
    private long endTimeStamp;
    private String hasArchive;
    private String now_Playing;
    private String startTime;
    private long startTimeStamp;
    private String title;

    public static ChannelEpgListings fromJSON(JSONObject jSONObject) {
        ChannelEpgListings channelEpgListings = new ChannelEpgListings();



        // A missing key or bad Base64 stops the filling at that field, but the partly filled
        // listing is still returned.
        try {
            channelEpgListings.title = new String(Base64.decode(jSONObject.getString("title"), Base64.DEFAULT), "UTF-8");
            channelEpgListings.description = new String(Base64.decode(jSONObject.getString("description"), Base64.DEFAULT), "UTF-8");
            channelEpgListings.hasArchive = jSONObject.getString("has_archive");
            channelEpgListings.now_Playing = jSONObject.getString("now_playing");
            channelEpgListings.startTime = jSONObject.getString("start");
            channelEpgListings.endTime = jSONObject.getString("end");

            // Only the part before the first space is parsed as yyyy-MM-dd. It is then rewritten
            // as dd MMM yyyy, with the month name taken from the default locale.
            String[] dateWithTIme = channelEpgListings.startTime.split(" ");
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateWithTIme[0]);
            dateWithTIme[0] = new SimpleDateFormat("dd MMM yyyy").format(date);
            // The contains check keeps each rendered date in the list just once.
            if (!epgListingDates.contains(dateWithTIme[0])) epgListingDates.add(dateWithTIme[0]);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelEpgListings;
    }

    public String getDescription() {
        return this.description;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public long getEndTimeStamp() {
        return this.endTimeStamp;
    }

    public String getHasArchive() {
        return this.hasArchive;
    }

    public String getNow_Playing() {
        return this.now_Playing;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public long getStartTimeStamp() {
        return this.startTimeStamp;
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

    public void setEndTimeStamp(long j) {
        this.endTimeStamp = j;
    }

    public void setHasArchive(String str) {
        this.hasArchive = str;
    }

    public void setNow_Playing(String str) {
        this.now_Playing = str;
    }

    public void setStartTime(String str) {
        this.startTime = str;
    }

    public void setStartTimeStamp(long j) {
        this.startTimeStamp = j;
    }

    public void setTitle(String str) {
        this.title = str;
    }
}
