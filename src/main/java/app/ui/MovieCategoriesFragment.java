/*
 * Screen for ordering and selecting movie categories in one of two modes chosen by
 * PortalUtils.portalType: "Stalker" genres (GenresJ) stored per cachedVersion, or M3U categories
 * (MovieCategory) stored per portalUserId. onCreateView binds the views, opens only the active
 * mode's databases, wires the select-all, smart-grouping and add-category controls, and enqueues a
 * network request whose callback object receives this fragment. AsyncTask subclasses change the
 * shared vectors in doInBackground and redraw the adapter in onPostExecute. While smart grouping
 * is on, PortalUtils.isProcessing is true, and PortalUtils.m3uMovieCategories or movieGenres keep
 * the ungrouped list, which the add and reload tasks persist.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.api.StalkerApi;
import app.category.GenreAdapter;
import app.category2.CustomCategoriesDbHelper;
import app.db.CategoryDatabase;
import app.db.MovieCategoryDb;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage2.CategoryStore3;
import app.ui.adapters.CategoryListAdapter2;

import com.airbnb.lottie.LottieAnimationView;
import com.torrezo.client.Models.M3u.MovieCategory;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.R;
import com.polyak.iconswitch.IconSwitch;

import java.net.URLEncoder;
import java.util.TimeZone;
import java.util.Vector;
import androidx.fragment.app.Fragment;

/**
 * The fragment itself is handed to CategoryListAdapter2 as its toggle, selection and focus
 * callback, so adapter events come back to this instance.
 */
public class MovieCategoriesFragment extends Fragment implements CategoryListAdapter2.ToggleCallback, CategoryListAdapter2.SelectionCallback, CategoryListAdapter2.FocusCallback, GenreAdapter.ChangeCallback, GenreAdapter.ClickCallback, GenreAdapter.GenreCallback {

    public RecyclerView categoryList;
    public CategoryListAdapter2 categoryAdapter;
    public GenreAdapter genreAdapter;
    public CategoryDatabase movieDatabase;
    public MovieCategoryDb m3uDatabase;
    public app.storage2.CategoryDatabase stalkerDatabase;
    public CategoryStore3 genreDatabase;
    /**
     * Backs categoryAdapter directly. Tasks clear and refill this same Vector rather than
     * replacing it, so the adapter keeps seeing it after notifyDataSetChanged.
     */
    public Vector<MovieCategory> movieCategories = new Vector<>();
    /**
     * Names used by the add button's duplicate check. While this is empty, the add button does
     * nothing.
     */
    public Vector<String> categoryNames = new Vector<>();
    /**
     * Stalker-mode counterpart of movieCategories, backing genreAdapter and refilled in place the
     * same way.
     */
    public Vector<GenresJ> genres = new Vector<>();
    public Vector<GenresJ> genreCategories = new Vector<>();
    public IconSwitch tvSwitch;
    public ImageView tvSwitchImage, smartSwitchImage;
    public LottieAnimationView loadingBar;
    public Vector<MovieCategory> smartGroupCategories = new Vector<>();
    public IconSwitch smartGroupSwitch;
    public LinearLayout  addCategoryLayout;
    public EditText newCategoryEdit;
    public RelativeLayout addCategoryButton;
    public CustomCategoriesDbHelper categoryRepository;
    public TextView addCategoryText;
    public LottieAnimationView addCategoryAnimation;
    /**
     * Static so CategoryDpadLeftKeyListener can reach smartGroupingCatLayout. Both fields hold the
     * views from the most recent onCreateView.
     */
    public static RelativeLayout tvCatLayout,smartGroupingCatLayout;
    public TextView selectAllText,smartGroupingText;
    /**
     * Registered in onCreateView and unregistered in onDestroyView; the two calls must stay
     * paired.
     */
    private HomeKeyMonitor monitor1;


