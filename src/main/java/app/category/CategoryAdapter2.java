/*
 * Binds a list of series genres to rows whose switch shows whether each genre is hidden. Toggles
 * are saved in the CategoryDatabase table "seriestable". A genre counts as hidden when its title,
 * prefixed with PortalUtils.cachedVersion, is stored there. When PortalUtils.isProcessing is set,
 * one row stands for every series genre whose title starts with the row title stripped of "|", and
 * the writes run in SeriesUpdateTask off the main thread. While such a task runs, the busy flag
 * makes row clicks do nothing. SyncSeriesTask rewrites the CategoryStore entries for the cached
 * version from the current genre list.
 */
package app.category;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcelable;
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

import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore;
import app.ui.SeriesGroupFragment;
import app.util.ErrorLogger;

import com.airbnb.lottie.LottieAnimationView;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;
import com.polyak.iconswitch.IconSwitch;

import java.util.Vector;

public final class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {
    public NavigationListener navigationListener;
    public HoldListener holdListener;
    public LinearLayoutManager layoutManager;
    public Context context;
    /**
     * Holds the hidden-genre keys (version prefix plus title) in the "seriestable" table; clicks
     * write to it and every bind reads it back.
     */
    public CategoryDatabase seriesStore;
    /**
     * Only SyncSeriesTask uses this store, and it clears and refills the entries filed under
     * PortalUtils.cachedVersion.
     */
    public CategoryStore favoritesStore;
    public Vector<GenresJ> genres;
    public SelectionListener selectionListener;
    public Parcelable savedScrollState;
    public long firstVisiblePosition = 0;
    /**
     * Replaced on every bind with the stored keys, so it reflects the database as of the latest
     * bind.
     */
    public Vector<String> seriesTitles;
    /**
     * When non-null, each bind scrolls to this genre's row and requests focus for it, provided
     * that row is laid out and attached.
     */
    public GenresJ focusedGenre;
    /**
     * Read by the row focus listener, where -1 turns off the zoom effect; it starts at 0, so genre
     * 0 is checked until something changes it.
     */
    public int selectedPosition;
    /**
     * When true, the next row click only resets it to false and is otherwise ignored.
     */
    public boolean suppressClick;
    /**
     * Set by SeriesUpdateTask, and by SyncSeriesTask in processing mode, from before the
     * background work starts until it ends; row clicks are ignored meanwhile.
     */
    public boolean busy = false;

    /**
     * The three SeriesGroupFragment arguments fill the selection, navigation and hold listeners.
     * The adapter also opens its own database and store on the given context.
     */
    public CategoryAdapter2(FragmentActivity context, Vector<GenresJ> categories, SeriesGroupFragment clickCallback, LinearLayoutManager layoutManager, SeriesGroupFragment focusCallback, SeriesGroupFragment holdCallback, RecyclerView recyclerView) {
        this.context = context;
        seriesStore = new CategoryDatabase(context);
        seriesTitles = new Vector<>();
        this.genres = categories;
        this.layoutManager = layoutManager;
        favoritesStore = new CategoryStore(context);
        this.selectionListener = clickCallback;
        this.navigationListener = focusCallback;
        this.holdListener = holdCallback;
        //Save position
        ScrollPositionListener scrollListener = new ScrollPositionListener(this, recyclerView);
        // The listener is attached here, so the adapter's scroll tracking covers only this
        // recyclerView.
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public final CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ErrorLogger.inflate(parent, R.layout.text_item224, parent, false);
        return new CategoryViewHolder(itemView);
    }

