package com.torrezo.client.Players;

import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.OnChildSelectedListener;

/**
 * Implements onChildSelected with an empty body, so item clicks do nothing here.
 */
public class TvItemClickListener implements OnChildSelectedListener {
    @Override
    public void onChildSelected(ViewGroup parent, View itemViewHolder, int pos, long id) {
    }
}
