/*
 * Builds series categories from JSON objects, registers each one in a static map by category_id,
 * and collects series in the order addChannel receives them.
 */
package com.torrezo.client.Models.M3u;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class SeriesCategory implements Serializable {

    /**
     * Shared by every category. A second category with the same id replaces the first in lookups.
     */
    public static Map<String, SeriesCategory> numberMap = new HashMap<>();

    private String catName;
    private String catId;
    private String parentId;
    private boolean isOnHold;
    public Vector<SeriesChannels> seriesChannels = new Vector<>();

    public SeriesCategory() {

    }

    public SeriesCategory(String name) {
        this.catName = name;
    }

    public static SeriesCategory FROMJson(JSONObject obj) {
        SeriesCategory channel = new SeriesCategory();
        try {
            channel.catId = obj.getString("category_id");
            channel.catName = obj.getString("category_name");
            channel.parentId = obj.getString("parent_id");

            // Reached only when all three keys are present. Otherwise the exception is printed and
            // a partly filled category is returned without being registered.
            numberMap.put(channel.catId, channel);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return channel;
    }

    public static SeriesCategory lookupCategoryByNumber(String num) {
        return numberMap.get(num);
    }

    public void addChannel(SeriesChannels newChannel) {
        seriesChannels.add(newChannel);
    }

    public String getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    /**
     * Returns the live Vector rather than a copy, so changes the caller makes alter this
     * category's list. Nothing here sorts the list or removes duplicates.
     */
    public Vector<SeriesChannels> getChannels() {
        return seriesChannels;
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
}
