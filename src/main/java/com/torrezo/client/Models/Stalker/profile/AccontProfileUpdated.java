package com.torrezo.client.Models.Stalker.profile;

import r6.b_2;

/**
 * All four fields are Strings that remain null unless assigned.
 */
public class AccontProfileUpdated {
    @b_2("id")
    public String id;
    @b_2("uid")
    public String uid;
    @b_2("vclub")
    public String vclub;
    @b_2("anec")
    public String anec;
}
