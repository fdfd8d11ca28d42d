/*
 * Plain holder for a movie's detail fields such as plot, cast, genre, trailer, release date and
 * backdrop image paths. Gson reads tmdb_id, duration and backdrop_path through their annotated
 * names and every other field under its own Java name. mediaJson, creditsJson and logoUrl are
 * private and are otherwise reached only through their getters and setters.
 */
package com.torrezo.client.Models.M3u;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class MovieInfo  implements Serializable {


    /**
     * tmdbId is a primitive int, so it reads 0 when the JSON has no tmdb_id.
     */
    @SerializedName("tmdb_id")
    public int tmdbId;
    @SerializedName("duration")
    public String duration;
    private String mediaJson;
    private String creditsJson;
    private String logoUrl;
    @SerializedName("backdrop_path")
    public ArrayList<String> backdrop_path;
    /**
     * These fields are public, so callers can read or change them directly as well as through the
     * getters and setters below.
     */
    public String youtube_trailer,releasedate,rating,cast,
            plot,director,genre;


    /**
     * Returns the stored list itself, so changes the caller makes show up in this object. It is
     * null if nothing set it.
     */
    public ArrayList<String> getBackdrop_path() {
        return backdrop_path;
    }

    public String getCast() {
        return cast;
    }

    public String getCreditsJson() {
        return creditsJson;
    }

    public String getDirector() {
        return director;
    }

    public String getDuration() {
        return duration;
    }

    public String getGenre() {
        return genre;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMediaJson() {
        return mediaJson;
    }

    public String getPlot() {
        return plot;
    }

    public String getRating() {
        return rating;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public int getTmdbId() {
        return tmdbId;
    }

    public String getYoutube_trailer() {
        return youtube_trailer;
    }

    public void setBackdrop_path(ArrayList<String> backdrop_path) {
        this.backdrop_path = backdrop_path;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public void setCreditsJson(String creditsJson) {
        this.creditsJson = creditsJson;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMediaJson(String mediaJson) {
        this.mediaJson = mediaJson;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setReleasedate(String releasedate) {
        this.releasedate = releasedate;
    }

    public void setTmdbId(int tmdbId) {
        this.tmdbId = tmdbId;
    }

    public void setYoutube_trailer(String youtube_trailer) {
        this.youtube_trailer = youtube_trailer;
    }
}
