/*
 * Applies a pick from a language list: it writes the chosen language's name on a button, returns
 * focus to that button and hides the layout that holds the list.
 */
package app.player.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torrezo.client.Models.LanguageModel;

import java.util.ArrayList;

public final class LanguageSelectClickListener2 implements AdapterView.OnItemClickListener {

    public final Button button;
    public final ArrayList languages;
    public final LinearLayout layout;

    public LanguageSelectClickListener2(Button button, ArrayList languages, LinearLayout layout) {
        this.button = button;
        this.languages = languages;
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // The raw list is cast item by item, so every element must be a LanguageModel or this
        // throws ClassCastException.
        String name = ((LanguageModel) languages.get(index)).getLanguage();
        button.setText(name);
        button.requestFocus();
        layout.setVisibility(View.GONE);
    }
}
