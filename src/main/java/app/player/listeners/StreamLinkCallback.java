/*
 * Handles the reply to a subtitle link request for the VLC series player. It parses the body as
 * JSON, takes its link field and shows the loading dialog. It then calls downloadSubtitle with a
 * file name built from index, tag and the player's unusedText.
 */
package app.player.listeners;

import app.settings.PortalUtils;

import com.torrezo.client.Players.VlcNewSeriesPlayer;

import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StreamLinkCallback implements Callback<String> {

    public final VlcNewSeriesPlayer player;
    public final int index;
    public final String tag;
    public final String source;

    public StreamLinkCallback(int index, VlcNewSeriesPlayer player, String tag, String source) {
        this.player = player;
        this.index = index;
        this.tag = tag;
        this.source = source;
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        try {
            JSONObject json = new JSONObject(response.body());
            // A body that is not JSON, or has no link field, throws here; the error is printed and
            // no dialog is shown.
            String link = json.getString("link");
            PortalUtils.showLoadingDialog(player);
            // For example, index 2 and tag en give 2_en_ followed by unusedText.
            String fileName = String.valueOf(index) + "_" + tag + "_" + player.unusedText;
            VlcNewSeriesPlayer.downloadSubtitle(player, fileName, link, source);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
