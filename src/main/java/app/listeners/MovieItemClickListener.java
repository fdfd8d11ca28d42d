/*
 * Reacts to a click on a Stalker VOD item in one of three ways. A movie in a censored genre, while
 * the category index is 0 or 4, first gets a PIN dialog with an on-screen numeric keypad, and
 * PinVerifyCallback3 takes it from there. An item with files clears the shared
 * PortalUtils.vodFiles and hands off to fetchStreamUrl. Any other item, when the network is up, is
 * set on StalkerChannelManager and opened in ExoNewMoviesPlayer, with its details and a short list
 * of other movies as extras.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.torrezo.client.R;
import com.poovam.pinedittextfield.SquarePinField;

import java.util.ArrayList;
import java.util.Vector;

public final class MovieItemClickListener implements AdapterView.OnItemClickListener {
    public final NormalMoviesStalkerII movies;

    public MovieItemClickListener(NormalMoviesStalkerII activity) {
        this.movies = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        // While focusLock is set, clicks are ignored entirely.
        if (movies.focusLock) {
            return;
        }

        // The genre is looked up in the static StalkerChannelManager.numberMap by the item's
        // categoryId. A missing entry gives null, which skips the PIN check and leaves
        // currentCategory unchanged.
        GenresJ genre = StalkerChannelManager.numberMap.get(movies.vodList.get(position).categoryId);
        // This counter is only used later, as the loop index that fills the list from the start of
        // vodList when the last movie is clicked.
        int adultLockIndex = 0;
        if (genre != null) {
            movies.currentCategory = genre;
            if ((movies.categoryIndex == 0 || movies.categoryIndex == 4) &&
                    genre.censored == 1) {
                // Censored category: ask for the PIN first
                movies.getClass();
                try {
                    Dialog dialog = new Dialog(movies);
                    View layout = movies.getLayoutInflater().inflate(R.layout.adult_dialog_layout, null);
                    SquarePinField squarePinField2 = (SquarePinField) layout.findViewById(R.id.squareField);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(layout);
                    // The system keyboard is suppressed on both the window and the field. Digits
                    // therefore come only from NumericKeyboardDialog, which opens when the field
                    // is clicked and writes into it through PinFieldKeypadListener.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    squarePinField2.setShowSoftInputOnFocus(false);
                    NumericKeyboardDialog numericKeyboardDialog = new NumericKeyboardDialog(movies);
                    numericKeyboardDialog.listener = new PinFieldKeypadListener(squarePinField2);
                    squarePinField2.setOnClickListener(new ShowPlainDialogClickListener(numericKeyboardDialog));
                    try {
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The completion callback receives the field, keypad, dialog and clicked
                    // position, so what follows a complete PIN is decided there.
                    squarePinField2.setOnTextCompleteListener(new PinVerifyCallback3(movies, squarePinField2, numericKeyboardDialog, dialog, position));
                    dialog.show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Returning here skips the file fetch and the player launch for a censored item on
                // this click.
                return;
            }
        }

        // Items with a positive hasFiles go through fetchStreamUrl after the shared vodFiles list
        // is cleared, and no player is started here.
        if (movies.vodList.get(position).hasFiles > 0) {
            PortalUtils.vodFiles.clear();
            NormalMoviesStalkerII.fetchStreamUrl(movies, 1, position);
            return;
        }

        // With no network, nothing happens and no message is shown.
        if (movies.isNetworkAvailable()) {
            movies.stopTrailer();
            Vector<VodDatum> topMovies2 = new Vector<>();
            // The selected movie is set on StalkerChannelManager before the intent is built, as
            // well as being sent below as the selectedMovieChannel extra.
            StalkerChannelManager.setSelectedMovie(movies.vodList.get(position));
            Intent showAllCatIntent = new Intent(movies, ExoNewMoviesPlayer.class);
            showAllCatIntent.putExtra("vodOrSeries", "vod");
            showAllCatIntent.putExtra("logo", movies.vodList.get(position).getScreenshotUri());
            showAllCatIntent.putExtra("orgName", movies.vodList.get(position).getName());
            showAllCatIntent.putExtra("description", movies.vodList.get(position).getDescription());
            showAllCatIntent.putExtra("mGenre", movies.vodList.get(position).getGenresStr());
            showAllCatIntent.putExtra("mYear", movies.vodList.get(position).getYear());
            showAllCatIntent.putExtra("age", movies.vodList.get(position).getAge());
            // catIndex and mIndex carry the current category index and the clicked position.
            showAllCatIntent.putExtra("catIndex", movies.categoryIndex);
            showAllCatIntent.putExtra("mIndex", position);

            // Up to five other movies of the list, starting after the selected one
            ArrayList<VodDatum> vodList = movies.vodList;
            // When the clicked movie is last, the list wraps to the start: it takes the first
            // min(size, 5) movies and drops the clicked one. Example: with 7 movies, clicking
            // index 6 gives indices 0 to 4. With 3 movies, clicking index 2 gives indices 0 and 1.
            if (vodList.indexOf(vodList.get(position)) == movies.vodList.size() - 1) {
                if (movies.vodList.size() < 5) {
                    while (adultLockIndex < movies.vodList.size()) {
                        topMovies2.add(movies.vodList.get(adultLockIndex));
                        ++adultLockIndex;
                    }
                } else {
                    while (adultLockIndex < 5) {
                        topMovies2.add(movies.vodList.get(adultLockIndex));
                        ++adultLockIndex;
                    }
                }
                // remove takes an object and drops its first equal occurrence; if the clicked
                // movie was not among those added, nothing is removed.
                topMovies2.remove(movies.vodList.get(position));
            } else {
                ArrayList<VodDatum> vodList2 = movies.vodList;
                // Otherwise it takes the movies after the clicked one while the list holds at most
                // 5, so up to six are added. Example: with 10 movies, clicking index 2 gives
                // indices 3 to 8, and clicking index 7 gives 8 and 9.
                int currentIndex = vodList2.indexOf(vodList2.get(position)) + 1;
                while (currentIndex < movies.vodList.size() && topMovies2.size() <= 5) {
                    topMovies2.add(movies.vodList.get(currentIndex));
                    currentIndex++;
                }
            }
            // The Vector goes in as a Serializable extra, which also requires its VodDatum
            // elements to be serializable.
            showAllCatIntent.putExtra("topMovies", topMovies2);
            showAllCatIntent.putExtra("selectedCategory", movies.currentCategory.getTitle());
            showAllCatIntent.putExtra("selectedMovieChannel", movies.vodList.get(position));
            // A putExtra with a key already present overwrites it, so selectedCategory ends up as
            // currentCategory.title.
            showAllCatIntent.putExtra("selectedCategory", movies.currentCategory.title);
            movies.startActivity(showAllCatIntent);
        }
    }
}
