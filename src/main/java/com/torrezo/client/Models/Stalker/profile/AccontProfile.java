package com.torrezo.client.Models.Stalker.profile;

import r6.b_2;

public class AccontProfile {
    @b_2("js")
    public AccontProfileJs js;

    /**
     * Stores the given reference as it is. A null js is kept and not replaced.
     */
    public AccontProfile(AccontProfileJs js) {
        super();
        this.js = js;
    }

    public AccontProfileJs getJs() {
        return js;
    }

    public void setJs(AccontProfileJs js) {
        this.js = js;
    }

}
