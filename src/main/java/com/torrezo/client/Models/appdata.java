/*
 * Serializable wrapper around one string value, exposed both as a public field and through
 * accessors.
 */
package com.torrezo.client.Models;

import java.io.Serializable;

public class appdata implements Serializable {

    public String appdata;

    public String getAppdata() {
        return appdata;
    }

    public void setAppdata(String appdata) {
        this.appdata = appdata;
    }
}
