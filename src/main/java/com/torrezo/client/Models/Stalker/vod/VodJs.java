package com.torrezo.client.Models.Stalker.vod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * A page of VOD entries with its paging counters, as in SeriesJs.
 */
public class VodJs implements Serializable
{

    @SerializedName("cur_page")
    public Integer curPage;

    @SerializedName("data")
    public ArrayList<VodDatum> data;

    @SerializedName("max_page_items")
    public int maxPageItems;

    @SerializedName("selected_item")
    public Integer selectedItem;

    @SerializedName("total_items")
    public int totalItems;

    public Integer getCurPage()
    {
        return curPage;
    }

    public List<VodDatum> getData()
    {
        return data;
    }

    public int getMaxPageItems()
    {
        return maxPageItems;
    }

    public Integer getSelectedItem()
    {
        return selectedItem;
    }

    public int getTotalItems()
    {
        return totalItems;
    }

    public void setData(ArrayList<VodDatum> data)
    {
        this.data = data;
    }

    public void setTotalItems(int totalItems)
    {
        this.totalItems = totalItems;
    }
}
