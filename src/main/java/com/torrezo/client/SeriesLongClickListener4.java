package com.torrezo.client;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press starts a DeleteCategoryTask. The pressed position is not passed, and false leaves
 * the press unconsumed.
 */
public final class SeriesLongClickListener4 implements AdapterView.OnItemLongClickListener {
    public final NormalSeriesStalker stalker;

    public SeriesLongClickListener4(NormalSeriesStalker stalker) {
        this.stalker = stalker;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        stalker.new DeleteCategoryTask().execute();
        return false;
    }
}
