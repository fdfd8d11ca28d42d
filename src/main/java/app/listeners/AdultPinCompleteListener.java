/*
 * Checks a completed PIN entry. When it equals the value in PortalUtils.currentLanguageCode, both
 * dialogs close and the movie details page opens for the activity's selected movie. The page is
 * also given a list of other displayed channels, chosen by the selected channel's position. A
 * wrong entry shows a message and posts ClearTextRunnable14 with this listener to run after 500
 * ms.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;
import com.torrezo.client.FormalMoviesM3u;
import com.torrezo.client.M3uMovieDetailsPage;
import com.poovam.pinedittextfield.PinField;
import com.poovam.pinedittextfield.SquarePinField;
import java.util.Vector;

public final class AdultPinCompleteListener implements PinField.OnTextCompleteListener {
    public final NumericKeyboardDialog confirmDialog;
    public final Dialog dialog;

    public final FormalMoviesM3u activity;
    public final SquarePinField pinField;

    public AdultPinCompleteListener(FormalMoviesM3u activity2, SquarePinField pinField2, NumericKeyboardDialog confirmDialog, Dialog dialog2) {
        activity = activity2;
        pinField = pinField2;
        this.confirmDialog = confirmDialog;
        dialog = dialog2;
    }

    @Override
    public final void onTextComplete() {
        try {
            // An empty entry only shows a message and leaves both dialogs open.
            if (pinField.getText().toString().equals("") || pinField.getText().toString().isEmpty()) {
                Toast.makeText(activity, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            } else if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                if (confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Holds the channels passed as the topMovies extra.
                Vector vector = new Vector();
                Intent intent = new Intent(activity, M3uMovieDetailsPage.class);
                intent.putExtra("selectedMovie", activity.selectedMovie);
                intent.putExtra("selectedMovieChannel", activity.selectedChannel);
                // When the selected channel is not last, the channels after it are taken; the size
                // test runs before each add, so up to six are collected, e.g. selected index 2 of
                // 20 gives indexes 3 to 8.
                if (activity.displayedChannels.indexOf(activity.selectedChannel) != activity.displayedChannels.size() - 1) {
                    for (int indexOf = activity.displayedChannels.indexOf(activity.selectedChannel) + 1; indexOf < activity.displayedChannels.size(); indexOf++) {
                        if (vector.size() > 5) {
                            break;
                        }
                        vector.add(activity.displayedChannels.get(indexOf));
                    }
                } else if (activity.displayedChannels.size() < 5) {
                    for (int i = 0; i < activity.displayedChannels.size(); i++) {
                        vector.add(activity.displayedChannels.get(i));
                    }
                    vector.remove(activity.selectedChannel);
                } else {
                    for (int j = 0; j < 5; j++) {
                        vector.add(activity.displayedChannels.get(j));
                    }
                    vector.remove(activity.selectedChannel);
                }
                intent.putExtra("selectedCategory", activity.currentCategory.getCatName());
                intent.putExtra("topMovies", vector);
                activity.startActivity(intent);
            } else {
                new Handler().postDelayed(new ClearTextRunnable14(this), 500);
                Toast.makeText(activity, "Incorrect Password", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