    /**
     * Makes the settings screen's top and group buttons non-focusable when b is true and focusable
     * again when false, so that D-pad focus can be kept inside the list. Only static buttons on
     * SettingXIIActivity change; the adapter argument is not read.
     */
    public static void setControlsFocusable(CategoryAdapter2 adapter, boolean b) {
        SettingXIIActivity.editGroupsTopButton.setFocusable(!b);
        SettingXIIActivity.defaultsTabButton.setFocusable(!b);
        SettingXIIActivity.portalsConnectionButton.setFocusable(!b);
        SettingXIIActivity.privacyTopButton.setFocusable(!b);
        SettingXIIActivity.internetTopButton.setFocusable(!b);
        SettingXIIActivity.infoTopButton.setFocusable(!b);
        SettingXIIActivity.liveGroupButton.setFocusable(!b);
        SettingXIIActivity.moviesGroupButton1.setFocusable(!b);
        SettingXIIActivity.seriesGroupButton1.setFocusable(!b);
        SettingXIIActivity.moviesTabOnairButton.setFocusable(!b);
        SettingXIIActivity.resetAllGroupButton.setFocusable(!b);
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView switchImage;
        public TextView categoryName;
        public LottieAnimationView progressView;
        public RelativeLayout mainLayout;
        public IconSwitch toggleSwitch;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            progressView = itemView.findViewById(R.id.progress_circular);
            mainLayout = itemView.findViewById(R.id.main_layout);
            toggleSwitch = itemView.findViewById(R.id.switch_button);
            switchImage = itemView.findViewById(R.id.switch_image);
            categoryName = itemView.findViewById(R.id.cat_name);
            // Keys the zoom on selectedPosition rather than on this holder's own position, so
            // every row zooms in or out while the selected genre is on hold. An index outside the
            // list is caught and printed.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    try {
                        if (selectedPosition != -1) {
                            if (genres.get(selectedPosition).isOnHold()) {
                                if (hasFocus) {
                                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.category_zoom_in);
                                    itemView.startAnimation(animation);
                                } else {
                                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.category_zoom_out);
                                    itemView.startAnimation(animation);
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // Flips the row between shown (RIGHT) and hidden (LEFT). The UI is updated first, then
            // the change is persisted.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CategoryAdapter2 outer = getOuter();
                    if (!outer.busy) {
                        try {
                            // Consumes exactly one click and leaves the switch untouched.
                            if (outer.suppressClick) {
                                outer.suppressClick = false;
                                return;
                            }
                            // -1 is RecyclerView's "no position", returned while the holder is
                            // detached or being laid out.
                            if (getAdapterPosition() != -1) {
                                if (toggleSwitch.getChecked() == IconSwitch.Checked.RIGHT) {
                                    // Throws NullPointerException when selectionListener is null;
                                    // the catch below absorbs it, and the switch stays as it was.
                                    selectionListener.getClass();
                                    toggleSwitch.setChecked(IconSwitch.Checked.LEFT);
                                    switchImage.setImageDrawable(getOuter().context.getDrawable(R.drawable.group_off));
                                    // The write is direct on the main thread. In processing mode
                                    // the row covers several genres, so the task handles it in the
                                    // background instead.
                                    if (!PortalUtils.isProcessing) {
                                        // Example: with cachedVersion "v2" and the row "Drama",
                                        // the stored key is "v2Drama".
                                        seriesStore.addCategory(PortalUtils.cachedVersion + categoryName.getText().toString(), "seriestable");
                                    } else {
                                        new SeriesUpdateTask("hide", categoryName.getText().toString(), toggleSwitch, switchImage, progressView).execute();
                                    }
                                } else {
                                    // This branch reverses the one above: the row is shown again
                                    // and its key, or every prefix-matching key, is removed.
                                    toggleSwitch.setChecked(IconSwitch.Checked.RIGHT);
                                    switchImage.setImageDrawable(getOuter().context.getDrawable(R.drawable.group_on));
                                    if (!PortalUtils.isProcessing) {
                                        seriesStore.deleteCategory(PortalUtils.cachedVersion + categoryName.getText().toString(), "seriestable");
                                    } else {
                                        new SeriesUpdateTask("show", categoryName.getText().toString(), toggleSwitch, switchImage, progressView).execute();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        private CategoryAdapter2 getOuter() {
            return CategoryAdapter2.this;
        }
    }

    @Override
    public final void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        // indexOf returns -1 when focusedGenre has left the list. findViewByPosition then finds no
        // view, so the focus step is skipped.
        if (focusedGenre != null) {
            if (layoutManager.findViewByPosition(genres.indexOf(focusedGenre)) != null) {
                if (layoutManager.findViewByPosition(genres.indexOf(focusedGenre)).isAttachedToWindow()) {
                    layoutManager.scrollToPosition(genres.indexOf(focusedGenre));
                    layoutManager.findViewByPosition(genres.indexOf(focusedGenre)).requestFocus();
                }
            }
        }
        // The old list is emptied before getCategories supplies the current keys for this row's
        // check.
        seriesTitles.clear();
        seriesTitles = seriesStore.getCategories("seriestable");
        holder.categoryName.setText(genres.get(position).getTitle());
        //Icons and Switch update on bind
        String saveCatname = PortalUtils.cachedVersion + genres.get(position).getTitle();
        if (PortalUtils.isProcessing) {
            // The row counts as hidden if any stored key, with the version text removed, starts
            // with the trimmed title. Example: with cachedVersion "v2", title "| Drama" becomes
            // "Drama", and stored "v2Drama Kids" becomes "Drama Kids", which matches, so the
            // switch goes LEFT.
            String key = genres.get(position).getTitle().replace("|", "").trim();
            boolean touchSfound = false;
            for (String series : seriesTitles) {
                // replace removes every occurrence of cachedVersion in the key, not just the
                // leading prefix.
                String key1 = series.replace(PortalUtils.cachedVersion, "").trim();
                if (key1.startsWith((key))) {
                    touchSfound = true;
                    break;
                }
            }
            if (!touchSfound) {
                holder.toggleSwitch.setChecked(IconSwitch.Checked.RIGHT);
                holder.switchImage.setImageDrawable(context.getDrawable(R.drawable.group_on));
            } else {
                holder.toggleSwitch.setChecked(IconSwitch.Checked.LEFT);
                holder.switchImage.setImageDrawable(context.getDrawable(R.drawable.group_off));
            }
        } else if (!seriesTitles.contains(saveCatname)) {
            holder.toggleSwitch.setChecked(IconSwitch.Checked.RIGHT);
            holder.switchImage.setImageDrawable(context.getDrawable(R.drawable.group_on));
        } else {
            holder.toggleSwitch.setChecked(IconSwitch.Checked.LEFT);
            holder.switchImage.setImageDrawable(context.getDrawable(R.drawable.group_off));
        }
        // Key and focus listeners
        holder.mainLayout.setOnFocusChangeListener(new CategoryFocusListener2(this, position, holder));
        holder.mainLayout.setOnKeyListener(new CategoryKeyListener2(this, position, holder));
    }

    /**
     * Applies a hide or show to every series genre matching one row, in the background. The row's
     * switch and icon are replaced by the spinner until the work ends.
     */
    public final class SeriesUpdateTask extends AsyncTask {
        public String categoryName;
        public String action;

        public LottieAnimationView spinner;
        public IconSwitch switchView;
        public ImageView iconView;

        public SeriesUpdateTask(String action, String catName, IconSwitch switchView, ImageView iconView, LottieAnimationView spinner) {
            this.action = action;
            this.categoryName = catName;
            this.spinner = spinner;
            this.switchView = switchView;
            this.iconView = iconView;
        }


        @Override
        public final Object doInBackground(Object[] objects) {

            // Any action other than "hide", ignoring case, is treated as show.
            if (action.equalsIgnoreCase("hide")) {
                String key = categoryName.replace("|", "").trim();
                // Matches against PortalUtils.seriesGenres, the list SyncSeriesTask rebuilds in
                // processing mode. For the row "| Drama", "Drama" and "Drama Kids" are both
                // written.
                for (GenresJ genre : PortalUtils.seriesGenres) {
                    if (genre.getTitle().startsWith(key))
                        seriesStore.addCategory(PortalUtils.cachedVersion + genre.getTitle(), "seriestable");
                }
            } else {
                String key = categoryName.replace("|", "").trim();
                for (GenresJ genre : PortalUtils.seriesGenres) {
                    if (genre.getTitle().startsWith(key))
                        seriesStore.deleteCategory(PortalUtils.cachedVersion + genre.getTitle(), "seriestable");
                }
            }

            return null;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so clicks are blocked before any
            // write starts.
            busy = true;

            switchView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Cleared on the main thread after the background loop finishes, which allows clicks
            // again.
            busy = false;

            switchView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);

        }
    }

    /**
     * Rewrites the CategoryStore entries for the cached version from the adapter's genres. In
     * processing mode it also narrows PortalUtils.seriesGenres to the genres those rows cover.
     */
    public final class SyncSeriesTask extends AsyncTask {

        public LottieAnimationView spinner;
        public IconSwitch switchView;
        public ImageView icon;

        public SyncSeriesTask(ImageView icon, IconSwitch switchView, LottieAnimationView progress) {
            this.icon = icon;
            this.switchView = switchView;
            spinner = progress;
        }

        @Override
        public final Object doInBackground(Object[] objects) {

            // Without processing, the store gets exactly the adapter's titles, in list order,
            // after the old entries for this version are cleared.
            if (!PortalUtils.isProcessing) {
                if (favoritesStore != null) {
                    favoritesStore.clearCategories(PortalUtils.cachedVersion);

                    for (GenresJ genre : genres) {
                        favoritesStore.addCategory(genre.getTitle(), PortalUtils.cachedVersion);
                    }
                }
            } else {
                if (favoritesStore != null) {
                    favoritesStore.clearCategories(PortalUtils.cachedVersion);

                    // Copies the global list first, because it is cleared and refilled from the
                    // copy in the loop below.
                    Vector<GenresJ> subtitles = new Vector<>();
                    subtitles.addAll(PortalUtils.seriesGenres);
                    PortalUtils.seriesGenres.clear();


                    // Keeps every series genre whose title starts with some row key, grouped in
                    // the adapter's row order. A series that matches two row keys, such as "Drama
                    // Kids" under both "Drama" and "Drama K", is added twice.
                    for (GenresJ genre : genres) {
                        String theGenre = genre.getTitle().replace("|", "").trim();
                        for (GenresJ series : subtitles) {
                            String key1 = series.getTitle();
                            if (key1.startsWith(theGenre)) {
                                PortalUtils.seriesGenres.add(series);
                            }
                        }
                    }
                    for (GenresJ genre : PortalUtils.seriesGenres) {
                        favoritesStore.addCategory(genre.getTitle(), PortalUtils.cachedVersion);
                    }

                }
            }
            return null;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The spinner and the busy flag are used only in processing mode. A plain sync leaves
            // the row UI as it is.
            if (PortalUtils.isProcessing) {
                busy = true;
                switchView.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                spinner.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public final void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (PortalUtils.isProcessing) {
                busy = false;
                switchView.setVisibility(View.VISIBLE);
                icon.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return genres.size();
    }

    public interface NavigationListener {
    }

    public interface HoldListener {
    }

    public interface SelectionListener {
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is never reused for another position.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        // The id follows the slot, not the genre, so a genre that moves takes the id of its new
        // position.
        return position;
    }
}
