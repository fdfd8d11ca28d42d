/*
 * Handles remote D-pad keys on a category row of GenreCategoryAdapter. Left moves focus to a
 * settings button, and a long center press puts the row's category on hold or releases it. Up or
 * down move a held category one place and carry the hold with it. While the adapter is busy every
 * key is swallowed; otherwise most keys return false after handling, so normal focus movement
 * still runs. The adapter's genres list, hold flags, focusedGenre, focusedPosition and
 * savedScrollPosition are shared state that this listener changes.
 */
package app.category;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import java.util.Collections;

import app.ui.CategoriesFragment;

public final class CategoryKeyListener implements View.OnKeyListener {
   public final GenreCategoryAdapter adapter;
   public final int position;
   public final GenreCategoryAdapter.CategoryViewHolder holder;

   public CategoryKeyListener(GenreCategoryAdapter adapter, int position, GenreCategoryAdapter.CategoryViewHolder holder) {
      this.adapter = adapter;
      this.position = position;
      this.holder = holder;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      // When isBusy is set, the method returns true for every key, consuming it so nothing else
      // reacts.
      if (!this.adapter.isBusy) {
         try {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
               try {
                  // The key is consumed only if the focus request succeeds. An exception is
                  // caught, and the event falls through to the checks below.
                  SettingXIIActivity.liveGroupButton1.requestFocus();
                  return true;
               } catch (Exception e) {
                  e.getMessage();
               }
            }

            // A long press on the center key toggles the hold state of the category
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.isLongPress()) {
               if (this.position != -1) {
                  this.adapter.skipClick = true;
                  Animation animation;
                  View layout;
                  if (!this.adapter.genres.get(this.position).isOnHold()) {
                     // Clears every other hold first, so at most one category is held after this
                     // branch.
                     for (int index = 0; index < this.adapter.genres.size(); index++) {
                        if (this.adapter.genres.get(index).isOnHold()) {
                           this.adapter.genres.get(index).setOnHold(false);
                        }
                     }

                     this.adapter.focusedGenre = this.adapter.genres.get(this.position);
                     this.adapter.genres.get(this.position).setOnHold(true);
                     Toast.makeText(this.adapter.context, this.adapter.genres.get(this.position).getTitle() + " is on hold", Toast.LENGTH_LONG).show();
                     CategoriesFragment.smartGroupingCatLayout.setFocusable(false);
                     GenreCategoryAdapter.setSettingsFocusable(this.adapter, true);
                     animation = AnimationUtils.loadAnimation(this.adapter.context, R.anim.category_zoom_in);
                     layout = this.holder.mainLayout;
                  } else {
                     this.adapter.genres.get(this.position).setOnHold(false);
                     Toast.makeText(this.adapter.context, this.adapter.genres.get(this.position).getTitle() + " hold Released ", Toast.LENGTH_LONG).show();
                     // Releasing a hold starts the adapter's BulkUpdateTask with this row's switch
                     // and progress views, and makes the smart grouping layout focusable again.
                     this.adapter.new BulkUpdateTask(this.holder.switchButton, this.holder.switchImage, this.holder.progressView).execute();
                     CategoriesFragment.smartGroupingCatLayout.setFocusable(true);
                     GenreCategoryAdapter.setSettingsFocusable(this.adapter, false);
                     this.adapter.focusedGenre = null;
                     animation = AnimationUtils.loadAnimation(this.adapter.context, R.anim.category_zoom_out);
                     layout = this.holder.mainLayout;
                  }

                  layout.startAnimation(animation);
               }
            }

            // Moves a held category one place up
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
               // savedScrollPosition holds the time of the last handled up or down press and is
               // shared by both keys; a press within 200 ms is consumed and ignored. Example: up
               // at 1000 ms and down at 1150 ms gives 150 < 200, so the down press does nothing.
               if (SystemClock.elapsedRealtime() - this.adapter.savedScrollPosition < 200L) {
                  return true;
               }

               // The timestamp is updated before the hold check, so presses on rows that are not
               // held also restart the 200 ms window.
               this.adapter.savedScrollPosition = SystemClock.elapsedRealtime();
               if (this.position != -1 && this.adapter.genres.get(this.position).isOnHold()) {
                  if (this.position != 0 && this.position != -1) {
                     this.adapter.focusedPosition = this.position - 1;
                     // After the swap the held category sits at position - 1, so the hold flags
                     // move with it. For position 3, the held category lands at 2, and index 3 now
                     // holds the former neighbour, which is marked not held.
                     Collections.swap(this.adapter.genres, this.position, this.adapter.focusedPosition);
                     this.adapter.notifyItemMoved(this.position, this.adapter.focusedPosition);
                     this.adapter.notifyItemChanged(this.position);
                     this.adapter.notifyItemChanged(this.adapter.focusedPosition);
                     this.adapter.notifyDataSetChanged();
                     this.adapter.genres.get(this.position).setOnHold(false);
                     this.adapter.genres.get(this.adapter.focusedPosition).setOnHold(true);
                  }
               }
            }

            // Moves a held category one place down
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
               if (SystemClock.elapsedRealtime() - this.adapter.savedScrollPosition < 200L) {
                  return true;
               }

               this.adapter.savedScrollPosition = SystemClock.elapsedRealtime();
               // The last item cannot move down. The target index is holder.getAdapterPosition() + 1, and the hold
               // is moved to that index after the swap.
               if (this.position != -1 && this.adapter.genres.get(this.position).isOnHold()
                       && this.position < this.adapter.genres.size() - 1 && this.position != -1) {
                  this.adapter.focusedPosition = this.holder.getAdapterPosition() + 1;
                  Collections.swap(this.adapter.genres, this.position, this.adapter.focusedPosition);
                  this.adapter.notifyItemMoved(this.position, this.adapter.focusedPosition);
                  this.adapter.notifyItemChanged(this.position);
                  this.adapter.notifyItemChanged(this.adapter.focusedPosition);
                  this.adapter.notifyDataSetChanged();
                  this.adapter.genres.get(this.position).setOnHold(false);
                  this.adapter.genres.get(this.adapter.focusedPosition).setOnHold(true);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Returning false lets the view's default key handling, such as moving focus, run after
         // the changes above.
         return false;
      }

      return true;
   }
}
