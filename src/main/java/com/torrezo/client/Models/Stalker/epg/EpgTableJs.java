/*
 * Carries a list of EpgTableDatum entries together with four Integer counters read unchanged from
 * the JSON; nothing here checks that the counters match the list size.
 */
package com.torrezo.client.Models.Stalker.epg;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class EpgTableJs {
    @SerializedName("total_items")
    public Integer totalItems;
    @SerializedName("max_page_items")
    public Integer maxPageItems;
    @SerializedName("cur_page")
    public Integer curPage;
    @SerializedName("selected_item")
    public Integer selectedItem;
    /**
     * Explicitly null, and it stays null when the response has no data key, so callers must check
     * it before iterating.
     */
    @SerializedName("data")
    public ArrayList<EpgTableDatum> data = null;
}
