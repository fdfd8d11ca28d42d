/*
 * Wraps the profile response, whose single js key Gson reads into one AccontProfileJs, with a
 * constructor and accessors for that field.
 */
package com.torrezo.client.Models.Stalker.profile;

import com.google.gson.annotations.SerializedName;

public class AccontProfile {
    @SerializedName("js")
    public AccontProfileJs js;

    public AccontProfile(AccontProfileJs js) {
        super();
        this.js = js;
    }

    /**
     * Returns the held object itself, so changes to its fields are seen by every holder.
     */
    public AccontProfileJs getJs() {
        return js;
    }

    public void setJs(AccontProfileJs js) {
        this.js = js;
    }

}
