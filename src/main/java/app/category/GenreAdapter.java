/*
 * Binds a list of GenresJ groups to rows, each with an on/off switch. A switched-off group is
 * recorded by writing its title, prefixed with PortalUtils.cachedVersion, into movieStore under
 * "movietable", and onBindViewHolder reads that list back to set each switch. When
 * PortalUtils.isProcessing is false a row maps to one exact title. When it is true a row stands
 * for every title that starts with the row's title stripped of "|", and the write runs in
 * GenreToggleTask off the UI thread. The shared loading flag, set while such a task runs, makes
 * row clicks do nothing, and ApplyFilterTask rewrites settingsStore with the current group order.
 */
package app.category;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;
import com.polyak.iconswitch.IconSwitch;

import java.util.Vector;

import app.settings.PortalUtils;
import app.storage2.CategoryDatabase;
import app.storage2.CategoryStore3;
import app.ui.MovieCategoriesFragment;
import app.util.ErrorLogger;

public final class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {
    /**
     * When true, the next row click is swallowed and this flag is reset to false.
     */
    public boolean suppressClick;
    public ChangeCallback changeCallback;
    public ClickCallback clickCallback;
    /**
     * Read by each row's focus listener; -1 means no focused row, and the zoom animation is then
     * skipped.
     */
    public int focusedPosition;
    /**
     * When its row view is attached, every bind scrolls back to this genre and gives its row focus
     * again.
     */
    public GenresJ focusedGenre;
    public CategoryDatabase movieStore;
    public CategoryStore3 settingsStore;
    public GenreCallback focusCallback;
    public Context context;
    public LinearLayoutManager layoutManager;
    public long lastUpdate = 0;
    /**
     * True between onPreExecute and onPostExecute of a GenreToggleTask, and of an ApplyFilterTask
     * while isProcessing is true; row clicks are ignored meanwhile.
     */
    public boolean loading = false;
    public Parcelable savedState;
    /**
     * Replaced on every bind with the titles stored under "movietable"; a row whose title is in
     * it, or matched by prefix, is shown switched off.
     */
    public Vector<String> hiddenTitles;
    public Vector<GenresJ> genres;




    public GenreAdapter(FragmentActivity fragmentActivity, Vector<GenresJ> genres, MovieCategoriesFragment changeCallback, LinearLayoutManager linearLayoutManager, MovieCategoriesFragment clickCallback, MovieCategoriesFragment focusCallback, RecyclerView recyclerView) {
        this.context = fragmentActivity;
        movieStore = new CategoryDatabase(context);
        hiddenTitles = new Vector<>();

        this.genres = genres;
        this.settingsStore = new CategoryStore3(context);
        this.layoutManager = linearLayoutManager;
        // The callback parameters are typed MovieCategoriesFragment, so that class must implement
        // ChangeCallback, ClickCallback and GenreCallback for these assignments to compile.
        this.changeCallback = changeCallback;
        this.clickCallback = clickCallback;
        this.focusCallback = focusCallback;

        recyclerView.addOnScrollListener(new CategoryScrollListener3(this, recyclerView));
    }
    public final class GenreViewHolder extends RecyclerView.ViewHolder {
        public LottieAnimationView progress;
        public RelativeLayout mainLayout;
        public ImageView switchImage;
        public TextView categoryName;
        public IconSwitch switchButton;

