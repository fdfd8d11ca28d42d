/*
 * Handles a tap on a movie in the Stalker movies grid. The movie's categoryId is looked up in
 * StalkerChannelManager.numberMap and stored as the screen's currentCategory. On tabs 0 and 4, a
 * censored category opens a PIN dialog fed by a NumericKeyboardDialog and leaves the rest to
 * PasswordCheckClickListener. Otherwise, a movie with files empties PortalUtils.vodFiles and
 * requests its first file page through loadVodPage. A movie without files opens
 * M3uMovieDetailsPage with a short list of neighbouring movies.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;

import com.torrezo.client.M3uMovieDetailsPage;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.NormalMoviesStalker;
import com.torrezo.client.R;
import com.poovam.pinedittextfield.SquarePinField;

import java.util.ArrayList;
import java.util.Vector;

public final class MovieItemClickListener3 implements AdapterView.OnItemClickListener {
    public final NormalMoviesStalker stalker;


    public MovieItemClickListener3(NormalMoviesStalker stalker) {
        this.stalker = stalker;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id ) {
        {
            // Taps are ignored entirely while the screen's initialized flag is true.
            if (this.stalker.initialized) return;



            // A null result means the map does not know this category id; the PIN check is then
            // skipped and currentCategory keeps its previous value.
            GenresJ results =   StalkerChannelManager.numberMap.get(this.stalker.movies.get(position).categoryId);


            if (results != null) {

                // Set before any dialog, so the password listener and the intent extras below see
                // this movie's category.
                this.stalker.currentCategory = results;

                // Other tabs skip the PIN step even for censored categories.
                if ((this.stalker.selectedTab == 0 || this.stalker.selectedTab == 4)) {

                    // Censored categories ask for the PIN first
                    if (results.censored.intValue() == 1) {

                        try {
                            Dialog dialog = new Dialog((Context)this.stalker);
                            View dialogView = this.stalker.getLayoutInflater().inflate(R.layout.adult_dialog_layout, (ViewGroup)null);
                            SquarePinField pinHolder = (SquarePinField) dialogView.findViewById(R.id.squareField);


                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(dialogView);
                            // The system keyboard stays hidden because digits come from the
                            // numeric keyboard dialog instead.
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


                            ((SquarePinField)pinHolder).setShowSoftInputOnFocus(false);

                            NumericKeyboardDialog builder = new NumericKeyboardDialog((Context) this.stalker);
                            PinFieldKeypadListener2 listener2 = new PinFieldKeypadListener2((SquarePinField)pinHolder);
                            // PinFieldKeypadListener2 receives the keypad presses for the pin
                            // field, and tapping the field opens the keypad.
                            builder.listener = listener2;


                            pinHolder.setOnClickListener(new ShowSecondaryDialogClickListener(builder));

                            // A failure to clear the background is only logged; the dialog is
                            // still shown.
                            try {
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);



                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            (pinHolder).setOnTextCompleteListener(new PasswordCheckClickListener(this.stalker, (SquarePinField)pinHolder, builder, dialog, position));

                            // The completion listener set above receives the dialog, the keypad
                            // and this movie's position.
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // For censored categories the click ends here; anything after a correct
                        // PIN is up to the completion listener.
                        return;
                    }
                }
            }



            // PortalUtils.vodFiles is a shared static list that VodPageCallback appends to page by
            // page, so it is emptied before page 1 is requested for this position.
            if (this.stalker.movies.get(position).hasFiles.intValue() > 0) {
                PortalUtils.vodFiles.clear();
                this.stalker.loadVodPage(1, position);
            } else {
                // Without a network connection the tap does nothing.
                if (!this.stalker.isNetworkAvailable()) return;

                {
                    this.stalker.stopTrailer();
                    Vector topMovies = new Vector();
                    StalkerChannelManager.setSelectedMovie(this.stalker.movies.get(position));
                    Intent i = new Intent(this.stalker, M3uMovieDetailsPage.class);
                    // This extra reads the screen's selectedMovie field, while
                    // selectedMovieChannel below carries the tapped item itself.
                    i.putExtra("selectedMovie", this.stalker.selectedMovie);
                    i.putExtra("catIndex", this.stalker.selectedTab);
                    i.putExtra("mIndex", position);
                    ArrayList<VodDatum> s = this.stalker.movies;
                    int index;
                    int next;
                    // indexOf finds the first equal element, so this is the last-item test unless
                    // an equal movie appears earlier. For the last item, the first min(size, 5)
                    // movies are taken and the tapped one is removed. With 3 movies, tapping index
                    // 2 gives [0, 1]; with 10 movies, tapping index 9 gives [0..4], since the
                    // tapped movie was never added.
                    if (s.indexOf(s.get(position)) == this.stalker.movies.size() - 1) {
                        if (this.stalker.movies.size() < 5) {
                            for (index = 0; index < this.stalker.movies.size(); ++index) {
                                topMovies.add(this.stalker.movies.get(index));

                            }
                        } else {
                            for (index = 0; index < 5; ++index) {
                                topMovies.add(this.stalker.movies.get(index));
                            }
                        }

                        topMovies.remove(this.stalker.movies.get(position));
                    } else {
                        // Otherwise the movies after the tapped one are taken, and the <= 5 test
                        // lets six in. With 20 movies, tapping index 3 adds indexes 4 to 9, and
                        // tapping 17 adds only 18 and 19.
                        next = this.stalker.movies.indexOf(this.stalker.movies.get(position)) + 1;
                        while (next < this.stalker.movies.size() && topMovies.size() <= 5) {
                            topMovies.add(this.stalker.movies.get(next));
                            ++next;
                        }
                    }

                    i.putExtra("topMovies", topMovies);
                    // The title comes from currentCategory, which is the category found above or,
                    // when the lookup failed, the one left from an earlier tap.
                    i.putExtra("selectedCategory", this.stalker.currentCategory.getTitle());
                    i.putExtra("selectedMovieChannel", this.stalker.movies.get(position));
                    this.stalker.startActivity(i);
                }
            }
        }
    }
}
