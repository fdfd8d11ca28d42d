/*
 * Item click handler that plays a tutorial. It reads the entry's URL, takes the video id from the
 * URL's v query parameter, and loads that id into the host's embedded player from the start.
 */
package app.ui;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torrezo.client.R;

public final class TutorialsItemClickListener implements AdapterView.OnItemClickListener {
    public final TutorialsFragment host;

    public TutorialsItemClickListener(TutorialsFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        String url = host.tutorials.get(position).getUrl();
        // The clicked position is stored on the host even when the video cannot be played.
        host.position = position;
        Uri uri = Uri.parse(url);
        String id1 = uri.getQueryParameter("v");
        Log.d("YOUTUBE_VIDEO", "onItemClick: "+url);
        Log.d("YOUTUBE_VIDEO", "ID: "+id1);


        // A URL without a v parameter yields null and leads to the cannot-play toast instead of a
        // player call.
        if (id1 != null) {
            try {
                // If the player is still null, only a getting-ready toast appears and nothing is
                // queued, so the item has to be clicked again.
                if (host.player != null) {
                    host.youTubePlayerView.setVisibility(View.VISIBLE);
                    // A start offset of 0 plays from the beginning.
                    host.player.loadVideo(id1, 0);
                } else Toast.makeText(host.getContext(), host.getString(R.string.getting_ready), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("Video ID", "Invalid URL");
            Toast.makeText(host.getContext(), "Unable to Play this video.", Toast.LENGTH_SHORT).show();
        }
    }
}
