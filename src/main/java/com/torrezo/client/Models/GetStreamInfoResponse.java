package com.torrezo.client.Models;

import r6.b_2;

/**
 * Every field is a reference type, so any getter can return null; callers must check before use.
 */
public class GetStreamInfoResponse {

    @b_2("description")
    private String description;
    /**
     * Integer rather than int, so a missing duration stays null instead of 0.
     */
    @b_2("duration")
    private Integer duration;
    @b_2("episode_name")
    private String episodeName;
    @b_2("image_url")
    private String imageUrl;
    @b_2("rating")
    private String rating;
    @b_2("rmac")
    private String rmac;
    @b_2("season_name")
    private String seasonName;
    @b_2("smac")
    private String smac;
    @b_2("stream")
    private String stream;
    @b_2("title")
    private String title;
    /**
     * Held as a String, so compare it as text; any conversion to a number is the caller's job.
     */
    @b_2("tmdb")
    private String tmdb;
    @b_2("type")
    private String type;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * May return null; unboxing it into an int without a check throws NullPointerException.
     */
    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getEpisodeName() {
        return episodeName;
    }

    public void setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getRmac() {
        return rmac;
    }

    public void setRmac(String rmac) {
        this.rmac = rmac;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public String getSmac() {
        return smac;
    }

    public void setSmac(String smac) {
        this.smac = smac;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTmdb() {
        return tmdb;
    }

    public void setTmdb(String tmdb) {
        this.tmdb = tmdb;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
