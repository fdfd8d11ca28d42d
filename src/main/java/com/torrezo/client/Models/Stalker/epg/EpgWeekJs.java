/*
 * Reads the js key as a JSON array into a list of EpgWeekJsData, which stays null when the key is
 * absent.
 */
package com.torrezo.client.Models.Stalker.epg;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class EpgWeekJs {
    @SerializedName("js")
    public List<EpgWeekJsData> js = null;
}
