package com.torrezo.client.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The panel's answer to sharing a stream with another device; message "success" on success.
 */
public class SaveStreamInfoResponse {

    @SerializedName("error")
    private Boolean error;
    @SerializedName("message")
    private String message;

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
