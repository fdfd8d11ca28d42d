/*
 * Checks a completed PIN against PortalUtils.currentLanguageCode and, on a match, closes both
 * dialogs and opens the movie at movieIndex in the activity's movies list. A movie with files
 * loads its first VOD page through the activity; one without files starts ExoNewMoviesPlayer
 * directly, passing its details and a list of suggested movies in the intent. A wrong PIN shows a
 * toast and posts ClearTextRunnable8 500 ms later. Any exception is printed and dropped.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.poovam.pinedittextfield.SquarePinField;

import java.util.Vector;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;
import com.poovam.pinedittextfield.PinField;

// VOD entry PIN confirmation
public final class PasswordCheckClickListener implements PinField.OnTextCompleteListener {
    public final NormalMoviesStalker stalkerActivity;
    public final SquarePinField passwordField;
    public final NumericKeyboardDialog progressDialog;
    public final Dialog passwordDialog;
    public final int movieIndex;

    @Override
    public final void onTextComplete() {
        try {
            // An empty field only shows a toast and leaves both dialogs open.
            if (!this.passwordField.getText().toString().equals("") && !this.passwordField.getText().toString().isEmpty()) {
                if (PortalUtils.currentLanguageCode.equals(this.passwordField.getText().toString())) {
                    // Both dialogs are closed before navigating; the isShowing checks make this a
                    // no-op for one that is already gone.
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.cancel();
                    }
                    if (this.passwordDialog.isShowing()) {
                        this.passwordDialog.dismiss();
                    }
                    // hasFiles is a boxed Integer, so a null value throws here; the catch below
                    // then leaves the dialogs closed without navigating.
                    if (this.stalkerActivity.movies.get(this.movieIndex).hasFiles.intValue() > 0) {
                        // The shared vodFiles list is emptied before page 1 is requested, so files
                        // from a previous movie are not mixed in.
                        PortalUtils.vodFiles.clear();
                        this.stalkerActivity.loadVodPage(1, this.movieIndex);
                    } else {
                        Vector vector = new Vector();
                        // The chosen movie is also kept as shared state in StalkerChannelManager,
                        // in addition to the intent extras.
                        StalkerChannelManager.setSelectedMovie(this.stalkerActivity.movies.get(this.movieIndex));
                        Intent intent = new Intent(this.stalkerActivity, ExoNewMoviesPlayer.class);
                        intent.putExtra("vodOrSeries", "vod");
                        intent.putExtra("logo", this.stalkerActivity.movies.get(this.movieIndex).getScreenshotUri());
                        intent.putExtra("orgName", this.stalkerActivity.movies.get(this.movieIndex).getName());
                        intent.putExtra("description", this.stalkerActivity.movies.get(this.movieIndex).getDescription());
                        intent.putExtra("mGenre", this.stalkerActivity.movies.get(this.movieIndex).getGenresStr());
                        intent.putExtra("mYear", this.stalkerActivity.movies.get(this.movieIndex).getYear());
                        intent.putExtra("age", this.stalkerActivity.movies.get(this.movieIndex).getAge());
                        intent.putExtra("catIndex", this.stalkerActivity.selectedTab);
                        intent.putExtra("mIndex", this.movieIndex);
                        // Suggested movies: the ones after the selected one, or the first ones when it is the last
                        if (this.stalkerActivity.movies.indexOf(this.stalkerActivity.movies.get(this.movieIndex)) == this.stalkerActivity.movies.size() - 1) {
                            // The first five movies at most are taken, then the selected one is
                            // removed. With 3 movies and index 2, movies 0 and 1 are suggested;
                            // with 8 movies, indices 0 to 4 remain because index 7 is not among
                            // them.
                            if (this.stalkerActivity.movies.size() < 5) {
                                for (int iIndexOf = 0; iIndexOf < this.stalkerActivity.movies.size(); iIndexOf++) {
                                    vector.add(this.stalkerActivity.movies.get(iIndexOf));
                                }
                                vector.remove(this.stalkerActivity.movies.get(this.movieIndex));
                            } else {
                                for (int iIndexOf2 = 0; iIndexOf2 < 5; iIndexOf2++) {
                                    vector.add(this.stalkerActivity.movies.get(iIndexOf2));
                                }
                                vector.remove(this.stalkerActivity.movies.get(this.movieIndex));
                            }
                        } else {
                            // The size test runs before each add, so up to six movies are added:
                            // selecting index 2 of 10 adds indices 3 to 8.
                            for (int iIndexOf3 = this.stalkerActivity.movies.indexOf(this.stalkerActivity.movies.get(this.movieIndex)) + 1; iIndexOf3 < this.stalkerActivity.movies.size() && vector.size() <= 5; iIndexOf3++) {
                                vector.add(this.stalkerActivity.movies.get(iIndexOf3));
                            }
                        }
                        intent.putExtra("topMovies", vector);
                        intent.putExtra("selectedCategory", this.stalkerActivity.currentCategory.getTitle());
                        intent.putExtra("selectedMovieChannel", this.stalkerActivity.movies.get(this.movieIndex));
                        intent.putExtra("selectedCategory", this.stalkerActivity.currentCategory.title);
                        this.stalkerActivity.startActivity(intent);
                    }
                } else {
                    // The dialogs stay open so the PIN can be entered again.
                    new Handler().postDelayed(new ClearTextRunnable8(this), 500L);
                    Toast.makeText(this.stalkerActivity, "Incorrect Password", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.stalkerActivity, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * i is the index into the activity's movies list that every branch reads.
     */
    public PasswordCheckClickListener(NormalMoviesStalker stalkerActivity, SquarePinField passwordField, NumericKeyboardDialog progressDialog, Dialog passwordDialog, int i) {
        this.stalkerActivity = stalkerActivity;
        this.passwordField = passwordField;
        this.progressDialog = progressDialog;
        this.passwordDialog = passwordDialog;
        this.movieIndex = i;
    }
}
