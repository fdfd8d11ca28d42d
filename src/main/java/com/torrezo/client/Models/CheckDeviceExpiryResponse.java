/*
 * Gson-mapped response holding a device expiry value, an error flag and a message, each filled
 * from the JSON key named in its SerializedName annotation.
 */
package com.torrezo.client.Models;

import com.google.gson.annotations.SerializedName;

public class CheckDeviceExpiryResponse {

    @SerializedName("device_expiry")
    private String deviceExpiryDate;
    @SerializedName("error")
    private Boolean error;
    @SerializedName("message")
    private String message;

    public String getDeviceExpiryDate() {
        return deviceExpiryDate;
    }

    public void setDeviceExpiryDate(String deviceExpiryDate) {
        this.deviceExpiryDate = deviceExpiryDate;
    }

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
