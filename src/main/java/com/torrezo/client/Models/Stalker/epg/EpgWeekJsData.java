/*
 * Receives one element of the js array in EpgWeekJs, with today as an Integer and the other two
 * values kept as the text Gson reads.
 */
package com.torrezo.client.Models.Stalker.epg;

import com.google.gson.annotations.SerializedName;

public class EpgWeekJsData {
    @SerializedName("today")
    public Integer today;
    @SerializedName("f_human")
    public String fHuman;
    @SerializedName("f_mysql")
    public String fMysql;
}
