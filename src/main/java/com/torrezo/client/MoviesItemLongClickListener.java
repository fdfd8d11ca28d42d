package com.torrezo.client;

import android.view.View;
import android.widget.AdapterView;

public final class MoviesItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final NormalMoviesStalker stalker;

    public MoviesItemLongClickListener(NormalMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Starts a new CategoryDeleteTask on every long press. Returning false reports the press as not
        // consumed.
        stalker.new CategoryDeleteTask().execute();
        return false;
    }

}
