/*
 * Mutable theme category entry pairing a display name with an int image value, both set by the
 * constructor and replaceable by setters; nothing validates either.
 */
package com.torrezo.client.Models;

public class ThemesCategory {
    private String themeCategoryName;
    private int themeCategoryImage;

    public ThemesCategory(String name,int image){
        this.themeCategoryName=name;
        this.themeCategoryImage=image;
    }

    public int getThemeCategoryImage() {
        return themeCategoryImage;
    }

    public String getThemeCategoryName() {
        return themeCategoryName;
    }

    public void setThemeCategoryImage(int themeCategoryImage) {
        this.themeCategoryImage = themeCategoryImage;
    }

    public void setThemeCategoryName(String themeCategoryName) {
        this.themeCategoryName = themeCategoryName;
    }
}