        public GenreViewHolder(View itemView) {
            super(itemView);

            progress = itemView.findViewById(R.id.progress_circular);
            mainLayout = itemView.findViewById(R.id.main_layout);
            switchButton = itemView.findViewById(R.id.switch_button);
            switchImage = itemView.findViewById(R.id.switch_image);
            categoryName =itemView.findViewById(R.id.cat_name);

            // Zooms this row in or out only when the genre at focusedPosition, not at this
            // holder's own position, is on hold; a focusedPosition past the end makes Vector.get
            // throw inside the try, and the exception is only printed.
            itemView.setOnFocusChangeListener((v, hasFocus) -> {
                try {
                    if (getAdapter().focusedPosition != -1) {
                        if (getAdapter().genres.get(getAdapter().focusedPosition).isOnHold()) {
                            if (hasFocus) {
                               itemView.startAnimation(AnimationUtils.loadAnimation(getAdapter().context, R.anim.category_zoom_in));
                            } else {
                               itemView.startAnimation(AnimationUtils.loadAnimation(getAdapter().context, R.anim.category_zoom_out));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
            // The switch is flipped first and the store written afterwards: right (shown) to left
            // records the title as hidden, left to right removes it.
            itemView.setOnClickListener(v -> {
                try {
                    if (!(getAdapter()).loading) {
                        if (getAdapter().suppressClick) {
                            getAdapter().suppressClick = false;
                            return;
                        }
                        // NO_POSITION is returned while the holder is being removed or is not yet
                        // laid out, and the click is then dropped.
                        if(getAdapterPosition() != RecyclerView.NO_POSITION){

                            if (switchButton.getChecked() == IconSwitch.Checked.RIGHT) {
                                switchButton.setChecked(IconSwitch.Checked.LEFT);
                                switchImage.setImageDrawable(getAdapter().context.getDrawable(R.drawable.group_off));


                                // Without processing, the exact key cachedVersion plus the row
                                // title is added; with it, a "hide" GenreToggleTask covers every
                                // PortalUtils.movieGenres entry sharing the row's prefix and shows
                                // progress meanwhile.
                                if (!PortalUtils.isProcessing) {
                                    getAdapter().movieStore.addCategory(PortalUtils.cachedVersion + categoryName.getText().toString(), "movietable");
                                } else {
                                    (getAdapter()).new GenreToggleTask("hide", categoryName.getText().toString(), switchButton, switchImage, progress).execute();
                                }

                            } else {
                                switchButton.setChecked(IconSwitch.Checked.RIGHT);
                                switchImage.setImageDrawable(getAdapter().context.getDrawable(R.drawable.group_on));

                                // Mirror of the hide branch: the exact key is deleted, or a "show"
                                // task runs over the prefix-matched titles.
                                if (!PortalUtils.isProcessing) {

                                    getAdapter().movieStore.deleteCategory(PortalUtils.cachedVersion + categoryName.getText().toString(), "movietable");
                                } else {
                                    (getAdapter()).new GenreToggleTask("show", categoryName.getText().toString(), switchButton, switchImage, progress).execute();
                                }
                            }
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            });
        }

        private GenreAdapter getAdapter() {
            return GenreAdapter.this;
        }
    }

    /**
     * getItemViewType gives each position its own type, so a holder is created for each position
     * that is shown.
     */
    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GenreViewHolder(ErrorLogger.inflate(viewGroup, R.layout.text_item224, viewGroup, false));
    }

   /**
    * Passing true takes focus away from each listed SettingXIIActivity button, and false gives it
    * back.
    */
   public static void setSettingsFocusable(GenreAdapter genreAdapter, boolean z) {

        SettingXIIActivity.internetTopButton.setFocusable(!z);
        SettingXIIActivity.defaultsTabButton.setFocusable(!z);
        SettingXIIActivity.privacyTopButton.setFocusable(!z);
        SettingXIIActivity.infoTopButton.setFocusable(!z);
        SettingXIIActivity.editGroupsTopButton.setFocusable(!z);
        SettingXIIActivity.liveGroupButton.setFocusable(!z);
        SettingXIIActivity.moviesGroupButton1.setFocusable(!z);
        SettingXIIActivity.seriesGroupButton1.setFocusable(!z);
        SettingXIIActivity.moviesTabOnairButton.setFocusable(!z);
       SettingXIIActivity.resetAllGroupButton.setFocusable(!z);
        SettingXIIActivity.portalsConnectionButton.setFocusable(!z);
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }
    @Override
    public void onBindViewHolder(GenreViewHolder viewHolder, final int i) {
        IconSwitch.Checked rightSide = IconSwitch.Checked.RIGHT;
        IconSwitch.Checked leftSide = IconSwitch.Checked.LEFT;

        // indexOf gives -1 when focusedGenre is no longer in genres; findViewByPosition then
        // returns null and the focus restore is skipped. This check runs on every bind, not just
        // for row i.
        if (focusedGenre != null && layoutManager.findViewByPosition(genres.indexOf(focusedGenre)) != null && layoutManager.findViewByPosition(genres.indexOf(focusedGenre)).isAttachedToWindow()) {
            layoutManager.scrollToPosition(genres.indexOf(focusedGenre));
            layoutManager.findViewByPosition(genres.indexOf(focusedGenre)).requestFocus();
        }
        hiddenTitles.clear();
        // Read again from the store on each bind, so a switch reflects writes made by clicks and
        // toggle tasks.
        hiddenTitles = movieStore.getCategories("movietable");

        viewHolder.categoryName.setText((genres.get(i)).getTitle());


        boolean isGroupHidden;
        // Exact key for the non-processing branch; stored entries carry the cachedVersion prefix.
        String title = PortalUtils.cachedVersion + (genres.get(i)).getTitle();
        if (PortalUtils.isProcessing) {
            // A group counts as hidden when any stored title starts with the group's title
            String updatedTitle = genres.get(i).getTitle().replace("|","").trim();

            isGroupHidden = false;

            // Example: row title "Drama |" becomes "Drama", and a stored cachedVersion + "Drama
            // Kids" becomes "Drama Kids" once the prefix is removed, so it matches and the row
            // shows off. "Dramatic" would also match, since only the start is compared.
            for (String hiddenTitle : hiddenTitles) {
                String hiddenItemTitle = hiddenTitle.replace(PortalUtils.cachedVersion,"").trim();
                if (hiddenItemTitle.startsWith(updatedTitle)) {
                    isGroupHidden = true;
                    break;
                }
            }

            if (!isGroupHidden) {
                viewHolder.switchButton.setChecked(rightSide);
                viewHolder.switchImage.setImageDrawable(context.getDrawable(R.drawable.group_on));
            } else {
                viewHolder.switchButton.setChecked(leftSide);
                viewHolder.switchImage.setImageDrawable(context.getDrawable(R.drawable.group_off));

            }

        } else {

            // Exact match only: the row is on unless cachedVersion plus its title is stored.
            if (!hiddenTitles.contains(title)) {
                viewHolder.switchButton.setChecked(rightSide);
                viewHolder.switchImage.setImageDrawable(context.getDrawable(R.drawable.group_on));
            } else {
                viewHolder.switchButton.setChecked(leftSide);
                viewHolder.switchImage.setImageDrawable(context.getDrawable(R.drawable.group_off));
            }
        }
        // The focus and key listeners are recreated on each bind with the current position and
        // holder.
        viewHolder.mainLayout.setOnFocusChangeListener(new CategoryFocusListener3(this, i, viewHolder));

        viewHolder.mainLayout.setOnKeyListener(new CategoryKeyListener3(this, i, viewHolder));
    }


    /**
     * Writes the current group order to settingsStore in the background; the row views swap to the
     * progress animation only while isProcessing is true.
     */
    public final class ApplyFilterTask extends AsyncTask {
        public ImageView icon;
        public LottieAnimationView progress;
        public IconSwitch switchButton;

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (PortalUtils.isProcessing) {
                // loading is cleared here only when isProcessing is true, and onPreExecute sets it
                // under the same condition, so the two stay paired as long as isProcessing does
                // not change between the callbacks.
                loading = false;
                icon.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (PortalUtils.isProcessing) {
                loading = true;
                icon.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);

            }
        }

        public ApplyFilterTask(ImageView icon, LottieAnimationView progress, IconSwitch switchButton) {
            this.icon = icon;
            this.progress = progress;
            this.switchButton = switchButton;
        }


        @Override
        public Object doInBackground(Object[] objects) {
            // Without processing, the stored list for cachedVersion is replaced by the adapter
            // titles, in adapter order.
            if (!PortalUtils.isProcessing) {

                if (settingsStore != null) {
                    settingsStore.clearCategories(PortalUtils.cachedVersion);
                    for (GenresJ genre : genres) {
                        settingsStore.insertCategory(genre.getTitle(), PortalUtils.cachedVersion);
                    }

                }
            } else {

                if (settingsStore != null) {

                    settingsStore.clearCategories(PortalUtils.cachedVersion);


                    // Reorder the stored genres so they follow the order of the adapter's groups
                    Vector<GenresJ> tempGenresOld = new Vector<>();
                    // A copy is taken before clearing because the loops below refill the shared
                    // list from it. Example: groups "B |", "A |" and stored "A1", "B1", "A2" give
                    // "B1", "A1", "A2". An entry matching no group is left out, and one matching
                    // two group prefixes is added twice.
                    tempGenresOld.addAll(PortalUtils.movieGenres);
                    PortalUtils.movieGenres.clear();

                    for (GenresJ genre : genres) {
                        String updatedGenresTitle = genre.getTitle().replace("|", "").trim();
                        for (GenresJ tempGenre : tempGenresOld) {
                            if (tempGenre.getTitle().startsWith(updatedGenresTitle)) {
                                PortalUtils.movieGenres.add(tempGenre);
                            }
                        }
                    }


                    // settingsStore receives the reordered full titles, not the group titles.
                    for (GenresJ genre : PortalUtils.movieGenres) {
                        settingsStore.insertCategory(genre.getTitle(), PortalUtils.cachedVersion);
                    }


                }
            }
            return null;
        }
    }

    /**
     * Applies "hide" or "show" to every PortalUtils.movieGenres title that starts with the row
     * title stripped of "|". For the task's duration the row's switch and icon are hidden,
     * progress is shown, and loading blocks clicks.
     */
    public final class GenreToggleTask extends AsyncTask {
        public String action;
        public String title;
        public LottieAnimationView progress;
        public IconSwitch switchButton;
        public ImageView icon;

        public GenreToggleTask(final String action, final String title, final IconSwitch switchButton, final ImageView icon, final LottieAnimationView progress) {
            this.action = action;
            this.title = title;
            this.progress = progress;
            this.switchButton = switchButton;
            this.icon = icon;
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading = false;
            switchButton.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loading = true;
            switchButton.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            String updatedGenresTitle;

            // Any action other than "hide", compared case-insensitively, deletes instead.
            if (action.equalsIgnoreCase("hide")) {
                // Example: "Sport | " becomes "Sport", so "Sport HD" and "Sport 2" are both
                // written as cachedVersion plus their full titles.
                updatedGenresTitle = title.replace("|","").trim();

                for (GenresJ genre : PortalUtils.movieGenres) {
                    if (genre.getTitle().startsWith(updatedGenresTitle)) {
                        movieStore.addCategory(PortalUtils.cachedVersion + genre.getTitle(), "movietable");
                    }
                }
            } else {
                updatedGenresTitle = title.replace("|","").trim();
                for (GenresJ genre : PortalUtils.movieGenres) {
                    if (genre.getTitle().startsWith(updatedGenresTitle)) {
                        movieStore.deleteCategory(PortalUtils.cachedVersion + genre.getTitle(), "movietable");

                    }
                }
            }
            return null;
        }
    }

    /**
     * These declare no methods, so nothing can be called on the callback fields through these
     * types.
     */
    public interface ChangeCallback {
    }

    public interface ClickCallback {
    }

    public interface GenreCallback {
    }
}
