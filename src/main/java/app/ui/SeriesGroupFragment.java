/*
 * A settings screen for arranging series categories: it requests the list over the network, shows
 * it in a RecyclerView and lets the user prepend custom names. The portal type picks each branch.
 * For "Stalker" the screen uses genres, stalkerCategoryDb and the cachedVersion owner key; for any
 * other type it uses categories, m3uDb and portalUserId. Smart grouping copies the full list into
 * a shared PortalUtils snapshot, sets isProcessing, and replaces the list with first-word labels;
 * the add and reload tasks consult that flag and that snapshot. A second switch either fills a
 * table with owner-prefixed names or empties it.
 */
package app.ui;

import android.annotation.SuppressLint;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torrezo.client.Models.M3u.SeriesCategory;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.R;
import com.polyak.iconswitch.IconSwitch;

import java.net.URLEncoder;
import java.util.TimeZone;
import java.util.Vector;

import app.ui.adapters.SeriesCategoryAdapter;
import app.api.ApiService;
import app.api.StalkerApi;
import app.category.CategoryAdapter2;
import app.category2.CustomCategoriesDbHelper;
import app.db.CategoryDatabase;
import app.db.SeriesCategoryDb;
import app.prefs.SettingsStore;
import app.settings.PortalUtils;
import app.startup.HomeKeyMonitor;
import app.storage2.CategoryStore;

public class SeriesGroupFragment extends Fragment implements SeriesCategoryAdapter.ClickHandler, SeriesCategoryAdapter.HoldHandler, SeriesCategoryAdapter.ReleaseHandler, CategoryAdapter2.SelectionListener, CategoryAdapter2.NavigationListener, CategoryAdapter2.HoldListener {

    /**
     * Used for duplicate checks. The add button does nothing while this is empty, and both add
     * tasks prepend the new name here after the database write.
     */
    public Vector<String> categoryNames = new Vector<>();
    public SeriesCategoryAdapter seriesAdapter;
    public TextView addCatText, selectAll, smartGroupingText;
    public EditText newCategoryInput;
    /**
     * Static because LeftUpKeyListener reaches smartGroupingCatLayout through the class; each
     * onCreateView overwrites both fields with the newest views.
     */
    @SuppressLint("StaticFieldLeak")
    public static RelativeLayout smartGroupingCatLayout, smartGroupingLayout;
    public LinearLayout addCategoryLayout;
    public RelativeLayout addCategoryButton;
    /**
     * RIGHT means the grouping table for this screen is empty; LEFT means a save task has filled
     * it.
     */
    public IconSwitch tvSwitch;
    /**
     * LEFT means smart grouping is on and RIGHT means it is off, as the click handler and
     * restoreSmartGroupSwitch set it.
     */
    public IconSwitch smartGroupSwitch;
    public ImageView tvSwitchImage, smartSwitchImage;
    //db
    public CategoryDatabase ptableDb;
    public RecyclerView tvListRecycler;
    /**
     * Items bound to seriesAdapter. Under smart grouping it holds group labels, while the full
     * list lives in PortalUtils.seriesCategories.
     */
    public Vector<SeriesCategory> categories = new Vector<>();

    public CustomCategoriesDbHelper categoryValidator;
    /**
     * Non-null only for non-Stalker portals; setupList, saveCategories and the tasks test or use
     * it to pick their path.
     */
    public SeriesCategoryDb m3uDb;
    public LottieAnimationView loadingBar, animationView;
    public CategoryAdapter2 genreAdapter;
    public app.storage2.CategoryDatabase stalkerGenreDb;
    /**
     * Non-null only on Stalker portals. Its rows are keyed by PortalUtils.cachedVersion rather
     * than a user id.
     */
    public CategoryStore stalkerCategoryDb;
    /**
     * Stalker counterpart of categories, holding genre titles or, while grouped, group labels.
     */
    public Vector<GenresJ> genres = new Vector<>();
    public Vector<GenresJ> pendingGenres = new Vector<>();
    public Vector<SeriesCategory> pendingCategories = new Vector<>();
    private HomeKeyMonitor homeKeyMonitor;

