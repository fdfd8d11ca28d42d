/*
 * Applies the subtitle text size picked from a list and saves it. The row's value in sizes selects
 * one of five fractional sizes for the subtitle view, and the same value is stored as fontSize in
 * SubtitleColors.
 */
package app.player.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.torrezo.client.Players.ExoTvSeriesPlayerActivity;

import app.ui.adapters.FontSizeAdapter;

public final class SubtitleFontSizeListener implements AdapterView.OnItemClickListener {

    private final ExoTvSeriesPlayerActivity activity;
    private final FontSizeAdapter adapter;
    private final int[] sizes;

    public SubtitleFontSizeListener(ExoTvSeriesPlayerActivity activity, FontSizeAdapter adapter, int[] sizes) {
        this.activity = activity;
        this.adapter = adapter;
        this.sizes = sizes;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list is refreshed before the value is checked, so it refreshes even for an unhandled
        // value.
        this.adapter.notifyDataSetChanged();
        int size = this.sizes[i];

        // fontSize ends up equal to size in every handled case.
        int fontSize = 0;
        SharedPreferences prefs = this.activity.getSharedPreferences("SubtitleColors", Context.MODE_PRIVATE);
        // Only values 0 to 4 are handled; any other value returns before the preference is
        // written, leaving both the view and the stored size unchanged.
        if (size == 0) {
            // Sizes are fractions of the view height: on a 1080 px view, 0.0533f gives about 58 px
            // and 0.09f for value 4 gives about 97 px.
            this.activity.subtitleView.setFractionalTextSize(0.0533f);
            fontSize = 0;
        } else if (size == 1) {
            this.activity.subtitleView.setFractionalTextSize(0.06f);
            fontSize = 1;
        } else if (size == 2) {
            this.activity.subtitleView.setFractionalTextSize(0.07f);
            fontSize = 2;
        } else if (size == 3) {
            this.activity.subtitleView.setFractionalTextSize(0.08f);
            fontSize = 3;
        } else if (size == 4) {
            this.activity.subtitleView.setFractionalTextSize(0.09f);
            fontSize = 4;
        } else {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("fontSize", fontSize);
        editor.apply();
    }
}
