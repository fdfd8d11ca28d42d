package com.torrezo.client.Models.Stalker.token;

import com.google.gson.annotations.SerializedName;

/**
 * The handshake answer: {"js":{"token":"…","random":"…"}}. js stays null when the portal sends none.
 */
public class Token {
    @SerializedName("js")
    public TokenJs js;
}
