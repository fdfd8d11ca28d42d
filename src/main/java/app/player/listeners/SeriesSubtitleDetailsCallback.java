package app.player.listeners;

import android.widget.Toast;

import com.torrezo.client.Players.VlcNewSeriesPlayer;

import ia.b0_2;
import ia.b_2;
import ia.d;

import org.json.JSONObject;

/**
 * Takes the tmdb id from a details response and searches series subtitles from page 1.
 */
public final class SeriesSubtitleDetailsCallback implements d<String> {
    public final VlcNewSeriesPlayer player;
    public SeriesSubtitleDetailsCallback(VlcNewSeriesPlayer vlcNewSeriesPlayer) {
        this.player=vlcNewSeriesPlayer;
    }

    @Override
    public final void d(b_2<String> call, b0_2<String> response) {
        try {
            String responseString = response.b;
            JSONObject jsonObject = new JSONObject(responseString);

            if (jsonObject.has("details")) {
                JSONObject detailsObject = jsonObject.getJSONObject("details");
                if (detailsObject.has("id")) {
                    // The id is stored for later requests, and the search uses the current
                    // linkKey.
                    player.tmdbId = detailsObject.getInt("id");
                    VlcNewSeriesPlayer.searchOnlineSubtitles(1,player,String.valueOf(detailsObject.getInt("id")),player.linkKey);

                } else {
                    // A missing "id" and a missing "details" both end with the same toast and no
                    // search.
                    Toast.makeText(player, "No Subtitles Found....", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(player, "No Subtitles Found....", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void g(b_2<String> call, Throwable t) {

    }
}
