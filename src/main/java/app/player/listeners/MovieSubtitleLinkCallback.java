package app.player.listeners;

import app.settings.PortalUtils;

import com.torrezo.client.Players.VlcNewMoviesPlayer;

import ia.b0_2;
import ia.b_2;
import ia.d;

import org.json.JSONObject;

/**
 * Reads the subtitle download link and starts the download for the chosen entry.
 */
public final class MovieSubtitleLinkCallback implements d<String> {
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
    public final void d(b_2<String> call, b0_2<String> response) {
        try {
            String responseString = response.b;
            // A missing "link" throws into the catch before the loading dialog opens.
            String link = new JSONObject(responseString).getString("link");
            PortalUtils.showLoadingDialog(player);
            // The download key is index_language_streamBaseUrl, for example "2_English_" followed
            // by the base url.
            VlcNewMoviesPlayer.downloadSubtitle(player, index + "_" + language + "_" + player.streamBaseUrl, link, fileName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void g(b_2<String> call, Throwable t) {

    }
}
