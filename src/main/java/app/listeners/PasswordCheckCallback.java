/*
 * Checks a completed PIN entry before opening a movie in ExoNewMoviesPlayer. An empty field shows
 * a toast, and a mismatch shows a toast and clears the field after 500 ms. A match closes both
 * dialogs and builds the stream URL from PortalUtils values and the selected channel's stream id
 * and extension. It then gathers up to a handful of neighbouring movies and starts the player with
 * those and the movie's details as extras. Any exception is printed and nothing starts.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.NormalMoviesM3uII;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.poovam.pinedittextfield.SquarePinField;

import java.util.Vector;
import com.poovam.pinedittextfield.PinField;

public final class PasswordCheckCallback implements PinField.OnTextCompleteListener {
    public final NormalMoviesM3uII activity;
    public final SquarePinField passwordField;
    public final NumericKeyboardDialog pinDialog;
    public final Dialog dialog;

    public PasswordCheckCallback(NormalMoviesM3uII activity, SquarePinField passwordField, NumericKeyboardDialog pinDialog,
                                 Dialog dialog) {
        this.activity = activity;
        this.passwordField = passwordField;
        this.pinDialog = pinDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onTextComplete() {

        try {
            // The two tests are equivalent; either one catches an empty field.
            if (passwordField.getText().toString().equals("") || passwordField.getText().toString().isEmpty()) {

                Toast.makeText(activity, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            } else if (PortalUtils.currentLanguageCode.equals(passwordField.getText().toString())) {
                if (pinDialog.isShowing()) {

                    pinDialog.cancel();

                }
                if (dialog.isShowing()) {

                    dialog.dismiss();

                }
                int i;
                Vector<MovieChannels> topFiveMovies = new Vector<>();
                // The shared channel manager records the selected channel before the player
                // starts.
                M3uChannelManager.setMovieChannel(activity.selectedChannel);

                // Plain concatenation, e.g. base + "movie/" + user + "/" + serial + "/" + 42 + "."
                // + "mp4"; nothing is encoded.
                String movieUrl = PortalUtils.stalkerDeviceId + "movie/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + activity.selectedChannel.getStreamId() + "." + activity.selectedChannel.getContainer_extension();
                Intent intent = new Intent(activity, ExoNewMoviesPlayer.class);
                intent.putExtra("selectedMovie", activity.selectedMovie);
                // Take the movies after the selected one, or the first ones when it is the last
                if (activity.displayedChannels.indexOf(activity.selectedChannel) != activity.displayedChannels.size() - 1) {

                    // Adds while the vector holds five or fewer, so up to six follow the
                    // selection. For example, index 2 of 20 takes indices 3 to 8. A selection
                    // missing from the list gives indexOf -1, so the scan starts at 0.
                    for (i = activity.displayedChannels.indexOf(activity.selectedChannel) + 1; i < activity.displayedChannels.size() && topFiveMovies.size() <= 5; ++i) {
                        topFiveMovies.add(activity.displayedChannels.get(i));
                    }
                } else if (activity.displayedChannels.size() < 5) {
                    i = 0;

                    for (; i < activity.displayedChannels.size(); ++i) {
                        topFiveMovies.add(activity.displayedChannels.get(i));
                    }
                    // The selected movie is the last entry here, so removing it leaves size - 1
                    // items, e.g. three of four.
                    topFiveMovies.remove(activity.selectedChannel);
                } else {
                    i = 0;

                    for (; i < 5; ++i) {
                        topFiveMovies.add(activity.displayedChannels.get(i));
                    }
                    // With exactly five entries the selected one is index 4 and is removed,
                    // leaving four; with more, it is outside the first five and all five stay.
                    topFiveMovies.remove(activity.selectedChannel);
                }

                intent.putExtra("topMovies", topFiveMovies);
                intent.putExtra("selectedCategory", activity.currentCategory.getCatName());
                intent.putExtra("url", movieUrl);
                intent.putExtra("isTv", "yes");
                intent.putExtra("mYear", activity.selectedMovie.getInfo().getReleasedate());
                intent.putExtra("mGenre", activity.selectedMovie.getInfo().getGenre());
                intent.putExtra("logo", activity.selectedChannel.getStreamIcon());
                intent.putExtra("orgName", activity.selectedChannel.getName());
                intent.putExtra("description", activity.selectedMovie.getInfo().getPlot());
                activity.startActivity(intent);
            } else {
                (new Handler()).postDelayed(new ClearSearchTextRunnable(this), 500L);

                Toast.makeText(activity, "Incorrect Password", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
