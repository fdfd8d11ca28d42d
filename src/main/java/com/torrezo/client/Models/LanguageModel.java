package com.torrezo.client.Models;

/**
 * One entry of a settings list (a language, an aspect ratio, a count...), shown by its text.
 */
public class LanguageModel {

    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
