/*
 * Holds the top-level response object; Gson reads its js key into one EpgTableJs, and the field
 * stays null if js is missing.
 */
package com.torrezo.client.Models.Stalker.epg;

import com.google.gson.annotations.SerializedName;

public class EpgTable {
    @SerializedName("js")
    public EpgTableJs js;
}
