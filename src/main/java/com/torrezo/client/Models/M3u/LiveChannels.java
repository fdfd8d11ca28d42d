/*
 * Parses one live channel from JSON and spreads it into shared registries. These are the matching
 * LiveCategory found by category id, M3uChannelManager's list of all channels, this class's
 * name-keyed map and, when archive is enabled, the catch-up category and channel lists. The
 * category link depends on LiveCategory.numberMap, so categories need to be parsed first;
 * otherwise the channel still reaches the other lists but no category. The current-program text
 * and progress start blank and are set later through the setters.
 */
package com.torrezo.client.Models.M3u;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveChannels implements Serializable {
    /**
     * Keyed by channel name, so of two channels with the same name only the later stays here,
     * while both remain in M3uChannelManager.allChannels.
     */
    public static Map<String, LiveChannels> channelMap = new HashMap<>();
    private String num;
    private String name;
    private String stream_id;
    private String stream_icon;
    private String category_id;
    private String tv_archive;
    private String epg_channel_id;
    private String tv_archive_duration;
    private int curProgramProgress;
    private String currentProgram;

    public static LiveChannels FROMJson(JSONObject jSONObject) {
        LiveChannels liveChannels = new LiveChannels();
        // If any key is missing, every registration step after that point is skipped, yet the
        // channel object is still returned.
        try {
            liveChannels.num = jSONObject.getString("num");
            liveChannels.name = jSONObject.getString("name");
            liveChannels.stream_id = jSONObject.getString("stream_id");
            liveChannels.stream_icon = jSONObject.getString("stream_icon");
            liveChannels.category_id = jSONObject.getString("category_id");
            liveChannels.tv_archive = jSONObject.getString("tv_archive");
            liveChannels.tv_archive_duration = jSONObject.getString("tv_archive_duration");
            liveChannels.epg_channel_id = jSONObject.getString("epg_channel_id");
            liveChannels.currentProgram="";
            liveChannels.curProgramProgress=0;
            // A channel whose category id was never parsed is left unattached to any category.
            LiveCategory liveCategory = LiveCategory.lookupCategoryByNumber(liveChannels.category_id);
            if (liveCategory != null) {
                liveCategory.addChannel(liveChannels);
            }
            M3uChannelManager.updateChannels(liveChannels);
            channelMap.put(liveChannels.name,liveChannels);
           // Any tv_archive value other than the exact string "0", such as "1", counts as archive
           // enabled. Its category is recorded once, but the channel is appended on every call.
           if (!liveChannels.tv_archive.equals("0")) {
               M3uChannelManager.addCatchUpCategory(liveChannels.category_id);
               M3uChannelManager.updateCatchUpChannel(liveChannels);
           }
        } catch (Exception e) {
            e.printStackTrace();
        }



        return liveChannels;
    }

   /**
    * Only channelMap is emptied; the category channel lists and the M3uChannelManager vectors keep
    * their entries.
    */
   public static void clear(){
        channelMap.clear();
   }



    public String getCategoryId() {
        return this.category_id;
    }

    public int getCurProgramProgress() {
        return this.curProgramProgress;
    }

    public String getCurrentProgram() {
        return this.currentProgram;
    }

    public String getEpg_channel_id() {
        return this.epg_channel_id;
    }

    public String getName() {
        return this.name;
    }

    public String getNum() {
        return this.num;
    }

    public String getStreamIcon() {
        return this.stream_icon;
    }

    public String getStreamId() {
        return this.stream_id;
    }

    public String getTvArchive() {
        return this.tv_archive;
    }

    public String getTvArchiveDuration() {
        return this.tv_archive_duration;
    }

    public void setCategoryId(String str) {
        this.category_id = str;
    }

    public void setCurProgramProgress(int i) {
        this.curProgramProgress = i;
    }

    public void setCurrentProgram(String str) {
        this.currentProgram = str;
    }

    public void setEpg_channel_id(String str) {
        this.epg_channel_id = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setNum(String str) {
        this.num = str;
    }

    public void setStreamIcon(String str) {
        this.stream_icon = str;
    }

    public void setStreamId(String str) {
        this.stream_id = str;
    }

    public void setTvArchive(String str) {
        this.tv_archive = str;
    }

    public void setTvArchiveDuration(String str) {
        this.tv_archive_duration = str;
    }
}
