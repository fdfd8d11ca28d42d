/*
 * Each long press on a series item starts a new LongPressTask of NormalSeriesStalkerII. Returning
 * false leaves the long click unconsumed.
 */
package com.torrezo.client;

import android.view.View;
import android.widget.AdapterView;

public final class SeriesLongClickListener implements AdapterView.OnItemLongClickListener {

    public final NormalSeriesStalkerII activity;

    public SeriesLongClickListener(NormalSeriesStalkerII activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.new LongPressTask().execute();
        return false;
    }
}
