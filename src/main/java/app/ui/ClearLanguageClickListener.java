/*
 * Handles a click on the selected-language button. It blanks the button's label and shows the
 * language list. It then focuses the list and selects the row stored under onair_language_position
 * in the private preferences file.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public final class ClearLanguageClickListener
        implements View.OnClickListener {

    private final DefaultsGeneralFragment fragment;

    public ClearLanguageClickListener(
            DefaultsGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        DefaultsGeneralFragment.selectedLanguageButton.setText("");
        fragment.languageListLayout.setVisibility(View.VISIBLE);

        SharedPreferences sp = fragment.getContext()
                .getSharedPreferences(
                        "ONAIR3Preferences",
                        Context.MODE_PRIVATE);

        // The default of 0 applies when nothing has been stored yet, so a fresh install lands on
        // the first row.
        int index = sp.getInt(
                "onair_language_position",
                0);

        fragment.languageListView.requestFocus();
        fragment.languageListView.setSelection(index);
    }
}
