/*
 * Holds one page of the radio list. Gson fills the paging counters and the "data" array of
 * RadioDatum from the annotated keys, and the getters and setters pass the fields through
 * unchanged. getData returns the stored list itself, so any change made to it shows up in this
 * object.
 */
package com.torrezo.client.Models.Stalker.Radio;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class RadioJs {
    @SerializedName("cur_page")
    private Integer curPage;
    /**
     * Stays null when the response has no "data" key, so callers must check before iterating.
     */
    @SerializedName("data")
    private ArrayList<RadioDatum> data = null;
    @SerializedName("max_page_items")
    private Integer maxPageItems;
    @SerializedName("selected_item")
    private Integer selectedItem;
    @SerializedName("total_items")
    private Integer totalItems;

    public Integer getCurPage() {
        return curPage;
    }

    public ArrayList<RadioDatum> getData() {
        return data;
    }

    public Integer getMaxPageItems() {
        return maxPageItems;
    }

    public Integer getSelectedItem() {
        return selectedItem;
    }

    public Integer getTotalItems() {
        return totalItems;
    }

    public void setCurPage(Integer curPage) {
        this.curPage = curPage;
    }

    public void setData(ArrayList<RadioDatum> data) {
        this.data = data;
    }

    public void setMaxPageItems(Integer maxPageItems) {
        this.maxPageItems = maxPageItems;
    }

    public void setSelectedItem(Integer selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setTotalItems(Integer totalItems) {
        this.totalItems = totalItems;
    }
}
