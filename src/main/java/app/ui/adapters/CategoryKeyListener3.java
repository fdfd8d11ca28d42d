/*
 * Handles remote keys on one category row, reading and changing state shared on its
 * CategoryListAdapter2: the categories list, hold flags, the held category, a timestamp and the
 * loading flag. Left moves focus to a settings button and right to the smart-grouping layout. A
 * long centre press takes or releases the hold and toggles focusability of the surrounding
 * settings controls. While a row is held, up and down swap it with its neighbour so the hold
 * travels with it, and unhandled keys return false and fall through to normal focus movement.
 */
package app.ui.adapters;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import java.util.Collections;

import app.ui.MovieCategoriesFragment;

/** Key handler for category rows: focus moves, long-press hold and reordering of the held row. */
public final class CategoryKeyListener3 implements View.OnKeyListener {
    public final CategoryListAdapter2 adapter;
    public final int position;
    public final CategoryListAdapter2.CategoryViewHolder holder;

    public CategoryKeyListener3(CategoryListAdapter2 adapter, int position, CategoryListAdapter2.CategoryViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // While the adapter is loading, every key is consumed, so no focus move or reorder can
        // happen.
        if (this.adapter.loading) {
            return true;
        }

        try {
            // Returning true stops default left navigation; if the static button throws, the key
            // falls through to the later checks and normally ends with false.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    SettingXIIActivity.moviesGroupButton1.requestFocus();
                    return true;
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            // Focus is requested but the key is not consumed, so it continues down to the final
            // return of false.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    MovieCategoriesFragment.smartGroupingCatLayout.requestFocus();
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            // The long-press test does not check the action, so it acts on whichever centre event
            // carries the long-press flag.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.isLongPress() && this.position != -1) {
                this.adapter.suppressNextClick = true;
                if (!this.adapter.categories.get(this.position).isOnHold()) {
                    // Clearing every other hold first keeps at most one held category, which
                    // focusedCategory then names.
                    for (int i = 0; i < this.adapter.categories.size(); i++) {
                        if (this.adapter.categories.get(i).isOnHold()) {
                            this.adapter.categories.get(i).setOnHold(false);
                        }
                    }
                    this.adapter.focusedCategory = this.adapter.categories.get(this.position);
                    this.adapter.categories.get(this.position).setOnHold(true);
                    Toast.makeText(this.adapter.context, this.adapter.categories.get(this.position).getCatName() + " is on hold", Toast.LENGTH_LONG).show();
                    MovieCategoriesFragment.tvCatLayout.setFocusable(false);
                    CategoryListAdapter2.setSettingsFocusable(this.adapter, true);
                    Animation zoomIn = AnimationUtils.loadAnimation(this.adapter.context, R.anim.category_zoom_in);
                    this.holder.mainLayout.startAnimation(zoomIn);
                } else {
                    // Releasing reverses each step of taking the hold, and also runs
                    // CategoryLoadTask with this row's switch, image and progress views.
                    this.adapter.categories.get(this.position).setOnHold(false);
                    CategoryListAdapter2.setSettingsFocusable(this.adapter, false);
                    Toast.makeText(this.adapter.context, this.adapter.categories.get(this.position).getCatName() + " hold Released ", Toast.LENGTH_LONG).show();
                    this.adapter.new CategoryLoadTask(this.holder.switchImage, this.holder.switchButton, this.holder.progressView).execute();
                    MovieCategoriesFragment.tvCatLayout.setFocusable(true);
                    this.adapter.focusedCategory = null;
                    Animation zoomOut = AnimationUtils.loadAnimation(this.adapter.context, R.anim.category_zoom_out);
                    this.holder.mainLayout.startAnimation(zoomOut);
                }
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Up and down share lastActionTime as a 200 ms debounce: presses at 1000 and 1150
                // ms consume the second without moving anything, while one at 1250 ms is
                // processed. The time is stamped even when no row is held.
                long now = SystemClock.elapsedRealtime();
                if (now - this.adapter.lastActionTime < 200L) {
                    return true;
                }
                this.adapter.lastActionTime = SystemClock.elapsedRealtime();
                // Only a held row below the top can move up: a held row at 3 swaps with 2, and
                // focusedIndex becomes 2.
                if (this.position != -1 && this.adapter.categories.get(this.position).isOnHold() && this.position != 0 && this.position != -1) {
                    this.adapter.focusedIndex = this.position - 1;
                    Collections.swap(this.adapter.categories, this.position, this.adapter.focusedIndex);
                    this.adapter.notifyItemMoved(this.position, this.adapter.focusedIndex);
                    this.adapter.notifyItemChanged(this.position);
                    this.adapter.notifyItemChanged(this.adapter.focusedIndex);
                    this.adapter.notifyDataSetChanged();
                    // After the swap the held category sits at focusedIndex, so the flag is
                    // cleared on the neighbour now at the old position and set on the moved item.
                    this.adapter.categories.get(this.position).setOnHold(false);
                    this.adapter.categories.get(this.adapter.focusedIndex).setOnHold(true);
                }
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                long now2 = SystemClock.elapsedRealtime();
                if (now2 - this.adapter.lastActionTime < 200L) {
                    return true;
                }
                this.adapter.lastActionTime = SystemClock.elapsedRealtime();
                // With 5 rows, a held row at 3 swaps with 4, but one at 4 stays put; the target is
                // the holder's adapter position plus one.
                if (this.position != -1 && this.adapter.categories.get(this.position).isOnHold() && this.position < this.adapter.categories.size() - 1 && this.position != -1) {
                    this.adapter.focusedIndex = this.holder.getAdapterPosition() + 1;
                    Collections.swap(this.adapter.categories, this.position, this.adapter.focusedIndex);
                    this.adapter.notifyItemMoved(this.position, this.adapter.focusedIndex);
                    this.adapter.notifyItemChanged(this.position);
                    this.adapter.notifyItemChanged(this.adapter.focusedIndex);
                    this.adapter.notifyDataSetChanged();
                    this.adapter.categories.get(this.position).setOnHold(false);
                    this.adapter.categories.get(this.adapter.focusedIndex).setOnHold(true);
                }
            }
            // Returning false hands unhandled keys, and completed up/down moves, to the default
            // focus handling.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
