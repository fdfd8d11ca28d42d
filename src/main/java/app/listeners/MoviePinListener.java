/*
 * Runs when the PIN field in the movie lock dialog has been fully entered. A PIN equal to
 * PortalUtils.currentLanguageCode closes the keypad and lock dialogs and opens the movie at index.
 * Movies with files go straight to playback, and the others open M3uMovieDetailsPage with a short
 * suggestion list. Any other non-empty entry shows an error toast and schedules
 * ClearTextRunnable4.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.torrezo.client.M3uMovieDetailsPage;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.PremiumMoviesStalker;
import com.poovam.pinedittextfield.PinField;
import com.poovam.pinedittextfield.SquarePinField;

import java.util.Vector;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;

public final class MoviePinListener implements PinField.OnTextCompleteListener {
    public final PremiumMoviesStalker stalker;
    public final NumericKeyboardDialog pinDialog;
    public final int index;
    public final Dialog dialog;
    public final SquarePinField pinField;

    public MoviePinListener(PremiumMoviesStalker stalker, SquarePinField pinEntryView2, NumericKeyboardDialog pinDialog, Dialog dialog, int index) {
        this.stalker = stalker;
        this.pinField = pinEntryView2;
        this.pinDialog = pinDialog;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onTextComplete() {
        try {
            // An empty entry only shows a toast and leaves both dialogs open.
            if (pinField.getText().toString().equals("")
                    || pinField.getText().toString().isEmpty()) {
                Toast.makeText(stalker, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            } else if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                if (pinDialog.isShowing()) {
                    pinDialog.cancel();
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A positive hasFiles count empties the shared vodFiles list and hands the movie
                // to playFileMovie.
                if (stalker.movies.get(index).hasFiles > 0) {
                    PortalUtils.vodFiles.clear();
                    PremiumMoviesStalker.playFileMovie(stalker, 1, index);
                } else {
                    // Otherwise the movie becomes the selected movie, and the details page gets
                    // the category and index extras.
                    StalkerChannelManager.setSelectedMovie(stalker.movies.get(index));
                    Intent intent = new Intent(stalker, M3uMovieDetailsPage.class);
                    intent.putExtra("selectedMovie", stalker.playbackMovie);
                    intent.putExtra("catIndex", stalker.categoryIndex);
                    intent.putExtra("mIndex", index);
                    intent.putExtra("selectedCategory", stalker.currentCategory.title);
                    Vector<VodDatum> topMovies = new Vector<VodDatum>();
                    // For the last movie, suggestions come from the start of the list. With 3
                    // movies and index 2, movies 0 and 1 remain after the remove. With 8 movies
                    // and index 7, movies 0 to 4 are kept because the selected one is not among
                    // them. With exactly 5 movies, movie 4 is removed, leaving four.
                    if (index == stalker.movies.size() - 1) {
                        if (stalker.movies.size() < 5) {
                            for (int i = 0; i < stalker.movies.size(); i++) {
                                topMovies.add(stalker.movies.get(i));
                            }
                            topMovies.remove(stalker.movies.get(index));
                        } else {
                            for (int i = 0; i < 5; i++) {
                                topMovies.add(stalker.movies.get(i));
                            }
                            topMovies.remove(stalker.movies.get(index));
                        }
                    } else {
                        // For any other index, the movies after it are added in order. The size
                        // check still allows an add at size 5, so up to six are sent; for example,
                        // index 0 of 10 sends movies 1 to 6.
                        int j = index + 1;
                        while (j < stalker.movies.size()) {
                            if (topMovies.size() <= 5) {
                                topMovies.add(stalker.movies.get(j));
                                j++;
                            } else {
                                // Once six are collected, the activity starts here and the method
                                // returns, skipping the start below.
                                intent.putExtra("topMovies", topMovies);
                                intent.putExtra("selectedMovieChannel", stalker.movies.get(index));
                                stalker.startActivity(intent);
                                return;
                            }
                        }
                    }
                    // Reached when the list ran out before six suggestions were gathered, or from
                    // the last-movie branch.
                    intent.putExtra("topMovies", topMovies);
                    intent.putExtra("selectedMovieChannel", stalker.movies.get(index));
                    stalker.startActivity(intent);
                }
            } else {
                // The wrong-PIN toast shows at once, while ClearTextRunnable4 runs 500 ms later on
                // the current thread's looper.
                new Handler().postDelayed(new ClearTextRunnable4(this), 500);
                Toast.makeText(stalker, "Incorrect Password", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
