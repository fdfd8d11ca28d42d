package com.torrezo.client.Models;

/**
 * An app language as the language lists show it: its name and its locale code.
 */
public class OnAirLanguageModel {

    private String language;
    private String code;

    public OnAirLanguageModel(String language, String code) {
        this.language = language;
        this.code = code;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
