/*
 * Resets the search UI for a new query: it blanks the search button's label, shows the search
 * layout, and moves focus to the result list.
 */
package app.player.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

public final class SearchClearClickListener implements View.OnClickListener {

    private final Button searchButton;
    private final LinearLayout searchLayout;
    private final ListView resultList;

    public SearchClearClickListener(Button searchButton, LinearLayout searchLayout, ListView resultList) {
        this.searchButton = searchButton;
        this.searchLayout = searchLayout;
        this.resultList = resultList;
    }

    @Override
    public final void onClick(View view) {
        // An empty string, not null, so the button shows no label at all.
        this.searchButton.setText("");
        this.searchLayout.setVisibility(View.VISIBLE);
        // Focus goes to the result list, not the button, after the layout is made visible.
        this.resultList.requestFocus();
    }

}
