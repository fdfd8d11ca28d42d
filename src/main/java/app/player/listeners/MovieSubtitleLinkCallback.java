/*
 * Retrofit callback for a subtitle link request on the VLC movies player. It reads the link from
 * the JSON body, shows the loading dialog, then starts the player's subtitle download.
 */
package app.player.listeners;

import app.settings.PortalUtils;

import com.torrezo.client.Players.VlcNewMoviesPlayer;

import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MovieSubtitleLinkCallback implements Callback<String> {
    public final int index;
    public final String language;
    public final String fileName;
    public final VlcNewMoviesPlayer player;
    public MovieSubtitleLinkCallback(int position, VlcNewMoviesPlayer vlcNewMoviesPlayer, String langFName, String fileNameStr) {
        this.player=vlcNewMoviesPlayer;
        this.index =position;
        this.language=langFName;
        this.fileName=fileNameStr;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            String responseString = response.body();
            String link = new JSONObject(responseString).getString("link");
            PortalUtils.showLoadingDialog(player);
            // The key joins position, language and the player's streamBaseUrl with underscores;
            // for example, position 2 and language en give 2_en_ followed by that value. A parse
            // failure is printed before the dialog opens.
            VlcNewMoviesPlayer.downloadSubtitle(player, index + "_" + language + "_" + player.streamBaseUrl, link, fileName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {

    }
}
