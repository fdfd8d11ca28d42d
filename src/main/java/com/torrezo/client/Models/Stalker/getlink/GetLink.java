/*
 * Receives a link response in which js carries the id and cmd pair as GetLinkJs, while error, two
 * Integer ids and load sit beside it at the top level; each is null when its key is absent.
 */
package com.torrezo.client.Models.Stalker.getlink;

import com.google.gson.annotations.SerializedName;

public class GetLink {
    @SerializedName("js")
    public GetLinkJs js;
    @SerializedName("error")
    public String error;
    @SerializedName("streamer_id")
    public Integer streamerId;
    @SerializedName("link_id")
    public Integer linkId;
    @SerializedName("load")
    public Integer load;
}
