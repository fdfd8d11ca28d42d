/*
 * Gson wrapper: the JSON object's js key becomes a SeriesJs page.
 */
package com.torrezo.client.Models.Stalker.series;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Series implements Serializable
{

    @SerializedName("js")
    public SeriesJs js;
}
