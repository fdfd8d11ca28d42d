package com.torrezo.client;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watcher of a filter field; keeps the field, which ClearFilterRunnable empties.
 */
public abstract class FilterWatcher implements TextWatcher {
    public final EditText filterInput;

    public FilterWatcher(EditText filterInput) {
        this.filterInput = filterInput;
    }
}
