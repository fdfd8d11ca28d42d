package com.torrezo.client.Models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The panel's YouTube search answer.
 */
public class YoutubeResultModel {

    @SerializedName("results")
    private ArrayList<Result> results;

    public ArrayList<Result> getResults() {
        return results;
    }

    public void setResults(ArrayList<Result> results) {
        this.results = results;
    }

}
