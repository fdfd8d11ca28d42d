/*
 * Drives the settings list of live TV categories, where each row shows a switch for whether the
 * category is hidden and can be held and moved with the D-pad. Binding reads the hidden names from
 * the CategoryDatabase table "catptable", where each entry is the portalUserId followed by the
 * category name, and sets the switch and icon to match. Clicks add or remove those entries and
 * update M3uChannelManager.hiddenTvCategoriesList. CategoryKeyListener and CategoryFocusListener,
 * created on each bind, handle hold, reorder and zoom, and SaveCategoriesTask writes the final
 * order to LiveCategoryDb. When PortalUtils.isProcessing is set, names act as group prefixes
 * matched against PortalUtils.liveCategories, and the work runs in background tasks that block
 * input.
 */
package app.ui.adapters;

import android.view.ViewGroup;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.CategoryDatabase;
import app.db.LiveCategoryDb;
import app.db.RecentChannelStore;
import app.settings.PortalUtils;
import app.util.ErrorLogger;

import com.airbnb.lottie.LottieAnimationView;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.M3u.M3uChannelManager;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;
import com.polyak.iconswitch.IconSwitch;

import java.util.Iterator;
import java.util.Vector;

public final class LiveCategoryAdapter extends RecyclerView.Adapter {

    public ClickHandler clickHandler;
    public KeyHandler keyHandler;
    /**
     * Order store written by SaveCategoriesTask, which clears and refills it for the current
     * portal user on each save.
     */
    public LiveCategoryDb categoryStore;
    /**
     * The held category, set by a long press and cleared on release. onBindViewHolder uses it to
     * scroll back to that row and refocus it.
     */
    public LiveCategory selectedCategory;
    public LinearLayoutManager layoutManager;
    /**
     * Hidden entries read from "catptable", replaced on every bind.
     */
    public Vector<String> hiddenNames;
    public FocusHandler focusHandler;
    /**
     * Displayed categories. The key listener swaps entries in place, and the save task writes them
     * in this order.
     */
    public Vector<LiveCategory> categories;
    public Context context;
    /**
     * Hidden-category table whose entries are the portalUserId followed by the category name.
     */
    public CategoryDatabase categoryTable;
    /**
     * Elapsed-realtime time of the last accepted up or down press, shared by all rows for the 200
     * ms key debounce.
     */
    public long lastKeyTime = 0L;
    /**
     * False while a toggle task, or a save task in grouped mode, is running. Keys and clicks are
     * ignored during that time.
     */
    public boolean isInteractive = true;
    /**
     * Index the held category was last moved to. The holder's focus listener checks the hold at
     * this index, and the value starts at 0.
     */
    public int selectedPosition;
    /**
     * Set by a long center press so that the click following it is swallowed once.
     */
    public boolean suppressClick;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return new LiveCategoryAdapter.CategoryViewHolder(ErrorLogger.inflate(parent, R.layout.text_item224, parent, false));
    }

    public LiveCategoryAdapter(FragmentActivity activity, Vector<LiveCategory> categories, ClickHandler clickHandler, LinearLayoutManager layoutManager, KeyHandler keyHandler, FocusHandler focusHandler) {
        this.context = activity;
        this.categoryStore = new LiveCategoryDb(activity);
        this.categoryTable = new CategoryDatabase(activity);
        this.hiddenNames = new Vector();
        this.categories = categories;
        this.layoutManager = layoutManager;
        this.clickHandler = clickHandler;
        this.keyHandler = keyHandler;
        this.focusHandler = focusHandler;
    }

    /**
     * The flag works in reverse: true, meaning a row is held, makes the top settings and group
     * buttons unfocusable so D-pad focus cannot leave the list, and false makes them focusable
     * again.
     */
    public static void setCategoriesFocusable(LiveCategoryAdapter adapter, boolean onHold) {
        boolean focusable;
        if (onHold) {
            focusable = false;
        } else {
            focusable = true;
        }

        adapter.getClass();
        SettingXIIActivity.editGroupsTopButton.setFocusable(focusable);
        SettingXIIActivity.defaultsTabButton.setFocusable(focusable);
        SettingXIIActivity.portalsConnectionButton.setFocusable(focusable);
        SettingXIIActivity.privacyTopButton.setFocusable(focusable);
        SettingXIIActivity.internetTopButton.setFocusable(focusable);
        SettingXIIActivity.infoTopButton.setFocusable(focusable);
        SettingXIIActivity.liveGroupButton1.setFocusable(focusable);
        SettingXIIActivity.moviesGroupButton1.setFocusable(focusable);
        SettingXIIActivity.seriesGroupButton1.setFocusable(focusable);
        SettingXIIActivity.moviesTabOnairButton.setFocusable(focusable);
        SettingXIIActivity.resetAllGroupButton.setFocusable(focusable);
    }

    @Override
    public final int getItemCount() {
        return this.categories.size();
    }

    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    /**
     * Each position is its own view type, so a holder is only reused for the row at the same
     * position.
     */
    @Override
    public final int getItemViewType(int position) {
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder)viewHolder;
        IconSwitch.Checked left = IconSwitch.Checked.LEFT;
        IconSwitch.Checked right = IconSwitch.Checked.RIGHT;

        try {
            LiveCategory selected = this.selectedCategory;
            // After a reorder rebinds the list, this scrolls to the held category and gives its
            // row focus again, provided that row is laid out and attached.
            if (selected != null && this.layoutManager.findViewByPosition(this.categories.indexOf(selected)) != null && this.layoutManager.findViewByPosition(this.categories.indexOf(this.selectedCategory)).isAttachedToWindow()) {
                this.layoutManager.scrollToPosition(this.categories.indexOf(this.selectedCategory));
                this.layoutManager.findViewByPosition(this.categories.indexOf(this.selectedCategory)).requestFocus();
            }

            // The hidden list is reloaded from the database on each bind, so the switches reflect
            // clicks made on other rows.
            this.hiddenNames.clear();
            this.hiddenNames = this.categoryTable.getCategories("catptable");
            holder.nameView.setText(this.categories.get(position).getCatName());
            // Key for the non-grouped lookup. For example, user "42" and category "Sports" give
            // "42Sports", the same form the click listener stores.
            String key = PortalUtils.portalUserId + this.categories.get(position).getCatName();
            ImageView switchImage;
            Drawable drawable;
            // In grouped mode the row name with "|" removed is a prefix, and the row counts as
            // hidden if any stored entry, with the user id removed and trimmed, starts with it.
            // For example, row "|Sports|" gives "Sports", which matches a stored "42Sports HD" for
            // user "42".
            if (PortalUtils.isProcessing) {
                boolean hidden = false;
                String prefix = this.categories.get(position).getCatName().replace("|", "").trim();
                Iterator<String> iterator = this.hiddenNames.iterator();

                while(iterator.hasNext()) {
                    if (iterator.next().replace(PortalUtils.portalUserId, "").trim().startsWith(prefix)) {
                        hidden = true;
                        break;
                    }
                }

                // RIGHT with the group_on image means shown; LEFT with group_off means hidden.
                if (!hidden) {
                    holder.categorySwitch.setChecked(right);
                    switchImage = holder.switchImage;
                    drawable = this.context.getDrawable(R.drawable.group_on);
                } else {
                    holder.categorySwitch.setChecked(left);
                    switchImage = holder.switchImage;
                    drawable = this.context.getDrawable(R.drawable.group_off);
                }
            } else if (!this.hiddenNames.contains(key)) {
                holder.categorySwitch.setChecked(right);
                switchImage = holder.switchImage;
                drawable = this.context.getDrawable(R.drawable.group_on);
            } else {
                holder.categorySwitch.setChecked(left);
                switchImage = holder.switchImage;
                drawable = this.context.getDrawable(R.drawable.group_off);
            }

            switchImage.setImageDrawable(drawable);
            // New listeners are created on every bind and keep this position, so after a move the
            // list must be rebound for keys to act on the right index.
            holder.rowLayout.setOnFocusChangeListener(new CategoryFocusListener(this, position, holder));
            holder.rowLayout.setOnKeyListener(new CategoryKeyListener(this, position, holder));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the current category order to LiveCategoryDb for the current portal user, replacing
     * what was stored. The views passed in show its busy state only in grouped mode.
     */
    public final class SaveCategoriesTask extends AsyncTask {

        public ImageView logoView;
        public IconSwitch switchView;
        public LottieAnimationView progressView;

        public SaveCategoriesTask(ImageView logoView, IconSwitch switchView, LottieAnimationView progressView) {
            this.logoView = logoView;
            this.switchView = switchView;
            this.progressView = progressView;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Iterator iterator;
            LiveCategory category;
            // Non-grouped mode stores the adapter's categories one by one in display order.
            if (!PortalUtils.isProcessing) {
                if (LiveCategoryAdapter.this.categoryStore != null) {
                    LiveCategoryAdapter.this.categoryStore.clearCategories(PortalUtils.portalUserId);
                    iterator = LiveCategoryAdapter.this.categories.iterator();

                    while(iterator.hasNext()) {
                        category = (LiveCategory)iterator.next();
                        LiveCategoryAdapter.this.categoryStore.insertCategory(category.getCatName(), PortalUtils.portalUserId);
                    }
                }
            } else {
                Vector previousCategories;
                if (LiveCategoryAdapter.this.categoryStore != null) {
                    LiveCategoryAdapter.this.categoryStore.clearCategories(PortalUtils.portalUserId);
                    previousCategories = new Vector();
                    // Grouped mode rebuilds PortalUtils.liveCategories from a copy: for each row
                    // in display order, it appends every old entry whose name starts with that
                    // row's prefix. For example, rows ["B", "A"] and old entries [A1, B1, A2] give
                    // [B1, A1, A2], and that list is what gets stored.
                    previousCategories.addAll(PortalUtils.liveCategories);
                    PortalUtils.liveCategories.clear();
                    iterator = LiveCategoryAdapter.this.categories.iterator();

                    // Rebuild the grouped list in the new order of the group heads
                    while(iterator.hasNext()) {
                        LiveCategory groupHead = (LiveCategory)iterator.next();
                        String prefix = groupHead.getCatName().replace("|", "").trim();
                        Iterator previousIterator = previousCategories.iterator();

                        while(previousIterator.hasNext()) {
                            LiveCategory candidate = (LiveCategory)previousIterator.next();
                            if (candidate.getCatName().startsWith(prefix)) {
                                PortalUtils.liveCategories.add(candidate);
                            }
                        }
                    }

                    iterator = PortalUtils.liveCategories.iterator();

                    while(iterator.hasNext()) {
                        category = (LiveCategory) iterator.next();
                        LiveCategoryAdapter.this.categoryStore.insertCategory(category.getCatName(), PortalUtils.portalUserId);
                    }
                }

                // After a grouped save, the recent channel list is cleared.
                RecentChannelStore recentChannelStore = new RecentChannelStore(LiveCategoryAdapter.this.context);
                recentChannelStore.clearRecentChannel();
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Only grouped mode restores the switch and icon, hides the spinner and re-enables
            // input; in the other mode none of these views or flags were changed.
            if (PortalUtils.isProcessing) {
                LiveCategoryAdapter.this.isInteractive = true;
                this.switchView.setVisibility(View.VISIBLE);
                this.logoView.setVisibility(View.VISIBLE);
                this.progressView.setVisibility(View.GONE);
            }

        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Grouped mode blocks keys and clicks and replaces the switch and icon with the
            // progress view until onPostExecute.
            if (PortalUtils.isProcessing) {
                LiveCategoryAdapter.this.isInteractive = false;
                this.switchView.setVisibility(View.GONE);
                this.logoView.setVisibility(View.GONE);
                this.progressView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Hides or shows a whole group in grouped mode. Every entry of PortalUtils.liveCategories
     * whose name starts with the group's prefix is added to or removed from "catptable" and the
     * hidden list. The busy state is set in onPreExecute and cleared in onPostExecute on every
     * run.
     */
    public final class CategoryToggleTask extends AsyncTask {

        public String action;
        public String categoryName;

        public LottieAnimationView progressView;
        public ImageView logoView;
        public IconSwitch switchView;

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            LiveCategoryAdapter.this.isInteractive = true;
            this.switchView.setVisibility(View.VISIBLE);
            this.logoView.setVisibility(View.VISIBLE);
            this.progressView.setVisibility(View.GONE);


        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            LiveCategoryAdapter.this.isInteractive = false;
            this.switchView.setVisibility(View.GONE);
            this.logoView.setVisibility(View.GONE);
            this.progressView.setVisibility(View.VISIBLE);
        }

        public CategoryToggleTask(String action, String categoryName, IconSwitch switchView, ImageView logoView, LottieAnimationView progressView) {
            this.action = action;
            this.categoryName = categoryName;
            this.progressView = progressView;
            this.switchView = switchView;
            this.logoView = logoView;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // "hide" is matched case-insensitively, and any other action, such as "show", removes
            // the entries instead.
            if (this.action.equalsIgnoreCase("hide")) {
                Iterator iterator = PortalUtils.liveCategories.iterator();

                while(iterator.hasNext()) {
                    LiveCategory category = (LiveCategory)iterator.next();
                    // The prefix is the group name with "|" removed and then trimmed; the stored
                    // key is the user id plus the full entry name.
                    if (category.getCatName().startsWith(this.categoryName.replace("|", "").trim())) {
                        LiveCategoryAdapter.this.categoryTable.addCategory(PortalUtils.portalUserId + category.getCatName(), "catptable");
                        M3uChannelManager.hiddenTvCategoriesList.add(category.getCatName());
                    }
                }
            } else {
                Iterator iterator = PortalUtils.liveCategories.iterator();

                while(iterator.hasNext()) {
                    LiveCategory category = (LiveCategory)iterator.next();
                    if (category.getCatName().startsWith(this.categoryName.replace("|", "").trim())) {
                        LiveCategoryAdapter.this.categoryTable.removeCategory(PortalUtils.portalUserId + category.getCatName(), "catptable");
                        M3uChannelManager.hiddenTvCategoriesList.remove(category.getCatName());
                    }
                }
            }

            return null;
        }

    }

    /**
     * Holds the views of one category row and attaches its click and focus listeners once, when
     * the holder is created.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rowLayout;
        public TextView nameView;
        public LottieAnimationView progressView;
        public IconSwitch categorySwitch;
        public ImageView switchImage;

        public CategoryViewHolder(final View itemView) {
            super(itemView);
            this.progressView = itemView.findViewById(R.id.progress_circular);
            this.rowLayout = itemView.findViewById(R.id.main_layout);
            this.categorySwitch = itemView.findViewById(R.id.switch_button);
            this.switchImage = itemView.findViewById(R.id.switch_image);
            this.nameView = itemView.findViewById(R.id.cat_name);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View view, boolean hasFocus) {
                    try {
                        // While the category at selectedPosition is on hold, gaining focus zooms
                        // this row in and losing focus zooms it out. Otherwise focus changes do
                        // nothing here.
                        if (LiveCategoryAdapter.this.selectedPosition != -1 && LiveCategoryAdapter.this.categories.get(LiveCategoryAdapter.this.selectedPosition).isOnHold()) {
                            Animation animation;
                            View target;
                            if (hasFocus) {
                                animation = AnimationUtils.loadAnimation(LiveCategoryAdapter.this.context, R.anim.category_zoom_in);
                                target = itemView;
                            } else {
                                animation = AnimationUtils.loadAnimation(LiveCategoryAdapter.this.context, R.anim.category_zoom_out);
                                target = itemView;
                            }

                            target.startAnimation(animation);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    LiveCategoryAdapter owner = LiveCategoryAdapter.this;
                    if (!owner.isInteractive)
                        return;

                    try {
                        // Swallows the one click that follows a long press and clears the flag, so
                        // the next click acts normally.
                        if (owner.suppressClick) {
                            owner.suppressClick = false;
                            return;
                        }

                        final int position = CategoryViewHolder.this.getAdapterPosition();
                        Log.d("M3uLiveManageCatAdapter", "onClick: called" + position);
                        // -1 means the holder is not bound to a position at the moment, and the
                        // click is ignored.
                        if (position != -1) {
                            // A RIGHT switch means the category is shown, so the click hides it.
                            // The switch and image change at once, before any background work.
                            if (CategoryViewHolder.this.categorySwitch.getChecked() == IconSwitch.Checked.RIGHT) {
                                ClickHandler clickHandler = LiveCategoryAdapter.this.clickHandler;
                                clickHandler.getClass();
                                CategoryViewHolder.this.categorySwitch.setChecked(IconSwitch.Checked.LEFT);
                                ImageView switchImage = CategoryViewHolder.this.switchImage;
                                Drawable drawable = LiveCategoryAdapter.this.context.getDrawable(R.drawable.group_off);
                                switchImage.setImageDrawable(drawable);
                                // Non-grouped mode writes one entry, the user id plus the
                                // displayed name, directly on the UI thread. Grouped mode hands
                                // the whole group to a CategoryToggleTask.
                                if (!PortalUtils.isProcessing) {
                                    LiveCategoryAdapter.this.categoryTable.addCategory(PortalUtils.portalUserId + CategoryViewHolder.this.nameView.getText().toString(), "catptable");
                                    M3uChannelManager.hiddenTvCategoriesList.add(CategoryViewHolder.this.nameView.getText().toString());
                                } else {
                                    String name = CategoryViewHolder.this.nameView.getText().toString();
                                    CategoryToggleTask toggleTask = owner.new CategoryToggleTask("hide", name, CategoryViewHolder.this.categorySwitch, CategoryViewHolder.this.switchImage, CategoryViewHolder.this.progressView);
                                    toggleTask.execute();
                                }
                            } else {
                                CategoryViewHolder.this.categorySwitch.setChecked(IconSwitch.Checked.RIGHT);
                                ImageView switchImage = CategoryViewHolder.this.switchImage;
                                Drawable drawable = LiveCategoryAdapter.this.context.getDrawable(R.drawable.group_on);
                                switchImage.setImageDrawable(drawable);
                                // Showing removes the same entry and hidden-list name that hiding
                                // added.
                                if (!PortalUtils.isProcessing) {
                                    LiveCategoryAdapter.this.categoryTable.removeCategory(PortalUtils.portalUserId + CategoryViewHolder.this.nameView.getText().toString(), "catptable");
                                    M3uChannelManager.hiddenTvCategoriesList.remove(CategoryViewHolder.this.nameView.getText().toString());
                                } else {
                                    String name = CategoryViewHolder.this.nameView.getText().toString();
                                    CategoryToggleTask toggleTask = owner.new CategoryToggleTask("show", name, CategoryViewHolder.this.categorySwitch, CategoryViewHolder.this.switchImage, CategoryViewHolder.this.progressView);
                                    toggleTask.execute();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    /**
     * The three handler interfaces declare no methods; the key listener casts keyHandler and
     * focusHandler to CategoriesFragment.
     */
    public interface KeyHandler {
    }

    public interface FocusHandler {
    }

    public interface ClickHandler {
    }

}
