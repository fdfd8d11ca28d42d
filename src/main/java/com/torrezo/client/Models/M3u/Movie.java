/*
 * Holds one movie entry: its name, stream id, icon, container extension and a MovieInfo with
 * detail fields, plus rating values and PaletteColors that setters fill in. The constructor sets
 * only five fields, so everything else starts at Java defaults (null strings, zero numbers) until
 * a setter or Gson fills it.
 */
package com.torrezo.client.Models.M3u;

import com.torrezo.client.Models.PaletteColors;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Movie implements Serializable {

    private PaletteColors paletteColors;
    private float rating_5based;
    /**
     * Fields that have no setter here and that the constructor does not set can only be filled by
     * reflection-based mapping such as Gson, which uses each field's own name as the JSON key.
     */
    private String container_extension,rating, name, stream_icon, added, category_id, stream_type, direct_source, custom_sid;
    private int series_no, num,stream_id;

    public Movie(MovieInfo info, String name, int stream_id, String stream_icon, String container_extension) {
        this.name = name;
        this.stream_id = stream_id;
        this.stream_icon = stream_icon;
        this.container_extension = container_extension;
        this.info = info;
    }

    /**
     * Gson reads this field from the JSON key "info"; the constructor and setInfo can also set it.
     */
    @SerializedName("info")
    private MovieInfo info;

    public String getContainer_extension() {
        return container_extension;
    }

    public MovieInfo getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public PaletteColors getPaletteColors() {
        return paletteColors;
    }

    public String getRating() {
        return rating;
    }

    public float getRating_5based() {
        return rating_5based;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public int getStream_id() {
        return stream_id;
    }

    public void setInfo(MovieInfo info) {
        this.info = info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaletteColors(PaletteColors paletteColors) {
        this.paletteColors = paletteColors;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setRating_5based(float rating_5based) {
        this.rating_5based = rating_5based;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }
}
