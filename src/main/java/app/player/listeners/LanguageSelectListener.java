/*
 * Item-click handler for a language list. It copies the picked entry's language text onto the
 * button, moves focus back to the button and hides the list's layout with GONE, so the layout
 * takes no space.
 */
package app.player.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torrezo.client.Models.LanguageModel;

import java.util.ArrayList;

public final class LanguageSelectListener implements AdapterView.OnItemClickListener {
    private final Button button;
    /**
     * Raw list: each element must be a LanguageModel in the same order as the adapter's rows, or
     * the cast or get in onItemClick throws.
     */
    private final ArrayList languages;
    private final LinearLayout layout;

    public LanguageSelectListener(Button button, ArrayList list, LinearLayout layout) {
        this.button = button;
        this.languages = list;
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        button.setText(((LanguageModel) languages.get(position)).getLanguage());
        button.requestFocus();
        layout.setVisibility(View.GONE);
    }
}
