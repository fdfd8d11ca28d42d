/*
 * Parses one movie from a JSON object, hands it to M3uChannelManager.updateMovies, and then
 * decides whether it also counts as newly added. For that check it turns the "added" seconds into
 * a formatted timestamp and passes it through Utils.getPublishDate. getPublishDay then labels the
 * result today, yesterday, last week or a month. A movie labelled with any of the first three also
 * goes to updateNewlyAddedMovies.
 */
package com.torrezo.client.Models.M3u;

import com.torrezo.client.Models.Utils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

public class MovieChannels implements Serializable {

    private String container_extension;
    private String num;
    private String name;
    private String streamType;
    /**
     * These annotations set the JSON keys that Gson uses. FROMJson reads org.json keys directly
     * and ignores them.
     */
    @SerializedName("stream_id")
    private String streamId;
    @SerializedName("stream_icon")
    private String streamIcon;
    private String added;
    @SerializedName("category_id")
    private String categoryId;
    private String tvArchive;
    private String tvArchiveDuration;
    private String movieCategory;
    @SerializedName("rating")
    private String movieRating;
    /**
     * FROMJson never sets these two fields, so they stay "N/A" until a setter changes them.
     */
    private String duration = "N/A";
    private String releaseDate = "N/A";
    private boolean showLayout;

    /**
     * One formatter is shared by every parse. It renders the added time in the default locale and
     * time zone before getPublishDate sees it.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static Utils checkUtils = new Utils();

    /**
     * Static map shared by every instance; clear() empties it.
     */
    public static Map<String, MovieChannels> vodStreamIdMap = new HashMap<>();


    public static MovieChannels FROMJson(JSONObject obj) {
        MovieChannels movie = new MovieChannels();
        try {
            // Any missing key throws before updateMovies runs. The exception is printed and the
            // partly filled movie is returned without being handed to the manager.
            movie.num = obj.getString("num");
            movie.name = obj.getString("name");
            movie.streamId = obj.getString("stream_id");
            movie.streamIcon = obj.getString("stream_icon");
            movie.categoryId = obj.getString("category_id");
            movie.movieRating = obj.getString("rating");
            movie.added = obj.getString("added");
            movie.container_extension = obj.getString("container_extension");

            // The movie is handed over before the date check, so an added value that is not a
            // number leaves it registered but never marks it as newly added.
            M3uChannelManager.updateMovies(movie);

            // added is in seconds, and multiplying by 1000 gives milliseconds, e.g. "90" becomes
            // 90000 ms after the epoch.
            Date date = new Date(Long.parseLong(movie.getAdded()) * 1000);

            // Each contains() test redoes the formatting and classification. Lowercasing lets
            // "Last Week" match "last week", while a month label or an empty string never matches.
            if (getPublishDay(checkUtils.getPublishDate(sdf.format(date))).toLowerCase().contains("today") ||
                    getPublishDay(checkUtils.getPublishDate(sdf.format(date))).toLowerCase().contains("yesterday") ||
                    getPublishDay(checkUtils.getPublishDate(sdf.format(date))).toLowerCase().contains("last week"))
                M3uChannelManager.updateNewlyAddedMovies(movie);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return movie;
    }

    public static void clear() {
        vodStreamIdMap.clear();
    }

    /**
     * Expects publishDate as d/M/yyyy, because today's date is formatted the same way before
     * getDaysBetweenDates compares the two. Example: a date three days before today gives 3 and
     * returns "Last Week", while ten days gives the month name and four-digit year of publishDate.
     */
    private static String getPublishDay(String publishDate) {
        try {
            if (publishDate.isEmpty())
                return "";

            Calendar c = Calendar.getInstance();
            DateFormat sdf = new SimpleDateFormat("d/M/yyyy");
            String currentDate = sdf.format(c.getTime());
            long daysBetweenDates = checkUtils.getDaysBetweenDates(publishDate, currentDate);


            // A negative count, which a date after today gives, falls through to the month branch.
            if (daysBetweenDates == 0)
                return "Today";
            else if (daysBetweenDates == 1)
                return "Yesterday";
            else if (daysBetweenDates == 2 || daysBetweenDates == 3 || daysBetweenDates == 4 ||
                    daysBetweenDates == 5 || daysBetweenDates == 6 || daysBetweenDates == 7) {
                return "Last Week";
            } else {
                try {
                    DateFormat input = new SimpleDateFormat("MMMM yyyy");
                    Date date1 = sdf.parse(publishDate);
                    Calendar c1 = Calendar.getInstance();
                    c1.setTime(date1);
                    return (input.format(c1.getTime()));
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    // Returned when publishDate does not parse as d/M/yyyy. A null input, or a
                    // failure in getDaysBetweenDates, is caught below and gives an empty string.
                    return ("month");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public String getAdded() {
        return added;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public String getDuration() {
        return duration;
    }

    public String getMovieCategory() {
        return movieCategory;
    }

    public String getMovieRating() {
        return movieRating;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getStreamIcon() {
        return streamIcon;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getStreamType() {
        return streamType;
    }

    public String getTvArchive() {
        return tvArchive;
    }

    public String getTvArchiveDuration() {
        return tvArchiveDuration;
    }

    public boolean isShowLayout() {
        return showLayout;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setContainer_extension(String container_extension) {
        this.container_extension = container_extension;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMovieCategory(String movieCategory) {
        this.movieCategory = movieCategory;
    }

    public void setMovieRating(String movieRating) {
        this.movieRating = movieRating;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setShowLayout(boolean showLayout) {
        this.showLayout = showLayout;
    }

    public void setStreamIcon(String streamIcon) {
        this.streamIcon = streamIcon;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setTvArchive(String tvArchive) {
        this.tvArchive = tvArchive;
    }

    public void setTvArchiveDuration(String tvArchiveDuration) {
        this.tvArchiveDuration = tvArchiveDuration;
    }
}