    /**
     * Merges the server's category names into the saved order for the current user. Example: saved
     * [B, A, X] and server [A, B, C, Adult Z] give, when X is not kept in movieptable, the stored
     * order C, B, A, Adult Z. New ordinary names come first, then the surviving saved names in
     * their old order, then new adult names. Any exception is printed and the method returns
     * normally.
     */
    public void syncMovieCategories(Vector<String> categories) {
        try {
            // Adult categories that are new are kept aside and stored last
            Vector<String> adultCategories = new Vector<>();
            Vector<String> savedCategories = m3uDatabase.getCategoryNames(PortalUtils.portalUserId);
            // On the first sync nothing is saved yet, so the server order is stored unchanged.
            if (savedCategories.isEmpty()) {
                m3uDatabase.clearCategories(PortalUtils.portalUserId);
                for (String name : categories) {
                    m3uDatabase.insertCategory(name, PortalUtils.portalUserId);
                }
            } else {
                Log.e("org_cats", categories.toString());
                adultCategories.clear();

                // Drop saved categories the server no longer lists, unless the user added them
                for (String name : savedCategories) {
                    // Entries in movieptable are keyed as portalUserId followed by the name, for
                    // example user "u1" and "Drama" give "u1Drama".
                    if (!categories.contains(name) && !movieDatabase.getCategories("movieptable").contains(PortalUtils.portalUserId + name)) {
                        m3uDatabase.deleteCategory(name, PortalUtils.portalUserId);
                    }
                }

                // The list is read again after the deletions and the table is then emptied, so the
                // loops below rewrite the whole order.
                savedCategories.clear();
                savedCategories.addAll(m3uDatabase.getCategoryNames(PortalUtils.portalUserId));
                m3uDatabase.clearCategories(PortalUtils.portalUserId);

                for (String name : categories) {
                    if (!savedCategories.contains(name)) {
                        // The check runs on the lowercased name, so any name containing "adult" in
                        // any case is deferred to the end.
                        if (!name.toLowerCase().contains("adults") && !name.toLowerCase().contains("adult")) {
                            m3uDatabase.insertCategory(name, PortalUtils.portalUserId);
                            continue;
                        }
                        adultCategories.add(name);
                    }
                }
                for (String name : savedCategories) {
                    m3uDatabase.insertCategory(name, PortalUtils.portalUserId);
                }
                for (String name : adultCategories) {
                    m3uDatabase.insertCategory(name, PortalUtils.portalUserId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used in M3U mode only, since m3uDatabase is created only there. It appends to
     * movieCategories, so the vector must already be cleared, as onCreateView does. If the saved
     * smart-grouping preference is on, the switch is set to LEFT and grouping runs at once.
     */
    public void setupCategoryList() {
        if (m3uDatabase != null) {
            // Orientation 1 is LinearLayoutManager.VERTICAL.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), 1, false);
            categoryList.setLayoutManager(layoutManager);
            categoryList.setHasFixedSize(true);
            categoryList.setItemAnimator(null);

            movieCategories.addAll(m3uDatabase.getMovieCategories(PortalUtils.portalUserId));

            categoryAdapter = new CategoryListAdapter2(getActivity(), movieCategories, this, layoutManager, this, this);
            categoryAdapter.setHasStableIds(true);
            categoryList.setAdapter(categoryAdapter);

            if (getContext().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_movie_smart_grouping", false)) {
                smartGroupSwitch.setChecked(IconSwitch.Checked.LEFT);
                smartSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_on));
                new GroupCategoriesTask().execute();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.rearrange_live_categories_layout, container, false);

        // The home key monitor reports to ProcessExitHandler2, which receives this fragment.
        monitor1 = new HomeKeyMonitor(getActivity());
        monitor1.setListener(new ProcessExitHandler2(MovieCategoriesFragment.this));
        monitor1.register();

        // Reset because no grouping has been applied to the freshly loaded list yet.
        PortalUtils.isProcessing = false;

        smartSwitchImage = view.findViewById(R.id.smart_switch_image);
        smartGroupSwitch = view.findViewById(R.id.smart_group_switch_button);
        categoryList = view.findViewById(R.id.tv_list_rv);
        tvSwitch = view.findViewById(R.id.tv_switch_button);
        loadingBar = view.findViewById(R.id.loading_bar);
        // The spinner stays visible until the network callback or a task reveals the list.
        loadingBar.setVisibility(View.VISIBLE);
        tvSwitchImage = view.findViewById(R.id.tv_switch_image);
        tvCatLayout = view.findViewById(R.id.man_tv_cat_layout);
        addCategoryLayout = view.findViewById(R.id.add_category_layout);
        newCategoryEdit = view.findViewById(R.id.add_new_category);
        addCategoryButton = view.findViewById(R.id.add_category_btn);
        addCategoryText = view.findViewById(R.id.add_cat_text);
        addCategoryAnimation = view.findViewById(R.id.animationView);
        smartGroupingCatLayout = view.findViewById(R.id.smart_grouping_cat_layout);
        selectAllText = view.findViewById(R.id.select_all);
        smartGroupingText = view.findViewById(R.id.smart_grouping);

        addCategoryLayout.setVisibility(View.INVISIBLE);

        categoryRepository = new CustomCategoriesDbHelper(getActivity());

        addCategoryButton.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {

                addCategoryText.setTextColor(getResources().getColor(R.color.black));
            } else {

                addCategoryText.setTextColor(getResources().getColor(R.color.transparent60));
            }
        });

        // The name goes into the custom-category repository first, keyed by cachedVersion for
        // "Stalker" and by portalUserId otherwise. If that insert fails, nothing else happens. On
        // success, the matching add task updates the list and table, and the animation replaces
        // the button text until the task's onPostExecute restores it. A name already in the
        // repository or in categoryNames only shows a toast.
        addCategoryButton.setOnClickListener(view1 -> {

            if (!TextUtils.isEmpty(newCategoryEdit.getText().toString())) {
                // An empty categoryNames means the categories have not been loaded yet, so the
                // click is ignored.
                if (categoryNames.size() > 0)
                    if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                        if (!categoryRepository.existsCategory(newCategoryEdit.getText().toString(), "VOD", PortalUtils.portalType, PortalUtils.cachedVersion) && !categoryNames.contains(newCategoryEdit.getText().toString())) {
                            if (!categoryRepository.insertCategory(newCategoryEdit.getText().toString(), "VOD", PortalUtils.portalType, PortalUtils.cachedVersion)) {
                                return;
                            }
                            new AddStalkerCategoryTask().execute();
                            MovieCategoriesFragment.this.showAddCategoryAnimation();
                        } else {
                            Toast.makeText(getActivity(), "Category already exist...", Toast.LENGTH_SHORT).show();
                            MovieCategoriesFragment.this.showAddCategoryText();
                        }
                    } else {
                        if (!categoryRepository.existsCategory(newCategoryEdit.getText().toString(), "VOD", PortalUtils.portalType, PortalUtils.portalUserId) && !categoryNames.contains(newCategoryEdit.getText().toString())) {
                            if (!categoryRepository.insertCategory(newCategoryEdit.getText().toString(), "VOD", PortalUtils.portalType, PortalUtils.portalUserId)) {
                                return;
                            }
                            new AddM3uCategoryTask().execute();
                            MovieCategoriesFragment.this.showAddCategoryAnimation();
                        } else {
                            Toast.makeText(getActivity(), "Category already exist...", Toast.LENGTH_SHORT).show();
                            MovieCategoriesFragment.this.showAddCategoryText();
                        }
                    }
            }
        });

        // onCreateView can run again on the same fragment instance, so lists left from an earlier
        // view are emptied before reloading.
        genres.clear();
        movieCategories.clear();
        categoryNames.clear();

        // Only the active mode's databases are created, and the others stay null. The tasks test
        // for that null before touching a database.
        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
            stalkerDatabase = new app.storage2.CategoryDatabase(getActivity());
            genreDatabase = new CategoryStore3(getActivity());
        } else {
            movieDatabase = new CategoryDatabase(getActivity());
            m3uDatabase = new MovieCategoryDb(getActivity());
        }

        // Leaving the RIGHT state hides the list and runs a task that writes every category key
        // into the selection table ("movietable" for Stalker, "movieptable" otherwise). Entering
        // RIGHT empties that table at once. In both cases the adapter is redrawn, in the first
        // case only once the task finishes.
        tvCatLayout.setOnClickListener(v -> {


            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                if (tvSwitch.getChecked() == IconSwitch.Checked.RIGHT) {
                    tvSwitch.setChecked(IconSwitch.Checked.LEFT);
                    tvSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_off));
                    categoryList.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);

                    new RefreshStalkerCategoriesTask().execute();
                } else {
                    tvSwitch.setChecked(IconSwitch.Checked.RIGHT);
                    tvSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_on));
                    if (categoryList != null && genreAdapter != null) {

                        // A new helper on the same "movietable" table that
                        // RefreshStalkerCategoriesTask fills.
                        app.storage2.CategoryDatabase database = new app.storage2.CategoryDatabase(getActivity());
                        database.clearTable("movietable");
                        genreAdapter.notifyDataSetChanged();
                    }

                }
            } else {
                if (tvSwitch.getChecked() == IconSwitch.Checked.RIGHT) {
                    tvSwitch.setChecked(IconSwitch.Checked.LEFT);
                    tvSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_off));

                    categoryList.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    new LoadMovieCategoriesTask().execute();
                } else {
                    tvSwitch.setChecked(IconSwitch.Checked.RIGHT);
                    tvSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_on));
                    if (categoryList != null && categoryAdapter != null) {

                        CategoryDatabase database = new CategoryDatabase(getActivity());
                        database.clearTable("movieptable");
                        categoryAdapter.notifyDataSetChanged();
                    }

                }
            }
        });

        tvCatLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {

                selectAllText.setTextColor(getContext().getColor(R.color.white));
            } else {

                selectAllText.setTextColor(getContext().getColor(R.color.settings_btn_text_color));
            }
        });

        // On this switch LEFT means grouping on, matching the group_on image and the saved
        // preference. Turning it off clears isProcessing and runs ReloadCategoriesTask, which
        // restores the ungrouped list kept in PortalUtils.
        smartGroupingCatLayout.setOnClickListener(v -> {

            if (smartGroupSwitch.getChecked() == IconSwitch.Checked.RIGHT) {
                smartGroupSwitch.setChecked(IconSwitch.Checked.LEFT);

                smartSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_on));
                SettingsStore.setMovieSmartGrouping(getContext(), true);

                new GroupCategoriesTask().execute();

            } else {

                smartGroupSwitch.setChecked(IconSwitch.Checked.RIGHT);

                // Cleared first, so a category added from now on goes to the visible list rather
                // than to the saved ungrouped copy.
                PortalUtils.isProcessing = false;

                smartSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_off));
                SettingsStore.setMovieSmartGrouping(getContext(), false);

                new ReloadCategoriesTask().execute();
            }
        });

        smartGroupingCatLayout.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                smartGroupingText.setTextColor(getContext().getColor(R.color.white));
            } else {
                smartGroupingText.setTextColor(getContext().getColor(R.color.settings_btn_text_color));
            }
        });
        // Both rows send D-pad left to the settings activity's button. From the select-all row,
        // D-pad up also reaches the smart-grouping row.
        smartGroupingCatLayout.setOnKeyListener(new CategoryDpadRightKeyListener());
        tvCatLayout.setOnKeyListener(new CategoryDpadLeftKeyListener());

        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {

            try {
                // Cookie string holding the URL-encoded MAC, a serial built from it, the language
                // and the default time zone ID.
                String sessionId = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
                String authToken = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

                StalkerApi apiClient = PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class);
                apiClient.getAccountProfile(PortalUtils.buildStalkerProfileUrl(), sessionId, authToken, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new AccountProfileCallback4(this));
            } catch (Exception e) {
                // On failure only the spinner is hidden; the list's visibility is left as it is.
                loadingBar.setVisibility(View.GONE);
                e.printStackTrace();
            }

        } else {
            // In M3U mode a portal session request is sent instead, and MovieCategoriesCallback
            // receives both the fragment and its activity.
            PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class).getPortalSession(PortalUtils.portalUserId, PortalUtils.stalkerSerial).enqueue(new MovieCategoriesCallback(this, getActivity()));
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the home key monitor so it no longer calls back once the view is gone.
        monitor1.unregister();
    }

    /**
     * Sets the switch and its image from the saved "is_movie_smart_grouping" preference without
     * running any grouping task. The off branch also clears isProcessing. Exceptions, such as from
     * a detached fragment, are printed and ignored.
     */
    public void restoreSmartGroupingState() {
        try {

            SharedPreferences pref = getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE);
            if (pref.getBoolean("is_movie_smart_grouping", false)) {

                smartGroupSwitch.setChecked(IconSwitch.Checked.LEFT);

                smartSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_on));

            } else {

                smartGroupSwitch.setChecked(IconSwitch.Checked.RIGHT);

                PortalUtils.isProcessing = false;

                smartSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_off));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapses the list into one entry per distinct first word. Example: "Action HD", "Action 4K"
     * and "Drama" become "Action | " and "Drama | ". Only the "Stalker" portal type groups
     * genres; any other type uses movieCategories.
     */
    public class GroupCategoriesTask extends AsyncTask {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            categoryList.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Marks the visible list as grouped. The add tasks and ReloadCategoriesTask read this
            // flag to decide which list to persist.
            PortalUtils.isProcessing = true;
            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                Vector<String> groupedCategories = new Vector<>();
                // The full list is copied before movieCategories is replaced, so
                // ReloadCategoriesTask and AddM3uCategoryTask can still reach the originals.
                PortalUtils.m3uMovieCategories.clear();
                PortalUtils.m3uMovieCategories.addAll(movieCategories);
                for (MovieCategory category : MovieCategoriesFragment.this.movieCategories) {
                    // The key is the text before the first space plus " | ", for example "Action
                    // HD" gives "Action | ".
                    String firstLetter = category.getCatName().split(" ")[0] + " | ";

                    // Only the first category for each key adds a group, so groups keep the order
                    // in which their first members appear.
                    if (!groupedCategories.contains(firstLetter)) {
                        Vector<String> tempCats = new Vector<>();

                        for (MovieCategory cat : PortalUtils.m3uMovieCategories) {
                            if (cat.getCatName().startsWith(category.getCatName().split(" ")[0])) {
                                tempCats.add(cat.getCatName());
                            }
                        }
                        if (tempCats.size() > 1) {
                            groupedCategories.add(firstLetter);
                        } else {
                            groupedCategories.add(category.getCatName().split(" ")[0] + " | ");
                        }
                    }
                }

                // The same Vector is refilled, so categoryAdapter shows the group labels after
                // onPostExecute notifies it.
                movieCategories.clear();
                for (String groupName : groupedCategories) {
                    movieCategories.add(new MovieCategory(groupName));
                }
                Log.e("groups", String.valueOf(groupedCategories));

            } else {
                Vector<String> groupedCategories = new Vector<>();
                // The Stalker branch does the same work on genre titles, keeping the full list in
                // PortalUtils.movieGenres.
                PortalUtils.movieGenres.clear();
                PortalUtils.movieGenres.addAll(genres);
                for (GenresJ genre : MovieCategoriesFragment.this.genres) {
                    String firstLetter = genre.getTitle().split(" ")[0] + " | ";

                    if (!groupedCategories.contains(firstLetter)) {
                        Vector<String> tempCats = new Vector<>();

                        for (GenresJ cat : PortalUtils.movieGenres) {
                            if (cat.getTitle().startsWith(genre.getTitle().split(" ")[0])) {
                                tempCats.add(cat.getTitle());
                            }
                        }
                        if (tempCats.size() > 1) {
                            groupedCategories.add(firstLetter);
                        } else {
                            groupedCategories.add(genre.getTitle().split(" ")[0] + " | ");
                        }
                    }
                }

                genres.clear();
                for (String groupName : groupedCategories) {
                    genres.add(new GenresJ(groupName));
                }
                Log.e("groups", String.valueOf(groupedCategories));

            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            categoryList.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);

            // Only the adapter of the active mode exists, so the portal type decides which one to
            // notify.
            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                categoryAdapter.notifyDataSetChanged();
            } else {
                genreAdapter.notifyDataSetChanged();

            }

        }
    }


    /**
     * Prepends the typed name to genres and rewrites the whole table for cachedVersion. While
     * grouped, the name is also prepended to PortalUtils.movieGenres, and that full list is stored
     * instead of the group labels. Example: visible [Action | ], full [Action HD, Action 4K], new
     * Kids; the stored order becomes Kids, Action HD, Action 4K, and the view shows Kids, Action |
     * .
     */
    public class AddStalkerCategoryTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {

            if (genreDatabase != null) {

                // The edit text is cleared only in onPostExecute, so the same name is read here
                // and there.
                genres.add(0, new GenresJ(newCategoryEdit.getText().toString()));

                genreDatabase.clearCategories(PortalUtils.cachedVersion);

                if (PortalUtils.isProcessing) {
                    PortalUtils.movieGenres.add(0, genres.get(0));
                }
                for (GenresJ cat : PortalUtils.isProcessing ? PortalUtils.movieGenres : genres) {
                    genreDatabase.insertCategory(cat.getTitle(), PortalUtils.cachedVersion);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

            // Recording the name lets the next duplicate check reject it.
            categoryNames.add(0, newCategoryEdit.getText().toString());

            genreAdapter.notifyDataSetChanged();
            newCategoryEdit.getText().clear();
            MovieCategoriesFragment.this.showAddCategoryText();

            Toast.makeText(getActivity(),"Category Added Successfully",Toast.LENGTH_SHORT).show();
            super.onPostExecute(o);
        }
    }

    /**
     * M3U counterpart of AddStalkerCategoryTask. It works on movieCategories and
     * PortalUtils.m3uMovieCategories and stores rows under portalUserId.
     */
    public class AddM3uCategoryTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {

            if (m3uDatabase != null) {

                movieCategories.add(0, new MovieCategory(newCategoryEdit.getText().toString()));

                m3uDatabase.clearCategories(PortalUtils.portalUserId);

                if (PortalUtils.isProcessing) {
                    PortalUtils.m3uMovieCategories.add(0, movieCategories.get(0));
                }
                for (MovieCategory cat : PortalUtils.isProcessing ? PortalUtils.m3uMovieCategories : movieCategories) {
                    m3uDatabase.insertCategory(cat.getCatName(), PortalUtils.portalUserId);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

            categoryNames.add(0, newCategoryEdit.getText().toString());

            categoryAdapter.notifyDataSetChanged();
            newCategoryEdit.getText().clear();
            MovieCategoriesFragment.this.showAddCategoryText();

            Toast.makeText(getActivity(),"Category Added Successfully",Toast.LENGTH_SHORT).show();
            super.onPostExecute(o);
        }
    }

    /**
     * Undoes grouping: the saved ungrouped copy in PortalUtils is written back to the table, and
     * the visible list is then reloaded from the table in stored order. If the saved copy is
     * empty, the table for this key and the list both end empty.
     */
    public class ReloadCategoriesTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            categoryList.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {

                // A null database means the view was built for the other mode. onPostExecute still
                // shows the list and notifies the adapter.
                if (m3uDatabase == null) {
                    return null;
                }

                m3uDatabase.clearCategories(PortalUtils.portalUserId);

                for (MovieCategory cat : PortalUtils.m3uMovieCategories) {
                    m3uDatabase.insertCategory(cat.getCatName(), PortalUtils.portalUserId);
                }
                movieCategories.clear();
                movieCategories.addAll(m3uDatabase.getMovieCategories(PortalUtils.portalUserId));
            } else {
                if (genreDatabase == null) {
                    return null;
                }

                genreDatabase.clearCategories(PortalUtils.cachedVersion);

                for (GenresJ cat : PortalUtils.movieGenres) {
                    genreDatabase.insertCategory(cat.getTitle(), PortalUtils.cachedVersion);
                }

                genres.clear();
                genres.addAll(genreDatabase.getGenres(PortalUtils.cachedVersion));
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

            super.onPostExecute(o);

            categoryList.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);

            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                categoryAdapter.notifyDataSetChanged();
            } else {
                genreAdapter.notifyDataSetChanged();

            }

        }
    }

    /**
     * Fills "movieptable" with every known category for the user, keyed as portalUserId followed
     * by the name, after clearing it. Both the saved ungrouped copy and the visible list are
     * written, so while grouped, the group labels go in as well. Nothing is written until the list
     * and its adapter exist.
     */
    public class LoadMovieCategoriesTask extends AsyncTask<String, String, String> {
        public final MovieCategoriesFragment fragment = MovieCategoriesFragment.this;

        @Override
        protected String doInBackground(String[] arg) {

            try {

                if (categoryList != null) {

                    if (categoryAdapter != null) {

                        CategoryDatabase database = new CategoryDatabase(getActivity());

                        database.clearTable("movieptable");

                        if (PortalUtils.m3uMovieCategories != null && !PortalUtils.m3uMovieCategories.isEmpty()) {
                            for (MovieCategory cat : PortalUtils.m3uMovieCategories) {
                                database.addCategory(PortalUtils.portalUserId + cat.getCatName(), "movieptable");
                            }

                        }

                        if (movieCategories != null && !movieCategories.isEmpty()) {

                            for (MovieCategory cat : movieCategories) {
                                database.addCategory(PortalUtils.portalUserId + cat.getCatName(), "movieptable");
                            }

                        }

                    }
                }

            } catch (Exception e) {
                // On any failure ShowPanelRunnable is run on the UI thread with this task.
                getActivity().runOnUiThread(new ShowPanelRunnable(this));
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            // Reveals the list once the table is written; any exception here is only printed.
            try {
                categoryList.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);

                categoryAdapter.notifyDataSetChanged();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Swaps the add button back to its text label; any exception is dropped.
     */
    public void showAddCategoryText(){
        try{
            addCategoryText.setVisibility(View.VISIBLE);
            addCategoryAnimation.setVisibility(View.GONE);
        }catch(Exception e){
            e.getMessage();
        }
    }
    /**
     * Shows the animation in place of the label and gives it focus while an add task runs.
     */
    public void showAddCategoryAnimation(){
        try{
            addCategoryText.setVisibility(View.GONE);
            addCategoryAnimation.setVisibility(View.VISIBLE);
            addCategoryAnimation.requestFocus();
        }catch(Exception e){
            e.getMessage();
        }
    }

    /**
     * Uses the same cookie and token as onCreateView, but requests the VOD genre list at
     * stalkerBaseUrl plus vodCategoriesQuery and hands the response to GenreListCallback. On
     * failure only the spinner is hidden.
     */
    public void fetchStalkerCategories2() {

        try {
            String sessionId = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authToken = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;

            PortalUtils.buildGsonRetrofit(PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "")).create(StalkerApi.class)
                    .getSeriesGenres(PortalUtils.stalkerBaseUrl + PortalUtils.vodCategoriesQuery, sessionId, authToken, "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost(), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new GenreListCallback(MovieCategoriesFragment.this));
        } catch (Exception e) {
            loadingBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Stalker counterpart of LoadMovieCategoriesTask. It clears "movietable" and writes each title
     * from PortalUtils.movieGenres and from genres, each prefixed with cachedVersion.
     */
    public class RefreshStalkerCategoriesTask extends AsyncTask<String, String, String> {
        public final MovieCategoriesFragment outer = MovieCategoriesFragment.this;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String[] arg) {
            try {

                if (categoryList != null) {

                    if (genreAdapter != null) {

                        app.storage2.CategoryDatabase database = new app.storage2.CategoryDatabase(getActivity());

                        database.clearTable("movietable");

                        if (PortalUtils.movieGenres != null && !PortalUtils.movieGenres.isEmpty()) {
                            for (GenresJ cat : PortalUtils.movieGenres) {
                                database.addCategory(PortalUtils.cachedVersion + cat.getTitle(), "movietable");
                            }
                        }
                        if (genres != null && !genres.isEmpty()) {

                            for (GenresJ cat : genres) {
                                database.addCategory(PortalUtils.cachedVersion + cat.getTitle(), "movietable");
                            }

                        }

                    }
                }

            } catch (Exception e) {
                // On any failure SwitchPanelRunnable is run on the UI thread with this task.
                getActivity().runOnUiThread(new SwitchPanelRunnable(this));
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {

            try {

                // Hides the spinner and shows the list even if the background step failed, then
                // redraws the genres.
                loadingBar.setVisibility(View.GONE);
                categoryList.setVisibility(View.VISIBLE);

                genreAdapter.notifyDataSetChanged();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
