/*
 * Serializable Gson wrapper whose only field takes the list stored under the JSON key results.
 */
package com.torrezo.client.Models;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class TutorialsResultModel implements Serializable {
    @SerializedName(value = "results")
    private ArrayList<TutorialsModel> results;

    public ArrayList<TutorialsModel> getResults() {
        return results;
    }

    public void setResults(ArrayList<TutorialsModel> results) {
        this.results = results;
    }
}
