package com.torrezo.client.Models.Stalker.vod;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * One movie of the portal's VOD list, with the JSON names of the series entries. time is the
 * length in minutes. tmdb_id is whatever the portal sends (a number arrives as a Double) and
 * stays null when absent; hasFiles &gt; 0 marks an entry whose files are listed separately.
 */
public class VodDatum implements Serializable {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("o_name")
    public String oName;

    @SerializedName("cmd")
    public String cmd;

    @SerializedName("screenshot_uri")
    public String screenshotUri;

    @SerializedName("added")
    public String added;

    @SerializedName("year")
    public String year;

    @SerializedName("age")
    public String age;

    @SerializedName("actors")
    public String actors;

    @SerializedName("director")
    public String director;

    @SerializedName("description")
    public String description;

    @SerializedName("genres_str")
    public String genresStr;

    @SerializedName("rating_imdb")
    public String ratingImdb;

    @SerializedName("time")
    public Integer time;

    @SerializedName("has_files")
    public Integer hasFiles;

    @SerializedName("category_id")
    public String categoryId;

    @SerializedName("tmdb_id")
    public Object tmdb_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getoName() {
        return oName;
    }

    public void setoName(String oName) {
        this.oName = oName;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getScreenshotUri() {
        return screenshotUri;
    }

    public void setScreenshotUri(String screenshotUri) {
        this.screenshotUri = screenshotUri;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGenresStr() {
        return genresStr;
    }

    public void setGenresStr(String genresStr) {
        this.genresStr = genresStr;
    }

    public String getRatingImdb() {
        return ratingImdb;
    }

    public void setRatingImdb(String ratingImdb) {
        this.ratingImdb = ratingImdb;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public Integer getHasFiles() {
        return hasFiles;
    }

    public void setHasFiles(Integer hasFiles) {
        this.hasFiles = hasFiles;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public Object getTmdbId() {
        return tmdb_id;
    }

    public void setTmdbId(Object tmdb_id) {
        this.tmdb_id = tmdb_id;
    }
}
