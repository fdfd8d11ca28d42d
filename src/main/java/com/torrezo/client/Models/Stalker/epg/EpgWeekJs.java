package com.torrezo.client.Models.Stalker.epg;

import java.util.List;

import r6.b_2;

public class EpgWeekJs {
    /**
     * The list starts as null, not empty, so guard it before iterating.
     */
    @b_2("js")
    public List<EpgWeekJsData> js = null;
}
