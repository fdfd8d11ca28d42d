/*
 * Models one category read by Gson from its annotated keys, and also collects the items assigned
 * to that category. Live, movie and series items go into three separate lists through the instance
 * add methods. The two static helpers first find the category in StalkerChannelManager.numberMap
 * by a string key and then add to it. The getters return those same lists, so every holder of a
 * category shares one mutable state.
 */
package com.torrezo.client.Models.Stalker.genres;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.series.SeriesDatum;
import com.torrezo.client.Models.Stalker.vod.VodDatum;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Because the class is Serializable, Java serialization of an instance also writes its three
 * lists, and that works only when every element in them is serializable too.
 */
public class GenresJ implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("alias")
    public String alias;
    @SerializedName("censored")
    public Integer censored;
    @SerializedName("modified")
    public String modified;

    @SerializedName("number")
    public Integer number;
    /**
     * These fields have no JSON key annotation; they stay 0, or false for isOnHold, until a setter
     * assigns them.
     */
    public int maxPageItems;
    private boolean isOnHold;
    public int totalItems;


    /**
     * Each list starts empty in both constructors. The add methods append without checking for
     * duplicates, so adding one item twice lists it twice.
     */
    public ArrayList<ChannelDatum> liveChannels = new ArrayList<>();
    public ArrayList<VodDatum> movieChannels = new ArrayList<>();
    public ArrayList<SeriesDatum> seriesChannels = new ArrayList<>();


    public GenresJ() {


    }

    public GenresJ(String title) {
        this.title = title;
    }

    /**
     * Looks up the category stored under number in StalkerChannelManager.numberMap and appends the
     * channel to its liveChannels; when no entry exists, the channel is dropped without notice.
     */
    public static void addChannelToCategory(String number, ChannelDatum channel) {
        GenresJ item = StalkerChannelManager.numberMap.get(number);
        if (item != null) {
            item.addChannel(channel);
        }
    }

    /**
     * Runs the same lookup and also calls addChannel, so the channel ends up in liveChannels
     * exactly as with addChannelToCategory.
     */
    public static void addVodChannelToCategory(String number, ChannelDatum channel) {
        GenresJ item = StalkerChannelManager.numberMap.get(number);
        if (item != null) {
            item.addChannel(channel);
        }
    }

    public void addChannel(ChannelDatum series) {
        liveChannels.add(series);
    }

    public void addVodChannel(VodDatum series) {
        movieChannels.add(series);
    }

    public void addSeriesChannel(SeriesDatum series) {
        seriesChannels.add(series);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Integer getCensored() {
        return censored;
    }

    public void setCensored(Integer censored) {
        this.censored = censored;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public int getMaxPageItems() {
        return maxPageItems;
    }

    public void setMaxPageItems(int maxPageItems) {
        this.maxPageItems = maxPageItems;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }


    /**
     * Returns the internal list, not a copy, so clearing it or adding through it changes this
     * category directly.
     */
    public ArrayList<ChannelDatum> getChannels() {
        return liveChannels;
    }

    public ArrayList<VodDatum> getVodChannels() {
        return movieChannels;
    }

    public ArrayList<SeriesDatum> getSeriesChannels() {
        return seriesChannels;
    }

    public boolean isOnHold() {
        return isOnHold;
    }

    public void setOnHold(boolean onHold) {
        isOnHold = onHold;
    }
}
