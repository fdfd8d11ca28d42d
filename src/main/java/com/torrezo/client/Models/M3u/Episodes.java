package com.torrezo.client.Models.M3u;

import com.torrezo.client.Models.SeasonInfo;
import com.torrezo.client.Models.Stalker.seasonInfoStalker;

import java.io.Serializable;

/**
 * One episode of a season, filled field by field from an Xtream series_info answer, a metadata
 * season or a Stalker season. episodeNumber counts from 1. Serializable, since the seasons that
 * hold it travel as intent extras.
 */
public class Episodes implements Serializable {

    private String id;
    private String name;
    private int episodeNumber;
    private String plot;
    private String cover;
    private String duration;
    private String releaseDate;
    private String container_extension;
    private SeasonInfo seasonInfo;
    private seasonInfoStalker seasonInfoStalker;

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

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public void setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public void setContainer_extension(String container_extension) {
        this.container_extension = container_extension;
    }

    public SeasonInfo getSeasonInfo() {
        return seasonInfo;
    }

    public void setSeasonInfo(SeasonInfo seasonInfo) {
        this.seasonInfo = seasonInfo;
    }

    public seasonInfoStalker getSeasonInfoStalker() {
        return seasonInfoStalker;
    }

    public void setSeasonInfoStalker(seasonInfoStalker seasonInfoStalker) {
        this.seasonInfoStalker = seasonInfoStalker;
    }
}
