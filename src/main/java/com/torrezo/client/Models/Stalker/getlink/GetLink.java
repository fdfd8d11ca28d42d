package com.torrezo.client.Models.Stalker.getlink;

import r6.b_2;

/**
 * js and the boxed Integer fields may each be null. Check them before dereferencing or unboxing.
 */
public class GetLink {
    @b_2("js")
    public GetLinkJs js;
    @b_2("error")
    public String error;
    @b_2("streamer_id")
    public Integer streamerId;
    @b_2("link_id")
    public Integer linkId;
    @b_2("load")
    public Integer load;
}
