package com.torrezo.client.Models;

import java.io.Serializable;

/**
 * One person of a cast or crew row: name, image URL (null when none), job and TMDB id (null when
 * none). Serializable, so the actor page receives it as an intent extra.
 */
public class Cast implements Serializable {

    private String name;
    private String image;
    private String job;
    private String id;

    public Cast(String name, String image, String job, String id) {
        this.name = name;
        this.image = image;
        this.job = job;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getJob() {
        return job;
    }

    public String getId() {
        return id;
    }
}
