package com.torrezo.client;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watcher of a search field; keeps the field, which ClearSearchRunnable7 empties.
 */
public abstract class SearchWatcher implements TextWatcher {
    public final EditText searchInput;

    public SearchWatcher(EditText searchInput) {
        this.searchInput = searchInput;
    }
}
