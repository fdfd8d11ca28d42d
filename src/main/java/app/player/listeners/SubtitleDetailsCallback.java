/*
 * Handles the reply to a content-details request for the series player. It reads "details.id" from
 * the JSON body, stores it in player.tmdbId, and starts a subtitle search on page 1 with that id
 * and the player's lastUrl. A missing key gives a "No Subtitles Found" toast, and a failed call is
 * ignored.
 */
package app.player.listeners;

import android.widget.Toast;

import com.torrezo.client.Players.ExoNewSeriesPlayer;

import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SubtitleDetailsCallback implements Callback<String> {
    public final ExoNewSeriesPlayer player;

    public SubtitleDetailsCallback(ExoNewSeriesPlayer player) {
        this.player = player;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            String str;
            // A body that is not a JSON object throws here and ends in the catch with no toast.
            JSONObject jSONObject = new JSONObject(response.body());
            if (jSONObject.has("details")) {
                JSONObject jSONObject2 = jSONObject.getJSONObject("details");
                if (jSONObject2.has("id")) {
                    // For a body of {"details":{"id":123}}, tmdbId becomes 123 and the search gets
                    // "123".
                    player.tmdbId = jSONObject2.getInt("id");
                    str = String.valueOf(jSONObject2.getInt("id"));
                } else {
                    Toast.makeText(player, "No Subtitles Found....", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                Toast.makeText(player, "No Subtitles Found....", Toast.LENGTH_SHORT).show();
                return;
            }
            ExoNewSeriesPlayer.searchSubtitles(1, player, str, player.lastUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A network failure does nothing, so no toast or search follows.
     */
    @Override
    public final void onFailure(Call<String> call, Throwable t) {
    }
}
