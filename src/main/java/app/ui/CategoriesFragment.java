/*
 * Drives a screen for adding, reordering and smart-grouping live categories along one of two paths
 * chosen by PortalUtils.portalType. "Stalker" in any case uses GenresJ lists and app.storage2
 * stores keyed by PortalUtils.cachedVersion; anything else uses LiveCategory lists and
 * LiveCategoryDb/CategoryDatabase keyed by PortalUtils.portalUserId. onCreateView wires the views,
 * opens the stores and starts an asynchronous request whose callback receives this fragment. Click
 * handlers and the AsyncTask inner classes share the vectors m3uCategories, stalkerGenres and
 * newCategoryNames, rewrite stores off the main thread and refresh adapters in onPostExecute.
 * Smart grouping copies the full list into PortalUtils before collapsing it, and switching it off
 * restores that copy.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.torrezo.client.Models.M3u.LiveCategory;
import com.torrezo.client.Models.Stalker.genres.GenresJ;
import com.torrezo.client.R;
import com.torrezo.client.SettingXIIActivity;
import com.polyak.iconswitch.IconSwitch;

import app.util.ViewHelpers;
import app.util.ErrorLogger;
import app.ui.adapters.LiveCategoryAdapter;
import app.category.GenreCategoryAdapter;
import app.prefs.SettingsStore;
import app.category2.CustomCategoriesDbHelper;
import app.db.CategoryDatabase;
import app.db.LiveCategoryDb;
import app.db.RecentChannelStore;
import app.storage2.CategoryStore2;
import app.keyboard.KeyboardDialog;
import app.api.StalkerApi;
import app.api.ApiService;
import app.settings.PortalUtils;

import java.net.URLEncoder;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Acts as its own click, focus and key handler for LiveCategoryAdapter and as selection,
 * item-state and category host for GenreCategoryAdapter, so both adapters call back into this
 * fragment.
 */
