/*
 * Key listener for one GenreAdapter row. A long press on the D-pad centre puts a genre on hold,
 * releasing any other; a second long press releases it and runs ApplyFilterTask. While a genre is
 * held, up and down swap it with its neighbour, which lets the user reorder the list. Left and
 * right send focus to the settings group button or the smart grouping layout. All keys are
 * swallowed while the adapter is loading.
 */
package app.category;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import app.ui.MovieCategoriesFragment;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import java.util.Collections;

public final class CategoryKeyListener3 implements View.OnKeyListener {
    public final GenreAdapter adapter;
    public final int position;
    public final GenreAdapter.GenreViewHolder holder;

    public CategoryKeyListener3(GenreAdapter stalkerVodManCatAdapter, int position, GenreAdapter.GenreViewHolder holder) {
        this.adapter = stalkerVodManCatAdapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (adapter.loading)
            return true;

        try {
            // Returns true so the list does not also move focus left.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    SettingXIIActivity.moviesGroupButton1.requestFocus();
                    return true;
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            // This branch does not return, so the event still reaches the checks below and ends
            // returning false.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT &&
                    event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    MovieCategoriesFragment.smartGroupingCatLayout.requestFocus();
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            // isLongPress is true on the repeated key-down that the system flags once the key has
            // been held.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER &&
                    event.isLongPress()) {
                if (position != -1) {
                    // Lets the adapter ignore the click that follows the long press.
                    adapter.suppressClick = true;
                    if (!adapter.genres.get(position).isOnHold()) {
                        // Releasing every other genre first keeps at most one genre on hold.
                        for (int i = 0; i < adapter.genres.size(); i++) {
                            if (adapter.genres.get(i).isOnHold()) {
                                adapter.genres.get(i).setOnHold(false);
                            }
                        }
                        adapter.focusedGenre = adapter.genres.get(position);
                        adapter.genres.get(position).setOnHold(true);
                        Toast.makeText(adapter.context, adapter.genres.get(position).getTitle() + " is on hold", Toast.LENGTH_LONG).show();
                        // Throws NullPointerException when clickCallback is null; the outer catch
                        // absorbs it, and later steps in this branch are skipped.
                        adapter.clickCallback.getClass();
                        ((MovieCategoriesFragment) adapter.clickCallback).tvCatLayout.setFocusable(false);
                        // True makes the settings buttons non-focusable, keeping D-pad focus in
                        // the list while a genre is held.
                        GenreAdapter.setSettingsFocusable(adapter, true);
                        Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.category_zoom_in);
                        holder.mainLayout.startAnimation(animation);
                    } else {
                        adapter.genres.get(position).setOnHold(false);
                        Toast.makeText(adapter.context, adapter.genres.get(position).getTitle() + " hold Released ", Toast.LENGTH_LONG).show();
                        // Releasing a hold runs ApplyFilterTask with this row's views. The
                        // settings buttons become focusable again, and focusedGenre is cleared so
                        // that binds stop pulling focus.
                        adapter.new ApplyFilterTask(holder.switchImage, holder.progress, holder.switchButton).execute();
                        adapter.focusCallback.getClass();
                        ((MovieCategoriesFragment) adapter.focusCallback).tvCatLayout.setFocusable(true);
                        GenreAdapter.setSettingsFocusable(adapter, false);
                        adapter.focusedGenre = null;
                        Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.category_zoom_out);
                        holder.mainLayout.startAnimation(animation);
                    }
                }
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_UP &&
                    event.getAction() == KeyEvent.ACTION_DOWN) {
                // Debounce: with lastUpdate at 1000 ms and the key at 1150 ms, the difference of
                // 150 is under 200, so the key is consumed and ignored.
                if (SystemClock.elapsedRealtime() - adapter.lastUpdate < 200L) return true;
                adapter.lastUpdate = SystemClock.elapsedRealtime();
                if (position != -1) {
                    if (adapter.genres.get(position).isOnHold()) {
                        if (position != 0) {
                            if (position != -1) {
                                // Example: genre 3 held, up pressed. focusedPosition becomes 2,
                                // genres 3 and 2 swap, and the hold moves to index 2, where the
                                // held genre now sits.
                                adapter.focusedPosition = position - 1;
                                Collections.swap(adapter.genres, position, adapter.focusedPosition);
                                adapter.notifyItemMoved(position, adapter.focusedPosition);

                                adapter.notifyItemChanged(position);
                                adapter.notifyItemChanged(adapter.focusedPosition);
                                // The full rebind gives each row listeners built with its new
                                // position, so the next key press uses the moved index.
                                adapter.notifyDataSetChanged();
                                adapter.genres.get(position).setOnHold(false);
                                adapter.genres.get(adapter.focusedPosition).setOnHold(true);
                            }
                        }
                    }
                }
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (SystemClock.elapsedRealtime() - adapter.lastUpdate < 200L) return true;
                adapter.lastUpdate = SystemClock.elapsedRealtime();
                if (position != -1) {
                    if (adapter.genres.get(position).isOnHold()) {
                        if (position < adapter.genres.size() - 1) {
                            if (position != -1) {
                                // Uses the holder's live adapter position rather than the bound
                                // position to find the slot below.
                                adapter.focusedPosition = holder.getAdapterPosition() + 1;
                                Collections.swap(adapter.genres, position, adapter.focusedPosition);
                                adapter.notifyItemMoved(position, adapter.focusedPosition);
                                adapter.notifyItemChanged(position);
                                adapter.notifyItemChanged(adapter.focusedPosition);
                                adapter.notifyDataSetChanged();
                                adapter.genres.get(position).setOnHold(false);
                                adapter.genres.get(adapter.focusedPosition).setOnHold(true);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false lets keys not consumed above fall through to default handling.
        return false;
    }

}
