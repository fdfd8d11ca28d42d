/*
 * Groups channels into named categories. A static map indexes each instance by category name, and
 * instances hold their channels in a list. The import task fills both, keeping one entry per name.
 */
package com.torrezo.client.Models.M3UPlaylist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class M3uPlayListCategories {
    public String categoryName;
    private ArrayList<M3uPlaylistChannels> channels = new ArrayList<M3uPlaylistChannels>();
    /**
     * One map shared by the whole process, keyed by category name; nothing in this class ever
     * removes entries.
     */
    public static Map<String, M3uPlayListCategories> numberMap = new HashMap<>();

    public static M3uPlayListCategories getNamedCategory(String name) {
        // Returns null for a name that was never put in numberMap.
        return numberMap.get(name);
    }

    public M3uPlayListCategories(String categoryName) {
        this.categoryName = categoryName;
    }

    public void addChannels(M3uPlaylistChannels playListChannels) {
        channels.add(playListChannels);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<M3uPlaylistChannels> getChannels() {
        // Returns the internal list itself, so changes made by callers show up in this category.
        return channels;
    }

    /**
     * Renaming does not move the instance to a new key in numberMap.
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
