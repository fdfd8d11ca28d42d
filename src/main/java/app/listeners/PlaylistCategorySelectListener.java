/*
 * Reacts to a category choice on the M3U playlist screen. It resets the pending channel index,
 * stores the chosen category, shows a "1 / n" counter for it and arranges for its channels to
 * load. While sampleImage is visible, a load counts as already scheduled and only
 * lastChannelChangeTime is refreshed; the activity's loadChannelsTask shares these fields.
 */
package app.listeners;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrezo.client.LiveTvM3uPlaylist;
import com.torrezo.client.Models.M3UPlaylist.M3uPlayListCategories;
import com.torrezo.client.Models.M3UPlaylist.M3uPlaylistChannelManager;

public final class PlaylistCategorySelectListener implements AdapterView.OnItemSelectedListener {
    public final LiveTvM3uPlaylist playlist;

    public PlaylistCategorySelectListener(LiveTvM3uPlaylist liveTvM3uPlaylist) {
        playlist = liveTvM3uPlaylist;
    }

    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            playlist.pendingIndex = 0;
            playlist.categoryIndex = i;
            // The category name is found by the selected position in getAllCategories, so the list
            // order must match that list.
            M3uPlayListCategories namedCategory = M3uPlayListCategories.getNamedCategory((String) M3uPlaylistChannelManager.getAllCategories().get(playlist.categoryIndex));
            TextView textView = playlist.channelsCountLabel;
            StringBuilder sb = new StringBuilder();
            sb.append("1 / ");
            sb.append(namedCategory.getChannels().size());
            textView.setText(sb.toString());
            if (playlist.sampleImage.getVisibility() == View.VISIBLE) {
                playlist.lastChannelChangeTime = SystemClock.uptimeMillis();
            } else {
                // categoryLoaded is reset before loadChannelsTask is posted 100 ms later, and
                // sampleImage is made visible so further selections in between do not post the
                // task again.
                playlist.categoryLoaded = false;
                new Handler().postDelayed(playlist.loadChannelsTask, 100);
                playlist.lastChannelChangeTime = SystemClock.uptimeMillis();
                playlist.sampleImage.setVisibility(View.VISIBLE);
            }
            playlist.getClass();
        } catch (Exception e) {
            // Errors, such as a position past the end of the category list, appear as a toast with
            // the exception message.
            Toast.makeText(playlist, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
