/*
 * Handles a pick in the catchup player's aspect-ratio list. It rebuilds the activity's
 * aspect-ratio entries, marks the picked one, maps the list position to an ExoPlayer resize mode
 * on the player view, and redraws the list. Any exception is printed and swallowed.
 */
package app.player.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.torrezo.client.Players.CatchupNewPlayerActivity;

public final class CatchupResizeModeItemClickListener implements AdapterView.OnItemClickListener {
    public final CatchupNewPlayerActivity activity;

    public CatchupResizeModeItemClickListener(CatchupNewPlayerActivity activity) { this.activity = activity; }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.populateAspectRatios();
            activity.aspectRatios.get(position).setItemSelected(position);
            // Positions 0 to 4 map in order to fit, fill, zoom, fixed width and fixed height. Any
            // other position leaves the current resize mode as it was.
            if (position == 0) activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            else if (position == 1) activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            else if (position == 2) activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            else if (position == 3) activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            else if (position == 4) activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
            if (activity.aspectAdapter != null) activity.aspectAdapter.notifyDataSetChanged();
        } catch (Exception e) { e.printStackTrace(); }
    }
}
