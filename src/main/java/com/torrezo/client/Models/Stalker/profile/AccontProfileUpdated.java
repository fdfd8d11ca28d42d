/*
 * Receives the nested updated object of AccontProfileJs and keeps all four values as text, so a
 * number such as 7 arrives as "7".
 */
package com.torrezo.client.Models.Stalker.profile;

import com.google.gson.annotations.SerializedName;

public class AccontProfileUpdated {
    @SerializedName("id")
    public String id;
    @SerializedName("uid")
    public String uid;
    @SerializedName("vclub")
    public String vclub;
    @SerializedName("anec")
    public String anec;
}
