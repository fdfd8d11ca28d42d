/*
 * Wraps a channel list response, with Gson reading "js" into ChannelJs.
 */
package com.torrezo.client.Models.Stalker.channel;

import com.google.gson.annotations.SerializedName;

public class Channel {

    @SerializedName("js")
    public ChannelJs js;

}
