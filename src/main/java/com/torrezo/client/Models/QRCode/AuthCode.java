/*
 * Serializable holder for one auth_code string, reachable as a public field and through its getter
 * and setter.
 */
package com.torrezo.client.Models.QRCode;

import java.io.Serializable;

public class AuthCode implements Serializable {

    public String auth_code;


    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }
}
