package com.torrezo.client.Models.ShortCode;

import r6.b_2;

/**
 * The private fields carry b_2 annotations with the keys portal_address and portal_name.
 */
public class ShortCodeResponse {

    @b_2("portal_address")
    private String portalAddress;

    @b_2("portal_name")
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
