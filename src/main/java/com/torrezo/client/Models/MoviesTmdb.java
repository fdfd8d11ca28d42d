package com.torrezo.client.Models;

/**
 * A movie credit of an actor: its original title and release date.
 */
public class MoviesTmdb {

    private String title;
    private String release_date;

    public MoviesTmdb(String title, String release_date) {
        this.title = title;
        this.release_date = release_date;
    }

    public String getTitle() {
        return title;
    }

    public String getRelease_date() {
        return release_date;
    }
}
