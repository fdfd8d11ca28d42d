/*
 * Click handler that reopens the language picker. It clears the button's text, makes the layout
 * holding the list visible and gives the list focus, so a D-pad user lands on it.
 * LanguageSelectListener performs the opposite steps.
 */
package app.player.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

public final class LanguageResetClickListener implements View.OnClickListener {
    private final Button button;
    private final LinearLayout layout;
    private final ListView listView;

    public LanguageResetClickListener(Button button, LinearLayout layout, ListView listView) {
        this.button = button;
        this.layout = layout;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        button.setText("");
        layout.setVisibility(View.VISIBLE);
        listView.requestFocus();
    }
}