public class CategoriesFragment extends Fragment implements LiveCategoryAdapter.ClickHandler, LiveCategoryAdapter.FocusHandler, LiveCategoryAdapter.KeyHandler, GenreCategoryAdapter.SelectionHost, GenreCategoryAdapter.ItemStateHost, GenreCategoryAdapter.CategoryHost {
    /**
     * Adapter for the non-"Stalker" path, built in setupCategoryList; the toggle handler and
     * LiveCategoriesSyncTask check it for null before touching the key table.
     */
    public LiveCategoryAdapter categoryAdapter;
    public RelativeLayout addCategoryButton;
    public TextView addCategoryText;
    public LottieAnimationView addCategoryAnimation;
    public TextView smartGroupingText;
    public IconSwitch tvSwitch;
    public RelativeLayout smartGroupLayout;
    public EditText newCategoryField;
    public LinearLayout addCategoryLayout;
    public ImageView tvSwitchImage;
    public TextView selectAllText;
    public RecyclerView categoryList;
    /**
     * Ordered store of LiveCategory names per user id, opened only on the non-"Stalker" path, so
     * setupCategoryList and the add and off tasks do nothing with it while it is null.
     */
    public LiveCategoryDb m3uCategoryStore;
    /**
     * Holds the "catptable" keys, each the user id joined to a category name, which saveCategories
     * consults before deleting a category.
     */
    public CategoryDatabase liveCategoryStore;
    /**
     * Working list shown by categoryAdapter; SmartGroupingOnTask replaces its contents with group
     * labels and SmartGroupingOffTask reloads the full names.
     */
    public Vector<LiveCategory> m3uCategories = new Vector<>();
    /**
     * Names added during this view's lifetime, most recent first; the add button rejects these as
     * duplicates alongside the stored check.
     */
    public Vector<String> newCategoryNames = new Vector<>();
    /**
     * Adapter for the "Stalker" path, refreshed after genre changes; the toggle handler and
     * StalkerGenresSyncTask skip their table work while it is null.
     */
    public GenreCategoryAdapter genresAdapter;
    /**
     * Owns the "cattable" keys on the "Stalker" path, each PortalUtils.cachedVersion joined to a
     * genre title.
     */
    public app.storage2.CategoryDatabase stalkerCategoryStore;
    /**
     * Ordered genre-title store keyed by PortalUtils.cachedVersion, opened only on the "Stalker"
     * path.
     */
    public CategoryStore2 stalkerGenreStore;
    /**
     * Working genre list that SmartGroupingOnTask collapses to group labels and
     * SmartGroupingOffTask reloads from stalkerGenreStore.
     */
    public Vector<GenresJ> stalkerGenres = new Vector<>();
    public Vector<LiveCategory> unusedCategories = new Vector<>();
    public Vector<GenresJ> unusedGenres = new Vector<>();
    /**
     * Custom-category table used to detect and record a typed name before an add task starts.
     */
    public CustomCategoriesDbHelper m3uCategoryDb;
    /**
     * Created on the first tap of newCategoryField and then reused, so its listener is attached
     * only once.
     */
    public KeyboardDialog keypadDialog;
    /**
     * Static, so the reference set by the most recent onCreateView is shared by every instance of
     * this fragment.
     */
    public static RelativeLayout smartGroupingCatLayout;
    public ImageView smartSwitchImage;
    public IconSwitch smartGroupSwitch;
    /**
     * Visible from view creation until a request callback, a task's onPostExecute or a catch block
     * hides it.
     */
    public LottieAnimationView loadingBar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rearrange_live_categories_layout, container, false);
        this.smartSwitchImage = v.findViewById(R.id.smart_switch_image);
        this.categoryList = v.findViewById(R.id.tv_list_rv);
        this.tvSwitch = v.findViewById(R.id.tv_switch_button);
        this.tvSwitchImage = v.findViewById(R.id.tv_switch_image);
        smartGroupingCatLayout = v.findViewById(R.id.man_tv_cat_layout);
        loadingBar = v.findViewById(R.id.loading_bar);
        this.loadingBar.setVisibility(View.VISIBLE);
        smartGroupLayout = v.findViewById(R.id.smart_grouping_cat_layout);
        smartGroupSwitch = v.findViewById(R.id.smart_group_switch_button);
        selectAllText = v.findViewById(R.id.select_all);
        addCategoryLayout = v.findViewById(R.id.add_category_layout);
        smartGroupingText = v.findViewById(R.id.smart_grouping);
        newCategoryField = v.findViewById(R.id.add_new_category);

        // Stops the system soft keyboard from opening on focus, so text arrives only through
        // KeyboardDialog's onKey2.
        newCategoryField.setShowSoftInputOnFocus(false);
        newCategoryField.setOnClickListener(v1 -> {
            if (keypadDialog == null) {
                keypadDialog = new KeyboardDialog(getActivity());
                keypadDialog.listener = new KeyboardDialog.KeyboardListener() {
                    @Override
                    public void onKey2(String str) {
                        try {
                            // Any string other than "delete_text", compared ignoring case, is
                            // appended to the end of the text wherever the cursor is.
                            if (!str.equalsIgnoreCase("delete_text")) {
                                newCategoryField.setText(newCategoryField.getText().toString() + str);
                            } else if (newCategoryField.getSelectionStart() > 0) {
                                int position = newCategoryField.getSelectionStart();
                                String result = newCategoryField.getText().toString().substring(0, position - 1)
                                        +
                                        newCategoryField.getText().toString().substring(position, newCategoryField.getText().toString().length());
                                newCategoryField.setText(result);
                            }
                            // After setText the cursor is moved back to the end, so every key
                            // leaves it after the last character.
                            int position = newCategoryField.length();
                            Editable etext = newCategoryField.getText();
                            Selection.setSelection(etext, position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPrevious() {

                    }

                    @Override
                    public void onEnter() {
                        // Enter closes the keypad and clicks the add button, so the typed name
                        // goes through the same checks as a click.
                        keypadDialog.dismiss();
                        addCategoryButton.requestFocus();
                        addCategoryButton.callOnClick();
                    }

                    @Override
                    public void onNext() {
                        // Next only moves focus when the field still holds it; otherwise the
                        // dialog stays open.
                        if (newCategoryField.hasFocus()) {
                            keypadDialog.dismiss();
                            addCategoryButton.requestFocus();
                        }
                    }
                };
            }
            if (!keypadDialog.isShowing()) {
                keypadDialog.show();
            }
        });

        // Media next and previous move the cursor one step right or left within the text bounds,
        // and D-pad up and down leave the field; returning false lets every key also reach the
        // default handling.
        newCategoryField.setOnKeyListener((v1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (newCategoryField.getSelectionStart() < ErrorLogger.textLength(newCategoryField)) {
                    newCategoryField.setSelection(newCategoryField.getSelectionStart() + 1);
                }
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (newCategoryField.getSelectionStart() > 0) {
                    newCategoryField.setSelection(newCategoryField.getSelectionStart() - 1);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                smartGroupLayout.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                addCategoryButton.requestFocus();
            }
            return false;
        });
        // The placeholder is cleared while focused and restored on blur only if the field is still
        // empty.
        newCategoryField.setOnFocusChangeListener((v12, hasFocus) -> {
            if (hasFocus) {
                newCategoryField.setHint("");
            } else {
                if (ViewHelpers.isTextEmpty(newCategoryField)) {
                    newCategoryField.setHint(getActivity().getString(R.string.new_group_name));
                }
            }
        });
        addCategoryButton = v.findViewById(R.id.add_category_btn);
        addCategoryText = v.findViewById(R.id.add_cat_text);
        addCategoryAnimation = v.findViewById(R.id.animationView);

        addCategoryLayout.setVisibility(View.VISIBLE);
        m3uCategoryDb = new CustomCategoriesDbHelper(getActivity());
        // Darkens the button label while it holds focus and dims it again when focus leaves.
        addCategoryButton.setOnFocusChangeListener((v14, hasFocus) -> {
            if (hasFocus) {
                addCategoryText.setTextColor(getResources().getColor(R.color.black));
            } else {
                addCategoryText.setTextColor(getResources().getColor(R.color.transparent60));
            }
        });
        // Does nothing while the text is empty or before categoryList has an adapter.
        addCategoryButton.setOnClickListener(v13 -> {
            if (!TextUtils.isEmpty(newCategoryField.getText().toString()) && categoryList.getAdapter() != null) {
                // Duplicates are checked both in the persisted custom-category table and in
                // newCategoryNames, which covers names added earlier on this screen; the "Stalker"
                // path scopes the table by PortalUtils.cachedVersion, the other by
                // PortalUtils.portalUserId.
                if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                    if (m3uCategoryDb.existsCategory(newCategoryField.getText().toString(), "Live", PortalUtils.portalType, PortalUtils.cachedVersion)
                            || newCategoryNames.contains(newCategoryField.getText().toString())) {
                        showAddButton();
                        Toast.makeText(getActivity(), "Category already exist...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A failed insert returns quietly: no task starts and the button keeps its
                    // label.
                    if (!m3uCategoryDb.insertCategory(newCategoryField.getText().toString(), "Live", PortalUtils.portalType, PortalUtils.cachedVersion))
                        return;
                    // The task reads newCategoryField in both of its phases, so the field must
                    // keep the name until its onPostExecute clears it.
                    new StalkerAddCategoryTask().execute();

                } else {
                    if (m3uCategoryDb.existsCategory(newCategoryField.getText().toString(), "Live", PortalUtils.portalType, PortalUtils.portalUserId)
                            || newCategoryNames.contains(newCategoryField.getText().toString())) {
                        showAddButton();
                        Toast.makeText(getActivity(), "Category already exist...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!m3uCategoryDb.insertCategory(newCategoryField.getText().toString(), "Live", PortalUtils.portalType, PortalUtils.portalUserId))
                        return;

                    new LiveAddCategoryTask().execute();
                }

                // Swaps the label for the busy animation until the task's onPostExecute calls
                // showAddButton.
                try {
                    addCategoryText.setVisibility(View.GONE);
                    addCategoryAnimation.setVisibility(View.VISIBLE);
                    addCategoryButton.requestFocus();
                } catch (Exception e) {
                    e.getMessage();
                }
                // Hides any input method attached to the focused view; failures here are
                // swallowed.
                try {
                    View view = getActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
        // Clears the shared lists so a recreated view does not append a second copy of the
        // categories to those kept on this fragment instance.
        m3uCategories.clear();
        newCategoryNames.clear();
        // Only the stores for the active path are opened; the others stay null, which the add, off
        // and setup code test before writing.
        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
            stalkerCategoryStore = new app.storage2.CategoryDatabase(getActivity());
            stalkerGenreStore = new CategoryStore2(getActivity());
        } else {
            m3uCategoryStore = new LiveCategoryDb(getActivity());
            liveCategoryStore = new CategoryDatabase(getActivity());
        }

        // When tvSwitch is RIGHT, a click sets LEFT, hides the list and runs a sync task that
        // writes every current category key into "catptable" or "cattable"; when LEFT, a click
        // sets RIGHT and clears that table. Keys are the scope id glued to the name, so user id
        // "u1" and category "Sports" store "u1Sports", and saveCategories keeps any category whose
        // key is present.
        smartGroupingCatLayout.setOnClickListener(v15 -> {

            if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                if (tvSwitch.getChecked() == IconSwitch.Checked.RIGHT) {
                    tvSwitch.setChecked(IconSwitch.Checked.LEFT);
                    tvSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_off));
                    categoryList.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    new StalkerGenresSyncTask().execute();
                } else {
                    tvSwitch.setChecked(IconSwitch.Checked.RIGHT);
                    tvSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_on));
                    // The table is cleared only once the list and its adapter exist; before that
                    // the switch flips but the stored keys stay.
                    if (categoryList != null && genresAdapter != null) {
                        app.storage2.CategoryDatabase database = new app.storage2.CategoryDatabase(getActivity());
                        database.clearTable("cattable");
                        genresAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (tvSwitch.getChecked() == IconSwitch.Checked.RIGHT) {
                    tvSwitch.setChecked(IconSwitch.Checked.LEFT);
                    tvSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_off));
                    categoryList.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    new LiveCategoriesSyncTask().execute();
                } else {
                    tvSwitch.setChecked(IconSwitch.Checked.RIGHT);
                    tvSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_on));
                    if (categoryList != null && categoryAdapter != null) {
                        CategoryDatabase categoryDatabase = new CategoryDatabase(getActivity());
                        categoryDatabase.clearTable("catptable");
                        categoryAdapter.notifyDataSetChanged();
                    }
                }
            }


        });
        smartGroupingCatLayout.setOnFocusChangeListener((v110, hasFocus) -> {
            if (hasFocus) {
                selectAllText.setTextColor(getContext().getColor(R.color.white));
            } else {
                selectAllText.setTextColor(getContext().getColor(R.color.settings_text_color));
            }
        });
        // smartGroupSwitch LEFT means grouping on. The preference is written at once, before the
        // background task finishes, and switching off also clears PortalUtils.isProcessing, which
        // SmartGroupingOnTask sets.
        smartGroupLayout.setOnClickListener(v19 -> {
            if (smartGroupSwitch.getChecked() == IconSwitch.Checked.RIGHT) {
                smartGroupSwitch.setChecked(IconSwitch.Checked.LEFT);
                smartSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_on));
                new SmartGroupingOnTask().execute();
                SettingsStore.setLiveSmartGrouping(getActivity(), true);
            } else {
                smartGroupSwitch.setChecked(IconSwitch.Checked.RIGHT);
                PortalUtils.isProcessing = false;
                smartSwitchImage.setImageDrawable(getContext().getDrawable(R.drawable.group_off));
                new SmartGroupingOffTask().execute();
                SettingsStore.setLiveSmartGrouping(getActivity(), false);

            }
        });
        smartGroupLayout.setOnFocusChangeListener((v17, hasFocus) -> {
            if (hasFocus) {
                smartGroupingText.setTextColor(getContext().getColor(R.color.white));
            } else {
                smartGroupingText.setTextColor(getContext().getColor(R.color.settings_text_color));
            }
        });
        // Gives the smart-grouping row only the D-pad left behaviour of SettingsKeyListener.
        smartGroupLayout.setOnKeyListener(new SettingsKeyListener());
        // Left jumps to SettingXIIActivity.liveGroupButton1 and up to the smart-grouping row, both
        // consuming the key; other keys fall through to normal focus search.
        smartGroupingCatLayout.setOnKeyListener((v16, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                SettingXIIActivity.liveGroupButton1.requestFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                smartGroupLayout.requestFocus();
                return true;
            }
            return false;
        });

        // Builds the same cookie and header values as fetchStalkerCategories and requests the
        // account profile; AccountProfileCallback receives this fragment and continues from the
        // response.
        if (PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
            try {
                StringBuilder builder = new StringBuilder();
                // Cookie layout is PHPSESSID=null;mac=<encoded
                // mac>;sn=<serial>;stb_lang=en;timezone=<encoded zone>; where URL encoding turns a
                // zone such as Europe/Berlin into Europe%2FBerlin.
                builder.append("PHPSESSID=").append("null").append(";").append("mac=");
                builder.append(URLEncoder.encode(PortalUtils.deviceMac, "UTF-8")).append(";");
                builder.append("sn=").append(PortalUtils.buildSerialNumber(PortalUtils.deviceMac)).append(";");
                builder.append("stb_lang=").append("en").append(";");
                builder.append("timezone=").append(URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8")).append(";");
                String webCookie = builder.toString();
                String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
                String baseUrl = PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "");
                // Origin carries an http scheme while the referer is only the bare host.
                String origin = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
                String referer = Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
                StalkerApi movieCategories =
                    PortalUtils.buildGsonRetrofit(baseUrl).create(StalkerApi.class);
                movieCategories.getAccountProfile(PortalUtils.buildStalkerProfileUrl(), webCookie, authorization, origin, referer)
                        .enqueue(new AccountProfileCallback(this));
            } catch (Exception e) {
                loadingBar.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            // On this path the Retrofit base URL comes from PortalUtils.stalkerDeviceId, and the
            // request passes the user id, PortalUtils.stalkerSerial and the action
            // "get_live_categories"; CategoriesCallback gets both the fragment and its activity.
            FragmentActivity context = getActivity();
            String baseUrl = PortalUtils.stalkerDeviceId;
            String userId = PortalUtils.portalUserId;
            String fieldId = PortalUtils.stalkerSerial;
            try {
                ApiService movieCategories =
                    PortalUtils.buildRetrofit(baseUrl).create(ApiService.class);
                movieCategories.getLiveCategories(userId, fieldId, "get_live_categories")
                        .enqueue(new CategoriesCallback(this, context));
            } catch (Exception e) {
                loadingBar.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
        return v;
    }

    /**
     * Syncs smartGroupSwitch and its icon with the stored "is_live_smart_grouping" flag, which
     * defaults to false and so to off, without running any grouping task; the off branch also
     * clears PortalUtils.isProcessing.
     */
    public final void refreshSmartGroupSwitch() {
        try {
            SharedPreferences preferences = getActivity().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE);
            if (preferences.getBoolean("is_live_smart_grouping", false)) {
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
     * Acts only when m3uCategoryStore was opened, that is on the non-"Stalker" path. It appends
     * the stored categories to m3uCategories without clearing it, builds categoryAdapter with this
     * fragment as click, focus and key handler, and when the stored smart-grouping flag is on
     * starts SmartGroupingOnTask so the list opens already grouped. Any exception is only printed.
     */
    public static void setupCategoryList(CategoriesFragment categoriesFragment) {
        try {
            if (categoriesFragment.m3uCategoryStore != null) {
                LinearLayoutManager manager = new LinearLayoutManager(categoriesFragment.getActivity(), RecyclerView.VERTICAL, false);
                categoriesFragment.categoryList.setLayoutManager(manager);
                categoriesFragment.categoryList.setHasFixedSize(true);
                // With no item animator, notifyDataSetChanged redraws rows without change
                // animations.
                categoriesFragment.categoryList.setItemAnimator(null);
                categoriesFragment.m3uCategories.addAll(categoriesFragment.m3uCategoryStore.getLiveCategories(PortalUtils.portalUserId));
                categoriesFragment.categoryAdapter = new LiveCategoryAdapter(categoriesFragment.getActivity(), categoriesFragment.m3uCategories, categoriesFragment, manager, categoriesFragment, categoriesFragment);
                categoriesFragment.categoryAdapter.setHasStableIds(true);
                categoriesFragment.categoryList.setAdapter(categoriesFragment.categoryAdapter);
                if (categoriesFragment.getContext().getSharedPreferences("ONAIR3Preferences", Context.MODE_PRIVATE).getBoolean("is_live_smart_grouping", false)) {
                    categoriesFragment.smartGroupSwitch.setChecked(IconSwitch.Checked.LEFT);
                    categoriesFragment.smartSwitchImage.setImageDrawable(categoriesFragment.getContext().getDrawable(R.drawable.group_on));
                    categoriesFragment.new SmartGroupingOnTask().execute();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rewrites the stored category order; adult categories that are new go to the end.
    public static void saveCategories(CategoriesFragment categoriesFragment, Vector<String> selectedCategories) {
        // With stored [A, B, C], selected [C, A, D, Adult X] and no "catptable" keys, B is
        // deleted, the survivors are [A, C], and the rebuild inserts D, then A and C, then Adult
        // X, giving [D, A, C, Adult X].
        try {
            Vector<String> listOfCategoryNotInTable = new Vector<>();
            Vector<String> existingCategoryNames = categoriesFragment.m3uCategoryStore.getCategoryNames(PortalUtils.portalUserId);
            // An empty store is simply filled with the selected names in their given order.
            if (existingCategoryNames.isEmpty()) {
                categoriesFragment.m3uCategoryStore.clearCategories(PortalUtils.portalUserId);
                for (String categoryName : selectedCategories) {
                    categoriesFragment.m3uCategoryStore.insertCategory(categoryName, PortalUtils.portalUserId);
                }
            } else {
                listOfCategoryNotInTable.clear();
                for (String categoryName : existingCategoryNames) {
                    if (!selectedCategories.contains(categoryName)) {
                        // A stored name missing from the selection is deleted unless "catptable"
                        // holds the user id joined to it, so the key table shields categories from
                        // removal.
                        if (!categoriesFragment.liveCategoryStore.getCategories("catptable").contains(PortalUtils.portalUserId + categoryName)) {
                            categoriesFragment.m3uCategoryStore.deleteCategory(categoryName, PortalUtils.portalUserId);
                        }
                    }
                }
                // Re-reads the survivors in stored order before clearing, so the rebuild can place
                // them.
                existingCategoryNames.clear();
                existingCategoryNames.addAll(categoriesFragment.m3uCategoryStore.getCategoryNames(PortalUtils.portalUserId));
                categoriesFragment.m3uCategoryStore.clearCategories(PortalUtils.portalUserId);

                for (String categoryName : selectedCategories) {
                    if (!existingCategoryNames.contains(categoryName)) {
                        // A new name whose lower-case form contains "adult" is held back and
                        // inserted after all other names.
                        if (!categoryName.toLowerCase().contains("adults") && !categoryName.toLowerCase().contains("adult")) {
                            categoriesFragment.m3uCategoryStore.insertCategory(categoryName, PortalUtils.portalUserId);
                        } else {
                            listOfCategoryNotInTable.add(categoryName);
                        }
                    }
                }

                // Survivors keep their previous stored order; the selection order is applied only
                // to names that were not stored.
                for (String categoryName : existingCategoryNames) {
                    categoriesFragment.m3uCategoryStore.insertCategory(categoryName, PortalUtils.portalUserId);
                }
                for (String categoryName : listOfCategoryNotInTable) {
                    categoriesFragment.m3uCategoryStore.insertCategory(categoryName, PortalUtils.portalUserId);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the genre request for the "Stalker" path to PortalUtils.stalkerBaseUrl plus
     * PortalUtils.genresQuery, with cookie, bearer header, origin and referer built as in
     * onCreateView; LiveGroupsCallback receives the fragment. Only a failure while building the
     * request hides the loader here.
     */
    public static void fetchStalkerCategories(CategoriesFragment categoryManager) {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("PHPSESSID=").append("null").append(";").append("mac=");
            builder.append(URLEncoder.encode(PortalUtils.deviceMac, "UTF-8")).append(";");
            builder.append("sn=").append(PortalUtils.buildSerialNumber(PortalUtils.deviceMac)).append(";");
            builder.append("stb_lang=").append("en").append(";");
            builder.append("timezone=").append(URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8")).append(";");
            String webCookie = builder.toString();
            String authorization = PortalUtils.bearerPrefix + PortalUtils.stalkerSessionUrl;
            String baseUrl = PortalUtils.stalkerBaseUrl.replace(Uri.parse(PortalUtils.stalkerBaseUrl).getLastPathSegment(), "");
            String origin = "http://" + Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            String referer = Uri.parse(PortalUtils.stalkerBaseUrl).getHost();
            StalkerApi movieCategories = PortalUtils.buildGsonRetrofit(baseUrl).create(StalkerApi.class);
            movieCategories.getVodGenres(PortalUtils.stalkerBaseUrl + PortalUtils.genresQuery, webCookie, authorization, origin, referer)
                    .enqueue(new LiveGroupsCallback(categoryManager));
        } catch (Exception e) {
            e.printStackTrace();
            categoryManager.loadingBar.setVisibility(View.GONE);

        }
    }

    /**
     * Reverses the busy state set by the add button; runs on the duplicate path and after each add
     * task finishes.
     */
    public final void showAddButton() {
        try {
            addCategoryText.setVisibility(View.VISIBLE);
            addCategoryAnimation.setVisibility(View.GONE);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Clears "catptable", then fills it with the user id joined to each name in m3uCategories and
     * then in PortalUtils.liveCategories; nothing is written until the list and categoryAdapter
     * exist. These keys are what saveCategories checks before deleting.
     */
    public final class LiveCategoriesSyncTask extends AsyncTask<String, Void, String> {
        public final CategoriesFragment fragment = CategoriesFragment.this;
        @Override
        protected String doInBackground(String... uri) {
            java.lang.String response = "";
            try {
                if (categoryList != null && categoryAdapter != null) {
                    CategoryDatabase database = new CategoryDatabase(CategoriesFragment.this.getActivity());
                    database.clearTable("catptable");
                    if (m3uCategories != null && !m3uCategories.isEmpty()) {
                        for (com.torrezo.client.Models.M3u.LiveCategory liveCategory : m3uCategories) {
                            database.addCategory(PortalUtils.portalUserId + liveCategory.getCatName(), "catptable");
                        }
                    }
                    if (PortalUtils.liveCategories != null) {
                        for (com.torrezo.client.Models.M3u.LiveCategory liveCategory : PortalUtils.liveCategories) {
                            database.addCategory(PortalUtils.portalUserId + liveCategory.getCatName(), "catptable");
                        }
                    }
                }
            } catch (Exception e) {
                // doInBackground runs off the main thread, so the loader is hidden through
                // runOnUiThread; onPostExecute still runs afterwards and shows the list.
                getActivity().runOnUiThread(new HideLoaderRunnable(this));
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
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
     * Prepends the new name to m3uCategories and rewrites the store from the whole list, so the
     * added category is stored first, then clears the recent-channel store. All of this is skipped
     * when m3uCategoryStore is null, though onPostExecute still runs.
     */
    public final class LiveAddCategoryTask extends AsyncTask<Object, Void, Object> {
        @Override
        protected Object doInBackground(final Object... params) {
            if (m3uCategoryStore != null) {
                m3uCategoryStore.clearCategories(PortalUtils.portalUserId);
                m3uCategories.add(0, new LiveCategory(newCategoryField.getText().toString()));
                for (LiveCategory category : m3uCategories) {
                    m3uCategoryStore.insertCategory(category.getCatName(), PortalUtils.portalUserId);
                }

                RecentChannelStore recentChannelStore = new RecentChannelStore(getActivity());
                recentChannelStore.clearRecentChannel();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Records the name before clearing the field, since both read the same text; a later
            // add of this name is then rejected by the newCategoryNames check.
            newCategoryNames.add(0, newCategoryField.getText().toString());
            categoryAdapter.notifyDataSetChanged();
            newCategoryField.getText().clear();
            showAddButton();
            Toast.makeText(getActivity(), "Category Added Successfully", Toast.LENGTH_SHORT).show();
            super.onPostExecute(result);
        }
    }

    /**
     * Same sequence as LiveAddCategoryTask for the "Stalker" path: the title is prepended to
     * stalkerGenres, the genre store under PortalUtils.cachedVersion is rewritten from the list,
     * and the app.storage2 recent store is cleared.
     */
    public final class StalkerAddCategoryTask extends AsyncTask<Object, Void, Object> {
        @Override
        protected Object doInBackground(final Object... params) {
            if (stalkerGenreStore != null) {
                stalkerGenres.add(0, new GenresJ(newCategoryField.getText().toString()));
                stalkerGenreStore.clearCategories(PortalUtils.cachedVersion);
                for (GenresJ category : stalkerGenres) {
                    stalkerGenreStore.insertCategory(category.getTitle(), PortalUtils.cachedVersion);
                }
                app.storage2.RecentChannelStore recentStore = new app.storage2.RecentChannelStore(getActivity());
                recentStore.clearRecent();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            newCategoryNames.add(0, newCategoryField.getText().toString());
            // Refreshes genresAdapter rather than categoryAdapter, so this path relies on the
            // genre adapter being set.
            genresAdapter.notifyDataSetChanged();
            newCategoryField.getText().clear();
            showAddButton();
            Toast.makeText(getActivity(), "Category Added Successfully", Toast.LENGTH_SHORT).show();
            super.onPostExecute(result);
        }
    }

    public final class SmartGroupingOnTask extends AsyncTask<Object, Void, Object> {
        /**
         * Hides the list and shows the loader on the main thread before grouping starts.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            categoryList.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);

        }

        // Groups the categories by the first word of their names.
        @Override
        protected Object doInBackground(final Object... params) {
            Vector<String> uniqueCategories = new Vector<>();
            // Marks grouping as in progress; the switch-off click and refreshSmartGroupSwitch
            // reset it to false.
            PortalUtils.isProcessing = true;
            // Only "Stalker" (case-insensitive) takes the genre branch.
            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                // Copies the ungrouped list into PortalUtils.liveCategories as the source
                // SmartGroupingOffTask restores from, so this task expects m3uCategories to hold
                // full names, not group labels.
                uniqueCategories.clear();
                PortalUtils.liveCategories.clear();
                PortalUtils.liveCategories.addAll(m3uCategories);
                for (LiveCategory category : m3uCategories) {
                    // The group key is the text before the first space plus " | ": Sports HD,
                    // Sports 4K and News give "Sports | " and "News | " in first-seen order. An
                    // empty name or one starting with a space gives the key " | ".
                    if (!uniqueCategories.contains(category.getCatName().split(" ")[0] + " | ")) {
                        Vector<String> tempCategories = new Vector<>();
                        for (LiveCategory liveCategory : PortalUtils.liveCategories) {
                            if (liveCategory.getCatName().startsWith(category.getCatName().split(" ")[0])) {
                                tempCategories.add(liveCategory.getCatName());
                            }
                        }
                        // tempCategories counts names sharing the prefix, but both branches add
                        // the same key, so every first word yields one label whatever the count.
                        if (tempCategories.size() > 1) {
                            uniqueCategories.add(category.getCatName().split(" ")[0] + " | ");
                        } else {
                            uniqueCategories.add(category.getCatName().split(" ")[0] + " | ");
                        }
                    }
                }
                // Replaces the working list with one LiveCategory per label, which the adapter
                // then shows.
                m3uCategories.clear();
                for (String cat : uniqueCategories) {
                    m3uCategories.add(new LiveCategory(cat));
                }
            } else {
                // Same grouping over genre titles, with the full list kept in
                // PortalUtils.liveGenres.
                uniqueCategories.clear();
                PortalUtils.liveGenres.clear();
                PortalUtils.liveGenres.addAll(stalkerGenres);
                for (GenresJ genre : stalkerGenres) {
                    if (!uniqueCategories.contains(genre.getTitle().split(" ")[0] + " | ")) {
                        Vector<String> tempCategories = new Vector<>();
                        for (GenresJ g : PortalUtils.liveGenres) {
                            if (g.getTitle().startsWith(genre.getTitle().split(" ")[0])) {
                                tempCategories.add(g.getTitle());
                            }
                        }
                        if (tempCategories.size() > 1) {
                            uniqueCategories.add(genre.getTitle().split(" ")[0] + " | ");
                        } else {
                            uniqueCategories.add(genre.getTitle().split(" ")[0] + " | ");
                        }
                    }
                }
                stalkerGenres.clear();
                for (String cat : uniqueCategories) {
                    stalkerGenres.add(new GenresJ(cat));
                }
            }
            Log.e("groups", String.valueOf(uniqueCategories));
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            super.onPostExecute(result);
            categoryList.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);

            // Picks the adapter for the active path and redraws it with the grouped list.
            RecyclerView.Adapter adapter;
            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                adapter = categoryAdapter;
            } else {
                adapter = genresAdapter;
            }
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Undoes grouping by rewriting the active store from the PortalUtils snapshot saved by
     * SmartGroupingOnTask and reloading the working list from that store, so the restored order is
     * the snapshot's order.
     */
    public final class SmartGroupingOffTask extends AsyncTask<Object, Void, Object> {
        protected void onPreExecute() {
            super.onPreExecute();
            categoryList.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Object doInBackground(final Object... params) {

            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                // With no store opened for this path nothing is restored, and the grouped labels
                // stay in the list.
                if (m3uCategoryStore != null) {
                    m3uCategoryStore.clearCategories(PortalUtils.portalUserId);
                    for (com.torrezo.client.Models.M3u.LiveCategory category : PortalUtils.liveCategories) {
                        m3uCategoryStore.insertCategory(category.getCatName(), PortalUtils.portalUserId);
                    }
                    m3uCategories.clear();
                    m3uCategories.addAll(m3uCategoryStore.getLiveCategories(PortalUtils.portalUserId));
                }
            } else {
                if (stalkerGenreStore != null) {
                    stalkerGenreStore.clearCategories(PortalUtils.cachedVersion);
                    for (GenresJ category : PortalUtils.liveGenres) {
                        stalkerGenreStore.insertCategory(category.getTitle(), PortalUtils.cachedVersion);
                    }
                    stalkerGenres.clear();
                    stalkerGenres.addAll(stalkerGenreStore.loadGenres(PortalUtils.cachedVersion));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            categoryList.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);

            RecyclerView.Adapter adapter;
            if (!PortalUtils.portalType.equalsIgnoreCase("Stalker")) {
                adapter = categoryAdapter;
            } else {
                adapter = genresAdapter;
            }
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Clears "cattable", then fills it with PortalUtils.cachedVersion joined to each title, first
     * from PortalUtils.liveGenres and then from stalkerGenres, the reverse source order of
     * LiveCategoriesSyncTask. Nothing is written until the list and genresAdapter exist.
     */
    public final class StalkerGenresSyncTask extends AsyncTask<String, Void, String> {
        public final CategoriesFragment outer = CategoriesFragment.this;

        @Override
        protected String doInBackground(String... uri) {
            java.lang.String response = "";
            try {
                if (categoryList != null && genresAdapter != null) {
                    app.storage2.CategoryDatabase database = new app.storage2.CategoryDatabase(getActivity());
                    database.clearTable("cattable");
                    if (PortalUtils.liveGenres != null && !PortalUtils.liveGenres.isEmpty()) {
                        for (GenresJ category : PortalUtils.liveGenres) {
                            database.addCategory(PortalUtils.cachedVersion + category.getTitle(), "cattable");
                        }
                    }
                    if (stalkerGenres != null && !stalkerGenres.isEmpty()) {
                        for (GenresJ category : stalkerGenres) {
                            database.addCategory(PortalUtils.cachedVersion + category.getTitle(), "cattable");
                        }
                    }
                }
            } catch (Exception e) {
                // Posts ViewSwapRunnable to the main thread on failure; onPostExecute still runs
                // afterwards.
                getActivity().runOnUiThread(new ViewSwapRunnable(this));

                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                categoryList.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                genresAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
