/*
 * Gson-mapped response describing a single stream together with its display metadata; each field
 * is filled from the JSON key named in its SerializedName annotation and exposed through a plain
 * getter and setter pair with no validation or conversion.
 */
package com.torrezo.client.Models;

import com.google.gson.annotations.SerializedName;

public class GetStreamInfoResponse {

    @SerializedName("description")
    private String description;
    @SerializedName("duration")
    private Integer duration;
    @SerializedName("episode_name")
    private String episodeName;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("rating")
    private String rating;
    @SerializedName("rmac")
    private String rmac;
    @SerializedName("season_name")
    private String seasonName;
    @SerializedName("smac")
    private String smac;
    @SerializedName("stream")
    private String stream;
    @SerializedName("title")
    private String title;
    @SerializedName("tmdb")
    private String tmdb;
    @SerializedName("type")
    private String type;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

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
