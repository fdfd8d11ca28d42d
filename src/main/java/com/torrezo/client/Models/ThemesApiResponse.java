/*
 * Serializable theme reply holding a profile URL, a background URL and a status string, with
 * underscored field names matching its accessors; instances can be built empty or with all three
 * values.
 */
package com.torrezo.client.Models;

import java.io.Serializable;

public class ThemesApiResponse implements Serializable {
    private String profile_url;
    private String background_url;
    private String status;

    /**
     * Debug string listing all three fields, each quoted; a null prints as null.
     */
    @Override
    public String toString() {
        return "ThemesApiResponse{" +
                "profile_url='" + profile_url + '\'' +
                ", background_url='" + background_url + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    /**
     * The no-argument form leaves every field null until the setters run.
     */
    public ThemesApiResponse() {
    }

    public ThemesApiResponse(String profile_url, String background_url, String status) {
        this.profile_url = profile_url;
        this.background_url = background_url;
        this.status = status;
    }

    public String getBackground_url() {
        return background_url;
    }

    public String getProfile_url() {
        return profile_url;
    }

    public String getStatus() {
        return status;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public void setProfile_url(String profile_url) {
        this.profile_url = profile_url;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
