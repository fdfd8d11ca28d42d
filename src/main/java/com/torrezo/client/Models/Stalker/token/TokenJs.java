package com.torrezo.client.Models.Stalker.token;

import com.google.gson.annotations.SerializedName;

/**
 * token becomes the Bearer value of the later portal calls; random, when present, the serial number.
 */
public class TokenJs {
    @SerializedName("token")
    public String token;
    @SerializedName("random")
    public String random;
}
