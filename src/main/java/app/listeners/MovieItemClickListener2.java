/*
 * Handles a tap on a movie in the NormalMoviesM3u grid and does nothing while isFirstLoad is set.
 * On tabs 0 and 4, a movie whose category matches "adult" or "adults" through ErrorLogger.matches
 * does not open. Instead it gets a PIN dialog driven by a custom NumericKeyboardDialog, and
 * MoviePasswordCallback receives the completed PIN. Any other movie stops the trailer and starts
 * M3uMovieDetailsPage with the current movie, the selected channel, the category name and a short
 * list of neighbouring channels from displayedChannels, unless movie info is still being
 * requested.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.util.ErrorLogger;

import com.torrezo.client.M3uMovieDetailsPage;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.NormalMoviesM3u;
import com.torrezo.client.R;
import com.poovam.pinedittextfield.SquarePinField;

import java.util.Vector;

public final class MovieItemClickListener2 implements AdapterView.OnItemClickListener {
    public final NormalMoviesM3u movies;

    public MovieItemClickListener2(NormalMoviesM3u movies) {
        this.movies = movies;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (this.movies.isFirstLoad)
            return;

        if (this.movies.tabIndex == 4 || this.movies.tabIndex == 0) {
            // The category comes from the tapped row, using position to index displayedChannels.
            MovieCategory category = MovieCategory.lookupCategoryByNumber(this.movies.displayedChannels.get(position).getCategoryId());
            if (category != null && ErrorLogger.matches(category, "adult")
                    || ErrorLogger.matches(category, "adults")) {
                // The trailer is stopped and currentCategory is set to the locked category before
                // the PIN dialog is built.
                NormalMoviesM3u.stopTrailer(this.movies);
                this.movies.currentCategory = category;
                try {
                    Dialog dialog = new Dialog(this.movies);
                    View view = this.movies.getLayoutInflater().inflate(R.layout.adult_dialog_layout, null);
                    SquarePinField squarePinField = view.findViewById(R.id.squareField);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(view);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    // Disable system keyboard from popping up
                    squarePinField.setShowSoftInputOnFocus(false);

                    // Create your custom keyboard
                    NumericKeyboardDialog keyboardDialog = new NumericKeyboardDialog(this.movies);
                    // Set key listener to input keys
                    keyboardDialog.listener = new PinKeyboardListener(squarePinField);

                    // Show keyboard when user taps on the pin field
                    squarePinField.setOnClickListener(new DialogShowClickListener18(keyboardDialog));

                    // The transparent background is set in its own try block, so a failure here
                    // still lets the dialog show.
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    squarePinField.setOnTextCompleteListener(new MoviePasswordCallback(this.movies, squarePinField, keyboardDialog, dialog));
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning here keeps a locked movie from reaching the details-page launch below,
                // whether or not the dialog showed.
                return;
            }
        }

        // While movie info is still being requested, a tap only shows a wait toast.
        if (!this.movies.isMovieInfoRequested) {
            NormalMoviesM3u.stopTrailer(this.movies);
            Vector<MovieChannels> relatedMoviesSet = new Vector<>();
            Intent intent = new Intent(this.movies, M3uMovieDetailsPage.class);
            intent.putExtra("selectedMovie", this.movies.currentMovie);
            intent.putExtra("selectedMovieChannel", this.movies.selectedChannel);
            // The related list depends on where selectedChannel sits, not on the tapped position.
            // When it is the last item, the first five items (or fewer) are taken and then the
            // selected one is removed. For example, 3 items with item 2 selected give items 0 and
            // 1, and 10 items with item 9 selected give items 0 to 4.
            if (this.movies.displayedChannels.indexOf(this.movies.selectedChannel) == (this.movies.displayedChannels.size() - 1)) {
                if (this.movies.displayedChannels.size() < 5) {
                    for (int i = 0; i < this.movies.displayedChannels.size(); i++) {
                        relatedMoviesSet.add(this.movies.displayedChannels.get(i));
                    }
                } else {
                    for (int i = 0; i < 5; i++) {
                        relatedMoviesSet.add(this.movies.displayedChannels.get(i));
                    }
                }

                relatedMoviesSet.remove(this.movies.selectedChannel);

            } else {
                // Otherwise the items after the selected one are collected. The test "<= 5" lets
                // the set reach six: with 20 items and item 3 selected, items 4 to 9 are added. If
                // selectedChannel is not in the list, indexOf gives -1 and collection starts at
                // item 0.
                int size = this.movies.displayedChannels.indexOf(this.movies.selectedChannel);
                size++;
                while (size < this.movies.displayedChannels.size() && relatedMoviesSet.size() <= 5) {
                    relatedMoviesSet.add(this.movies.displayedChannels.get(size));
                    size++;
                }
            }
            // currentCategory must be non-null here because getCatName is called on it.
            intent.putExtra("selectedCategory", this.movies.currentCategory.getCatName());
            // The Vector is passed as a Serializable extra, so the details page receives its own
            // copy of the list.
            intent.putExtra("topMovies", relatedMoviesSet);
            this.movies.startActivity(intent);
        } else {
            Toast.makeText(this.movies, "Please Wait While Movie Detail is Loading....", Toast.LENGTH_SHORT).show();
        }
    }
}
