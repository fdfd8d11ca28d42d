/*
 * Receives the inner js object of GetLink and keeps id and cmd as the text Gson reads.
 */
package com.torrezo.client.Models.Stalker.getlink;

import com.google.gson.annotations.SerializedName;

public class GetLinkJs {
    @SerializedName("id")
    public String id;
    @SerializedName("cmd")
    public String cmd;
}
