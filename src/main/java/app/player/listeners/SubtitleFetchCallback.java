/*
 * Parses a movie details JSON reply for the VLC movies player and saves details.id as tmdbId. In
 * mode 1 it then fetches subtitles for that id and the player's stream URL, and shows a toast when
 * no id comes back. In any other mode it records the backdrop image URL in extraParam and reports
 * the stream. Parse errors are printed and swallowed, and transport failures are ignored.
 */
package app.player.listeners;

import android.widget.Toast;

import com.torrezo.client.Players.VlcNewMoviesPlayer;

import org.json.JSONObject;

import app.settings.PortalUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Handles the movie details response: mode 1 looks up subtitles, other modes load the backdrop
public final class SubtitleFetchCallback implements Callback<String> {

    private final VlcNewMoviesPlayer player;
    /**
     * The value 1 selects the subtitle path; any other value selects the backdrop path.
     */
    private final int mode;

    public SubtitleFetchCallback(VlcNewMoviesPlayer player, int mode) {
        this.player = player;
        this.mode = mode;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        JSONObject object;
        try {
            object = new JSONObject(response.body());
            if (mode == 1) {
                if (object.has("details")) {
                    JSONObject details = object.getJSONObject("details");
                    if (details.has("id")) {
                        player.tmdbId = details.getInt("id");
                        VlcNewMoviesPlayer.fetchSubtitles(1, player, String.valueOf(details.getInt("id")), player.streamBaseUrl);
                    } else {
                        Toast.makeText(player, "No Subtitles Found....", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(player, "No Subtitles Found....", Toast.LENGTH_SHORT).show();
                }
            } else if (object.has("details")) {
                JSONObject details = object.getJSONObject("details");
                if (details.has("id")) {
                    player.tmdbId = details.getInt("id");
                    // If backdrop_path is absent, extraParam keeps its earlier value; if the path
                    // is present but empty, extraParam is cleared.
                    if (details.has("backdrop_path")) {
                        if (details.getString("backdrop_path") != null && !details.getString("backdrop_path").isEmpty()) {
                            // The path is appended directly to the base URL, e.g. "/abc.jpg" is
                            // added right after tmdbImageBaseUrl.
                            player.extraParam = PortalUtils.tmdbImageBaseUrl + details.getString("backdrop_path");
                        } else {
                            player.extraParam = "";
                        }
                    }
                    // reportStream runs only when an id was found, after tmdbId and extraParam
                    // have been set.
                    VlcNewMoviesPlayer.reportStream(player);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable throwable) {
    }
}
