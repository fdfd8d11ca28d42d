/*
 * Parses one series from a JSON object and adds it to M3uChannelManager.allSeries. If
 * getPublishDay labels its last_modified time as today, yesterday or last week, the series also
 * goes to updateNewlyAddedSeries. That check turns last_modified seconds into a formatted
 * timestamp and passes it through Utils.getPublishDate before labelling it. Fields that FromJson
 * does not read, such as credits, videos, logoUrl, numberOfSeasons and networks, stay null until
 * their setters run.
 */
package com.torrezo.client.Models.M3u;

import com.torrezo.client.Models.PaletteColors;
import com.torrezo.client.Models.Utils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeriesChannels implements Serializable {

    private String name;
    private String cover;
    private String plot;
    private String cast;
    private String director;
    private String genre;
    private String media;
    private float rating_5based;
    private String rating;
    private String releaseDate;
    private String youtube_trailer;
    private String credits;
    private String videos;
    private String tmdbId;
    /**
     * These boxed Integers stay null, not zero, while unset; num is set only through setNum.
     */
    private Integer category_id;
    private Integer num;
    private Integer series_id;
    private String last_modified;
    /**
     * Starts as an empty list, so the getter returns an empty list rather than null for a series
     * without backdrops.
     */
    private List<String> backdrop_path = new ArrayList<>();


    private PaletteColors paletteColors;


    private String logoUrl;
    private String numberOfSeasons;
    private String networks;
    private String episode_run_time;

    /**
     * This is separate from last_modified. FromJson fills only last_modified, while
     * getLastModified and setLastModified use this field.
     */
    private String lastModified;
    /**
     * Shared formatter that renders the last-modified time in the default locale and time zone
     * before getPublishDate sees it.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static Utils checkUtils = new Utils();


    public static SeriesChannels FromJson(JSONObject obj) {
        SeriesChannels series = new SeriesChannels();
        try {
            // Keys are read in order, and the first missing or malformed one throws and skips
            // every later step, including the add to allSeries. The exception is printed and the
            // partly filled series is still returned.
            series.name = obj.getString("name");
            series.cover = obj.getString("cover");
            series.series_id =obj.getInt("series_id");
            // category_id is read as a string and converted with Integer.valueOf, so a non-integer
            // value throws NumberFormatException.
            series.category_id = Integer.valueOf(obj.getString("category_id"));
            series.last_modified = obj.getString("last_modified");
            series.genre = obj.getString("genre");
            series.rating = obj.getString("rating");
            // rating_5based arrives as text and is parsed to a float, e.g. "4.5" becomes 4.5f. A
            // non-numeric value throws.
            series.rating_5based =Float.parseFloat(obj.getString("rating_5based"));

            series.releaseDate = obj.getString("releaseDate");
            series.plot = obj.getString("plot");
            series.cast = obj.getString("cast");
            series.director = obj.getString("director");
            series.youtube_trailer = obj.getString("youtube_trailer");
            // tmdbId is read from the key "tmdb" and kept as a string.
            series.tmdbId = obj.getString("tmdb");

            // backdrop_path is optional. When it is absent or not an array it is skipped and the
            // list stays empty; otherwise each element is read with getString and appended in
            // array order.
            if (obj.has("backdrop_path")&&obj.get("backdrop_path") instanceof JSONArray){
                if (obj.getJSONArray("backdrop_path").length()>0)
                    for (int i = 0; i < obj.getJSONArray("backdrop_path").length(); i++)
                        series.backdrop_path .add(obj.getJSONArray("backdrop_path").getString(i));
            }
            // The series is added before the date check, so a non-numeric last_modified still
            // leaves it in allSeries but never marks it as newly added.
            M3uChannelManager.allSeries.add(series);
            // last_modified is in seconds, e.g. "90" becomes 90000 ms after the epoch.
            Date date = new Date(Long.parseLong(series.getLast_modified()) * 1000);
            // Lowercasing lets "Last Week" match. Month labels and the empty string never match,
            // and each test redoes the whole formatting and classification.
            if (getPublishDay(checkUtils.getPublishDate(sdf.format(date))).toLowerCase().contains("today") ||
                    getPublishDay(checkUtils.getPublishDate(sdf.format(date))).toLowerCase().contains("yesterday") ||
                    getPublishDay(checkUtils.getPublishDate(sdf.format(date))).toLowerCase().contains("last week"))
                M3uChannelManager.updateNewlyAddedSeries( series );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return series;
    }



    /**
     * Expects publishDate as d/M/yyyy, the format today's date gets before getDaysBetweenDates
     * compares the two. A count of 0 gives "Today", 1 gives "Yesterday" and 2 to 7 give "Last
     * Week". A count of 10, for example, gives the month name and four-digit year of publishDate
     * in the default locale.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public List<String> getBackdrop_path() {
        return backdrop_path;
    }

    public String getCast() {
        return cast;
    }

    public Integer getCategoryId() {
        return category_id;
    }

    public String getCover() {
        return cover;
    }

    public String getCredits() {
        return credits;
    }

    public String getDirector() {
        return director;
    }

    public String getEpisodeRunTime() {
        return episode_run_time;
    }

    public String getGenre() {
        return genre;
    }

    /**
     * Returns lastModified, which FromJson never sets; the value FromJson parses comes from
     * getLast_modified.
     */
    public String getLastModified() {
        return lastModified;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMedia() {
        return media;
    }

    public String getName() {
        return name;
    }

    public String getNetworks() {
        return networks;
    }

    public Integer getNum() {
        return num;
    }

    public String getNumberOfSeasons() {
        return numberOfSeasons;
    }

    public PaletteColors getPaletteColors() {
        return paletteColors;
    }

    public String getPlot() {
        return plot;
    }

    public String getRating() {
        return rating;
    }

    public float getRating_5based() {
        return rating_5based;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public Integer getSeriesId() {
        return series_id;
    }

    public String getTmdbId() {
        return tmdbId;
    }

    public String getVideos() {
        return videos;
    }

    public String getYoutube_trailer() {
        return youtube_trailer;
    }

    public void setBackdrop_path(List<String> backdrop_path) {
        this.backdrop_path = backdrop_path;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public void setCategoryId(Integer category_id) {
        this.category_id = category_id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setEpisodeRunTime(String episode_run_time) {
        this.episode_run_time = episode_run_time;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetworks(String networks) {
        this.networks = networks;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setNumberOfSeasons(String numberOfSeasons) {
        this.numberOfSeasons = numberOfSeasons;
    }

    public void setPaletteColors(PaletteColors paletteColors) {
        this.paletteColors = paletteColors;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setRating_5based(float rating_5based) {
        this.rating_5based = rating_5based;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setSeriesId(Integer series_id) {
        this.series_id = series_id;
    }

    public void setTmdbId(String tmdbId) {
        this.tmdbId = tmdbId;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public void setYoutube_trailer(String youtube_trailer) {
        this.youtube_trailer = youtube_trailer;
    }
}
