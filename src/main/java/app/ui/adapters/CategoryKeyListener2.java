/*
 * Handles D-pad keys on one series category row so that a category can be held and moved through
 * the list. While the adapter's busy flag is set, every key is consumed. A long centre press
 * toggles the hold: holding clears any other hold, records selectedCategory and stops the grouping
 * layout taking focus, while releasing runs a ReleaseHoldTask with the row's switch, image and
 * progress views. Up and down presses on a held row swap it with its neighbour and move the hold
 * flag along, at most one move per 200 ms.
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

import app.ui.SeriesGroupFragment;

public final class CategoryKeyListener2 implements View.OnKeyListener {
  public final SeriesCategoryAdapter.CategoryViewHolder holder;
  public final SeriesCategoryAdapter manager;
  public final int position;

  public CategoryKeyListener2(SeriesCategoryAdapter seriesCategoryAdapter, int i, SeriesCategoryAdapter.CategoryViewHolder categoryViewHolder) {
    this.manager = seriesCategoryAdapter;
    this.position = i;
    this.holder = categoryViewHolder;
  }

  // Left/right move focus out of the list; a long centre press holds a category, up/down then move it
  @Override
  public final boolean onKey(View view, int i, KeyEvent keyEvent) {
    View animatedView;
    Animation animation;
    // Returning true consumes the key, so nothing on the row reacts while the adapter is busy.
    if (this.manager.busy) {
      return true;
    }
    try {
      if (i == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
        try {
          // If the static button reference throws here, the exception is swallowed and the key
          // falls through to the later checks unconsumed.
          SettingXIIActivity.seriesGroupButton1.requestFocus();
          return true;
        } catch (Exception e) {
          e.getMessage();
        }
      }
      // Unlike left, right does not return, so after moving focus the key still reaches the final
      // return false.
      if (i == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
        try {
          SeriesGroupFragment.smartGroupingCatLayout.requestFocus();
        } catch (Exception ex) {
          ex.getMessage();
        }
      }
      // This checks only isLongPress, not the action, and the -1 guard keeps position from
      // indexing the list when the row has no position.
      if (i == KeyEvent.KEYCODE_DPAD_CENTER && keyEvent.isLongPress() && this.position != -1) {
        // ignoreClick is raised on every long press, whether it holds or releases.
        this.manager.ignoreClick = true;
        if (!this.manager.categories.get(this.position).isOnHold()) {
          // Clearing every other hold first keeps at most one category on hold at a time.
          for (int categoryIndex = 0; categoryIndex < this.manager.categories.size(); categoryIndex++) {
            if (this.manager.categories.get(categoryIndex).isOnHold()) {
              this.manager.categories.get(categoryIndex).setOnHold(false);
            }
          }
          this.manager.selectedCategory = this.manager.categories.get(this.position);
          this.manager.categories.get(this.position).setOnHold(true);
          Toast.makeText(this.manager.context, this.manager.categories.get(this.position).getCatName() + " is on hold", Toast.LENGTH_LONG).show();
          ((SeriesGroupFragment) this.manager.holdHandler).getClass();
          SeriesGroupFragment.smartGroupingLayout.setFocusable(false);
          SeriesCategoryAdapter.setViewsFocusable(this.manager, true);
          animation = AnimationUtils.loadAnimation(this.manager.context, R.anim.category_zoom_in);
          animatedView = this.holder.mainLayout;
        } else {
          this.manager.categories.get(this.position).setOnHold(false);
          SeriesCategoryAdapter.setViewsFocusable(this.manager, false);
          Toast.makeText(this.manager.context, this.manager.categories.get(this.position).getCatName() + " hold Released ", Toast.LENGTH_LONG).show();
          SeriesCategoryAdapter seriesCategoryAdapter = this.manager;
          seriesCategoryAdapter.new ReleaseHoldTask(this.holder.switchButton, this.holder.switchImage, this.holder.progressCircular).execute();
          ((SeriesGroupFragment) this.manager.releaseHandler).getClass();
          SeriesGroupFragment.smartGroupingLayout.setFocusable(true);
          this.manager.selectedCategory = null;
          animation = AnimationUtils.loadAnimation(this.manager.context, R.anim.category_zoom_out);
          animatedView = this.holder.mainLayout;
        }
        animatedView.startAnimation(animation);
      }
      if (i == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
        // Throttle shared by up and down: a press at 1000 ms sets lastMoveTime, a press at 1150 ms
        // (150 < 200) is consumed unmoved, and one at 1210 ms passes.
        if (SystemClock.elapsedRealtime() - this.manager.lastMoveTime < 200) {
          return true;
        }
        // The timestamp is updated even when this row is not held, so any up or down press
        // restarts the 200 ms window.
        this.manager.lastMoveTime = SystemClock.elapsedRealtime();
        if (this.position != -1 && this.manager.categories.get(this.position).isOnHold()) {
          int currentPosition = this.position;
          // Row 0 cannot move up. For a held row at 3, focusedIndex becomes 2, entries 2 and 3
          // swap, and the hold flag is cleared at 3 and set at 2.
          if (currentPosition != 0 && currentPosition != -1) {
            this.manager.focusedIndex = this.position - 1;
            Collections.swap(this.manager.categories, this.position, this.manager.focusedIndex);
            this.manager.notifyItemMoved(this.position, this.manager.focusedIndex);
            this.manager.notifyItemChanged(this.position);
            this.manager.notifyItemChanged(this.manager.focusedIndex);
            // The full refresh after the targeted notifications rebinds every visible row.
            this.manager.notifyDataSetChanged();
            this.manager.categories.get(this.position).setOnHold(false);
            this.manager.categories.get(this.manager.focusedIndex).setOnHold(true);
          }
        }
      }
      if (i == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
        if (SystemClock.elapsedRealtime() - this.manager.lastMoveTime < 200) {
          return true;
        }
        this.manager.lastMoveTime = SystemClock.elapsedRealtime();
        // The size-1 bound stops the last row moving down, since focusedIndex would fall past the
        // end of the list.
        if (this.position != -1 && this.manager.categories.get(this.position).isOnHold() && this.position < this.manager.categories.size() - 1 && this.position != -1) {
          // Uses the holder's current adapter position rather than the stored position; the two
          // match while the row has not been rebound elsewhere.
          this.manager.focusedIndex = this.holder.getAdapterPosition() + 1;
          Collections.swap(this.manager.categories, this.position, this.manager.focusedIndex);
          this.manager.notifyItemMoved(this.position, this.manager.focusedIndex);
          this.manager.notifyItemChanged(this.position);
          this.manager.notifyItemChanged(this.manager.focusedIndex);
          this.manager.notifyDataSetChanged();
          this.manager.categories.get(this.position).setOnHold(false);
          this.manager.categories.get(this.manager.focusedIndex).setOnHold(true);
        }
      }
    } catch (Exception e3) {
      e3.printStackTrace();
    }
    // Returning false leaves the key unconsumed, so default handling such as focus movement still
    // runs.
    return false;
  }
}
