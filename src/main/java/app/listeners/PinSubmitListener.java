/*
 * Checks a completed PIN before opening a locked movie. The entered text is compared with
 * PortalUtils.currentLanguageCode. On a match, both dialogs close and the movie at movieIndex
 * opens in one of two ways. If hasFiles is positive, its file list loads through
 * FormalMoviesStalker.loadMovieFiles. Otherwise M3uMovieDetailsPage starts with the movie, its
 * category and up to six suggested movies. A mismatch schedules ClearTextRunnable2 and shows a
 * toast.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.torrezo.client.FormalMoviesStalker;
import com.torrezo.client.M3uMovieDetailsPage;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.poovam.pinedittextfield.SquarePinField;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;

import java.util.Vector;
import com.poovam.pinedittextfield.PinField;

public final class PinSubmitListener implements PinField.OnTextCompleteListener {
    private final FormalMoviesStalker stalker;
    public final SquarePinField pinField;
    private final NumericKeyboardDialog pinDialog;
    private final Dialog dialog;
    private final int movieIndex;

    public PinSubmitListener(FormalMoviesStalker stalker, SquarePinField pinField, NumericKeyboardDialog pinDialog, Dialog dialog, int movieIndex) {
        this.stalker = stalker;
        this.pinField = pinField;
        this.pinDialog = pinDialog;
        this.dialog = dialog;
        this.movieIndex = movieIndex;
    }

    @Override
    public void onTextComplete() {
        try {
            // An empty PIN only shows a toast, and both dialogs stay open.
            if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                Toast.makeText(stalker, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            } else if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                if (pinDialog.isShowing()) pinDialog.cancel();
                if (dialog.isShowing()) dialog.dismiss();
                if (stalker.movies.get(movieIndex).hasFiles > 0) {
                    // The shared vodFiles list is cleared before page 1 is requested, so files
                    // from an earlier movie do not mix in.
                    PortalUtils.vodFiles.clear();
                    FormalMoviesStalker.loadMovieFiles(stalker, 1, movieIndex);
                } else {
                    Vector<VodDatum> similarMovies = new Vector<>();
                    // The chosen movie is also recorded in StalkerChannelManager before the
                    // details page opens.
                    StalkerChannelManager.setSelectedMovie(stalker.movies.get(movieIndex));
                    Intent intent = new Intent(stalker, M3uMovieDetailsPage.class);
                    intent.putExtra("selectedMovie", stalker.vodItem);
                    intent.putExtra("catIndex", stalker.categoryIndex);
                    intent.putExtra("mIndex", movieIndex);
                    // The last movie takes its suggestions from the start of the list, others from the movies after it
                    if (stalker.movies.indexOf(stalker.currentMovie) == stalker.movies.size() - 1) {
                        // With 3 movies and the last one current, all 3 are added and the current
                        // one is removed, leaving 2. With 8 movies, the first 5 are added, and
                        // currentMovie is removed only if it is among them.
                        if (stalker.movies.size() < 5) {
                            for (int i0 = 0; i0 < stalker.movies.size(); i0++) {
                                similarMovies.add(stalker.movies.get(i0));
                            }
                            similarMovies.remove(stalker.currentMovie);
                        } else {
                            for (int i1 = 0; i1 < 5; i1++) {
                                similarMovies.add(stalker.movies.get(i1));
                            }
                            similarMovies.remove(stalker.currentMovie);
                        }
                    } else {
                        // Following movies are added while the vector holds five or fewer, so up
                        // to six are taken. With the current movie at index 3 of 20, the movies at
                        // indexes 4 through 9 are added.
                        for (int i = stalker.movies.indexOf(stalker.currentMovie) + 1; i < stalker.movies.size(); i++) {
                            if (similarMovies.size() <= 5)
                                similarMovies.add(stalker.movies.get(i));
                        }
                    }
                    intent.putExtra("topMovies", similarMovies);
                    intent.putExtra("selectedCategory", stalker.selectedCategory.getTitle());
                    intent.putExtra("selectedMovieChannel", stalker.movies.get(movieIndex));
                    stalker.startActivity(intent);
                }
            } else {
                // A wrong PIN runs ClearTextRunnable2 after 500 ms and shows a toast. The dialogs
                // stay open for another try.
                new Handler().postDelayed(new ClearTextRunnable2(this), 500);
                Toast.makeText(stalker, "Incorrect Password", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
