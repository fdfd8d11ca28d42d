package com.torrezo.client.Models;

import r6.b_2;

/**
 * The expiry date stays as raw text; nothing here parses it or checks its format.
 */
public class CheckDeviceExpiryResponse {

    @b_2("device_expiry")
    private String deviceExpiryDate;
    @b_2("error")
    private Boolean error;
    @b_2("message")
    private String message;

    public String getDeviceExpiryDate() {
        return deviceExpiryDate;
    }

    public void setDeviceExpiryDate(String deviceExpiryDate) {
        this.deviceExpiryDate = deviceExpiryDate;
    }

    /**
     * Boxed Boolean: returns null when no value was set, and unboxing that throws
     * NullPointerException.
     */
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
