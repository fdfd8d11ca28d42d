package com.torrezo.client;

import android.view.View;
import android.widget.AdapterView;

public final class SeriesLongClickListener3 implements AdapterView.OnItemLongClickListener {
    public final NormalSeriesM3uII series;

    public SeriesLongClickListener3(NormalSeriesM3uII series) {
        this.series = series;
    }

    /**
     * Starts DeleteCategoryTask and returns false, so the long click is not marked as consumed.
     */
    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        series.new DeleteCategoryTask().execute();
        return false;
    }
}
