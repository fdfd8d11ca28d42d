/*
 * Retrofit callback for a series details lookup on the VLC series player. When the JSON has
 * details with an id, it stores the id as tmdbId and starts a first-page online subtitle search
 * for the player's linkKey.
 */
package app.player.listeners;

import android.widget.Toast;

import com.torrezo.client.Players.VlcNewSeriesPlayer;

import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesSubtitleDetailsCallback implements Callback<String> {
    public final VlcNewSeriesPlayer player;
    public SeriesSubtitleDetailsCallback(VlcNewSeriesPlayer vlcNewSeriesPlayer) {
        this.player=vlcNewSeriesPlayer;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            String responseString = response.body();
            JSONObject jsonObject = new JSONObject(responseString);

            if (jsonObject.has("details")) {
                JSONObject detailsObject = jsonObject.getJSONObject("details");
                // A missing details object or id shows a no-subtitles toast; a null body or bad
                // JSON is printed and ignored.
                if (detailsObject.has("id")) {
                    player.tmdbId = detailsObject.getInt("id");
                    VlcNewSeriesPlayer.searchOnlineSubtitles(1,player,String.valueOf(detailsObject.getInt("id")),player.linkKey);

                } else {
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
    public final void onFailure(Call<String> call, Throwable t) {

    }
}
