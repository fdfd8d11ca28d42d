/*
 * Handles a tap in the language list. The row position indexes the shared languages list, that
 * entry is cast to a LanguageModel, and its language name becomes the button text.
 */
package app.player.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torrezo.client.Models.LanguageModel;

import java.util.ArrayList;

/**
 * LanguageItemClickListener.java
 * Sets the selected language and updates the UI by hiding the language selection panel.
 */
public final class LanguageItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    private final Button languageButton;
    /**
     * This is a raw list: each element must be a LanguageModel, and its order must match the
     * adapter rows, or the cast or the index lookup fails.
     */
    private final ArrayList languages;
    private final LinearLayout languageLayout;

    public LanguageItemClickListener(Button languageButton, ArrayList languages, LinearLayout languageLayout) {
        this.languageButton = languageButton;
        this.languages = languages;
        this.languageLayout = languageLayout;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        languageButton.setText(((LanguageModel) languages.get(i)).getLanguage());
        // Focus goes back to the button, which stays visible when the panel is hidden on the next
        // line.
        languageButton.requestFocus();
        languageLayout.setVisibility(View.GONE);
    }
}
