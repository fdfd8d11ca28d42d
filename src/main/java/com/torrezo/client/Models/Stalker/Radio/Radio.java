/*
 * Wraps the radio list response, with Gson reading its top-level "js" object into RadioJs.
 */
package com.torrezo.client.Models.Stalker.Radio;

import com.google.gson.annotations.SerializedName;

public class Radio {

    @SerializedName("js")
    private RadioJs js;

    public RadioJs getJs() {
        return js;
    }

    public void setJs(RadioJs js) {
        this.js = js;
    }

}
