/*
 * Mutable category record with a name, a type, a portal type, an owning username and an integer
 * id, exposed through getters and setters whose underscored names mirror the fields.
 */
package com.torrezo.client.Models;

public class CustomCategories {
    private String cat_name;
    private String cat_type;
    private String portal_type;
    private String username;
    /**
     * Stays 0 until setId is called, since the class declares no constructor that assigns it.
     */
    private int id;

    /**
     * Builds a debug string of every field, quoting the four strings; a null string prints as null
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "CustomCategories{" +
                "cat_name='" + cat_name + '\'' +
                ", cat_type='" + cat_type + '\'' +
                ", portal_type='" + portal_type + '\'' +
                ", username='" + username + '\'' +
                ", id=" + id +
                '}';
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_type() {
        return cat_type;
    }

    public int getId() {
        return id;
    }

    public String getPortal_type() {
        return portal_type;
    }

    public String getUsername() {
        return username;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setCat_type(String cat_type) {
        this.cat_type = cat_type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPortal_type(String portal_type) {
        this.portal_type = portal_type;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
