/*
 * Retrofit callback for a movie details lookup on the Exo movies player, whose JSON holds a
 * details object with an id. With type 1, it stores the id as tmdbId and starts a first-page
 * subtitle search in the player's search language. With any other type, it stores the id, sets
 * portalSerial from the backdrop path and reports the stream.
 */
package app.player.listeners;

import android.widget.Toast;

import app.settings.PortalUtils;

import com.torrezo.client.Players.ExoNewMoviesPlayer;

import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MovieDetailsCallback implements Callback<String> {
    public final ExoNewMoviesPlayer player;
    public final int type;
    public MovieDetailsCallback(ExoNewMoviesPlayer player, int type) {
        this.player=player;
        this.type =type;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            String responseString = response.body();
            JSONObject jsonObject = new JSONObject(responseString);
            // On this path, a missing details object or id tells the user that no subtitles were
            // found.
            if (type ==1) {
                if (jsonObject.has("details")) {
                    JSONObject detailsObject = jsonObject.getJSONObject("details");
                    if (detailsObject.has("id")) {
                        player.tmdbId = detailsObject.getInt("id");
                        ExoNewMoviesPlayer.searchSubtitles(1, player, String.valueOf(detailsObject.getInt("id")), player.subtitleSearchLang);

                    } else {
                        Toast.makeText(player, "No Subtitles Found....", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(player, "No Subtitles Found....", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (jsonObject.has("details")) {
                    JSONObject detailsObject = jsonObject.getJSONObject("details");
                    if (detailsObject.has("id")) {
                        player.tmdbId = detailsObject.getInt("id");

                        // portalSerial becomes the image base URL plus the backdrop path, or an
                        // empty string when the path is empty. Without a backdrop_path key, it
                        // keeps its previous value.
                        if (detailsObject.has("backdrop_path")) {
                            if (detailsObject.getString("backdrop_path") != null && !detailsObject.getString("backdrop_path").isEmpty()) {
                                player.portalSerial = PortalUtils.tmdbImageBaseUrl + detailsObject.getString("backdrop_path");
                            } else {
                                player.portalSerial = "";
                            }
                        }
                        // Without an id nothing is stored or reported. Parse errors and a null
                        // body are printed and swallowed.
                        ExoNewMoviesPlayer.reportStream(player);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {

    }

}
