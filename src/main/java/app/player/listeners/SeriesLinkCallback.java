/*
 * Receives the subtitle link lookup for a series episode. It reads "link" from the JSON body,
 * shows a loading dialog, and starts the download under a name built from the index, the key and
 * the player's lastUrl. Failures are ignored.
 */
package app.player.listeners;

import com.torrezo.client.Players.ExoNewSeriesPlayer;

import org.json.JSONObject;

import app.settings.PortalUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesLinkCallback implements Callback<String> {

    private final ExoNewSeriesPlayer player;
    private final int index;
    private final String key;
    private final String title;


    public SeriesLinkCallback(int index, ExoNewSeriesPlayer player, String key, String title) {
        this.player = player;
        this.index = index;
        this.key = key;
        this.title = title;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            // A null body or a missing "link" key throws here; the catch below only prints it, and
            // no loading dialog appears.
            String subLink = (new JSONObject(response.body()).getString("link"));
            PortalUtils.showLoadingDialog(this.player);
            // Example: index 1, key "abc" and lastUrl "E02" give the name "1_abc_E02".
            ExoNewSeriesPlayer.downloadSubtitle(this.player, String.valueOf(this.index) + "_" + this.key + "_" + this.player.lastUrl, subLink, this.title);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable throwable) {
        // Intentionally empty implementation
    }
}
