/*
 * Builds movie categories from JSON objects and registers each one in a static map by category_id.
 * Each category stores its movies in a multimap keyed by each movie's added value. The nested
 * comparator orders those keys as numbers from largest to smallest, so getChannels lists movies
 * with the largest added value first.
 */
package com.torrezo.client.Models.M3u;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import org.json.JSONObject;

import com.google.common.collect.Ordering;
import com.google.common.collect.TreeMultimap;
import java.util.Collection;

public class MovieCategory implements Serializable {

    /**
     * Static and shared by every category. FROMJson adds each parsed category under its
     * category_id, and a later category with the same id replaces the earlier one.
     */
    public static Map<String, MovieCategory> numberMap = new HashMap<>();

    private String catName;
    private String catId;
    private String parentId;
    private boolean isOnHold;
    /**
     * Guava's arbitrary ordering gives the movies under one key an order with no meaning, and only
     * the very same object counts as a duplicate.
     */
    public TreeMultimap<String, MovieChannels> movieChannels = TreeMultimap.create(new MoviesComparator(), Objects.requireNonNull(Ordering.arbitrary()));

    public MovieCategory() {

    }

    public MovieCategory(String name) {
        this.catName = name;
    }

    public static MovieCategory FROMJson(JSONObject obj) {
        MovieCategory channel = new MovieCategory();
        try {
            channel.catId = obj.getString("category_id");
            channel.catName = obj.getString("category_name");
            channel.parentId = obj.getString("parent_id");

            // Registration happens only after all three keys are read. If one is missing, the
            // exception is printed and the partly filled category is still returned, but it is not
            // registered.
            numberMap.put(channel.catId, channel);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return channel;
    }

    public static MovieCategory lookupCategoryByNumber(String num) {
        return numberMap.get(num);
    }

    public void addChannel(MovieChannels newChannel) {
        movieChannels.put(newChannel.getAdded(), newChannel);
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public Vector<MovieChannels> getChannels() {
        TreeMultimap<String, MovieChannels> channelMap = movieChannels;
        // lazily created values view of the map
        Collection<MovieChannels> values = channelMap.values();
        // The new Vector is a copy in key order, so changes the caller makes to it do not alter
        // the multimap.
        Vector<MovieChannels> chans = new Vector<MovieChannels>(values);
        return chans;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean isOnHold() {
        return isOnHold;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setOnHold(boolean onHold) {
        isOnHold = onHold;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public class MoviesComparator implements Comparator<String> {

        @Override
        public int compare(String o1, String o2) {
            try {
                // Example: keys "200" and "150" compare as -1, so "200" comes first.
                if (Long.parseLong(o1)>Long.parseLong(o2))
                    return -1;
                else if (Long.parseLong(o1)<Long.parseLong(o2))
                    return 1;
                else
                    return 0;
            }catch (Exception e){
                // A key that does not parse as a long compares as equal, so the multimap files
                // that movie under the key it was compared against.
                e.printStackTrace();
                return 0;
            }

        }
    }
}
