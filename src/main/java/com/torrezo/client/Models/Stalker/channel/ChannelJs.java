/*
 * Holds one page of the channel list, with Gson filling the annotated paging fields and the "data"
 * array of ChannelDatum. karar and channelId carry no annotation, so Gson matches them by their
 * Java names. The constructor sets those two together with totalItems and data. There is no
 * no-argument constructor, so Gson builds instances without running it.
 */
package com.torrezo.client.Models.Stalker.channel;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ChannelJs {

    @SerializedName("cur_page")
    public Integer curPage;
    @SerializedName("data")
    public ArrayList<ChannelDatum> data;
    @SerializedName("max_page_items")
    public Integer maxPageItems;
    @SerializedName("selected_item")
    public Integer selectedItem;
    @SerializedName("total_items")
    public Integer totalItems;
    public int karar;
    public String channelId;


    /**
     * Leaves curPage, maxPageItems and selectedItem null; those have no getters or setters and are
     * reached only through their public fields.
     */
    public ChannelJs(Integer totalItems, ArrayList<ChannelDatum> data, int karar, String channelId) {
        this.totalItems = totalItems;
        this.data = data;
        this.karar = karar;
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Returns the stored ArrayList itself under the List type, so callers can change its contents,
     * but replacing it through setData needs an ArrayList.
     */
    public List<ChannelDatum> getData() {
        return data;
    }

    public int getKarar() {
        return karar;
    }

    public Integer getTotalItems() {
        return totalItems;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setData(ArrayList<ChannelDatum> data) {
        this.data = data;
    }

    public void setKarar(int karar) {
        this.karar = karar;
    }

    public void setTotalItems(Integer totalItems) {
        this.totalItems = totalItems;
    }
}
