/*
 * Mutable record for one saved portal entry: MAC, login, date, URL, type, numeric id, display
 * name, short code, connection limit and enforcement value.
 */
package com.torrezo.client.Models;

public class url_data {

    /**
     * All fields are public, so the getters and setters are not the only way they change.
     */
    public String mac, username,password,date,url,type;
    public int id;
    public String portalName;
    public String shortCode;
    /**
     * Kept as text rather than a number; callers must parse it themselves.
     */
    public String maxConn;
    public String enforced;


    /**
     * Takes eleven values in a fixed order; the last two parameters, Conn and Enforced, fill
     * maxConn and enforced.
     */
    public url_data(String mac, String username, String password, String date, String url, String type, int id,String portalName,String shortCode,String Conn,String Enforced) {
        this.mac = mac;
        this.username = username;
        this.password = password;
        this.date = date;
        this.url = url;
        this.type = type;
        this.id = id;
        this.portalName=portalName;
        this.shortCode=shortCode;
        this.maxConn=Conn;
        this.enforced=Enforced;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public void setPortalName(String portalName) {
        this.portalName = portalName;
    }

    public String getPortalName() {
        return portalName;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getMaxConn() {
        return maxConn;
    }

    public void setMaxConn(String maxConn) {
        this.maxConn = maxConn;
    }

    public String getEnforced() {
        return enforced;
    }

    public void setEnforced(String enforced) {
        this.enforced = enforced;
    }
}
