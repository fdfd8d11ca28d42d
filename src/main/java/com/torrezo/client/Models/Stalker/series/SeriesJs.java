/*
 * Holds one page of series results as Gson reads it: the data list of SeriesDatum entries plus
 * paging numbers, along with karar and categoryId, which have no @SerializedName and are filled by
 * the constructor or setters. Series carries it under its js key.
 */
package com.torrezo.client.Models.Stalker.series;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SeriesJs implements Serializable
{

    @SerializedName("cur_page")
    public Integer curPage;

    @SerializedName("data")
    public ArrayList<SeriesDatum> data;

    /**
     * maxPageItems and totalItems are int, so a missing key reads as 0, unlike curPage and
     * selectedItem, which stay null.
     */
    @SerializedName("max_page_items")
    public int maxPageItems;

    @SerializedName("selected_item")
    public Integer selectedItem;

    @SerializedName("total_items")
    public int totalItems;

    public int karar;

    public String categoryId;

    /**
     * Fills only four fields, leaving curPage and selectedItem null and maxPageItems 0.
     */
    public SeriesJs(int totalItems, ArrayList<SeriesDatum> data, int karar, String categoryId)
    {
        super();
        this.totalItems = totalItems;
        this.data = data;
        this.karar = karar;
        this.categoryId = categoryId;
    }

    public String getCategoryId()
    {
        return categoryId;
    }

    public Integer getCurPage()
    {
        return curPage;
    }

    /**
     * Returns the stored ArrayList typed as List, so callers' changes appear here.
     */
    public List<SeriesDatum> getData()
    {
        return data;
    }

    public int getKarar()
    {
        return karar;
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

    public void setCategoryId(String categoryId)
    {
        this.categoryId = categoryId;
    }

    public void setCurPage(Integer curPage)
    {
        this.curPage = curPage;
    }

    public void setData(ArrayList<SeriesDatum> data)
    {
        this.data = data;
    }

    public void setKarar(int karar)
    {
        this.karar = karar;
    }

    public void setMaxPageItems(int maxPageItems)
    {
        this.maxPageItems = maxPageItems;
    }

    public void setSelectedItem(Integer selectedItem)
    {
        this.selectedItem = selectedItem;
    }

    public void setTotalItems(int totalItems)
    {
        this.totalItems = totalItems;
    }

}
