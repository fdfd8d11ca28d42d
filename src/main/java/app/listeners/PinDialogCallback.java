/*
 * Checks a PIN typed into a square pin field for a premium M3U movie. A match with
 * PortalUtils.currentLanguageCode closes both dialogs and opens M3uMovieDetailsPage with the
 * movie, its category and a short suggestion list. A mismatch clears the field after a delay and
 * shows a toast. An empty field also only shows a toast.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;
import com.torrezo.client.M3uMovieDetailsPage;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.PremiumMoviesM3u;
import com.poovam.pinedittextfield.SquarePinField;

import java.util.Vector;
import com.poovam.pinedittextfield.PinField;

public final class PinDialogCallback implements PinField.OnTextCompleteListener {

    public final PremiumMoviesM3u premiumMovies;
    public final SquarePinField pinField;
    /**
     * Cancelled on success together with dialog, each only if showing.
     */
    public final NumericKeyboardDialog progressDialog;
    public final Dialog dialog;

    public PinDialogCallback(PremiumMoviesM3u premiumMovies, SquarePinField pinField,
                             NumericKeyboardDialog progressDialog, Dialog dialog) {
        this.premiumMovies = premiumMovies;
        this.pinField = pinField;
        this.progressDialog = progressDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onTextComplete() {
        try {
            boolean fieldIsEmpty = pinField.getText().toString().equals("");
            String message = "Field cannot be empty";

            // An empty field keeps the default message and goes straight to the toast.
            if (!fieldIsEmpty && !pinField.getText().toString().isEmpty()) {
                if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    Vector<MovieChannels> movies = new Vector<>();
                    Intent intent = new Intent(premiumMovies, M3uMovieDetailsPage.class);
                    intent.putExtra("selectedMovie", premiumMovies.selectedMovie);

                    // suggestions: the movies after the selected one, or the first ones if it is the last
                    if (premiumMovies.currentChannels.indexOf(premiumMovies.selectedChannel) != premiumMovies.currentChannels.size() - 1) {
                        int index = premiumMovies.currentChannels.indexOf(premiumMovies.selectedChannel);
                        index++;
                        // Up to six following entries are taken, since the loop runs while size is
                        // at most 5. For example, selected index 2 of 20 adds indices 3 to 8. If
                        // the selected channel is missing, indexOf gives -1 and collection starts
                        // at index 0.
                        while (index < premiumMovies.currentChannels.size() && movies.size() <= 5) {
                            movies.add(premiumMovies.currentChannels.get(index));
                            index++;
                        }
                    } else {
                        // For the last entry, the first five entries (or all of them if fewer) are
                        // taken and the selected one is then removed. With 3 entries and index 2
                        // selected, 2 remain. An empty list also lands here and adds nothing.
                        if (premiumMovies.currentChannels.size() < 5) {
                            for (int x = 0; x < premiumMovies.currentChannels.size(); x++) {
                                movies.add(premiumMovies.currentChannels.get(x));
                            }
                        } else {
                            int x = 0;
                            while (x < 5) {
                                movies.add(premiumMovies.currentChannels.get(x));
                                x++;
                            }
                        }
                        movies.remove(premiumMovies.selectedChannel);
                    }

                    intent.putExtra("selectedCategory", premiumMovies.currentCategory.getCatName());
                    intent.putExtra("topMovies", movies);
                    intent.putExtra("selectedMovieChannel", premiumMovies.selectedChannel);
                    premiumMovies.startActivity(intent);
                    // Returning here skips the toast on success.
                    return;
                } else {
                    // Mismatch: ClearTextRunnable runs after 500 ms on this thread's looper, and
                    // the toast says the password is wrong.
                    new Handler().postDelayed(new ClearTextRunnable(this), 500L);
                    message = "Incorrect Password";
                }
            }

            Toast.makeText(premiumMovies, message, Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
