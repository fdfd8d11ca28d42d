/*
 * Sets the ExoPlayer subtitle text size from a font-size list. The tapped position picks a code
 * from fontSizes, and that code maps to a fraction of the subtitle view's height. The size is
 * applied to subtitleView and stored under "fontSize" in the "SubtitleColors" preferences.
 */
package app.player.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.ui.adapters.FontSizeAdapter;
import com.torrezo.client.Players.ExoM3uMoviesPlayerActivity;

public final class SubtitleSizeClickListener implements AdapterView.OnItemClickListener {
    public final ExoM3uMoviesPlayerActivity activity;
    public final FontSizeAdapter adapter;
    public final int[] fontSizes;

    public SubtitleSizeClickListener(ExoM3uMoviesPlayerActivity activity, FontSizeAdapter adapter, int[] fontSizes) {
        this.activity = activity;
        this.adapter = adapter;
        this.fontSizes = fontSizes;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.notifyDataSetChanged();

        // The stored value is the code found in fontSizes, not the position; codes 0 to 4 map to
        // 0.0533, 0.06, 0.07, 0.08 and 0.09, so code 2 draws text at 7% of the view height.
        int selectedSize = fontSizes[position];
        SharedPreferences prefs = activity.getSharedPreferences("SubtitleColors", Context.MODE_PRIVATE);

        // A code outside 0 to 4 changes neither the view nor the preferences, and apply writes
        // each saved value in the background.
        if (selectedSize == 0) {
            activity.subtitleView.setFractionalTextSize(0.0533f);
            prefs.edit().putInt("fontSize", 0).apply();
        }
        if (selectedSize == 1) {
            activity.subtitleView.setFractionalTextSize(0.06f);
            prefs.edit().putInt("fontSize", 1).apply();
        }
        if (selectedSize == 2) {
            activity.subtitleView.setFractionalTextSize(0.07f);
            prefs.edit().putInt("fontSize", 2).apply();
        }
        if (selectedSize == 3) {
            activity.subtitleView.setFractionalTextSize(0.08f);
            prefs.edit().putInt("fontSize", 3).apply();
        }
        if (selectedSize == 4) {
            activity.subtitleView.setFractionalTextSize(0.09f);
            prefs.edit().putInt("fontSize", 4).apply();
        }
    }
}
