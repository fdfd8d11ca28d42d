/*
 * Keeps the process-wide list of category names in insertion order. It allows duplicates, so
 * callers check contains before adding.
 */
package com.torrezo.client.Models.M3UPlaylist;

import java.util.ArrayList;

public class M3uPlaylistChannelManager {
    private static ArrayList<String> categories = new ArrayList<String>();

    public static void addCategory(String name) {
        categories.add(name);
    }

    public static ArrayList<String> getAllCategories() {
        return categories;
    }
}
