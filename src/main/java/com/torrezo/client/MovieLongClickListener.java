/*
 * A long press on any row, whatever its position or id, runs a new DeleteCategoryTask of the
 * movies screen; returning false reports the long click as not consumed.
 */
package com.torrezo.client;

import android.view.View;
import android.widget.AdapterView;

public final class MovieLongClickListener implements AdapterView.OnItemLongClickListener {
    public final NormalMoviesM3u movies;

    public MovieLongClickListener(NormalMoviesM3u movies) {
        this.movies = movies;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        movies.new DeleteCategoryTask().execute();
        return false;
    }
}
