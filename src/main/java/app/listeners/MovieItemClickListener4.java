/*
 * Handles a tap on a movie row while the activity is not paused. On tabs 0 and 4, the tapped row's
 * category is looked up, and a match for "adult" or "adults" opens a PIN dialog instead of
 * playing. Otherwise, when no request is in flight, ExoNewMoviesPlayer starts with a stream URL
 * built from PortalUtils fields and the activity's selectedChannel, plus a short list of nearby
 * movies under "topMovies". While a request is still running, a toast asks the user to wait.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.util.ErrorLogger;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.Models.M3u.MovieChannels;
import com.torrezo.client.NormalMoviesM3uII;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.torrezo.client.R;
import com.poovam.pinedittextfield.SquarePinField;

import java.util.Vector;

import app.settings.PortalUtils;

/**
 * Movie list row tap. Adult categories ask for a PIN in a dialog;
 * otherwise the selected movie opens in ExoNewMoviesPlayer together with
 * a short list of following movies.
 */
public final class MovieItemClickListener4 implements AdapterView.OnItemClickListener {

   public final NormalMoviesM3uII activity;

   public MovieItemClickListener4(NormalMoviesM3uII activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      // Taps made while the activity is paused are ignored entirely.
      if (!this.activity.isPaused) {
         // This is set once the PIN path is taken, and it then blocks both the player launch and
         // the wait toast.
         boolean adultAccepted = false;
         if (this.activity.selectedTabIndex == 4 || this.activity.selectedTabIndex == 0) {
            MovieCategory cat = MovieCategory.lookupCategoryByNumber((this.activity.displayedChannels.get(position)).getCategoryId());
            if (cat != null && ErrorLogger.matchesCategory(cat, "adult") || ErrorLogger.matchesCategory(cat, "adults")) {
               adultAccepted = true;
               NormalMoviesM3uII.pauseTrailer(this.activity);
               this.activity.currentCategory = cat;
               // PIN dialog driven by the in-app numeric keypad
               try {
                  final Dialog dialog = new Dialog(this.activity);
                  View dialogView = this.activity.getLayoutInflater().inflate(R.layout.adult_dialog_layout, (ViewGroup) null);
                  final SquarePinField pinField = dialogView.findViewById(R.id.squareField);
                  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                  dialog.setContentView(dialogView);
                  // The system keyboard stays hidden. Digits come from NumericKeyboardDialog
                  // through PinKeypadListener, and tapping the field reopens the keypad through
                  // DialogShowClickListener4.
                  dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                  pinField.setShowSoftInputOnFocus(false);
                  final NumericKeyboardDialog keyboard = new NumericKeyboardDialog(this.activity);
                  keyboard.listener = new app.listeners.PinKeypadListener(pinField);
                  pinField.setOnClickListener(new app.listeners.DialogShowClickListener4(keyboard));
                  try {
                     dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  // PasswordCheckCallback runs when the field reports complete text, and it is
                  // given the activity, the field, the keypad and the dialog.
                  pinField.setOnTextCompleteListener(new app.listeners.PasswordCheckCallback(this.activity, pinField, keyboard, dialog));
                  dialog.show();
               } catch (Exception e2) {
                  e2.printStackTrace();
               }
            }
         }
         if (!adultAccepted && !this.activity.isRequesting) {
            NormalMoviesM3uII.pauseTrailer(this.activity);
            Vector<MovieChannels> topMoviesList = new Vector<>();
            // From here on, the URL and extras use selectedChannel, not the tapped position; the
            // tapped row only matters for the category check above.
            M3uChannelManager.setMovieChannel(this.activity.selectedChannel);
            // For example, with base B, user 7, serial S, stream id 42 and extension mp4, the URL
            // is B + "movie/7/S/42.mp4".
            String nextUrl = PortalUtils.stalkerDeviceId + "movie/" + PortalUtils.portalUserId +
                             "/" + PortalUtils.stalkerSerial + "/" + this.activity.selectedChannel.getStreamId() +
                             "." + this.activity.selectedChannel.getContainer_extension();
            Intent intent = new Intent(this.activity, ExoNewMoviesPlayer.class);
            intent.putExtra("selectedMovie", this.activity.selectedMovie);
            // When the selected movie is last in the list, the first movies (at most five) are
            // taken and the selected one is removed. For example, with a list of 3 and the
            // selection at index 2, indices 0 and 1 remain.
            if (this.activity.displayedChannels.indexOf(this.activity.selectedChannel) == this.activity.displayedChannels.size() - 1) {
               int limit;
               if (this.activity.displayedChannels.size() < 5) {
                  limit = this.activity.displayedChannels.size();
               } else {
                  limit = 5;
               }

               for (int i = 0; i < limit; ++i)
                  topMoviesList.add(this.activity.displayedChannels.get(i));

               topMoviesList.remove(this.activity.selectedChannel);
            } else {
               // Otherwise, the movies after the selected one are added while the list holds at
               // most five before each add, so up to six are taken. For example, a selection at
               // index 0 of 10 adds indices 1 to 6.
               for (int i = this.activity.displayedChannels.indexOf(this.activity.selectedChannel) + 1; i < this.activity.displayedChannels.size() && topMoviesList.size() <= 5; ++i)
                  topMoviesList.add(this.activity.displayedChannels.get(i));
            }
            intent.putExtra("topMovies", topMoviesList);
            // This reads currentCategory, which this method assigns only on the adult path, so the
            // activity must already have set it for a normal launch.
            intent.putExtra("selectedCategory", this.activity.currentCategory.getCatName());
            intent.putExtra("url", nextUrl);
            intent.putExtra("isTv", "yes");
            intent.putExtra("mYear", "N/A");
            intent.putExtra("mGenre", "N/A");
            intent.putExtra("logo", this.activity.selectedChannel.getStreamIcon());
            intent.putExtra("orgName", this.activity.selectedChannel.getName());
            intent.putExtra("description", "N/A");
            this.activity.startActivity(intent);
         } else if (!adultAccepted) {
            Toast.makeText(this.activity, "Please Wait While Movie Detail is Loading....", Toast.LENGTH_SHORT).show();
         }
      }
   }
}
