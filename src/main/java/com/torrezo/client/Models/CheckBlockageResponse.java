package com.torrezo.client.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The panel's blockage answer. A status of "404" means the device is blocked.
 */
public class CheckBlockageResponse {

    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
