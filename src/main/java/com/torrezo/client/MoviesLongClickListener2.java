package com.torrezo.client;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press starts a DeleteCategoryTask. The pressed position is not passed, and false leaves
 * the press unconsumed.
 */
public final class MoviesLongClickListener2 implements AdapterView.OnItemLongClickListener {

    public final NormalMoviesM3uII movies;

    public MoviesLongClickListener2(NormalMoviesM3uII movies) {
        this.movies = movies;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        movies.new DeleteCategoryTask().execute();
        return false;
    }
}
