/*
 * Receives one element of the data array in EpgTableJs. Gson copies each JSON key named in an
 * annotation into its public field, and a missing key leaves that field null.
 */
package com.torrezo.client.Models.Stalker.epg;

import com.google.gson.annotations.SerializedName;

public class EpgTableDatum {
    @SerializedName("id")
    public String id;
    @SerializedName("ch_id")
    public String chId;
    @SerializedName("name")
    public String name;
    @SerializedName("descr")
    public String descr;
    @SerializedName("director")
    public String director;
    @SerializedName("actor")
    public String actor;
    @SerializedName("category")
    public String category;
    /**
     * The Integer fields here, the timestamps included, accept a JSON number or a numeric string.
     * Non-numeric text, a fraction such as 1.5, or a value above 2147483647 makes Gson throw for
     * the whole response.
     */
    @SerializedName("start_timestamp")
    public Integer startTimestamp;
    @SerializedName("stop_timestamp")
    public Integer stopTimestamp;
    @SerializedName("t_time")
    public String tTime;
    @SerializedName("t_time_to")
    public String tTimeTo;
    @SerializedName("duration")
    public Integer duration;
    @SerializedName("mark_memo")
    public Integer markMemo;
    @SerializedName("mark_archive")
    public Integer markArchive;
    @SerializedName("real_id")
    public String realId;
    @SerializedName("time")
    public String time;
    @SerializedName("time_to")
    public String timeTo;
    @SerializedName("mark_rec")
    public Integer markRec;
    @SerializedName("open")
    public Integer open;
}
