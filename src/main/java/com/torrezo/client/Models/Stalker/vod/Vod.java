package com.torrezo.client.Models.Stalker.vod;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * A page of the portal's VOD list. js stays null when the portal sends none.
 */
public class Vod implements Serializable
{

    @SerializedName("js")
    public VodJs js;
}