    @SuppressLint({"LongLogTag", "NewApi"})
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rearrange_live_categories_layout, container, false);
        // Registered here and unregistered in onDestroyView, so each created view pairs with one
        // teardown.
        homeKeyMonitor = new HomeKeyMonitor(getActivity());
        homeKeyMonitor.setListener(new ExitOnClickListener(this));
        homeKeyMonitor.register();
        // Every new view starts with grouping marked inactive, so the add tasks store the visible
        // list until SmartGroupTask sets the flag again.
        PortalUtils.isProcessing = false;
        smartSwitchImage = view.findViewById(R.id.smart_switch_image);
        smartGroupSwitch = view.findViewById(R.id.smart_group_switch_button);
        tvListRecycler = view.findViewById(R.id.tv_list_rv);
        tvSwitch = view.findViewById(R.id.tv_switch_button);
        tvSwitchImage = view.findViewById(R.id.tv_switch_image);
        smartGroupingLayout = view.findViewById(R.id.man_tv_cat_layout);
        newCategoryInput = view.findViewById(R.id.add_new_category);
        addCategoryButton = view.findViewById(R.id.add_category_btn);
        addCatText = view.findViewById(R.id.add_cat_text);
        animationView = view.findViewById(R.id.animationView);
        addCategoryLayout = view.findViewById(R.id.add_category_layout);
        loadingBar = view.findViewById(R.id.loading_bar);
        // Visible from the start. The shown code hides it when the Stalker request fails to build
        // or when a task finishes.
        loadingBar.setVisibility(View.VISIBLE);
        smartGroupingCatLayout = view.findViewById(R.id.smart_grouping_cat_layout);
        selectAll = view.findViewById(R.id.select_all);
        smartGroupingText = view.findViewById(R.id.smart_grouping);
        addCategoryLayout.setVisibility(View.INVISIBLE);
        categoryValidator = new CustomCategoriesDbHelper(getActivity());

        // The label color follows focus: black while the button is focused, the transparent60
        // color otherwise.
        addCategoryButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    addCatText.setTextColor(getResources().getColor(R.color.black));
                } else {
                    addCatText.setTextColor(getResources().getColor(R.color.transparent60));
                }
            }
        });

        addCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input or an empty categoryNames makes the click a no-op. A name already
                // stored by the validator for this owner, or already in categoryNames, gets a
                // toast. If addCategory returns false, nothing is shown at all.
                if (!TextUtils.isEmpty(newCategoryInput.getText().toString()) && categoryNames.size() > 0) {

                    // Non-Stalker portals key custom names by portalUserId and run
                    // AddCategoryTask.
                    if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                        if (!categoryValidator.categoryExists(newCategoryInput.getText().toString(), "Series", PortalUtils.portalType, PortalUtils.portalUserId)) {
                            if (!categoryNames.contains(newCategoryInput.getText().toString())) {

                                if (categoryValidator.addCategory(newCategoryInput.getText().toString(),
                                        "Series", PortalUtils.portalType, PortalUtils.portalUserId)) {

                                    // The task reads newCategoryInput on its worker thread and
                                    // clears it only in onPostExecute, so the field must not be
                                    // cleared here.
                                    new AddCategoryTask().execute();
                                    showAddProgress(SeriesGroupFragment.this);
                                } else
                                    return;

                            } else {
                                Toast.makeText(getActivity(), "Category already exist...", Toast.LENGTH_SHORT).show();
                                showAddCatText(SeriesGroupFragment.this);
                            }
                        } else {
                            Toast.makeText(getActivity(), "Category already exist...", Toast.LENGTH_SHORT).show();
                            showAddCatText(SeriesGroupFragment.this);
                        }

                    } else {
                        // The Stalker branch checks and stores custom names under cachedVersion,
                        // the same owner key the genre rows use.
                        if (!categoryValidator.categoryExists(newCategoryInput.getText().toString(), "Series", PortalUtils.portalType, PortalUtils.cachedVersion)) {
                            if (!categoryNames.contains(newCategoryInput.getText().toString())) {
                                if (categoryValidator.addCategory(newCategoryInput.getText().toString(),
                                        "Series", PortalUtils.portalType, PortalUtils.cachedVersion)) {

                                    new AddGenreTask().execute();
                                    showAddProgress(SeriesGroupFragment.this);
                                } else
                                    return;
                            } else {
                                Toast.makeText(getActivity(), "Category already exist...", Toast.LENGTH_SHORT).show();
                                showAddCatText(SeriesGroupFragment.this);
                            }
                        } else {
                            Toast.makeText(getActivity(), "Category already exist...", Toast.LENGTH_SHORT).show();
                            showAddCatText(SeriesGroupFragment.this);
                        }
                    }
                }
            }
        });


        // Cleared before any request starts, so a recreated view of this fragment does not append
        // fetched items to old ones.
        genres.clear();
        categories.clear();
        categoryNames.clear();

        // Only one pair of databases is created and the other pair stays null; the tasks rely on
        // those null checks to choose their path.
        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
            stalkerGenreDb = new app.storage2.CategoryDatabase(getActivity());
            stalkerCategoryDb = new CategoryStore(getActivity());
        } else {
            ptableDb = new CategoryDatabase(getActivity());
            m3uDb = new SeriesCategoryDb(getActivity());
        }

        // Toggles the table switch. From RIGHT it moves to LEFT, hides the list and runs a save
        // task that writes every name into the table. From LEFT it moves to RIGHT and empties the
        // table at once on the UI thread.
        smartGroupingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                        if (tvSwitch.getChecked() == IconSwitch.Checked.RIGHT) {
                            tvSwitch.setChecked(IconSwitch.Checked.LEFT);
                            tvSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_off));

                            tvListRecycler.setVisibility(View.GONE);
                            loadingBar.setVisibility(View.VISIBLE);
                            // The empty array only fits the raw AsyncTask signature;
                            // doInBackground ignores its arguments.
                            new StalkerGenreSaveTask().execute(new String[0]);

                        } else {
                            tvSwitch.setChecked(IconSwitch.Checked.RIGHT);
                            tvSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_on));
                            // Clears only once the list and adapter exist; otherwise the switch
                            // flips and the table is left unchanged.
                            if (tvListRecycler != null && genreAdapter != null) {
                                app.storage2.CategoryDatabase categoryDb = new app.storage2.CategoryDatabase(getActivity());
                                // The Stalker path uses the seriestable table; the non-Stalker
                                // path below uses seriesptable.
                                categoryDb.clearTable("seriestable");
                                genreAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {

                        if (tvSwitch.getChecked() == IconSwitch.Checked.RIGHT) {
                            tvSwitch.setChecked(IconSwitch.Checked.LEFT);
                            tvSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_off));

                            tvListRecycler.setVisibility(View.GONE);
                            loadingBar.setVisibility(View.VISIBLE);
                            // CategorySaveTask has an empty onPreExecute, so the loader shown just
                            // above stays visible until its onPostExecute runs.
                            new CategorySaveTask().execute(new String[0]);

                        } else {
                            tvSwitch.setChecked(IconSwitch.Checked.RIGHT);
                            tvSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_on));
                            if (tvListRecycler != null && seriesAdapter != null) {
                                CategoryDatabase categoryDb = new CategoryDatabase(getActivity());
                                categoryDb.clearTable("seriesptable");
                                seriesAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

          // The select-all label turns white while this row has focus and reverts to the button
          // text color when focus leaves.
          smartGroupingLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
              @Override
              public void onFocusChange(View v, boolean hasFocus) {
                  if (hasFocus) {
                      selectAll.setTextColor(getContext().getColor(R.color.white));
                  } else {
                      selectAll.setTextColor(getContext().getColor(R.color.settings_btn_text_color));
                  }
              }
          });

        // Toggles smart grouping. Turning it on stores the preference and runs SmartGroupTask;
        // turning it off stores false and rebuilds the ungrouped list with ReloadCategoriesTask.
        smartGroupingCatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (smartGroupSwitch.getChecked() == IconSwitch.Checked.RIGHT) {
                    smartGroupSwitch.setChecked(IconSwitch.Checked.LEFT);
                      smartSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_on));
                      SettingsStore.setSeriesSmartGrouping(getContext(), true);
                      new SmartGroupTask().execute();

                } else {
                    smartGroupSwitch.setChecked(IconSwitch.Checked.RIGHT);
                    // Reset before the reload, so later adds write the visible list instead of the
                    // snapshot.
                    PortalUtils.isProcessing = false;
                    smartSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_off));
                    SettingsStore.setSeriesSmartGrouping(getContext(), false);
                    new ReloadCategoriesTask().execute();
                }
            }
        });

        // Same focus coloring as the select-all row, applied to the smart grouping label.
        smartGroupingCatLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    smartGroupingText.setTextColor(getContext().getColor(R.color.white));
                } else {
                    smartGroupingText.setTextColor(getContext().getColor(R.color.settings_btn_text_color));
                }
            }
        });

        smartGroupingCatLayout.setOnKeyListener(new LeftKeyListener());
        // LeftUpKeyListener sends a left press to the activity's button and an up press to
        // smartGroupingCatLayout.
        smartGroupingLayout.setOnKeyListener(new LeftUpKeyListener());
        try {
            // The initial table switch state is read from seriesptable for every portal type. An
            // empty result sets RIGHT, while a null result or an exception leaves the switch as
            // inflated.
            CategoryDatabase SQliteAdapter = new CategoryDatabase(getActivity());
            Vector<String> vector = SQliteAdapter.getCategories("seriesptable");
            if (vector != null) {
                if (vector.isEmpty()) {
                    tvSwitch.setChecked(IconSwitch.Checked.RIGHT);
                    tvSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_on));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

   // Stalker portals first request the account profile; other portals request the series
   // categories directly.
   if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {

        try {
            // Values that may hold reserved characters are URL-encoded; for example, the time zone
            // ID Europe/Paris becomes Europe%2FParis. Any exception thrown while building the
            // request hides the loader in the catch below.
            String stalkerCookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";" + "sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac)
                    + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String url = PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "");
            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(url).create(StalkerApi.class);
            getActivity();
            stalkerApi.getAccountProfile(PortalUtils.buildStalkerProfileUrl(), stalkerCookie, authorization, ("http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost()), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new AccountProfileCallback3(this));
        } catch (Exception e) {
            // Only failures thrown while building or enqueuing reach this catch; Retrofit reports
            // request failures to the callback instead.
            loadingBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }else {
        ApiService seriesCategoryService = PortalUtils.buildRetrofit(PortalUtils.stalkerDeviceId).create(ApiService.class);
        seriesCategoryService.getSeriesCategories(PortalUtils.portalUserId, PortalUtils.stalkerSerial).enqueue(new SeriesCategoriesCallback2(this, getActivity()));
    }
        return view;

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pairs with register in onCreateView, so the monitor stops with the view.
        homeKeyMonitor.unregister();
    }

    /**
     * Switches the add button from the animation back to its text. Any exception, such as from
     * views not yet bound, is swallowed.
     */
    public static void showAddCatText(SeriesGroupFragment fragment) {
        try {
            fragment.addCatText.setVisibility(View.VISIBLE);
            fragment.animationView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Shows the animation in place of the label and moves focus onto it while an add task runs.
     * Exceptions are swallowed, as in showAddCatText.
     */
    public static void showAddProgress(SeriesGroupFragment fragment) {
        try {
            fragment.addCatText.setVisibility(View.GONE);
            fragment.animationView.setVisibility(View.VISIBLE);
            fragment.animationView.requestFocus();
        } catch (Exception e) {
            e.getMessage();
        }
    }

      //custom categories
    @SuppressLint("StaticFieldLeak")
    public class AddCategoryTask extends AsyncTask {
        /**
         * Puts the typed name first, then rewrites this owner's stored categories in list order,
         * so stored order matches screen order (while grouped, the ungrouped snapshot is stored).
         */
        @Override
        public Object doInBackground(Object[] objects) {
            // m3uDb is null on Stalker portals, so there the task writes nothing.
            if (m3uDb != null) {
                categories.add(0, new SeriesCategory(newCategoryInput.getText().toString()));
                // While grouped, categories holds labels, so the new name also goes to the front
                // of the full snapshot that ReloadCategoriesTask restores.
                if (PortalUtils.isProcessing) {
                    PortalUtils.seriesCategories.add(0, categories.get(0));
                }
                // Clearing and then reinserting in list order sets the stored order. For example,
                // categories [A, B] plus a typed New give rows New, A, B for this portalUserId.
                m3uDb.clearCategories(PortalUtils.portalUserId);
                for (SeriesCategory category : PortalUtils.isProcessing ? PortalUtils.seriesCategories : categories) {
                    m3uDb.insertCategory(category.getCatName(), PortalUtils.portalUserId);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            // Runs on the UI thread after the write. The input is cleared only here because
            // doInBackground read it.
            categoryNames.add(0, newCategoryInput.getText().toString());
            seriesAdapter.notifyDataSetChanged();
            newCategoryInput.getText().clear();
            showAddCatText(SeriesGroupFragment.this);
            Toast.makeText(getActivity(), "Category Added Successfully", Toast.LENGTH_SHORT).show();
            super.onPostExecute(o);
        }
    }

    /**
     * Stalker counterpart of AddCategoryTask: puts the typed title first in genres and rewrites
     * the rows under cachedVersion in list order.
     */
    @SuppressLint("StaticFieldLeak")
    public class AddGenreTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] objects) {
            // stalkerCategoryDb is null on other portal types, so there the task writes nothing.
            if (stalkerCategoryDb != null) {
                genres.add(0, new GenresJ(newCategoryInput.getText().toString()));
                if (PortalUtils.isProcessing) {
                    // Follows the same snapshot rule as AddCategoryTask, using seriesGenres.
                    PortalUtils.seriesGenres.add(0, genres.get(0));
                }
                stalkerCategoryDb.clearCategories(PortalUtils.cachedVersion);
                for (GenresJ genresJ : PortalUtils.isProcessing ? PortalUtils.seriesGenres : genres) {
                    stalkerCategoryDb.insertCategory(genresJ.getTitle(), PortalUtils.cachedVersion);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            // categoryNames serves both portal types, so the new title is prepended here just as
            // in AddCategoryTask.
            categoryNames.add(0, newCategoryInput.getText().toString());
            genreAdapter.notifyDataSetChanged();
            newCategoryInput.getText().clear();
            showAddCatText(SeriesGroupFragment.this);
            Toast.makeText(getActivity(), "Category Added Successfully", Toast.LENGTH_SHORT).show();

            super.onPostExecute(o);
        }
    }

    /**
     * Undoes smart grouping. It writes the full snapshot back as the owner's rows, then reloads
     * the visible list from the database so screen order matches stored order.
     */
    @SuppressLint("StaticFieldLeak")
    public class ReloadCategoriesTask extends AsyncTask {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public Object doInBackground(Object[] objects) {
            // Only "Stalker" takes the genre path, the only type for which stalkerCategoryDb
            // exists.
            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                if (m3uDb != null) {
                    // If seriesCategories is empty, the owner's rows are cleared and the list
                    // reloads empty.
                    m3uDb.clearCategories(PortalUtils.portalUserId);
                    for (SeriesCategory category : PortalUtils.seriesCategories) {
                        m3uDb.insertCategory(category.getCatName(), PortalUtils.portalUserId);
                    }

                    categories.clear();
                    categories.addAll(m3uDb.getSeriesCategories(PortalUtils.portalUserId));
                }
            } else {
                if (stalkerCategoryDb != null) {
                    // The same rebuild for Stalker portals, using seriesGenres and cachedVersion.
                    stalkerCategoryDb.clearCategories(PortalUtils.cachedVersion);
                    for (GenresJ genresJ : PortalUtils.seriesGenres) {
                        stalkerCategoryDb.insertCategory(genresJ.getTitle(), PortalUtils.cachedVersion);
                    }

                    genres.clear();
                    genres.addAll(stalkerCategoryDb.getSeriesCategories(PortalUtils.cachedVersion));
                }
            }

            return null;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Runs on the UI thread, so the list swap and the adapter refresh happen here rather
            // than in doInBackground.
            tvListRecycler.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                seriesAdapter.notifyDataSetChanged();
            } else {
                genreAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            tvListRecycler.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    // groups the categories by the first word of their names
    @SuppressLint("StaticFieldLeak")
    public class SmartGroupTask extends AsyncTask {
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public Object doInBackground(Object[] objects) {
            // Set first, so AddCategoryTask and AddGenreTask, which test the flag, keep the
            // snapshot taken below in step with new names.
            PortalUtils.isProcessing = true;
            Vector<String> keywords = new Vector<String>();
            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                // The full list is copied into the shared snapshot before categories is replaced
                // by labels; ReloadCategoriesTask later restores from it.
                PortalUtils.seriesCategories.clear();
                PortalUtils.seriesCategories.addAll(categories);
                for (SeriesCategory item : categories) {
                    // Each key is the text before the first space plus " | ", added once in
                    // first-seen order. For example, Action Movies, Drama and Action Series give
                    // the labels "Action | " and "Drama | ". A name with no space keeps its whole
                    // text as the key.
                    String filteredKeyword = item.getCatName().split(" ")[0] + " | ";
                    if (!keywords.contains(filteredKeyword)) {
                        Vector<String> singleKeywords = new Vector<String>();
                        for (SeriesCategory item2 : PortalUtils.seriesCategories) {
                            if (item2.getCatName().startsWith(item.getCatName().split(" ")[0])) {
                                singleKeywords.add(item2.getCatName());
                            }
                        }
                        if (singleKeywords.size() > 1)
                            keywords.add(filteredKeyword);
                        else
                            keywords.add(item.getCatName().split(" ")[0] + " | ");
                    }
                }
                // categories now holds only the labels; onPostExecute refreshes the adapter.
                categories.clear();
                for (String filteredKeyword : keywords) {
                    categories.add(new SeriesCategory(filteredKeyword));
                }
            } else {
                //stalker
                PortalUtils.seriesGenres.clear();
                // The Stalker path repeats the same grouping on genre titles, with seriesGenres as
                // the snapshot.
                PortalUtils.seriesGenres.addAll(genres);
                for (GenresJ item : genres) {
                    String filteredKeyword = item.getTitle().split(" ")[0] + " | ";
                    if (!keywords.contains(filteredKeyword)) {
                        Vector<String> singleKeywords = new Vector<String>();
                        for (GenresJ item2 : PortalUtils.seriesGenres) {
                            if (item2.getTitle().startsWith(item.getTitle().split(" ")[0])) {
                                singleKeywords.add(item2.getTitle());
                            }
                        }
                        if (singleKeywords.size() > 1)
                            keywords.add(filteredKeyword);
                        else
                            keywords.add(item.getTitle().split(" ")[0] + " | ");
                    }
                }
                genres.clear();
                for (String filteredKeyword : keywords) {
                    genres.add(new GenresJ(filteredKeyword));
                }
            }

            Log.e("groups", String.valueOf(keywords));
            return null;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            tvListRecycler.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                seriesAdapter.notifyDataSetChanged();
            } else {
                genreAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            tvListRecycler.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the non-Stalker list with a vertical, non-reversed LinearLayoutManager (orientation
     * 1). The adapter gets this fragment as its click, hold and release handler. Does nothing on
     * Stalker portals, where m3uDb is null.
     */
    public static void setupList(SeriesGroupFragment fragment) {
        if (fragment.m3uDb != null) {
            fragment.getActivity();
            LinearLayoutManager tll = new LinearLayoutManager(fragment.getActivity(), 1, false);
            fragment.tvListRecycler.setLayoutManager(tll);
            fragment.tvListRecycler.setHasFixedSize(true);
            fragment.tvListRecycler.setItemAnimator(null);
            // Appends to categories; onCreateView clears it beforehand, so a second call on the
            // same view would duplicate entries.
            fragment.categories.addAll(fragment.m3uDb.getSeriesCategories(PortalUtils.portalUserId));
            fragment.seriesAdapter = new SeriesCategoryAdapter(fragment.getActivity(), fragment.categories, fragment, tll, fragment, fragment);
            fragment.seriesAdapter.setHasStableIds(true);
            fragment.tvListRecycler.setAdapter(fragment.seriesAdapter);


            SharedPreferences prefs = fragment.getContext().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE);
        // A stored true reapplies grouping on load: the switch moves to LEFT and SmartGroupTask
        // runs. A stored false leaves the switch as it is.
        boolean tr = prefs.getBoolean("is_series_smart_grouping", false);
        if (tr) {
            fragment.smartGroupSwitch.setChecked(IconSwitch.Checked.LEFT);
            fragment.smartSwitchImage.setImageDrawable(fragment.getContext().getDrawable(R.drawable.group_on));
            fragment.new SmartGroupTask().execute();
        }
    }
}

    /**
     * Fills seriestable for Stalker portals. It clears the table, then adds cachedVersion plus
     * title for each snapshot genre, followed by each current genre.
     */
    @SuppressLint("StaticFieldLeak")
    public class StalkerGenreSaveTask extends AsyncTask {
        public final SeriesGroupFragment fragment = SeriesGroupFragment.this;

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                if (tvListRecycler != null && genreAdapter != null) {
                    app.storage2.CategoryDatabase categoryDb = new app.storage2.CategoryDatabase(getActivity());
                    categoryDb.clearTable("seriestable");
                    if (PortalUtils.seriesGenres != null) {
                        if (!PortalUtils.seriesGenres.isEmpty()) {
                            for (GenresJ item : PortalUtils.seriesGenres) {
                                // Owner key and title are joined with no separator, so key K and
                                // title Drama give KDrama. With grouping on, both the full titles
                                // and the group labels are written.
                                categoryDb.addCategory(PortalUtils.cachedVersion + item.getTitle(), "seriestable");
                            }
                        }
                    }
                    if (genres != null) {
                        if (!genres.isEmpty()) {
                            for (GenresJ item : genres) {
                                categoryDb.addCategory(PortalUtils.cachedVersion + item.getTitle(), "seriestable");
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // On failure the loader is shown and the list hidden, but because the exception is
                // caught, onPostExecute still runs and shows the list again.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        tvListRecycler.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.VISIBLE);

                    }
                });
                ex.printStackTrace();
            }
            return "";
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onPostExecute(Object o) {
            try {
                tvListRecycler.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                // Also runs after a caught failure, so the list ends up visible either way.
                genreAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            // The click handler already hid the list and showed the loader before calling execute.
            super.onPreExecute();


        }
    }

    /**
     * Non-Stalker counterpart of StalkerGenreSaveTask. It fills seriesptable with portalUserId
     * plus name, first for the snapshot and then for the current categories.
     */
    @SuppressLint("StaticFieldLeak")
    public class CategorySaveTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] objects) {
            try {
                // Skipped until setupList has created the adapter, which leaves seriesptable as it
                // was.
                if (tvListRecycler != null && seriesAdapter != null) {
                    CategoryDatabase categoryDb = new CategoryDatabase(getActivity());
                    categoryDb.clearTable("seriesptable");
                    if (PortalUtils.seriesCategories != null) {
                        if (!PortalUtils.seriesCategories.isEmpty()) {
                            for (SeriesCategory item : PortalUtils.seriesCategories) {
                                categoryDb.addCategory(PortalUtils.portalUserId + item.getCatName(), "seriesptable");
                            }
                        }
                    }
                    if (categories != null) {
                        if (!categories.isEmpty()) {
                            for (SeriesCategory item : categories) {
                                categoryDb.addCategory(PortalUtils.portalUserId + item.getCatName(), "seriesptable");
                            }
                        }
                    }

                }
            } catch (Exception ex) {
                // A failure here restores the list at once, and onPostExecute then repeats the
                // same steps.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        loadingBar.setVisibility(View.GONE);
                        tvListRecycler.setVisibility(View.VISIBLE);
                    }
                });
                ex.printStackTrace();
            }
            return "";
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onPostExecute(Object o) {
            try {
                loadingBar.setVisibility(View.GONE);
                tvListRecycler.setVisibility(View.VISIBLE);
                seriesAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();


        }
    }

    /**
     * Sets smartGroupSwitch and its image from the stored flag without running any task; the off
     * case also resets isProcessing.
     */
    public void restoreSmartGroupSwitch() {
        try {
            SharedPreferences dataSharedPrefs;
            dataSharedPrefs = getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE);
            boolean tr = dataSharedPrefs.getBoolean("is_series_smart_grouping", false);
            if (tr) {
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
     * Merges a new name list into the owner's stored categories; it needs m3uDb, so it applies to
     * non-Stalker portals only. With nothing stored, vector is written as is. Otherwise, stored
     * names missing from vector are deleted unless seriesptable holds portalUserId plus that name.
     * The rows are then rewritten as new non-adult names, then the surviving stored names, then
     * new names containing "adult".
     */
    public static void saveCategories(SeriesGroupFragment fragment, Vector<String> vector) {
        try {
            Vector<String> adultItems = new Vector<String>();
            // Despite its name, this holds the names currently stored for portalUserId.
            Vector<String> removedCategories = fragment.m3uDb.getCategoryNames(PortalUtils.portalUserId);
            if (removedCategories.isEmpty()) {
                fragment.m3uDb.clearCategories(PortalUtils.portalUserId);
                for (String st : vector) {
                    fragment.m3uDb.insertCategory(st, PortalUtils.portalUserId);
                }
            } else {

                adultItems.clear();
                for (String item : removedCategories) {
                    // Example: stored A, B, C, vector B, D, Adult X, and seriesptable holding
                    // portalUserId plus A. C is deleted, A and B survive, and the final rows are
                    // D, A, B, Adult X.
                    if (!vector.contains(item)) {
                        Vector<String> allKeywords = fragment.ptableDb.getCategories("seriesptable");
                        if (!allKeywords.contains(PortalUtils.portalUserId + item)) {
                            fragment.m3uDb.deleteCategory(item, PortalUtils.portalUserId);
                        }
                    }
                }

                removedCategories.clear();
                // Reread after the deletions, so the merge below sees only the surviving names.
                removedCategories.addAll(fragment.m3uDb.getCategoryNames(PortalUtils.portalUserId));

                fragment.m3uDb.clearCategories(PortalUtils.portalUserId);

                for (String item : vector) {
                    if (!removedCategories.contains(item)) {
                        // New names containing "adult" in any letter case are held back and
                        // inserted after the stored names; stored names keep their place whatever
                        // they contain.
                        if (!item.toLowerCase().contains("adults") && !item.toLowerCase().contains("adult")) {
                            fragment.m3uDb.insertCategory(item, PortalUtils.portalUserId);
                        } else
                            adultItems.add(item);
                    }
                }

                //re-add the stored categories
                for (String item : removedCategories) {
                    fragment.m3uDb.insertCategory(item, PortalUtils.portalUserId);
                }
                //adult items go last
                for (String item : adultItems) {
                    fragment.m3uDb.insertCategory(item, PortalUtils.portalUserId);
                }
            }

        } catch (Exception exception) {
            // Any failure, including a null m3uDb on Stalker portals, is printed and leaves the
            // rows as far as they had been written.
            exception.printStackTrace();
        }
    }

    /**
     * Requests series genres for Stalker portals with the same cookie, authorization and base URL
     * as onCreateView, against stalkerBaseUrl plus seriesCategoriesQuery. GenresCallback receives
     * the response along with this fragment.
     */
    public static void fetchSeriesCategories(SeriesGroupFragment fragment) {
        try {
            String stalkerCookie = "PHPSESSID=null;mac=" + URLEncoder.encode(PortalUtils.deviceMac, "UTF-8") + ";" + "sn=" + PortalUtils.buildSerialNumber(PortalUtils.deviceMac) + ";stb_lang=en;timezone=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8") + ";";
            String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String url = PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "");
            StalkerApi stalkerApi = PortalUtils.buildGsonRetrofit(url).create(StalkerApi.class);
            stalkerApi.getChannelGenres(PortalUtils.stalkerBaseUrl + PortalUtils.seriesCategoriesQuery, stalkerCookie, authorization, ("http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost()), Uri.parse(PortalUtils.stalkerBaseUrl).getHost()).enqueue(new GenresCallback(fragment));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
