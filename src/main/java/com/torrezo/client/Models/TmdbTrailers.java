/*
 * Serializable trailer entry holding a key and a thumbnail string; both fields are public and have
 * getters but no setters.
 */
package com.torrezo.client.Models;

import java.io.Serializable;

public class TmdbTrailers implements Serializable{
    public String key;
    public String thumbnail;

    public TmdbTrailers(String key,String thumb){
        this.key=key;
        this.thumbnail=thumb;
    }

    public String getKey() {
        return key;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
