/*
 * Carries a portal address and display name. Gson fills the private fields by reflection when JSON
 * is deserialized into this type, so the setters serve only code that builds the object by hand.
 */
package com.torrezo.client.Models.ShortCode;

import com.google.gson.annotations.SerializedName;

/**
 * The private fields carry SerializedName annotations with the keys portal_address and portal_name.
 */
public class ShortCodeResponse {

    @SerializedName("portal_address")
    private String portalAddress;

    @SerializedName("portal_name")
    private String portalName;

    public String getPortalAddress() {
        return portalAddress;
    }

    public String getPortalName() {
        return portalName;
    }

    public void setPortalAddress(String portalAddress) {
        this.portalAddress = portalAddress;
    }

    public void setPortalName(String portalName) {
        this.portalName = portalName;
    }
}
