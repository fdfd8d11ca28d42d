/*
 * Drives a RecyclerView of series categories, each row showing a name and a switch set from
 * "seriesptable" entries in CategoryDatabase: RIGHT with group_on when the row has no entry, LEFT
 * with group_off when it has one. Clicking flips the switch and adds or removes the entry,
 * directly or, while PortalUtils.isProcessing is set, through HoldToggleTask, which covers every
 * PortalUtils.seriesCategories name starting with the row's name. The tasks set busy while
 * running, and clicks are dropped meanwhile. ReleaseHoldTask writes the current order to
 * SeriesCategoryDb, and each bind attaches CategoryFocusListener2 and CategoryKeyListener2 for its
 * position.
 */
package app.ui.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torrezo.client.Models.M3u.SeriesCategory;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;
import com.polyak.iconswitch.IconSwitch;

import java.util.Vector;

import app.db.CategoryDatabase;
import app.db.SeriesCategoryDb;
import app.settings.PortalUtils;
import app.util.ErrorLogger;

/** Adapter for series categories list with smart-group selection and focus handling. */
public final class SeriesCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public Vector<SeriesCategory> categories;
    public ClickHandler clickHandler;
    public ReleaseHandler releaseHandler;
    public HoldHandler holdHandler;
    public long lastMoveTime = 0L;
    /**
     * Set by HoldToggleTask, and by ReleaseHoldTask in processing mode, for the length of the
     * task; the row click handler returns at once while it is true.
     */
    public boolean busy = false;
    public SeriesCategory selectedCategory;
    /**
     * One-shot flag: the next click is swallowed and the flag reset.
     */
    public boolean ignoreClick;
    public LinearLayoutManager layoutManager;
    /**
     * Index of the held row, checked by every row's focus listener; -1 turns the zoom effect off,
     * and as an int field it starts at 0.
     */
    public int focusedIndex;
    public CategoryDatabase seriesStore;
    /**
     * Entries of "seriesptable", each a portal user id joined to a category name, reloaded on
     * every bind.
     */
    public Vector<String> seriesKeys;
    public SeriesCategoryDb categoryStore;

    /**
     * Both stores are opened on the given activity; seriesKeys stays empty until the first bind.
     */
    public SeriesCategoryAdapter(FragmentActivity activity, Vector<SeriesCategory> categories,
                                 ClickHandler clickHandler, LinearLayoutManager layoutManager,
                                 HoldHandler holdHandler, ReleaseHandler releaseHandler) {
        this.context = activity;
        this.seriesStore = new CategoryDatabase(activity);
        this.seriesKeys = new Vector<>();
        this.categoryStore = new SeriesCategoryDb(activity);
        this.categories = categories;
        this.layoutManager = layoutManager;
        this.clickHandler = clickHandler;
        this.holdHandler = holdHandler;
        this.releaseHandler = releaseHandler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(ErrorLogger.inflate(parent, R.layout.text_item224, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;

        try {
            // Set focus to selected category if it is visible
            if (selectedCategory != null && layoutManager.findViewByPosition(categories.indexOf(selectedCategory)) != null &&
                    layoutManager.findViewByPosition(categories.indexOf(selectedCategory)).isAttachedToWindow()) {
                // The index is looked up again on each use, and the view must exist and be
                // attached, so an off-screen selected row is not scrolled to here.
                layoutManager.scrollToPosition(categories.indexOf(selectedCategory));
                layoutManager.findViewByPosition(categories.indexOf(selectedCategory)).requestFocus();
            }
            this.seriesKeys.clear();
            // Reading the table on each bind lets the switch reflect adds and removes made by
            // earlier clicks and tasks.
            this.seriesKeys = this.seriesStore.getCategories("seriesptable");
            categoryHolder.catNameView.setText(categories.get(position).getCatName());
            // With user id "u1" and category "Drama" the key is "u1Drama".
            String storedKey = PortalUtils.portalUserId + categories.get(position).getCatName();
            if (PortalUtils.isProcessing) {
                // In processing mode the match is by prefix: a row named "|Drama|" becomes
                // "Drama", and a stored "u1Drama HD" loses "u1" and then starts with it, so the
                // row shows LEFT and group_off.
                String categoryName = categories.get(position).getCatName().replace("|", "").trim();
                boolean isInSeriesTable = false;
                for (String str : this.seriesKeys) {
                    if (str.replace(PortalUtils.portalUserId, "").trim().startsWith(categoryName)) {
                        isInSeriesTable = true;
                        break;
                    }
                }
                if (!isInSeriesTable) {
                    categoryHolder.switchButton.setChecked(IconSwitch.Checked.RIGHT);
                    categoryHolder.switchImage.setImageDrawable(this.context.getDrawable(R.drawable.group_on));
                } else {
                    categoryHolder.switchButton.setChecked(IconSwitch.Checked.LEFT);
                    categoryHolder.switchImage.setImageDrawable(this.context.getDrawable(R.drawable.group_off));
                }
            } else if (!this.seriesKeys.contains(storedKey)) {
                categoryHolder.switchButton.setChecked(IconSwitch.Checked.RIGHT);
                categoryHolder.switchImage.setImageDrawable(this.context.getDrawable(R.drawable.group_on));
            } else {
                categoryHolder.switchButton.setChecked(IconSwitch.Checked.LEFT);
                categoryHolder.switchImage.setImageDrawable(this.context.getDrawable(R.drawable.group_off));
            }
            // The listeners keep the position of this bind, so they see a new position only when
            // the row is bound again.
            categoryHolder.mainLayout.setOnFocusChangeListener(new CategoryFocusListener2(this, position, categoryHolder));
            categoryHolder.mainLayout.setOnKeyListener(new CategoryKeyListener2(this, position, categoryHolder));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Makes the settings screen buttons unfocusable while suppressFocus is set.
    public static void setViewsFocusable(SeriesCategoryAdapter adapter, boolean suppressFocus) {
        // The flag is inverted once and applied to the eleven static SettingXIIActivity buttons,
        // so passing false makes all of them focusable again.
        boolean focusable = !suppressFocus;
        SettingXIIActivity.editGroupsTopButton.setFocusable(focusable);
        SettingXIIActivity.defaultsTabButton.setFocusable(focusable);
        SettingXIIActivity.portalsConnectionButton.setFocusable(focusable);
        SettingXIIActivity.privacyTopButton.setFocusable(focusable);
        SettingXIIActivity.internetTopButton.setFocusable(focusable);
        SettingXIIActivity.infoTopButton.setFocusable(focusable);
        SettingXIIActivity.liveGroupButton.setFocusable(focusable);
        SettingXIIActivity.moviesGroupButton1.setFocusable(focusable);
        SettingXIIActivity.seriesGroupButton1.setFocusable(focusable);
        SettingXIIActivity.moviesTabOnairButton.setFocusable(focusable);
        SettingXIIActivity.resetAllGroupButton.setFocusable(focusable);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so a category moved by reordering takes the id of its new slot.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives each position its own type, so a recycled
        // holder is reused only for the same position.
        return position;
    }

    // Saves the current category order to the category store.
    public final class ReleaseHoldTask extends AsyncTask<Void, Void, Void> {
        public IconSwitch switchView;
        public ImageView imageView;
        public LottieAnimationView progressView;

        @Override
        public Void doInBackground(Void[] voidArr) {
            // Outside processing mode the user's rows are cleared and re-inserted in the adapter's
            // current order, so the stored order matches the list order.
            if (!PortalUtils.isProcessing) {
                if (SeriesCategoryAdapter.this.categoryStore != null) {
                    SeriesCategoryAdapter.this.categoryStore.clearCategories(PortalUtils.portalUserId);
                    for (SeriesCategory category : SeriesCategoryAdapter.this.categories) {
                        SeriesCategoryAdapter.this.categoryStore.insertCategory(category.getCatName(), PortalUtils.portalUserId);
                    }
                }
            } else if (SeriesCategoryAdapter.this.categoryStore != null) {
                SeriesCategoryAdapter.this.categoryStore.clearCategories(PortalUtils.portalUserId);
                // The old list is copied first because the shared list is emptied and refilled
                // from that copy below.
                Vector<SeriesCategory> oldCategories = new Vector<>();
                oldCategories.addAll(PortalUtils.seriesCategories);
                PortalUtils.seriesCategories.clear();
                // Rebuild the list in group order from the categories that start with each group name.
                for (SeriesCategory category : SeriesCategoryAdapter.this.categories) {
                    String categoryName = category.getCatName().replace("|", "").trim();
                    for (SeriesCategory oldCategory : oldCategories) {
                        // Groups "Drama" then "Kids" over old names "Kids TV", "Drama A", "Drama
                        // B" give "Drama A", "Drama B", "Kids TV"; an old name matching no group
                        // is left out, and one matching two groups is added twice.
                        if (oldCategory.getCatName().startsWith(categoryName)) {
                            PortalUtils.seriesCategories.add(oldCategory);
                        }
                    }
                }
                // The store then receives the full expanded list rather than the group names.
                for (SeriesCategory category : PortalUtils.seriesCategories) {
                    SeriesCategoryAdapter.this.categoryStore.insertCategory(category.getCatName(), PortalUtils.portalUserId);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // The views are restored only in processing mode, mirroring onPreExecute, which hid
            // them only then.
            if (PortalUtils.isProcessing) {
                SeriesCategoryAdapter.this.busy = false;
                this.switchView.setVisibility(View.VISIBLE);
                this.imageView.setVisibility(View.VISIBLE);
                this.progressView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (PortalUtils.isProcessing) {
                SeriesCategoryAdapter.this.busy = true;
                this.switchView.setVisibility(View.GONE);
                this.imageView.setVisibility(View.GONE);
                this.progressView.setVisibility(View.VISIBLE);
            }
        }

        // Constructor to initialize and pass UI elements
        public ReleaseHoldTask(IconSwitch switchView, ImageView imageView, LottieAnimationView progressView) {
            this.switchView = switchView;
            this.imageView = imageView;
            this.progressView = progressView;
        }
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public LottieAnimationView progressCircular;
        public RelativeLayout mainLayout;
        public IconSwitch switchButton;
        public ImageView switchImage;
        public TextView catNameView;


        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.progressCircular = itemView.findViewById(R.id.progress_circular);
            this.mainLayout = itemView.findViewById(R.id.main_layout);
            this.switchButton = itemView.findViewById(R.id.switch_button);
            this.switchImage = itemView.findViewById(R.id.switch_image);
            this.catNameView = itemView.findViewById(R.id.cat_name);
            itemView.setOnFocusChangeListener((view, hasFocus) -> {
                try {
                    // The zoom depends on whether the row at focusedIndex is held, not on this
                    // row; an empty list or out-of-range index throws and is only logged.
                    if (focusedIndex != -1 && SeriesCategoryAdapter.this.categories.get(focusedIndex).isOnHold()) {
                        Animation animation;
                        if (hasFocus) {
                            animation = AnimationUtils.loadAnimation(SeriesCategoryAdapter.this.context, R.anim.category_zoom_in);
                        } else {
                            animation = AnimationUtils.loadAnimation(SeriesCategoryAdapter.this.context, R.anim.category_zoom_out);
                        }
                        itemView.startAnimation(animation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Checks run in order: busy drops the click, a set ignoreClick drops it and clears
            // itself, and rows at NO_POSITION (-1) do nothing.
            itemView.setOnClickListener(v -> {
                SeriesCategoryAdapter adapter = CategoryViewHolder.this.getOuter();
                if (adapter.busy) {
                    return;
                }
                try {
                    if (adapter.ignoreClick) {
                        adapter.ignoreClick = false;
                        return;
                    }
                    if (CategoryViewHolder.this.getAdapterPosition() != -1) {
                        // RIGHT means the category is shown, so the click hides it by storing its
                        // key; from LEFT the click shows it by removing the key.
                        if (CategoryViewHolder.this.switchButton.getChecked() == IconSwitch.Checked.RIGHT) {
                            // Disable the selected category
                            CategoryViewHolder.this.switchButton.setChecked(IconSwitch.Checked.LEFT);
                            CategoryViewHolder.this.switchImage.setImageDrawable(CategoryViewHolder.this.getOuter().context.getDrawable(R.drawable.group_off));
                            // The switch flips before the store changes; in processing mode the
                            // task completes the change in the background while the switch and
                            // image are hidden.
                            if (!PortalUtils.isProcessing) {
                                SeriesCategoryAdapter.this.seriesStore.addCategory(PortalUtils.portalUserId + CategoryViewHolder.this.catNameView.getText().toString(), "seriesptable");
                            } else {
                                CategoryViewHolder.this.getOuter().new HoldToggleTask("hide", CategoryViewHolder.this.catNameView.getText().toString(), CategoryViewHolder.this.switchButton, CategoryViewHolder.this.switchImage, CategoryViewHolder.this.progressCircular).execute();
                            }
                        } else {
                            // Enable the selected category
                            CategoryViewHolder.this.switchButton.setChecked(IconSwitch.Checked.RIGHT);
                            CategoryViewHolder.this.switchImage.setImageDrawable(CategoryViewHolder.this.getOuter().context.getDrawable(R.drawable.group_on));
                            if (!PortalUtils.isProcessing) {
                                SeriesCategoryAdapter.this.seriesStore.removeCategory(PortalUtils.portalUserId + CategoryViewHolder.this.catNameView.getText().toString(), "seriesptable");
                            } else {
                                CategoryViewHolder.this.getOuter().new HoldToggleTask("show", CategoryViewHolder.this.catNameView.getText().toString(), CategoryViewHolder.this.switchButton, CategoryViewHolder.this.switchImage, CategoryViewHolder.this.progressCircular).execute();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * Returns the enclosing adapter so the click lambda can reach its state and start its
         * inner tasks.
         */
        final SeriesCategoryAdapter getOuter() {
            return SeriesCategoryAdapter.this;
        }

    }

    /**
     * Applies a hide or show to every shared series category whose name starts with the row's name
     * stripped of "|" and trimmed, keyed as user id plus full name.
     */
    public final class HoldToggleTask extends AsyncTask<Void, Void, Void> {
        public String action;
        public String categoryName;
        public LottieAnimationView progressView;
        public IconSwitch switchView;
        public ImageView imageView;

        @Override
        public Void doInBackground(Void[] voidArr) {
            // Only "hide", in any letter case, adds entries; any other action removes them.
            if (this.action.equalsIgnoreCase("hide")) {
                String categoryName = this.categoryName.replace("|", "").trim();
                for (SeriesCategory category : PortalUtils.seriesCategories) {
                    // With row "|Drama|", entries "Drama A" and "Drama B" both change, while
                    // "Kids" is untouched.
                    if (category.getCatName().startsWith(categoryName)) {
                        SeriesCategoryAdapter.this.seriesStore.addCategory(PortalUtils.portalUserId + category.getCatName(), "seriesptable");
                    }
                }
            } else {
                String categoryName2 = this.categoryName.replace("|", "").trim();
                for (SeriesCategory category2 : PortalUtils.seriesCategories) {
                    if (category2.getCatName().startsWith(categoryName2)) {
                        SeriesCategoryAdapter.this.seriesStore.removeCategory(PortalUtils.portalUserId + category2.getCatName(), "seriesptable");
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // Clearing busy lets clicks through again, and the switch and image replace the
            // progress animation.
            SeriesCategoryAdapter.this.busy = false;
            this.switchView.setVisibility(View.VISIBLE);
            this.imageView.setVisibility(View.VISIBLE);
            this.progressView.setVisibility(View.GONE);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so busy blocks clicks while the store
            // changes.
            SeriesCategoryAdapter.this.busy = true;
            this.switchView.setVisibility(View.GONE);
            this.imageView.setVisibility(View.GONE);
            this.progressView.setVisibility(View.VISIBLE);
        }

        // Constructor to initialize and pass UI elements
        public HoldToggleTask(String action, String categoryName, IconSwitch switchView, ImageView imageView, LottieAnimationView progressView) {
            this.action = action;
            this.categoryName = categoryName;
            this.progressView = progressView;
            this.switchView = switchView;
            this.imageView = imageView;
        }
    }

    public interface ClickHandler {
    }

    public interface HoldHandler {
    }

    public interface ReleaseHandler {
    }

}
