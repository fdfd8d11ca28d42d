/*
 * Serializable menu entry pairing a display name with an int image value; both fields are public,
 * so they can be changed without going through the setters.
 */
package com.torrezo.client.Models;

import java.io.Serializable;

public class MenuItem implements Serializable {
    public String optionName;
    public int optionImage;

    public MenuItem(String name,int image){
        this.optionName=name;
        this.optionImage=image;
    }

    public int getOptionImage() {
        return optionImage;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionImage(int optionImage) {
        this.optionImage = optionImage;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }
}
