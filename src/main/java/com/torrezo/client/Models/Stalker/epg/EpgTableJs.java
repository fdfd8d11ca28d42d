package com.torrezo.client.Models.Stalker.epg;

import java.util.ArrayList;

import r6.b_2;

public class EpgTableJs {
    @b_2("total_items")
    public Integer totalItems;
    @b_2("max_page_items")
    public Integer maxPageItems;
    @b_2("cur_page")
    public Integer curPage;
    @b_2("selected_item")
    public Integer selectedItem;
    /**
     * Starts as null, not as an empty list. Check it for null before iterating or calling size.
     */
    @b_2("data")
    public ArrayList<EpgTableDatum> data = null;
}
