package com.torrezo.client.Models.Stalker.epg;

import r6.b_2;

/**
 * One programme entry. Every number field here is a boxed Integer, so each may be null. Unboxing a
 * missing value, for example in a duration sum, throws NullPointerException.
 */
public class EpgTableDatum {
    @b_2("id")
    public String id;
    @b_2("ch_id")
    public String chId;
    @b_2("name")
    public String name;
    @b_2("descr")
    public String descr;
    @b_2("director")
    public String director;
    @b_2("actor")
    public String actor;
    @b_2("category")
    public String category;
    @b_2("start_timestamp")
    public Integer startTimestamp;
    @b_2("stop_timestamp")
    public Integer stopTimestamp;
    @b_2("t_time")
    public String tTime;
    @b_2("t_time_to")
    public String tTimeTo;
    @b_2("duration")
    public Integer duration;
    @b_2("mark_memo")
    public Integer markMemo;
    @b_2("mark_archive")
    public Integer markArchive;
    @b_2("real_id")
    public String realId;
    @b_2("time")
    public String time;
    @b_2("time_to")
    public String timeTo;
    @b_2("mark_rec")
    public Integer markRec;
    @b_2("open")
    public Integer open;
}
