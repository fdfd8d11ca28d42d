package com.torrezo.client;

import android.view.View;
import android.widget.AdapterView;

/**
 * Each long press starts a new DeleteCategoryTask. Returning false leaves the event unconsumed, so
 * a click may follow.
 */
public final class MoviesLongClickListener implements AdapterView.OnItemLongClickListener {
    public final NormalMoviesStalkerII activity;

    public MoviesLongClickListener(NormalMoviesStalkerII normalMoviesStalkerII) {
        this.activity = normalMoviesStalkerII;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int n, long l) {
        this.activity.new DeleteCategoryTask().execute();
        return false;
    }
}
