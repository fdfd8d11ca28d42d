/*
 * Serializable value object for a panel result holding a mag_stalker name, the mag_stalker value
 * itself and a status, each a public string that stays null until set.
 */
package com.torrezo.client.Models.QRCode;

import java.io.Serializable;

public class StalkerQrcodeResponseFromPanel implements Serializable {

    public String mag_stalker_name,mag_stalker,status;

    public String getMag_stalker() {
        return mag_stalker;
    }

    public String getMag_stalker_name() {
        return mag_stalker_name;
    }

    public String getStatus() {
        return status;
    }

    public void setMag_stalker(String mag_stalker) {
        this.mag_stalker = mag_stalker;
    }

    public void setMag_stalker_name(String mag_stalker_name) {
        this.mag_stalker_name = mag_stalker_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Joins the three fields into one debug string; unset fields show as null.
        return "StalkerQrcodeResponseFromPanel{" +
                "mag_stalker_name='" + mag_stalker_name + '\'' +
                ", mag_stalker='" + mag_stalker + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
