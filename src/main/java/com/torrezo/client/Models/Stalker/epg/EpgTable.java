package com.torrezo.client.Models.Stalker.epg;

import r6.b_2;

/**
 * Holder for one EPG table response. js stays null unless set, so check it before reading the
 * page.
 */
public class EpgTable {
    @b_2("js")
    public EpgTableJs js;
}
