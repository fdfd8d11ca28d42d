/*
 * Wraps the js array of the response as a list of GenresJ categories, with a constructor, a getter
 * and a setter over that single list.
 */
package com.torrezo.client.Models.Stalker.genres;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Genres {

    @SerializedName("js")
    public ArrayList<GenresJ> js;


    public Genres(ArrayList<GenresJ> js) {
        this.js = js;
    }

    /**
     * Returns the held list itself, so edits made through it change this object.
     */
    public ArrayList<GenresJ> getJs() {
        return js;
    }

    public void setJs(ArrayList<GenresJ> js) {
        this.js = js;
    }
}
