package com.torrezo.client.Players;

import android.view.View;

import androidx.leanback.widget.o0_2;

/**
 * Implements l with an empty body, so item clicks do nothing here.
 */
public class TvItemClickListener implements o0_2 {
    @Override
    public void l(View itemViewHolder, int pos) {
    }
}
