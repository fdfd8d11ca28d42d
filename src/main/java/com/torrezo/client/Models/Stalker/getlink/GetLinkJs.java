package com.torrezo.client.Models.Stalker.getlink;

import r6.b_2;

/**
 * Both fields are plain strings and stay null unless assigned.
 */
public class GetLinkJs {
    @b_2("id")
    public String id;
    @b_2("cmd")
    public String cmd;
}
