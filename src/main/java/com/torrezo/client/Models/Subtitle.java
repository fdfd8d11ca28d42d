/*
 * Serializable subtitle option holding an integer id, a display name and a selection flag, all
 * changeable through setters.
 */
package com.torrezo.client.Models;

import java.io.Serializable;

public class Subtitle implements Serializable {
    private int subId;
    private String subName;
    /**
     * setSelected affects only this instance; nothing here keeps other subtitles in step.
     */
    private boolean isSelected;

    public Subtitle(int id,String name,boolean selected){
        this.subId=id;
        this.subName=name;
        this.isSelected=selected;
    }

    public int getSubId() {
        return subId;
    }

    public String getSubName() {
        return subName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }
}
