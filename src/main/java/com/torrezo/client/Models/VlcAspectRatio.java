/*
 * Mutable pair of an aspect-ratio label and a flag marking whether that option is currently
 * selected.
 */
package com.torrezo.client.Models;

public class VlcAspectRatio {
    private String sizeName;
    private boolean itemSelected;

    public VlcAspectRatio(String sizeName, boolean itemSelected) {
        this.sizeName = sizeName;
        this.itemSelected = itemSelected;
    }

    public boolean getItemSelected() {
        return itemSelected;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }


}
