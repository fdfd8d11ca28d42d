/*
 * Checks a completed PIN entry and, on a match, opens the chosen movie in ExoNewMoviesPlayer. The
 * entered text is compared with PortalUtils.currentLanguageCode. Empty input gets a toast; a
 * mismatch gets a toast plus a delayed TutorialsKeyListener run. A match closes both dialogs,
 * records the selected channel in M3uChannelManager and starts the player with the stream URL,
 * metadata and a short list of other channels.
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
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.poovam.pinedittextfield.PinField;
import com.poovam.pinedittextfield.SquarePinField;

import java.util.Vector;

public final class MoviePasswordCallback implements PinField.OnTextCompleteListener {
    public final NormalMoviesM3u activity;
    public final SquarePinField field;
    public final NumericKeyboardDialog progressDialog;

    public final Dialog dialog;

    public MoviePasswordCallback(NormalMoviesM3u activity, SquarePinField field, NumericKeyboardDialog progressDialog, Dialog dialog) {
        this.activity = activity;
        this.field = field;
        this.progressDialog = progressDialog;
        this.dialog = dialog;
    }

    @Override
    public void onTextComplete() {
        try {
            // Both tests are the same empty-string check. Any exception in this method is printed
            // and swallowed.
            if (field.getText().toString().equals("") || field.getText().toString().isEmpty()) {
                Toast.makeText(activity, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            } else if (PortalUtils.currentLanguageCode.equals(field.getText().toString())) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                Vector<MovieChannels> movieChannels = new Vector<>();
                M3uChannelManager.setMovieChannel(activity.selectedChannel);
                // The stream URL is stalkerDeviceId followed by movie/, the user id, the serial,
                // and the stream id with the container extension as the file suffix.
                String url = PortalUtils.stalkerDeviceId + "movie/" + PortalUtils.portalUserId + "/" + PortalUtils.stalkerSerial + "/" + activity.selectedChannel.getStreamId() + "." + activity.selectedChannel.getContainer_extension();

                Intent intent = new Intent(activity, ExoNewMoviesPlayer.class);
                intent.putExtra("selectedMovie", activity.currentMovie);
                // If the selected channel is not last, the channels after it are collected. The
                // size <= 5 test admits up to six, so with index 2 of 10 it adds indices 3 to 8. A
                // channel missing from the list has index -1, so collection then starts at 0.
                if (activity.displayedChannels.indexOf(activity.selectedChannel) != activity.displayedChannels.size() - 1) {
                    int selectedChannelIndex = activity.displayedChannels.indexOf(activity.selectedChannel);
                    for (int i = selectedChannelIndex + 1; i < activity.displayedChannels.size(); i++) {
                        if (movieChannels.size() <= 5) {
                            movieChannels.add(activity.displayedChannels.get(i));
                        }
                    }
                } else {
                    // This branch runs when the selected channel is last or the list is empty.
                    // With fewer than five channels, all are taken minus the selected one, so 3
                    // channels give 2. Otherwise the first five are taken, and remove drops the
                    // selected one only when the list has exactly five.
                    if (activity.displayedChannels.size() < 5) {
                        for (int i = 0; i < activity.displayedChannels.size(); i++) {
                            movieChannels.add(activity.displayedChannels.get(i));
                        }
                        movieChannels.remove(activity.selectedChannel);
                    } else {
                        for (int i = 0; i < 5; i++) {
                            movieChannels.add(activity.displayedChannels.get(i));
                        }
                        movieChannels.remove(activity.selectedChannel);
                    }
                }

                // Vector is Serializable, so the list travels as a serializable extra.
                intent.putExtra("topMovies", movieChannels);
                intent.putExtra("selectedCategory", activity.currentCategory.getCatName());
                intent.putExtra("url", url);
                intent.putExtra("isTv", "yes");
                intent.putExtra("mYear", activity.currentMovie.getInfo().getReleasedate());
                intent.putExtra("mGenre", activity.currentMovie.getInfo().getGenre());
                intent.putExtra("logo", activity.selectedChannel.getStreamIcon());
                intent.putExtra("orgName", activity.selectedChannel.getName());
                intent.putExtra("description", activity.currentMovie.getInfo().getPlot());

                activity.startActivity(intent);

            } else {
                // Shows a toast now and runs TutorialsKeyListener 500 ms later.
                new Handler().postDelayed(new TutorialsKeyListener(this), 500L);
                Toast.makeText(activity, "Incorrect Password", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
