/*
 * Lists movie categories in a RecyclerView where each row's switch shows whether that category is
 * hidden. Hidden names are kept in favoritesDb under the "movieptable" table, as the portal user
 * id followed by the category name. When PortalUtils.isProcessing is set (grouped mode), a row
 * stands for every PortalUtils.m3uMovieCategories entry whose name starts with the row name
 * stripped of "|" characters, and CategoryToggleTask does the hiding or showing; otherwise a click
 * writes one key directly. The shared loading flag, set by CategoryToggleTask and, in grouped
 * mode, by CategoryLoadTask, makes row clicks do nothing. CategoryLoadTask copies the chosen names
 * into categoryStore, and setSettingsFocusable turns focus off or on for the settings screen's
 * buttons.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;
import com.polyak.iconswitch.IconSwitch;

import app.db.CategoryDatabase;
import app.db.MovieCategoryDb;
import app.settings.PortalUtils;
import app.util.ErrorLogger;

import java.util.Vector;

public final class CategoryListAdapter2 extends RecyclerView.Adapter
{

    public FocusCallback focusCallback;
    public long lastActionTime = 0;
    /**
     * Receives the category names for the current user when CategoryLoadTask runs; the task skips
     * all writes if this is null.
     */
    public MovieCategoryDb categoryStore;
    public Context context;
    public Vector<MovieCategory> categories;
    /**
     * Holds the hidden keys: every bind reads them, and row clicks and CategoryToggleTask write
     * them.
     */
    public CategoryDatabase favoritesDb;
    public ToggleCallback toggleCallback;
    /**
     * True while a task shows its progress view; while it is set, row clicks are ignored.
     */
    public boolean loading=false;

    /**
     * When true, the next row click is consumed and this is reset, so that click toggles nothing.
     */
    public boolean suppressNextClick;
    public SelectionCallback selectionCallback;
    public LinearLayoutManager layoutManager;
    /**
     * Replaced by a fresh read of favoritesDb on every bind.
     */
    public Vector<String> hiddenCategories;
    /**
     * Index into categories that the row focus listener checks; -1 turns the zoom animation off.
     */
    public int focusedIndex;
    /**
     * Category whose row is given focus again on each bind, provided its view is attached.
     */
    public MovieCategory focusedCategory;

    public interface ToggleCallback
    {
    }

    public interface SelectionCallback
    {
    }
    public interface FocusCallback
    {
    }

    public CategoryListAdapter2(FragmentActivity context, Vector<MovieCategory> categories, ToggleCallback toggleCallback, LinearLayoutManager layoutManager, SelectionCallback selectionCallback, FocusCallback focusCallback)
    {
        this.context = context;
        this.favoritesDb = new CategoryDatabase(context);
        hiddenCategories = new Vector<>();
        this.categories = categories;
        this.layoutManager = layoutManager;
        this.categoryStore = new MovieCategoryDb(context);
        this.toggleCallback = toggleCallback;
        this.selectionCallback = selectionCallback;
        this.focusCallback = focusCallback;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView never hands a
     * holder bound at one position to another position.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }

    /**
     * Ids equal positions, so an id names a slot rather than a category and changes if the list is
     * reordered.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = ErrorLogger.inflateView(parent, R.layout.text_item224, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        final CategoryViewHolder viewHolder4 = (CategoryViewHolder) holder;
        IconSwitch.Checked left = IconSwitch.Checked.LEFT;
        IconSwitch.Checked right = IconSwitch.Checked.RIGHT;


        try
        {
            // Acts only when focusedCategory is set and its row view exists and is attached to the
            // window; it then scrolls to that row and gives it focus.
            if (focusedCategory != null
                    && layoutManager.findViewByPosition(categories.indexOf(focusedCategory)) != null
                    && layoutManager.findViewByPosition(categories.indexOf(focusedCategory)).isAttachedToWindow()) {
                layoutManager.scrollToPosition(categories.indexOf(focusedCategory));
                layoutManager.findViewByPosition(categories.indexOf(focusedCategory)).requestFocus();
            }

            hiddenCategories.clear();
            // The hidden keys are read from storage on each bind, so a row reflects writes made
            // since the last bind, including those of CategoryToggleTask.
            hiddenCategories = favoritesDb.getCategories("movieptable");
            viewHolder4.catNameView.setText(categories.get(position).getCatName());
            boolean hidden = false;


            // In grouped mode the row is hidden if any stored key starts with the row name
            // stripped of "|", once every occurrence of the user id is removed from the key and it
            // is trimmed. With user id "u1", row "| Action" becomes "Action" and key "u1Action HD"
            // becomes "Action HD", so the row shows as hidden.
            if (PortalUtils.isProcessing) {
                String categoryName = categories.get(position).getCatName().replace("|", "").trim();
                for (String cat : hiddenCategories) {
                    if (cat.replace(PortalUtils.portalUserId, "").trim().startsWith(categoryName)) {
                        hidden = true;
                        break;
                    }
                }

                // LEFT with the group_off image means hidden, and RIGHT with group_on means shown;
                // the click handler uses the same pairing.
                if (hidden) {
                    viewHolder4.switchButton.setChecked(left);
                    viewHolder4.switchImage.setImageDrawable(context.getDrawable(R.drawable.group_off));
                } else {
                    viewHolder4.switchButton.setChecked(right);
                    viewHolder4.switchImage.setImageDrawable(context.getDrawable(R.drawable.group_on));
                }
            } else {
                // Outside grouped mode only an exact key marks the row hidden: the user id
                // followed by the unstripped row name.
                if (hiddenCategories.contains(PortalUtils.portalUserId + categories.get(position).getCatName())) {
                    viewHolder4.switchButton.setChecked(left);
                    viewHolder4.switchImage.setImageDrawable(context.getDrawable(R.drawable.group_off));
                } else {
                    viewHolder4.switchButton.setChecked(right);
                    viewHolder4.switchImage.setImageDrawable(context.getDrawable(R.drawable.group_on));
                }
            }
            // Listeners are set on every bind with the current position and holder, replacing
            // those of an earlier bind.
            viewHolder4.mainLayout.setOnFocusChangeListener(new CategoryFocusListener3(this, position, viewHolder4));
            viewHolder4.mainLayout.setOnKeyListener(new CategoryKeyListener3(this, position, viewHolder4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
                @Override
    public int getItemCount()
    {
        return categories.size();
    }

    /**
     * Applies a grouped hide or show off the UI thread. Every PortalUtils.m3uMovieCategories entry
     * whose name starts with the stripped row name is added to or removed from the hidden store.
     */
    public final class CategoryToggleTask extends AsyncTask
    {
        /**
         * Compared with "hide" ignoring case; any other value shows the categories.
         */
        public String action;
        public String categoryName;
        public LottieAnimationView progressView;
        public ImageView iconView;
        public IconSwitch switchView;

        public CategoryToggleTask(String action, String categoryName, IconSwitch switchView, ImageView iconView, LottieAnimationView progressView)
        {
            this.action = action;
            this.categoryName = categoryName;
            this.progressView = progressView;
            this.iconView = iconView;
            this.switchView = switchView;
        }

        /**
         * Runs on the UI thread before the background step. It sets loading so clicks are ignored,
         * and swaps the switch and image for the progress animation.
         */
        public void onPreExecute()
        {
            super.onPreExecute();
            loading = true;
            switchView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
        }

        /**
         * Undoes onPreExecute on the UI thread once the writes are done, which lets clicks through
         * again.
         */
        public void onPostExecute(Object o)
        {
            super.onPostExecute(o);
            loading = false;
            switchView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        }


        @Override
        public Object doInBackground(Object[] objects)
        {
            // Each matched entry is stored under its own full name, not the row name. For trimmed
            // "Action" and user id "u1", the entries "Action" and "Action HD" both match and give
            // the keys "u1Action" and "u1Action HD".
            if (this.action.equalsIgnoreCase("hide")) {

                String trimmed = this.categoryName.replace("|", "").trim();
                for (MovieCategory category2 : PortalUtils.m3uMovieCategories) {
                    if (category2.getCatName().startsWith(trimmed)) {

                        favoritesDb.addCategory((PortalUtils.portalUserId + category2.getCatName()), "movieptable");
                    }
                }

            } else {

                String trimmed = this.categoryName.replace("|", "").trim();
                for (MovieCategory category2 : PortalUtils.m3uMovieCategories) {
                    if (category2.getCatName().startsWith(trimmed)) {
                        // Removal builds the same keys as hiding, so showing a row name undoes
                        // hiding the same row name.
                        favoritesDb.removeCategory((PortalUtils.portalUserId + category2.getCatName()), "movieptable");
                    }
                }
            }
            return null;
        }
    }

    /**
     * Rewrites categoryStore for the current user. In grouped mode it first rebuilds
     * PortalUtils.m3uMovieCategories to hold only entries whose names start with a stripped name from
     * categories, in categories order, and stores those instead.
     */
    public final class CategoryLoadTask extends AsyncTask
    {
        public ImageView iconView;
        public IconSwitch switchView;
        public LottieAnimationView progressView;

        public CategoryLoadTask(ImageView iconView, IconSwitch switchView, LottieAnimationView progressView)
        {
            this.iconView = iconView;
            this.switchView = switchView;
            this.progressView = progressView;
        }
        public void onPreExecute()
        {
            super.onPreExecute();
            // The progress view and loading flag are used only in grouped mode; otherwise the row
            // controls stay visible and clicks stay allowed during the write.
            if (PortalUtils.isProcessing) {
                loading = true;
                switchView.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            }
        }

        public void onPostExecute(Object o)
        {
            super.onPostExecute(o);
            if (PortalUtils.isProcessing) {
                loading = false;
                switchView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }
        }

        public Object doInBackground(Object[] objects)
        {
            // Outside grouped mode the user's old names are cleared and the rows' own names are
            // then written in list order.
            if (!PortalUtils.isProcessing) {

                if (categoryStore != null) {
                    categoryStore.clearCategories(PortalUtils.portalUserId);
                    for (MovieCategory category : categories) {

                        categoryStore.insertCategory(category.getCatName(), PortalUtils.portalUserId);
                    }
                }
            } else {

                if (categoryStore != null) {
                    categoryStore.clearCategories(PortalUtils.portalUserId);

                    // m3uMovieCategories is cleared and then refilled from its old contents, so
                    // those contents are copied first.
                    Vector<MovieCategory> backup = new Vector<>();
                    backup.addAll(PortalUtils.m3uMovieCategories);
                    PortalUtils.m3uMovieCategories.clear();

                    // An entry matching several row prefixes is added once per match: for rows
                    // "Action" and "Act", entry "Action HD" is added twice. Entries that match no
                    // row are dropped.
                    for (MovieCategory category : categories) {
                        String categoryName = category.getCatName().replace("|", "").trim();
                        for (MovieCategory category2 : backup) {
                            if (category2.getCatName().startsWith(categoryName)) {
                                PortalUtils.m3uMovieCategories.add(category2);
                            }
                        }
                    }

                    // The stored names come from the rebuilt list, so categoryStore gets full
                    // entry names rather than row names.
                    for (MovieCategory category : PortalUtils.m3uMovieCategories) {
                        categoryStore.insertCategory(category.getCatName(), PortalUtils.portalUserId);
                    }
                }
            }
            return null;
        }
    }


    /**
     * Finds the row's views once and installs listeners on the item view that read the adapter's
     * shared fields each time they fire.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        public RelativeLayout mainLayout;
        public IconSwitch switchButton;
        public ImageView switchImage;
        public TextView catNameView;
        public LottieAnimationView progressView;


        public CategoryViewHolder(@NonNull View itemView)
        {
            super(itemView);
            progressView = itemView.findViewById(R.id.progress_circular);
            mainLayout = itemView.findViewById(R.id.main_layout);
            switchButton = itemView.findViewById(R.id.switch_button);
            switchImage = itemView.findViewById(R.id.switch_image);
            catNameView = itemView.findViewById(R.id.cat_name);

            // Plays the zoom in or zoom out animation only when the category at focusedIndex is on
            // hold. The test uses focusedIndex, not this row's position, and -1 skips it; an index
            // outside categories throws, and the error is printed.
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View view, boolean hasFocus)
                {
                    try
                    {
                        if (focusedIndex != -1 && categories.get(focusedIndex).isOnHold()) {
                            if (hasFocus) {
                                Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.category_zoom_in);
                                itemView.startAnimation(startAnimation);
                            } else {
                                Animation startAnimation2 = AnimationUtils.loadAnimation(context, R.anim.category_zoom_out);
                                itemView.startAnimation(startAnimation2);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Toggles the row: RIGHT (shown) becomes LEFT (hidden), and the reverse. Outside
            // grouped mode this writes the single key (user id plus displayed name) on the UI
            // thread. In grouped mode it starts a CategoryToggleTask covering every matching
            // entry. Clicks are ignored while loading and when getAdapterPosition() returns -1.
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (!loading) {
                        try {
                            // suppressNextClick swallows exactly one click and is cleared here,
                            // before the position check.
                            if (suppressNextClick) {
                                suppressNextClick = false;
                                return;
                            }

                            if (getAdapterPosition() != -1) {
                                if (switchButton.getChecked() == IconSwitch.Checked.RIGHT) {
                                    // getClass() throws NullPointerException if toggleCallback is
                                    // null; the catch below then prints it and the switch stays
                                    // unchanged.
                                    toggleCallback.getClass();

                                    // The switch and image change before the store write. In
                                    // grouped mode they already show the new state when
                                    // CategoryToggleTask hides them behind the progress view.
                                    switchButton.setChecked(IconSwitch.Checked.LEFT);
                                    switchImage.setImageDrawable(context.getDrawable(R.drawable.group_off));
                                    if (!PortalUtils.isProcessing) {
                                        // The key uses the row's displayed text, which bind sets
                                        // to the full category name, so it matches the exact-key
                                        // test in onBindViewHolder.
                                        favoritesDb.addCategory((PortalUtils.portalUserId + catNameView.getText().toString()), "movieptable");
                                    } else {
                                        new CategoryToggleTask("hide", catNameView.getText().toString(), switchButton, switchImage, progressView).execute();
                                    }
                                } else {

                                    switchButton.setChecked(IconSwitch.Checked.RIGHT);
                                    switchImage.setImageDrawable(context.getDrawable(R.drawable.group_on));
                                    if (!PortalUtils.isProcessing) {
                                        favoritesDb.removeCategory((PortalUtils.portalUserId + catNameView.getText().toString()), "movieptable");
                                    } else {
                                        new CategoryToggleTask("show", catNameView.getText().toString(), switchButton, switchImage, progressView).execute();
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
    }

    /**
     * A true z makes every listed settings button unfocusable, and false makes them focusable
     * again. All eleven are static fields of SettingXIIActivity and must be set before this is
     * called.
     */
    public static void setSettingsFocusable(CategoryListAdapter2 categorySettingsAdapter2, boolean z) {
        // getClass() only makes a null adapter throw NullPointerException before any button
        // changes; the adapter is otherwise unused.
        categorySettingsAdapter2.getClass();
        View button = SettingXIIActivity.editGroupsTopButton;
        boolean z2 = !z;
        button.setFocusable(z2);
        SettingXIIActivity.defaultsTabButton.setFocusable(z2);
        SettingXIIActivity.portalsConnectionButton.setFocusable(z2);
        SettingXIIActivity.privacyTopButton.setFocusable(z2);
        SettingXIIActivity.internetTopButton.setFocusable(z2);
        SettingXIIActivity.infoTopButton.setFocusable(z2);
        SettingXIIActivity.liveGroupButton.setFocusable(z2);
        SettingXIIActivity.moviesGroupButton1.setFocusable(z2);
        SettingXIIActivity.seriesGroupButton1.setFocusable(z2);
        SettingXIIActivity.moviesTabOnairButton.setFocusable(z2);
        SettingXIIActivity.resetAllGroupButton.setFocusable(z2);
    }


}
