package com.torrezo.client;

import android.view.View;
import android.widget.AdapterView;

public final class SeriesLongClickListener2 implements AdapterView.OnItemLongClickListener {
    public final NormalSeriesM3u seriesM3u;

    public SeriesLongClickListener2(NormalSeriesM3u normalSeriesM3u) {
        this.seriesM3u = normalSeriesM3u;
    }

    /**
     * Any long press starts a new CategoryDeleteTask whatever the position. Returning false leaves the
     * event unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.seriesM3u.new CategoryDeleteTask().execute();
        return false;
    }
}
