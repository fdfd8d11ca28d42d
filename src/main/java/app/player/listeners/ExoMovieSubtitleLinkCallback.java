/*
 * Retrofit callback for a subtitle link request on the Exo movies player. It reads the link field
 * from the JSON body, shows the loading dialog, then starts the player's subtitle download under a
 * key built from the row position, the language and the player's search language.
 */
package app.player.listeners;

import app.settings.PortalUtils;

import com.torrezo.client.Players.ExoNewMoviesPlayer;

import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ExoMovieSubtitleLinkCallback implements Callback<String> {
    public final int index;
    public final String language;
    public final String fileName;
    public final ExoNewMoviesPlayer player;
    public ExoMovieSubtitleLinkCallback(int position, ExoNewMoviesPlayer player, String langFName, String fileNameStr) {
        this.player=player;
        this.index =position;
        this.language=langFName;
        this.fileName=fileNameStr;
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        try {
            String responseString = response.body();
            String link = new JSONObject(responseString).getString("link");
            // The dialog opens only after parsing succeeds, so a null body or a missing link field
            // is printed and swallowed with no dialog left open.
            PortalUtils.showLoadingDialog(player);
            // The key joins three parts with underscores; for example, position 2, language en and
            // search language fr give 2_en_fr.
            ExoNewMoviesPlayer.downloadSubtitle(player,String.valueOf(index)+"_"+language+"_"+player.subtitleSearchLang,link,fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Call<String> call, Throwable t) {

    }
}
