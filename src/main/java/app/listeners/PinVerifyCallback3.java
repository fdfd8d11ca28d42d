/*
 * Runs when the PIN field is filled on the Stalker movies screen and decides whether the chosen
 * movie opens. The entered text is compared with PortalUtils.currentLanguageCode. On a match, both
 * dialogs close and the movie at index goes one of two ways. If it has files, it goes through
 * NormalMoviesStalkerII.fetchStreamUrl; otherwise ExoNewMoviesPlayer is launched directly with its
 * details and a short list of nearby movies. A mismatch shows a toast and schedules
 * ClearTextRunnable7, and any exception is printed.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import app.keyboard.NumericKeyboardDialog;
import app.settings.PortalUtils;
import com.torrezo.client.Models.Stalker.StalkerChannelManager;
import com.torrezo.client.Models.Stalker.vod.VodDatum;
import com.torrezo.client.NormalMoviesStalkerII;
import com.torrezo.client.Players.ExoNewMoviesPlayer;
import com.poovam.pinedittextfield.SquarePinField;

import java.util.Vector;
import com.poovam.pinedittextfield.PinField;

public final class PinVerifyCallback3 implements PinField.OnTextCompleteListener {
    public final Dialog dialog;
    public final NormalMoviesStalkerII activity;
    /**
     * Position of the chosen movie in activity.vodList; every lookup below uses it.
     */
    public final int index;
    public final SquarePinField pinField;
    public final NumericKeyboardDialog pinDialog;

    public PinVerifyCallback3(NormalMoviesStalkerII activity, SquarePinField pinField, NumericKeyboardDialog pinDialog, Dialog dialog, int index) {
        this.activity = activity;
        this.pinField = pinField;
        this.pinDialog = pinDialog;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public final void onTextComplete() {
        try {
            if (!pinField.getText().toString().equals("") && !pinField.getText().toString().isEmpty()) {
                // The match uses String.equals, so it must be exact and case-sensitive.
                if (PortalUtils.currentLanguageCode.equals(pinField.getText().toString())) {
                    if (pinDialog.isShowing()) {
                        pinDialog.cancel();
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // When hasFiles is above 0, the shared PortalUtils.vodFiles is cleared before
                    // fetchStreamUrl is called with 1 and index.
                    if (activity.vodList.get(index).hasFiles > 0) {
                        PortalUtils.vodFiles.clear();
                        NormalMoviesStalkerII.fetchStreamUrl(activity, 1, index);
                    } else {
                        Vector<VodDatum> v = new Vector<>();

                        // The movie is stored in StalkerChannelManager as well as passed below as
                        // an extra.
                        StalkerChannelManager.setSelectedMovie(activity.vodList.get(index));
                        Intent intent = new Intent(activity, ExoNewMoviesPlayer.class);
                        intent.putExtra("vodOrSeries", "vod");
                        intent.putExtra("logo", activity.vodList.get(index).getScreenshotUri());
                        intent.putExtra("orgName", activity.vodList.get(index).getName());
                        intent.putExtra("description", activity.vodList.get(index).getDescription());
                        intent.putExtra("mGenre", activity.vodList.get(index).getGenresStr());
                        intent.putExtra("mYear", activity.vodList.get(index).getYear());
                        intent.putExtra("age", activity.vodList.get(index).getAge());
                        intent.putExtra("catIndex", activity.categoryIndex);
                        intent.putExtra("mIndex", index);

                        // indexOf returns the first equal element, so this tests whether the
                        // selected movie is last. For the last movie, v gets up to the first five
                        // movies minus the selected one: a list of 3 with index 2 gives entries 0
                        // and 1. Otherwise the following movies are taken in order.
                        if (activity.vodList.indexOf(activity.vodList.get(index)) == activity.vodList.size() - 1) {
                            if (activity.vodList.size() < 5) {
                                for (int i = 0; i < activity.vodList.size(); i++) {
                                    v.add(activity.vodList.get(i));
                                }
                                v.remove(activity.vodList.get(index));
                            } else {
                                for (int i = 0; i < 5; i++) {
                                    v.add(activity.vodList.get(i));
                                }
                                v.remove(activity.vodList.get(index));
                            }
                        } else {
                            // add the movies after the selected one
                            for (int i = activity.vodList.indexOf(activity.vodList.get(index)) + 1; i < activity.vodList.size(); i++) {
                                // The size check runs before each add, so up to six are collected:
                                // index 0 of 10 yields entries 1 through 6.
                                if (v.size() <= 5) {
                                    v.add(activity.vodList.get(i));
                                }
                            }
                        }
                        // Vector is Serializable, so this uses the Serializable putExtra, and its
                        // VodDatum elements are serialized with it.
                        intent.putExtra("topMovies", v);
                        intent.putExtra("selectedCategory", activity.currentCategory.getTitle());
                        intent.putExtra("selectedMovieChannel", activity.vodList.get(index));
                        intent.putExtra("selectedCategory", activity.currentCategory.title);
                        activity.startActivity(intent);
                    }
                } else {
                    // ClearTextRunnable7 receives this callback and runs 500 ms later, while the
                    // toast appears at once.
                    new Handler().postDelayed(new ClearTextRunnable7(this), 500);
                    Toast.makeText(activity, "Incorrect Password", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Reached when the pin field holds no text.
                Toast.makeText(activity, "Field cannot be empty", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
