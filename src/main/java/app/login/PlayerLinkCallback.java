/*
 * Handles the reply to a channel-link request. On a successful reply with a body, it stops the
 * current playback and detaches the player from its view. It takes the last space-separated token
 * of the returned command as the stream URL and shows a QR code of that URL, encrypted, on both
 * image views. It then reattaches the player and starts the new media source. Any exception in
 * that sequence is printed and the remaining steps are skipped; a failed call only shows a short
 * toast.
 */
package app.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.exoplayer2.ui.PlayerView;
import com.torrezo.client.Models.Stalker.channel.ChannelDatum;
import com.torrezo.client.Models.Stalker.getlink.GetLink;
import com.torrezo.client.R;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PlayerLinkCallback implements Callback<GetLink> {
    public final ChannelDatum channel;
    public final ExoPlayer player;
    public final ImageView posterView;
    public final Context context;
    public final PlayerView playerView;
    public final ImageView previewView;

    public PlayerLinkCallback(Context context, ImageView imageView, ImageView imageView2,
                              SimpleExoPlayer videoPlayer, PlayerView playerView, ChannelDatum channel) {
        this.player = videoPlayer;
        this.context = context;
        this.playerView = playerView;
        this.channel = channel;
        this.posterView = imageView;
        this.previewView = imageView2;
    }

    @Override
    public void onResponse(Call<GetLink> call, Response<GetLink> response) {

        // An unsuccessful HTTP status or an empty body does nothing at all, so the current
        // playback keeps running.
        if (response.isSuccessful() && response.body() != null) {

            try {

                ((BasePlayer) this.player).stop();
                // In the still-screen zap mode the view keeps the last frame behind a transparent
                // shutter, so detaching the player below leaves the old picture on screen instead
                // of a blank until the new stream renders.
                if (SettingsStore.getZapMode(context).equals(context.getString(R.string.still_screen))){
                    playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                    playerView.setKeepContentOnPlayerReset(true);
                }

                playerView.setPlayer(null);

                Log.e("cmd", channel.cmd);

                Log.e("link", response.body().js.cmd);

                // The command can hold several words, and only the last one is treated as the URL:
                // "a b c" yields "c", and a command with no spaces yields the whole string.
                String[] linkArray = response.body().js.cmd.split(" ");
                String urlTx = PortalUtils.encryptAes(linkArray[linkArray.length - 1], PortalUtils.encryptionGuideName.getBytes());

                // The same 150 by 150 bitmap is set on both image views.
                Bitmap bitmap = PortalUtils.generateQrCode(urlTx, 150, 150);

                posterView.setImageBitmap(bitmap);

                previewView.setImageBitmap(bitmap);

                // The player is reattached before its new source is set, so the first frame of the
                // new stream renders into this view.
                playerView.setPlayer(player);

                // Recomputes the same last token as linkArray from the body, so the QR code and
                // the played stream always use the same URL.
                player.setMediaSource(PortalUtils.createMediaSource2(context, response.body().js.cmd.split(" ")[response.body().js.cmd.split(" ").length - 1]));


                player.setPlayWhenReady(true);

            } catch (Exception exception) {
                // Playback stops for good if any step after stop() throws, since nothing here
                // restarts it.
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<GetLink> call, Throwable t) {
        Toast.makeText(context, "An Error Occurred.", Toast.LENGTH_SHORT).show();
    }
}
