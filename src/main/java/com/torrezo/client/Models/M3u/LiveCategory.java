/*
 * Holds a live-TV category parsed from JSON and the channels attached to it. Each parsed category
 * is registered in a static map keyed by its category id, so channel parsing can find the owning
 * category by id. Categories therefore have to be parsed before their channels for that link to
 * form.
 */
package com.torrezo.client.Models.M3u;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class LiveCategory implements Serializable {
    /**
     * If two categories share an id, the one parsed later replaces the earlier entry.
     */
    public static Map<String, LiveCategory> numberMap = new HashMap<>();
    private String catId;
    private String catName;
    public Vector<LiveChannels> liveChannels = new Vector<>();
    private boolean isOnHold;
    private String parentId;

    public LiveCategory() {
    }

    public LiveCategory(String str) {
        this.catName = str;
    }

    public static LiveCategory FROMJson(JSONObject jSONObject) {
        LiveCategory liveCategory = new LiveCategory();
        // If a key is missing, the category is returned partly filled and is not put into
        // numberMap.
        try {
            liveCategory.catId = jSONObject.getString("category_id");
            liveCategory.catName = jSONObject.getString("category_name");
            liveCategory.parentId = jSONObject.getString("parent_id");
            numberMap.put(liveCategory.catId,liveCategory);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return liveCategory;
    }



    /**
     * Returns null when no category with that id has been parsed.
     */
    public static LiveCategory lookupCategoryByNumber(String lookfor)
    {
        return numberMap.<String, LiveCategory> get(lookfor);
    }



    /**
     * Channels are appended in call order, with no duplicate filtering.
     */
    public void addChannel(LiveChannels channels) {
        this.liveChannels.add(channels);
    }
    public String getCatId() {
        return this.catId;
    }

    public String getCatName() {
        return this.catName;
    }

    public Vector<LiveChannels> getChannels() {
        return this.liveChannels;
    }

    public String getParentId() {
        return this.parentId;
    }

    public boolean isOnHold() {
        return this.isOnHold;
    }

    public void setCatId(String str) {
        this.catId = str;
    }

    public void setCatName(String str) {
        this.catName = str;
    }

    public void setOnHold(boolean onHold) {
        this.isOnHold = onHold;
    }

    public void setParentId(String str) {
        this.parentId = str;
    }
}
