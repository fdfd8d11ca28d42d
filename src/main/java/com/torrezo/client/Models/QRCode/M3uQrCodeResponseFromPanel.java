/*
 * Serializable value object for a panel result holding an m3u_xtream value, a username, a password
 * and a status. Each is a public string that stays null until its setter or a direct assignment
 * fills it, and nothing here checks the values or the status.
 */
package com.torrezo.client.Models.QRCode;

import java.io.Serializable;

public class M3uQrCodeResponseFromPanel implements Serializable {

   public String m3u_xtream,m3u_xtream_username,m3u_xtream_password,status;

    public String getM3u_xtream() {
        return m3u_xtream;
    }

    public String getM3u_xtream_password() {
        return m3u_xtream_password;
    }

    public String getM3u_xtream_username() {
        return m3u_xtream_username;
    }

    public String getStatus() {
        return status;
    }

    public void setM3u_xtream(String m3u_xtream) {
        this.m3u_xtream = m3u_xtream;
    }

    public void setM3u_xtream_password(String m3u_xtream_password) {
        this.m3u_xtream_password = m3u_xtream_password;
    }

    public void setM3u_xtream_username(String m3u_xtream_username) {
        this.m3u_xtream_username = m3u_xtream_username;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints all four fields as quoted text, the password value among them; unset fields
        // appear as null.
        return "M3uQrCodeResponseFromPanel{" +
                "m3u_xtream='" + m3u_xtream + '\'' +
                ", m3u_xtream_username='" + m3u_xtream_username + '\'' +
                ", m3u_xtream_password='" + m3u_xtream_password + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
