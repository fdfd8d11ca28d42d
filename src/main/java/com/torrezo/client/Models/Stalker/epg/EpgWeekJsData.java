package com.torrezo.client.Models.Stalker.epg;

import r6.b_2;

public class EpgWeekJsData {
    /**
     * today is a boxed Integer and may be null. Compare it without plain unboxing.
     */
    @b_2("today")
    public Integer today;
    @b_2("f_human")
    public String fHuman;
    @b_2("f_mysql")
    public String fMysql;
}
