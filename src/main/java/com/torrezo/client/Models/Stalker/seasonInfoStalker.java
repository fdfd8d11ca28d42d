/*
 * Serializable description of one season: its name, an episode count kept as text, a cmd string
 * and an episode list. The constructor leaves the list null until setEpisodes is called, and the
 * count is neither derived from nor checked against that list.
 */
package com.torrezo.client.Models.Stalker;

import com.torrezo.client.Models.M3u.Episodes;

import java.io.Serializable;
import java.util.ArrayList;

public class seasonInfoStalker implements Serializable {

    public String seasonName,cmd;
    public String numberOfEpisodes;
    private ArrayList<Episodes> episodes;

    public seasonInfoStalker(String seasonName, String numberOfEpisodes,String cmd) {
        this.seasonName = seasonName;
        this.numberOfEpisodes = numberOfEpisodes;
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    public void setEpisodes(ArrayList<Episodes> episodes) {
        this.episodes = episodes;
    }

    public ArrayList<Episodes> getEpisodes() {
        return episodes;
    }

    public String getNumberOfEpisodes() {
        return numberOfEpisodes;
    }

    public String getSeasonName() {
        return seasonName;
    }
}
