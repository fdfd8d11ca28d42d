/*
 * Handles D-pad keys on one live category row so a category can be held and moved up or down the
 * list. A long center press puts the row on hold or releases it. While a row is held, the top
 * settings buttons and the smart grouping layout lose focusability, and a release saves the new
 * order with LiveCategoryAdapter.SaveCategoriesTask. Up and down swap the held category with its
 * neighbour in the adapter's shared list and rebind all rows. All state lives on the owning
 * adapter: the category list, hold flags, selected category and position, last key time and the
 * click suppression flag.
 */
package app.ui.adapters;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import app.ui.CategoriesFragment;

import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;

import java.util.Collections;

public final class CategoryKeyListener implements View.OnKeyListener {

    public final LiveCategoryAdapter owner;

    public final int position;

    public final LiveCategoryAdapter.CategoryViewHolder holder;

    public CategoryKeyListener(LiveCategoryAdapter owner, int position, LiveCategoryAdapter.CategoryViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // While a background save or toggle task runs, the adapter is not interactive, and every
        // key is consumed here so the row ignores input.
        if (!this.owner.isInteractive)
            return true;

        try {
            // Left moves focus out of the list to the live group button. If that call throws, the
            // key goes on to the checks below.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    SettingXIIActivity.liveGroupButton1.requestFocus();
                    return true;
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            // A long press is followed by a click. suppressClick tells the row's click listener to
            // swallow that click instead of toggling the category's visibility.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.isLongPress() && this.position != -1) {
                this.owner.suppressClick = true;
                Animation animation;
                View itemView;
                int index;
                if (!this.owner.categories.get(this.position).isOnHold()) {
                    // Clearing every other hold keeps at most one category held at a time.
                    for (index = 0; index < this.owner.categories.size(); ++index) {
                        if (this.owner.categories.get(index).isOnHold()) {
                            this.owner.categories.get(index).setOnHold(false);
                        }
                    }

                    this.owner.selectedCategory = this.owner.categories.get(this.position);
                    this.owner.categories.get(this.position).setOnHold(true);
                    Context toastContext = this.owner.context;
                    StringBuilder message = new StringBuilder();
                    Toast.makeText(toastContext, message.append(this.owner.categories.get(this.position).getCatName()).append(" is on hold").toString(), Toast.LENGTH_LONG).show();
                    index = this.position;
                    ((CategoriesFragment) this.owner.keyHandler).getClass();
                    CategoriesFragment.smartGroupingCatLayout.setFocusable(false);
                    // Passing true makes the settings top buttons unfocusable while the row is
                    // held.
                    LiveCategoryAdapter.setCategoriesFocusable(this.owner, true);
                    animation = AnimationUtils.loadAnimation(this.owner.context, R.anim.category_zoom_in);
                    itemView = this.owner.layoutManager.findViewByPosition(index);
                } else {
                    this.owner.categories.get(this.position).setOnHold(false);
                    LiveCategoryAdapter.setCategoriesFocusable(this.owner, false);
                    Context toastContext = this.owner.context;
                    StringBuilder message = new StringBuilder();
                    Toast.makeText(toastContext, message.append(this.owner.categories.get(this.position).getCatName()).append(" hold Released ").toString(), Toast.LENGTH_LONG).show();
                    LiveCategoryAdapter adapter = this.owner;
                    ImageView switchImage = this.holder.switchImage;
                    // Releasing a hold saves the current list order in the background, using this
                    // row's switch, icon and progress view to show the busy state.
                    LiveCategoryAdapter.SaveCategoriesTask saveTask = adapter.new SaveCategoriesTask(switchImage, this.holder.categorySwitch, this.holder.progressView);
                    (saveTask).execute();
                    index = this.position;
                    ((CategoriesFragment) this.owner.focusHandler).getClass();
                    CategoriesFragment.smartGroupingCatLayout.setFocusable(true);
                    this.owner.selectedCategory = null;
                    animation = AnimationUtils.loadAnimation(this.owner.context, R.anim.category_zoom_out);
                    itemView = this.owner.layoutManager.findViewByPosition(index);
                }

                itemView.startAnimation(animation);
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                long now = SystemClock.elapsedRealtime();
                // Up and down share one 200 ms window through owner.lastKeyTime. For example, a
                // press at 1150 ms that follows one at 1000 ms is consumed and does nothing.
                if (now - this.owner.lastKeyTime < 200L) {
                    return true;
                }

                this.owner.lastKeyTime = SystemClock.elapsedRealtime();
                if (this.position != -1 && this.owner.categories.get(this.position).isOnHold()) {
                    int current = this.position;
                    // Moving up swaps the held category with the one above, for example from index
                    // 3 to 2. The hold flag is then cleared at index 3 and set at index 2, so the
                    // hold follows the moved category.
                    if (current != 0 && current != -1) {
                        this.owner.selectedPosition = current - 1;
                        Collections.swap(this.owner.categories, current, this.owner.selectedPosition);
                        this.owner.notifyItemMoved(this.position, this.owner.selectedPosition);
                        this.owner.notifyItemChanged(this.position);
                        this.owner.notifyItemChanged(this.owner.selectedPosition);
                        // The full rebind gives every row new listeners with their new positions,
                        // because this listener's position is fixed at bind time.
                        this.owner.notifyDataSetChanged();
                        this.owner.categories.get(this.position).setOnHold(false);
                        this.owner.categories.get(this.owner.selectedPosition).setOnHold(true);
                    }
                }
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                long now = SystemClock.elapsedRealtime();
                if (now - this.owner.lastKeyTime < 200L) {
                    return true;
                }

                this.owner.lastKeyTime = SystemClock.elapsedRealtime();
                // Moving down needs a row below, so the last row stays where it is. The target is
                // the holder's current adapter position plus one.
                if (this.position != -1 && this.owner.categories.get(this.position).isOnHold() && this.position < this.owner.categories.size() - 1 && this.position != -1) {
                    this.owner.selectedPosition = this.holder.getAdapterPosition() + 1;
                    Collections.swap(this.owner.categories, this.position, this.owner.selectedPosition);
                    this.owner.notifyItemMoved(this.position, this.owner.selectedPosition);
                    this.owner.notifyItemChanged(this.position);
                    this.owner.notifyItemChanged(this.owner.selectedPosition);
                    this.owner.notifyDataSetChanged();
                    this.owner.categories.get(this.position).setOnHold(false);
                    this.owner.categories.get(this.owner.selectedPosition).setOnHold(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning false leaves the key to default handling, such as focus movement, even after a
        // move.
        return false;
    }

}
