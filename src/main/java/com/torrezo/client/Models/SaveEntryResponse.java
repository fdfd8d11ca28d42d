/*
 * Gson-mapped reply to saving an entry, giving back a portal address, a portal name and an integer
 * result code, each from the JSON key in its SerializedName annotation.
 */
package com.torrezo.client.Models;

import com.google.gson.annotations.SerializedName;

public class SaveEntryResponse {

    @SerializedName("portal_address")
    private String portalAddress;
    @SerializedName("portal_name")
    private String portalName;
    @SerializedName("result")
    private Integer result;

    public String getPortalAddress() {
        return portalAddress;
    }

    public void setPortalAddress(String portalAddress) {
        this.portalAddress = portalAddress;
    }

    public String getPortalName() {
        return portalName;
    }

    public void setPortalName(String portalName) {
        this.portalName = portalName;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

}
