package com.torrezo.client.Models;

import java.io.Serializable;

/**
 * Colours picked from a poster's palette. 0 means not picked. Serializable, because the movie and
 * series models that hold it travel as intent extras.
 */
public class PaletteColors implements Serializable {

    private int toolbarBackgroundColor;
    private int statusBarColor;
    private int textColor;
    private int titleColor;

    public int getToolbarBackgroundColor() {
        return toolbarBackgroundColor;
    }

    public void setToolbarBackgroundColor(int toolbarBackgroundColor) {
        this.toolbarBackgroundColor = toolbarBackgroundColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
