/*
 * Serializable value object for an M3U link result: a link name, the link itself and a status,
 * each a public string that stays null until it is assigned.
 */
package com.torrezo.client.Models.QRCode;

import java.io.Serializable;

public class M3uLinkQrcodeResponseFromPanel implements Serializable {

   public String m3u_link_name,m3u_link,status;

    public String getM3u_link() {
        return m3u_link;
    }

    public String getM3u_link_name() {
        return m3u_link_name;
    }

    public String getStatus() {
        return status;
    }

    public void setM3u_link(String m3u_link) {
        this.m3u_link = m3u_link;
    }

    public void setM3u_link_name(String m3u_link_name) {
        this.m3u_link_name = m3u_link_name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Joins all three fields into one debug string in declaration order; a field that was
        // never set prints as null instead of failing.
        return "M3uLinkQrcodeResponseFromPanel{" +
                "m3u_link_name='" + m3u_link_name + '\'' +
                ", m3u_link='" + m3u_link + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
