/*
 * Mutable pair of strings naming a theme and its logo, set together by the constructor and
 * replaceable one at a time through the setters.
 */
package com.torrezo.client.Models;

public class ThemesModel {
    private String themeName;
    private String themeLogoName;

    public ThemesModel(String name,String logo){
        this.themeName=name;
        this.themeLogoName=logo;
    }

    public String getThemeLogoName() {
        return themeLogoName;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeLogoName(String themeLogoName) {
        this.themeLogoName = themeLogoName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
