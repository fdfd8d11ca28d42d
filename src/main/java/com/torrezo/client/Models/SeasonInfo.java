/*
 * Serializable season record with a name, an episode count and an optional list of Episodes; it is
 * built either with a season number or with a cmd string, and the episode list is attached
 * afterwards through setEpisodes.
 */
package com.torrezo.client.Models;

import com.torrezo.client.Models.M3u.Episodes;

import java.io.Serializable;
import java.util.ArrayList;

public class SeasonInfo implements Serializable {
    private int seasonNumber;
    private String seasonName;
    /**
     * Stored separately and never derived from the episodes list, so the two can disagree.
     */
    private int episodesCount;
    /**
     * Null until setEpisodes is called, since neither constructor sets it; the setter keeps the
     * caller's list reference.
     */
    private ArrayList<Episodes> episodes;
    public String cmd;

    public SeasonInfo(int seasonNumber,int episodesCount,String seasonName){
        this.seasonNumber=seasonNumber;
        this.episodesCount=episodesCount;
        this.seasonName=seasonName;
    }


    /**
     * Alternate form that sets cmd instead of a season number, which then stays 0.
     */
    public SeasonInfo(String name,int episodesCount,String cmd){
        this.cmd=cmd;
        this.episodesCount=episodesCount;
        this.seasonName=name;
    }

    public ArrayList<Episodes> getEpisodes() {
        return episodes;
    }

    public int getEpisodesCount() {
        return episodesCount;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public void setEpisodes(ArrayList<Episodes> episodes) {
        this.episodes = episodes;
    }

    public void setEpisodesCount(int episodesCount) {
        this.episodesCount = episodesCount;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }
}
